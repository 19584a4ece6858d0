package com.torviria.widget.edittext;

/**
 * Attribute ids for the edit text's custom attributes; they appear again inside the
 * R$styleable.VEditText array, so both must agree.
 */
public final class R$attr {

    private R$attr() {

    }

    public static final int vbackgroundCornersRadius = 2130969344;
    public static final int vbackgroundIsFitContentPadding = 2130969345;
    public static final int vbackgroundPaddingBottom = 2130969346;
    public static final int vbackgroundPaddingTop = 2130969347;
    public static final int vbackgroundSizeHeight = 2130969348;
    public static final int vbackgroundSolidColor = 2130969349;
    public static final int vbackgroundSolidColorDisenable = 2130969350;
    public static final int vbackgroundStrokeBoundHide = 2130969351;
    public static final int vbackgroundStrokeColor = 2130969352;
    public static final int vbackgroundStrokeWidth = 2130969353;
    public static final int veditKeyBoardFocusViewResId = 2130969357;
    public static final int vedittext_warningType = 2130969358;
}
