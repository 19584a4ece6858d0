package com.torviria.widget.vclickdrawable;

public final class R$dimen {
    private R$dimen() {
    }

    /**
     * Resource id of the corner radius dimension.
     */
    public static final int torviria_vclickdrawable_radius = 0x7f07028e;
}
