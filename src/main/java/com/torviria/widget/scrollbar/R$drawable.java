package com.torviria.widget.scrollbar;

/**
 * Drawable resource ids for the scrollbar. Fields set in the static block are not compile-time
 * constants.
 */
public final class R$drawable {
    private R$drawable() {
    }

    public static final int torviria_scrollbar_handle_vertical_rom13_0 = 2131231145;
    public static final int torviria_scrollbar_vigour_fastscroll_text_bg_rom13_0;
    public static final int torviria_scrollbar_vigour_fastscroll_thumb_light_rom13_0;

    static {
        torviria_scrollbar_vigour_fastscroll_text_bg_rom13_0 = 2131231146;
        torviria_scrollbar_vigour_fastscroll_thumb_light_rom13_0 = 2131231147;
    }
}
