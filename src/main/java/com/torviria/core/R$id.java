package com.torviria.core;

/**
 * View id resources, used both as view ids and as keys for View tags.
 */
public final class R$id {
    public static final int fromDefault = 0x7f0900c0;
    public static final int fromTorviRia = 0x7f0900c1;
    public static final int keep_background = 0x7f0900fc;
    public static final int torviria_vcore_animatedvectordrawable_listener_rom14 = 0x7f090136;
    public static final int torviria_vcore_badge_drawable_attach_animator_rom14 = 0x7f090137;
    public static final int torviria_vcore_badge_drawable_detach_animator_rom14 = 0x7f090138;
    public static final int torviria_vcore_isblankview_rom16_0 = 0x7f090139;
    public static final int torviria_vcore_targetscrollview_childview_first_rom16_0 = 0x7f09013a;
    public static final int torviria_vcore_targetscrollview_childview_last_rom16_0 = 0x7f09013b;
    public static final int torviria_vcore_targetscrollview_itemdecoration_drawacontent_rom16_0 = 0x7f09013c;
    public static final int torviria_vcore_viewtouchlistener_alpha_rom14 = 0x7f09013d;
    public static final int torviria_vcore_viewtouchlistener_animType_rom14 = 0x7f09013e;
    public static final int torviria_vcore_viewtouchlistener_checkviewenable_animator_rom14 = 0x7f09013f;
    public static final int torviria_vcore_viewtouchlistener_customtouchlistener_rom14 = 0x7f090140;
    public static final int torviria_vcore_viewtouchlistener_down_animator_animatorlistener_rom14 = 0x7f090141;
    public static final int torviria_vcore_viewtouchlistener_down_animator_rom14 = 0x7f090142;
    public static final int torviria_vcore_viewtouchlistener_scale_rom14 = 0x7f090143;
    public static final int torviria_vcore_viewtouchlistener_up_animator_duration_time_rom14 = 0x7f090144;
    public static final int torviria_vcore_viewtouchlistener_up_animator_rom14 = 0x7f090145;
    /**
     * Tag keys set on children by VBlurRelativeLayout; each child stores its own value under the
     * key.
     */
    public static final int tag_child_view_clear_material = 0x7f0901a0;
    /**
     * Holds a Float, the layout's current blur alpha, written on every setBlurAlpha and on child
     * clearing.
     */
    public static final int tag_child_view_material_blur_alpha = 0x7f0901a1;
    /**
     * The divider flag stored under this key on children is always false, whatever showDivider is
     * given.
     */
    public static final int tag_child_view_show_divider = 0x7f0901a2;
    public static final int tag_last_set_fontlevel_curfontlimit = 0x7f0901a3;
    public static final int tag_last_set_fontlevel_curtextsize = 0x7f0901a4;
    public static final int tag_last_set_fontlevel_curtotextsize = 0x7f0901a5;

    private R$id() {}
}
