package com.evmerel.widget.common;

public final class R {
    private R() {
    }

    public static final class attr {

        public static final int default_to_loading_more_scrolling_duration = 0x7f0400b7;
        public static final int default_to_refreshing_scrolling_duration = 0x7f0400b8;
        public static final int disallowintercept_enable = 0x7f04011a;
        public static final int drag_ratio = 0x7f040123;
        public static final int is_reverse_order = 0x7f040181;
        public static final int load_more_complete_delay_duration = 0x7f0401d7;
        public static final int load_more_complete_to_default_scrolling_duration = 0x7f0401d8;
        public static final int load_more_enabled = 0x7f0401d9;
        public static final int load_more_final_drag_offset = 0x7f0401da;
        public static final int load_more_trigger_offset = 0x7f0401db;
        public static final int refresh_complete_delay_duration = 0x7f040241;
        public static final int refresh_complete_to_default_scrolling_duration = 0x7f040242;
        public static final int refresh_enabled = 0x7f040243;
        public static final int refresh_final_drag_offset = 0x7f040244;
        public static final int refresh_trigger_offset = 0x7f040245;
        public static final int release_to_loading_more_scrolling_duration = 0x7f04024a;
        public static final int release_to_refreshing_scrolling_duration = 0x7f04024b;
        public static final int swipe_style = 0x7f04029e;
        public static final int swiping_to_load_more_to_default_scrolling_duration = 0x7f04029f;
        public static final int swiping_to_refresh_to_default_scrolling_duration = 0x7f0402a0;
        public static final int touch_enable = 0x7f0402e5;

        private attr() {
        }
    }

    public static final class id {

        public static final int above = 0x7f09000a;
        public static final int blew = 0x7f09005c;
        public static final int classic = 0x7f090071;
        public static final int root_layout = 0x7f090163;
        public static final int scale = 0x7f090165;

        private id() {
        }
    }

    public static final class layout {

        public static final int layout = 0x7f0c0023;

        private layout() {
        }
    }

    public static final class style {

        public static final int Transparent = 0x7f100121;
        public static final int VIVOWidgetNone = 0x7f100145;
        public static final int VIVOWidgetTranslucent = 0x7f100146;

        private style() {
        }
    }

    public static final class styleable {

        public static final int NestedScrollLayout_disallowintercept_enable = 0;
        public static final int NestedScrollLayout_nested_scrolling_enable = 1;
        public static final int NestedScrollLayout_touch_enable = 2;
        public static final int NestedScrollRefreshLoadMoreLayout_default_to_loading_more_scrolling_duration = 0;
        public static final int NestedScrollRefreshLoadMoreLayout_default_to_refreshing_scrolling_duration = 1;
        public static final int NestedScrollRefreshLoadMoreLayout_drag_ratio = 2;
        public static final int NestedScrollRefreshLoadMoreLayout_is_reverse_order = 3;
        public static final int NestedScrollRefreshLoadMoreLayout_load_more_complete_delay_duration = 4;
        public static final int NestedScrollRefreshLoadMoreLayout_load_more_complete_to_default_scrolling_duration = 5;
        public static final int NestedScrollRefreshLoadMoreLayout_load_more_enabled = 6;
        public static final int NestedScrollRefreshLoadMoreLayout_load_more_final_drag_offset = 7;
        public static final int NestedScrollRefreshLoadMoreLayout_load_more_trigger_offset = 8;
        public static final int NestedScrollRefreshLoadMoreLayout_refresh_complete_delay_duration = 9;
        public static final int NestedScrollRefreshLoadMoreLayout_refresh_complete_to_default_scrolling_duration = 10;
        public static final int NestedScrollRefreshLoadMoreLayout_refresh_enabled = 11;
        public static final int NestedScrollRefreshLoadMoreLayout_refresh_final_drag_offset = 12;
        public static final int NestedScrollRefreshLoadMoreLayout_refresh_trigger_offset = 13;
        public static final int NestedScrollRefreshLoadMoreLayout_release_to_loading_more_scrolling_duration = 14;
        public static final int NestedScrollRefreshLoadMoreLayout_release_to_refreshing_scrolling_duration = 15;
        public static final int NestedScrollRefreshLoadMoreLayout_rl_disallow_intercept_enable = 16;
        public static final int NestedScrollRefreshLoadMoreLayout_rl_load_more_enabled = 17;
        public static final int NestedScrollRefreshLoadMoreLayout_rl_load_more_footer_index = 18;
        public static final int NestedScrollRefreshLoadMoreLayout_rl_load_more_footer_max_offset = 19;
        public static final int NestedScrollRefreshLoadMoreLayout_rl_nested_scrolling_enable = 20;
        public static final int NestedScrollRefreshLoadMoreLayout_rl_refresh_enabled = 21;
        public static final int NestedScrollRefreshLoadMoreLayout_rl_refresh_header_index = 22;
        public static final int NestedScrollRefreshLoadMoreLayout_rl_refresh_header_max_offset = 23;
        public static final int NestedScrollRefreshLoadMoreLayout_rl_swipe_target_index = 24;
        public static final int NestedScrollRefreshLoadMoreLayout_rl_touch_enable = 25;
        public static final int NestedScrollRefreshLoadMoreLayout_swipe_style = 26;
        public static final int NestedScrollRefreshLoadMoreLayout_swiping_to_load_more_to_default_scrolling_duration = 27;
        public static final int NestedScrollRefreshLoadMoreLayout_swiping_to_refresh_to_default_scrolling_duration = 28;
        public static final int[] NestedScrollLayout = new int[]{0x7f04011a, 0x7f040208, 0x7f0402e5};
        public static final int[] NestedScrollRefreshLoadMoreLayout = new int[]{0x7f0400b7, 0x7f0400b8, 0x7f040123, 0x7f040181, 0x7f0401d7, 0x7f0401d8, 0x7f0401d9, 0x7f0401da, 0x7f0401db, 0x7f040241, 0x7f040242, 0x7f040243, 0x7f040244, 0x7f040245, 0x7f04024a, 0x7f04024b, 0x7f04024d, 0x7f04024e, 0x7f04024f, 0x7f040250, 0x7f040251, 0x7f040252, 0x7f040253, 0x7f040254, 0x7f040255, 0x7f040256, 0x7f04029e, 0x7f04029f, 0x7f0402a0};

        private styleable() {
        }
    }
}
