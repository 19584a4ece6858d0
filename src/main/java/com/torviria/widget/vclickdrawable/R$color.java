package com.torviria.widget.vclickdrawable;

/**
 * Colour resource ids for clickable backgrounds, split by theme and rom level.
 */
public final class R$color {
    /**
     * 卡片默认背景色 白天模式
     */
    public static final int torviria_vclickdrawable_card_bg_default_light_rom15_0 = 0x7f060097;

    /**
     * 卡片默认背景色 夜间模式
     */
    public static final int torviria_vclickdrawable_card_bg_default_dark_rom15_0 = 0x7f060096;

    /**
     * Gray card background variants, in light and dark pairs.
     */
    public static final int originui_vclickdrawable_card_bg_gray_140_190_light_rom15_0 = 0x7f060099;

    public static final int originui_vclickdrawable_card_bg_gray_140_190_dark_rom15_0 = 0x7f060098;

    public static final int originui_vclickdrawable_card_bg_gray_190_255_light_rom15_0 = 0x7f06009b;

    public static final int originui_vclickdrawable_card_bg_gray_190_255_dark_rom15_0 = 0x7f06009a;

    /**
     * Card backgrounds, default and on click.
     */
    public static final int torviria_vclickdrawable_card_default_background = 0x7f06009e;

    public static final int torviria_vclickdrawable_card_click_background_global_theme = 0x7f06009d;

    public static final int torviria_vclickdrawable_card_click_background = 0x7f06009c;

    /**
     * 高亮背景色 rom13.5
     */
    public static final int torviria_vclickdrawable_item_high_light_background_rom13_5 = 0x7f06009f;

    /**
     * 高亮背景色 rom15.0
     */
    public static final int torviria_vclickdrawable_item_high_light_background_rom15_0 = 0x7f0600a0;

    /**
     * Default backgrounds at each rom level.
     */
    public static final int torviria_vclickdrawable_background_rom13_5 = 0x7f060094;

    public static final int torviria_vclickdrawable_background_rom15_0 = 0x7f060095;

    private R$color() {
    }
}
