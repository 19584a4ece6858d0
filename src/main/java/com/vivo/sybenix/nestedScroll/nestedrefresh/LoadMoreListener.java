/*
 * Implementers fetch more items in onLoadMore and are called again once loading completes.
 */
package com.vivo.sybenix.nestedScroll.nestedrefresh;

/** Told when the layout starts loading more (the footer was pulled past its trigger) and when loading completes. */
public interface LoadMoreListener {
    void onLoadMore();

    void onLoadMoreComplete();
}
