/*
 * Abstract base that joins the RefreshHeader callbacks with OnRefreshListener and adds no members
 * of its own.
 */
package com.vivo.sybenix.nestedScroll.nestedrefresh;

public abstract class AbstractRefreshHeaderAdapter
        implements RefreshHeader, OnRefreshListener {
}
