package com.torviria.core;

/**
 * Divider colour resources, one for each ROM level, chosen in initDividerParams.
 */
public final class R$color {
    public static final int torviria_vblur_linearlayout_divider_color_rom13_0 = 0x7f060092;
    public static final int torviria_vblur_linearlayout_divider_color_rom15_0 = 0x7f060093;

    private R$color() {}
}
