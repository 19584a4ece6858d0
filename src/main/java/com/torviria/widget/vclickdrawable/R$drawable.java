package com.torviria.widget.vclickdrawable;

public final class R$drawable {
    private R$drawable() {
    }

    /**
     * Resource id of the fully rounded shape.
     */
    public static final int rounded_corners = 0x7f0801e8;

    /**
     * 底部圆角样式
     */
    public static final int rounded_corners_bottom = 0x7f0801e9;

    /**
     * Resource id of the shape with no rounded corners.
     */
    public static final int rounded_corners_no = 0x7f0801ea;

    /**
     * 上部圆角样式
     */
    public static final int rounded_corners_top = 0x7f0801eb;
}
