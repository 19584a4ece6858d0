package com.torviria.widget.edittext;

/**
 * Integer resource ids used by the edit text package.
 */
public final class R$integer {

    private R$integer() {

    }

    public static final int torviria_vedittext_text_fontweight_rom13_5 = 2131361848;
}
