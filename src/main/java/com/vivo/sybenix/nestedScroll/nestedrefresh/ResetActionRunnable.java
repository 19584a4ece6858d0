/*
 * Runs one reset sequence on NestedScrollRefreshLoadMoreLayout, chosen by action. Actions 0 to 3
 * each end by setting status 0, while any other value only sets mIsResetSpring and resets the
 * spring, leaving the status change to FooterDispatchListener.onReboundAnimationEnd.
 */
package com.vivo.sybenix.nestedScroll.nestedrefresh;

public final class ResetActionRunnable implements Runnable {
    public final int action;
    public final NestedScrollRefreshLoadMoreLayout layout;

    public ResetActionRunnable(NestedScrollRefreshLoadMoreLayout layout, int action) {
        this.action = action;
        this.layout = layout;
    }

    @Override
    public final void run() {
        NestedScrollRefreshLoadMoreLayout layout = this.layout;
        switch (this.action) {
            case 0:
                layout.resetSpring();
                layout.setStatus(0);
                break;
            case 1:
                layout.abortScroller();
                layout.mFooterAlphaAnim.start();
                layout.setStatus(0);
                break;
            case 2:
                layout.abortScroller();
                layout.resetFooter();
                // The content reset is deferred by mResetContentViewDuration through
                // DelayedActionRunnable code 0, so status is already 0 before that reset runs.
                layout.postDelayed(new DelayedActionRunnable(this, 0), layout.mResetContentViewDuration);
                layout.setStatus(0);
                break;
            case 3:
                layout.abortScroller();
                layout.resetSpring();
                layout.setStatus(0);
                break;
            default:
                layout.mIsResetSpring = true;
                layout.resetSpring();
        }
    }
}
