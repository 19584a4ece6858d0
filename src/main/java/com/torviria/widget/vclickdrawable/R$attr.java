package com.torviria.widget.vclickdrawable;

public final class R$attr {
    private R$attr() {
    }

    /**
     * Resource id of the click_color attribute.
     */
    public static final int click_color = 0x7f040082;
}
