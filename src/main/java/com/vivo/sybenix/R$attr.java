package com.vivo.sybenix;

/**
 * Attribute resource ids for this library; the values must match the entries listed in R$styleable
 * arrays, for example disallowintercept_enable is 2130968858 in both.
 */
public final class R$attr {
  public static final int disallowintercept_enable = 2130968858;
  
  public static final int nested_scrolling_enable = 2130969096;
  
  public static final int rl_disallow_intercept_enable = 2130969165;
  
  public static final int rl_load_more_enabled = 2130969166;
  
  public static final int rl_load_more_footer_index = 2130969167;
  
  public static final int rl_load_more_footer_max_offset = 2130969168;
  
  public static final int rl_nested_scrolling_enable = 2130969169;
  
  public static final int rl_refresh_enabled = 2130969170;
  
  public static final int rl_refresh_header_index = 2130969171;
  
  public static final int rl_refresh_header_max_offset = 2130969172;
  
  public static final int rl_swipe_target_index = 2130969173;
  
  public static final int rl_touch_enable = 2130969174;
  
  public static final int touch_enable = 2130969317;

  /**
   * Holds constants only and is never meant to be instantiated.
   */
  private R$attr() {}
}
