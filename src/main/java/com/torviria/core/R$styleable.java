package com.torviria.core;

/**
 * Indexes into the attribute arrays below; an index is a position in its array, so the array order
 * must not change.
 */
public final class R$styleable {
    public static final int VBlurLinearLayout_LayoutParams_vKeepBackground = 0;
    public static final int VBlurLinearLayout_LayoutParams_vclearInnerChildBackgroundLevel = 1;
    /**
     * Same ids as vKeepBackground and vclearInnerChildBackgroundLevel in R$attr, in index order.
     */
    public static final int[] VBlurLinearLayout_LayoutParams = new int[]{
        0x7f0402f9,
        0x7f04030c
    };
    public static final int VBlurLinearLayout_vblurSource = 0;
    public static final int VBlurLinearLayout_vmaterialGroupId = 1;
    /**
     * Same ids as vblurSource and vmaterialGroupId in R$attr.
     */
    public static final int[] VBlurLinearLayout = new int[]{
        0x7f04030a,
        0x7f040321
    };

    public static final int VBlurRelativeLayout_Layout_layout_os50_blur_effect = 0;
    /**
     * Holds the layout_os50_blur_effect attribute that LayoutParams reads.
     */
    public static final int[] VBlurRelativeLayout_Layout = new int[]{
        0x7f0401c2
    };

    public static final int VBlurRelativeLayout_blurShareGroupId = 0;
    /**
     * Holds the blurShareGroupId attribute that the layout reads in its constructor.
     */
    public static final int[] VBlurRelativeLayout = new int[]{
        0x7f040052
    };

    private R$styleable() {}
}
