/*
 * Single callback interface whose onRefresh takes no arguments and returns nothing.
 */
package com.vivo.sybenix.nestedScroll.nestedrefresh;

public interface OnRefreshListener {
    void onRefresh();
}
