/*
 * Forwards refresh and load-more lifecycle callbacks from NestedScrollRefreshLoadMoreLayout to its
 * footer view. Each callback first requires load-more to be enabled, then checks that the footer
 * implements LoadMoreListener or RefreshHeader before casting, so a footer of any other type is
 * ignored. Several callbacks are also gated by mStatus: loading-more for onLoadMore and
 * onLoadMoreComplete, the default status for onReset and onPrepare, and exactly 2 for onRelease.
 */
package com.vivo.sybenix.nestedScroll.nestedrefresh;

import android.view.View;

import app.logger.LogUtils;

public final class FooterDispatchListener extends AbstractRefreshHeaderView {
    public final NestedScrollRefreshLoadMoreLayout layout;

    public FooterDispatchListener(NestedScrollRefreshLoadMoreLayout layout) {
        this.layout = layout;
    }

    @Override
    public final void onLoadMore() {
        NestedScrollRefreshLoadMoreLayout layout = this.layout;
        // Both checks must hold; a call outside the loading-more status is dropped, not queued.
        if (layout.isLoadMoreEnabled() && LogUtils.isLoadingMore(layout.mStatus)) {
            View footer = layout.mLoadMoreFooter;
            if (footer instanceof LoadMoreListener) {
                ((LoadMoreListener)footer).onLoadMore();
            }
        }
    }

    @Override
    public final void onReset() {
        NestedScrollRefreshLoadMoreLayout layout = this.layout;
        if (layout.isLoadMoreEnabled()) {
            View footer = layout.mLoadMoreFooter;
            if (footer instanceof RefreshHeader && LogUtils.isDefaultStatus(layout.mStatus)) {
                ((RefreshHeader)footer).onReset();
            }
        }

    }

    @Override
    public final void onPrepare() {
        NestedScrollRefreshLoadMoreLayout layout = this.layout;
        if (layout.isLoadMoreEnabled()) {
            View footer = layout.mLoadMoreFooter;
            if (footer instanceof RefreshHeader && LogUtils.isDefaultStatus(layout.mStatus)) {
                ((RefreshHeader)footer).onPrepare();
            }
        }

    }

    @Override
    public final void onMove(int offset, boolean isInReleasePosition, boolean topCover, boolean fitsSystemWindows) {
        NestedScrollRefreshLoadMoreLayout layout = this.layout;
        // Unlike reset and prepare, moves are forwarded in any status.
        if (layout.isLoadMoreEnabled()) {
            View footer = layout.mLoadMoreFooter;
            if (footer instanceof RefreshHeader) {
                ((RefreshHeader)footer).onMove(offset, isInReleasePosition, topCover, fitsSystemWindows);
            }
        }

    }

    @Override
    public final void onRelease() {
        NestedScrollRefreshLoadMoreLayout layout = this.layout;
        if (layout.isLoadMoreEnabled()) {
            View footer = layout.mLoadMoreFooter;
            if (footer instanceof RefreshHeader && layout.mStatus == 2) {
                ((RefreshHeader)footer).onRelease();
            }
        }

    }

    @Override
    public final void onComplete() {
        NestedScrollRefreshLoadMoreLayout layout = this.layout;
        // Completion is forwarded to the footer whatever the status.
        if (layout.isLoadMoreEnabled()) {
            View footer = layout.mLoadMoreFooter;
            if (footer instanceof RefreshHeader) {
                ((RefreshHeader)footer).onComplete();
            }
        }

    }

    @Override
    public final void onLoadMoreComplete() {
        NestedScrollRefreshLoadMoreLayout layout = this.layout;
        if (layout.isLoadMoreEnabled() && LogUtils.isLoadingMore(layout.mStatus)) {
            View footer = layout.mLoadMoreFooter;
            if (footer instanceof LoadMoreListener) {
                ((LoadMoreListener)footer).onLoadMoreComplete();
            }
        }

    }

    @Override
    public final void onReboundAnimationEnd() {
        NestedScrollRefreshLoadMoreLayout layout = this.layout;
        if (layout.isLoadMoreEnabled()) {
            View footer = layout.mLoadMoreFooter;
            if (footer instanceof RefreshHeader) {
                // The flag set by ResetActionRunnable's default action is consumed here: status
                // returns to 0 and the flag is cleared before the footer hears that the rebound
                // ended, so this happens once per flagged reset.
                if (layout.mIsResetSpring) {
                    layout.setStatus(0);
                    layout.mIsResetSpring = false;
                }

                ((RefreshHeader)footer).onReboundAnimationEnd();
            }
        }

    }
}
