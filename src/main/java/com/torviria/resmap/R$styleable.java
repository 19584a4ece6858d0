package com.torviria.resmap;

public final class R$styleable {

    private R$styleable() {
    }

    /**
     * Attribute ids passed to obtainStyledAttributes; each LayoutAttr_ constant below is an index
     * into this array, so reordering entries breaks every index. For example,
     * LayoutAttr_android_height is 12 and reads the thirteenth entry.
     */
    public static final int[] LayoutAttr = {0x010100d5, 0x010100d6, 0x010100d7, 0x010100d8, 0x010100d9, 0x010100f6, 0x010100f7, 0x010100f8, 0x010100f9, 0x010100fa, 0x0101013f, 0x01010140, 0x01010155, 0x01010159, 0x010103b3, 0x010103b4, 0x010103b5, 0x010103b6, 0x0101053b, 0x0101053c};
    public static final int LayoutAttr_android_height = 12;
    public static final int LayoutAttr_android_layout_margin = 5;
    public static final int LayoutAttr_android_layout_marginBottom = 9;
    public static final int LayoutAttr_android_layout_marginEnd = 17;
    public static final int LayoutAttr_android_layout_marginHorizontal = 18;
    public static final int LayoutAttr_android_layout_marginLeft = 6;
    public static final int LayoutAttr_android_layout_marginRight = 8;
    public static final int LayoutAttr_android_layout_marginStart = 16;
    public static final int LayoutAttr_android_layout_marginTop = 7;
    public static final int LayoutAttr_android_layout_marginVertical = 19;
    public static final int LayoutAttr_android_minHeight = 11;
    public static final int LayoutAttr_android_minWidth = 10;
    public static final int LayoutAttr_android_padding = 0;
    public static final int LayoutAttr_android_paddingBottom = 4;
    public static final int LayoutAttr_android_paddingEnd = 15;
    public static final int LayoutAttr_android_paddingLeft = 1;
    public static final int LayoutAttr_android_paddingRight = 3;
    public static final int LayoutAttr_android_paddingStart = 14;
    public static final int LayoutAttr_android_paddingTop = 2;
    public static final int LayoutAttr_android_width = 13;

    /**
     * Each ViewAttr_ index must match this array's order; textSize at 0 reads the first entry.
     */
    public static final int[] ViewAttr = {0x01010095, 0x01010098, 0x010100d4, 0x01010119};
    public static final int ViewAttr_android_background = 2;
    public static final int ViewAttr_android_src = 3;
    public static final int ViewAttr_android_textColor = 1;
    public static final int ViewAttr_android_textSize = 0;
}
