package com.vivo.sybenix;

/**
 * Styleable arrays pair each attribute id with an index constant used when reading obtained
 * attributes.
 */
public final class R$styleable {
  /**
   * Each index constant is a position inside the NestedScrollLayout array, so reordering that
   * array without updating these indices reads the wrong attribute.
   */
  public static final int NestedScrollLayout_disallowintercept_enable = 0;
  
  public static final int NestedScrollLayout_nested_scrolling_enable = 1;
  
  public static final int NestedScrollLayout_touch_enable = 2;
  
  /**
   * Order fixes the indices above: 0 is disallowintercept_enable, 1 nested_scrolling_enable, 2
   * touch_enable, matching the ids in R$attr.
   */
  public static final int[] NestedScrollLayout = new int[] { 2130968858, 2130969096, 2130969317 };
  
  /**
   * Indices from 0 to 28 address the 29 entries of the NestedScrollRefreshLoadMoreLayout array in
   * the same order.
   */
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
  
  /**
   * Entries 16 to 25 reuse the rl_ ids declared in R$attr, for example index 16 holds 2130969165,
   * rl_disallow_intercept_enable.
   */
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
  
  /**
   * Length must stay 29 so that index 28 remains valid; ids are sorted ascending.
   */
  public static final int[] NestedScrollRefreshLoadMoreLayout = new int[] { 
      2130968759, 2130968760, 2130968867, 2130968961, 2130969047, 2130969048, 2130969049, 2130969050, 2130969051, 2130969153, 
      2130969154, 2130969155, 2130969156, 2130969157, 2130969162, 2130969163, 2130969165, 2130969166, 2130969167, 2130969168, 
      2130969169, 2130969170, 2130969171, 2130969172, 2130969173, 2130969174, 2130969246, 2130969247, 2130969248 };

  /**
   * Constants only; not instantiable.
   */
  private R$styleable() {}
}
