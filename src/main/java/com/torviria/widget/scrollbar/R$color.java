package com.torviria.widget.scrollbar;

/**
 * Colour resource ids for the scrollbar. The private constructor keeps the class from being
 * instantiated.
 */
public final class R$color {
    private R$color() {
    }

    /**
     * Fields set in the static block are not compile-time constants, so other classes read them at
     * run time rather than copying the value in.
     */
    public static final int torviria_vscrollbar_fastThumbDrawable_color_rom13_5;
    public static final int torviria_vscrollbar_fastThumbDrawable_color_rom15_0 = 2131099834;
    public static final int torviria_vscrollbar_popupView_text_color_rom13_5;
    public static final int torviria_vscrollbar_popupView_text_color_rom15_0 = 2131099836;
    public static final int torviria_vscrollbar_popupView_text_color_special_rom14_0;
    public static final int torviria_vscrollbar_thumbDrawable_color_rom13_5;

    static {
        torviria_vscrollbar_fastThumbDrawable_color_rom13_5 = 2131099833;
        torviria_vscrollbar_popupView_text_color_rom13_5 = 2131099835;
        torviria_vscrollbar_popupView_text_color_special_rom14_0 = 2131099837;
        torviria_vscrollbar_thumbDrawable_color_rom13_5 = 2131099838;
    }
}
