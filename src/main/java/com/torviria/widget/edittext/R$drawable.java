package com.torviria.widget.edittext;

/**
 * The default background is set in the static block, and the cursor drawable is set at its
 * declaration.
 */
public final class R$drawable {

    private R$drawable() {

    }

    static {
        torviria_vedittext_default_background_rom13_5 = 2131231192;
    }

    public static final int torviria_vedittext_default_background_rom13_5;
    public static final int torviria_vedittext_default_text_cursor_rom13_5 = 2131231193;
}
