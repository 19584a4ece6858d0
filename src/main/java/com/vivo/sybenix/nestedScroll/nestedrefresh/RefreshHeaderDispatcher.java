/*
 * Relays refresh-header callbacks to the layout's current mRefreshHeader view, reading the
 * layout's fields afresh on each call. Every method first requires isRefreshEnabled(). onComplete,
 * onMove and onReboundAnimationEnd then only need the header to implement RefreshHeader before the
 * cast and call. onPrepare and onReset also require LogUtils.isDefaultStatus(mStatus), onRelease
 * requires mStatus to be exactly -2, and onRefresh requires LogUtils.isRefreshing(mStatus).
 */
package com.vivo.sybenix.nestedScroll.nestedrefresh;

import android.view.View;

import app.logger.LogUtils;

public final class RefreshHeaderDispatcher
        extends AbstractRefreshHeaderAdapter
{
   public final NestedScrollRefreshLoadMoreLayout layout;

   public RefreshHeaderDispatcher(NestedScrollRefreshLoadMoreLayout layout) {
      this.layout = layout;
   }

   @Override
   public final void onComplete() {
      NestedScrollRefreshLoadMoreLayout layout = this.layout;
      // The instanceof test also fails for a null header, so nothing is called before a header
      // view has been set.
      if (layout.isRefreshEnabled() && layout.mRefreshHeader instanceof RefreshHeader) {
         View header = layout.mRefreshHeader;

         ((RefreshHeader)header).onComplete();
      }

   }

   @Override
   public final void onMove(int offset, boolean dragging, boolean refreshing, boolean rebounding) {
      NestedScrollRefreshLoadMoreLayout layout = this.layout;
      if (layout.isRefreshEnabled() && layout.mRefreshHeader instanceof RefreshHeader) {
         View header = layout.mRefreshHeader;

         ((RefreshHeader)header).onMove(offset, dragging, refreshing, rebounding);
      }

   }

   @Override
   public final void onPrepare() {
      NestedScrollRefreshLoadMoreLayout layout = this.layout;
      if (layout.isRefreshEnabled() && layout.mRefreshHeader instanceof RefreshHeader && LogUtils.isDefaultStatus(layout.mStatus)) {
         View header = layout.mRefreshHeader;

         ((RefreshHeader)header).onPrepare();
      }

   }

   @Override
   public final void onReboundAnimationEnd() {
      NestedScrollRefreshLoadMoreLayout layout = this.layout;
      if (layout.isRefreshEnabled() && layout.mRefreshHeader instanceof RefreshHeader) {
         View header = layout.mRefreshHeader;

         ((RefreshHeader)header).onReboundAnimationEnd();
      }

   }

   @Override
   public final void onRefresh() {
      NestedScrollRefreshLoadMoreLayout layout = this.layout;
      if (layout.isRefreshEnabled() && LogUtils.isRefreshing(layout.mStatus)) {
         View header = layout.mRefreshHeader;
         // This callback tests for OnRefreshListener instead of RefreshHeader, so a header has to
         // implement that interface as well to receive it.
         if (header instanceof OnRefreshListener) {
            ((OnRefreshListener)header).onRefresh();
         }
      }

   }

   @Override
   public final void onRelease() {
      NestedScrollRefreshLoadMoreLayout layout = this.layout;
      if (layout.isRefreshEnabled() && layout.mRefreshHeader instanceof RefreshHeader && layout.mStatus == -2) {
         View header = layout.mRefreshHeader;

         ((RefreshHeader)header).onRelease();
      }

   }

   @Override
   public final void onReset() {
      NestedScrollRefreshLoadMoreLayout layout = this.layout;
      if (layout.isRefreshEnabled() && layout.mRefreshHeader instanceof RefreshHeader && LogUtils.isDefaultStatus(layout.mStatus)) {
         View header = layout.mRefreshHeader;

         ((RefreshHeader)header).onReset();
      }

   }
}
