package com.torviria.core;

/**
 * Attribute resource ids; each value must match the matching entry in the styleable arrays, which
 * repeat these numbers.
 */
public final class R$attr {
    public static final int blurShareGroupId = 0x7f040052;
    public static final int layout_os50_blur_effect = 0x7f0401c2;
    public static final int vKeepBackground = 0x7f0402f9;
    public static final int vblurSource = 0x7f04030a;
    public static final int vclearInnerChildBackgroundLevel = 0x7f04030c;
    public static final int vmaterialGroupId = 0x7f040321;

    private R$attr() {}
}
