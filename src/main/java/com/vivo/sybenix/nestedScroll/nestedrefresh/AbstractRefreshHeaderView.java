/*
 * Abstract base that joins the RefreshHeader callbacks with LoadMoreListener and adds no members
 * of its own.
 */
package com.vivo.sybenix.nestedScroll.nestedrefresh;

public abstract class AbstractRefreshHeaderView
        implements RefreshHeader, LoadMoreListener {
}
