package com.torviria.widget.edittext;

/**
 * Index table for reading attributes with the VEditText array.
 */
public final class R$styleable {
    private R$styleable(){
    }

    static {
        // The order fixes the indexes assigned below, with platform attributes at 0 to 6 and
        // custom attributes at 7 to 18. The last entry, 2130969358, is vedittext_warningType at
        // index 18. Inserting an entry shifts every later index.
        VEditText = new int[]{16842901, 16842904, 16842905, 16842906, 16842964, 16843618, 16844165, 2130969344, 2130969345, 2130969346, 2130969347, 2130969348, 2130969349, 2130969350, 2130969351, 2130969352, 2130969353, 2130969357, 2130969358};

        VEditText_android_textSize = 0;
        VEditText_android_textColor = 1;
        VEditText_android_textColorHighlight = 2;
        VEditText_android_textColorHint = 3;
        VEditText_android_background = 4;
        VEditText_android_textCursorDrawable = 5;
        VEditText_android_textFontWeight = 6;
        VEditText_vbackgroundCornersRadius = 7;
        VEditText_vbackgroundIsFitContentPadding = 8;
        VEditText_vbackgroundPaddingBottom = 9;
        VEditText_vbackgroundPaddingTop = 10;
        VEditText_vbackgroundSizeHeight = 11;
        VEditText_vbackgroundSolidColor = 12;
        VEditText_vbackgroundSolidColorDisenable = 13;
        VEditText_vbackgroundStrokeBoundHide = 14;
        VEditText_vbackgroundStrokeColor = 15;
        VEditText_vbackgroundStrokeWidth = 16;
        VEditText_veditKeyBoardFocusViewResId = 17;
        VEditText_vedittext_warningType = 18;
    }

    public static final int[] VEditText;
    public static final int VEditText_android_textSize;
    public static final int VEditText_android_textColor;
    public static final int VEditText_android_textColorHighlight;
    public static final int VEditText_android_textColorHint;
    public static final int VEditText_android_background;
    public static final int VEditText_android_textCursorDrawable;
    public static final int VEditText_android_textFontWeight;
    public static final int VEditText_vbackgroundCornersRadius;
    public static final int VEditText_vbackgroundIsFitContentPadding;
    public static final int VEditText_vbackgroundPaddingBottom;
    public static final int VEditText_vbackgroundPaddingTop;
    public static final int VEditText_vbackgroundSizeHeight;
    public static final int VEditText_vbackgroundSolidColor;
    public static final int VEditText_vbackgroundSolidColorDisenable;
    public static final int VEditText_vbackgroundStrokeBoundHide;
    public static final int VEditText_vbackgroundStrokeColor;
    public static final int VEditText_vbackgroundStrokeWidth;
    public static final int VEditText_veditKeyBoardFocusViewResId;
    public static final int VEditText_vedittext_warningType;
}
