package com.torviria.core;

/**
 * Raw resource ids.
 */
public final class R$raw {
    public static final int com_torviria_core_blur_keep = 0x7f0e0000;

    private R$raw() {}
}
