package com.torviria.widget.edittext;

/**
 * Dimension resource ids; fields without an initializer get their value in the static block.
 */
public final class R$dimen {

    private R$dimen() {

    }

    static {
        // Each assignment here fills one blank final below. Ids with an initializer at their
        // declaration, such as torviria_vedittext_minheight_rom13_5, are skipped here. Assigning
        // them twice would not compile.
        torviria_vedittext_bg_stroke_bottomline_height_rom13_5 = 2131165841;
        torviria_vedittext_bg_stroke_bottomline_height_rom15_0 = 2131165842;
        torviria_vedittext_bg_stroke_bottomline_paddingbottom_rom13_5 = 2131165843;
        torviria_vedittext_bg_stroke_round_height_rom13_5 = 2131165845;
        torviria_vedittext_bg_stroke_round_height_rom15_0 = 2131165846;
        torviria_vedittext_bg_tablet_stroke_bottomline_paddingbottom_rom13_5 = 2131165847;
        torviria_vedittext_bg_tablet_stroke_bottomline_paddingbottom_rom15_0 = 2131165848;
        torviria_vedittext_corner_radius_leve0_rom13_5 = 2131165850;
        torviria_vedittext_corner_radius_leve1_rom13_5 = 2131165851;
        torviria_vedittext_corner_radius_leve2_rom13_5 = 2131165852;
        torviria_vedittext_corner_radius_leve3_rom13_5 = 2131165853;
        torviria_vedittext_fillet_l_value_rom15_0 = 2131165854;
        torviria_vedittext_fillet_m_value_rom15_0 = 2131165855;
        torviria_vedittext_fillet_s_value_rom15_0 = 2131165856;
        torviria_vedittext_fillet_xl_value_rom15_0 = 2131165857;
        torviria_vedittext_tablet_bg_stroke_bottomline_height_rom13_5 = 2131165861;
        torviria_vedittext_tablet_bg_stroke_bottomline_height_rom15_0 = 2131165862;
        torviria_vedittext_tablet_text_size_rom13_5 = 2131165863;
        torviria_vedittext_tablet_text_size_rom15_0 = 2131165864;
        torviria_vedittext_text_size_rom13_5 = 2131165865;
        torviria_vedittext_text_size_rom15_0 = 2131165866;
    }

    /**
     * Ids 2131165839 to 2131165866 mix initialized and static-block fields; keep each id in one
     * place only.
     */
    public static final int torviria_vedittext_bg_stroke_bottomline_height_5dp_paddingbottom_rom13_5 = 2131165839;
    public static final int torviria_vedittext_bg_stroke_bottomline_height_5dp_rom13_5 = 2131165840;
    public static final int torviria_vedittext_bg_stroke_bottomline_height_rom13_5;
    public static final int torviria_vedittext_bg_stroke_bottomline_height_rom15_0;
    public static final int torviria_vedittext_bg_stroke_bottomline_paddingbottom_rom13_5;
    public static final int torviria_vedittext_bg_stroke_round_height_0dp_rom13_5 = 2131165844;
    public static final int torviria_vedittext_bg_stroke_round_height_rom13_5;
    public static final int torviria_vedittext_bg_stroke_round_height_rom15_0;
    public static final int torviria_vedittext_bg_tablet_stroke_bottomline_paddingbottom_rom13_5;
    public static final int torviria_vedittext_bg_tablet_stroke_bottomline_paddingbottom_rom15_0;
    public static final int torviria_vedittext_corner_radius_0dp_rom13_5 = 2131165849;
    public static final int torviria_vedittext_corner_radius_leve0_rom13_5;
    public static final int torviria_vedittext_corner_radius_leve1_rom13_5;
    public static final int torviria_vedittext_corner_radius_leve2_rom13_5;
    public static final int torviria_vedittext_corner_radius_leve3_rom13_5;
    public static final int torviria_vedittext_fillet_l_value_rom15_0;
    public static final int torviria_vedittext_fillet_m_value_rom15_0;
    public static final int torviria_vedittext_fillet_s_value_rom15_0;
    public static final int torviria_vedittext_fillet_xl_value_rom15_0;
    public static final int torviria_vedittext_minheight_rom13_5 = 2131165858;
    public static final int torviria_vedittext_paddingstartend_noline_rom13_5 = 2131165859;
    public static final int torviria_vedittext_paddingtopbottom_line_rom13_5 = 2131165860;
    public static final int torviria_vedittext_tablet_bg_stroke_bottomline_height_rom13_5;
    public static final int torviria_vedittext_tablet_bg_stroke_bottomline_height_rom15_0;
    public static final int torviria_vedittext_tablet_text_size_rom13_5;
    public static final int torviria_vedittext_tablet_text_size_rom15_0;
    public static final int torviria_vedittext_text_size_rom13_5;
    public static final int torviria_vedittext_text_size_rom15_0;
}
