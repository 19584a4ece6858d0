package com.torviria.widget.scrollbar;

/**
 * Dimension resource ids for the fast scroller.
 */
public final class R$dimen {
    private R$dimen() {
    }

    /**
     * The fields set in the static block are read at run time. Only the inline-initialised field
     * is a compile-time constant.
     */
    public static final int vfastscroll_min_touch_target_size;
    public static final int vfastscroll_popupview_margin_end;
    public static final int vfastscroll_popupview_minheight_size;
    public static final int vfastscroll_popupview_minwidth_size;
    public static final int vfastscroll_popupview_text_size;
    public static final int vfastscroll_thumbview_activated_length = 2131165926;

    static {
        vfastscroll_min_touch_target_size = 2131165921;
        vfastscroll_popupview_margin_end = 2131165922;
        vfastscroll_popupview_minheight_size = 2131165923;
        vfastscroll_popupview_minwidth_size = 2131165924;
        vfastscroll_popupview_text_size = 2131165925;
    }
}
