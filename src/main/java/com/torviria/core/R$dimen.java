package com.torviria.core;

/**
 * Divider height resources, one for each ROM level, chosen in initDividerParams.
 */
public final class R$dimen {
    public static final int torviria_vblur_linearlayout_divider_height_rom13_0 = 0x7f07028c;
    public static final int torviria_vblur_linearlayout_divider_height_rom15_0 = 0x7f07028d;

    private R$dimen() {}
}
