package com.torviria.widget.vclickdrawable;

public final class R$styleable {
    private R$styleable() {
    }
    /**
     * Single-attribute styleable. ColorDrawable_click_color is its index, 0.
     */
    public static final int[] ColorDrawable = {
            0x7f040082
    };
    public static final int ColorDrawable_click_color = 0;
}
