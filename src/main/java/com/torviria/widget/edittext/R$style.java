package com.torviria.widget.edittext;

/**
 * Style resource ids for the edit text variants.
 */
public final class R$style {
    private R$style(){
    }

    static {
        // This is the only style assigned in the static block; its field has no initializer for
        // that reason.
        VEditText_Default_BottomLine_Bold = 2131755328;
    }

    public static final int VEditText = 2131755321;
    public static final int VEditText_Bold = 2131755322;
    public static final int VEditText_Noline = 2131755323;
    public static final int VEditText_line_1dp = 2131755324;
    public static final int VEditText_line_1dp_red = 2131755325;
    public static final int VEditText_line_5dp = 2131755326;
    public static final int VEditText_Default_BottomLine = 2131755327;
    public static final int VEditText_Default_BottomLine_Bold;
    public static final int VEditText_Default_BottomLine_Bold_my = 2131755329;
    public static final int VEditText_Default_BottomLine_Red = 2131755330;
    public static final int VEditText_Default_Solid = 2131755331;
    public static final int VEditText_Default_SolidStroke = 2131755332;
}
