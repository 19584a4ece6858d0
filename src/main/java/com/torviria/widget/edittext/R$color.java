package com.torviria.widget.edittext;

/**
 * Color resource ids for the edit text. Most fields are blank finals set in the static block and
 * the rest are set where declared. Either way each is a compile-time-free constant assigned
 * exactly once.
 */
public final class R$color {

    private R$color() {

    }

    static {
        // Every blank final declared below must be assigned here exactly once, or the class will
        // not compile. Adding a field means either adding a line here or giving it an initializer,
        // but not both.
        torviria_vedittext_bg_solid_disenable_rom13_5 = 2131099810;
        torviria_vedittext_bg_solid_disenable_rom15_0 = 2131099811;
        torviria_vedittext_bg_solid_red_rom13_5 = 2131099812;
        torviria_vedittext_bg_solid_red_rom15_0 = 2131099813;
        torviria_vedittext_bg_solid_rom13_5 = 2131099814;
        torviria_vedittext_bg_solid_rom15_0 = 2131099815;
        torviria_vedittext_bg_stroke_rom13_5 = 2131099816;
        torviria_vedittext_bg_stroke_rom15_0 = 2131099817;
        torviria_vedittext_edittext_bg_disable_solid_rom13_5 = 2131099818;
        torviria_vedittext_edittext_bg_normal_solid_rom13_5 = 2131099819;
        torviria_vedittext_edittext_bg_normal_stroke_rom13_5 = 2131099821;
        torviria_vedittext_hintcolor_rom13_5 = 2131099822;
        torviria_vedittext_hintcolor_rom15_0 = 2131099823;
        torviria_vedittext_line_color_red_rom13_5 = 2131099825;
        torviria_vedittext_padtablet_hintcolor_rom13_5 = 2131099826;
        torviria_vedittext_padtablet_textcolor_rom13_0 = 2131099828;
        torviria_vedittext_round_textcolor_hint_normal_rom13_5 = 2131099829;
        torviria_vedittext_round_textcolor_rom13_5 = 2131099830;
        torviria_vedittext_textcolor_rom13_5 = 2131099831;
        torviria_vedittext_textcolor_rom15_0 = 2131099832;
    }

    public static final int torviria_vedittext_bg_solid_disenable_rom13_5;
    public static final int torviria_vedittext_bg_solid_disenable_rom15_0;
    public static final int torviria_vedittext_bg_solid_red_rom13_5;
    public static final int torviria_vedittext_bg_solid_red_rom15_0;
    public static final int torviria_vedittext_bg_solid_rom13_5;
    public static final int torviria_vedittext_bg_solid_rom15_0;
    public static final int torviria_vedittext_bg_stroke_rom13_5;
    public static final int torviria_vedittext_bg_stroke_rom15_0;
    public static final int torviria_vedittext_edittext_bg_disable_solid_rom13_5;
    public static final int torviria_vedittext_edittext_bg_normal_solid_rom13_5;
    /**
     * This field is set where declared and not in the static block, so it must not also be
     * assigned there.
     */
    public static final int torviria_vedittext_edittext_bg_normal_solid_rom16_0 = 2131099820;
    public static final int torviria_vedittext_edittext_bg_normal_stroke_rom13_5;
    public static final int torviria_vedittext_hintcolor_rom13_5;
    public static final int torviria_vedittext_hintcolor_rom15_0;
    public static final int torviria_vedittext_hintcolor_rom16_0 = 2131099824;
    public static final int torviria_vedittext_line_color_red_rom13_5;
    public static final int torviria_vedittext_padtablet_hintcolor_rom13_5;
    public static final int torviria_vedittext_padtablet_hintcolor_rom15_0 = 2131099827;
    public static final int torviria_vedittext_padtablet_textcolor_rom13_0;
    public static final int torviria_vedittext_round_textcolor_hint_normal_rom13_5;
    public static final int torviria_vedittext_round_textcolor_rom13_5;
    public static final int torviria_vedittext_textcolor_rom13_5;
    public static final int torviria_vedittext_textcolor_rom15_0;
}
