/*
 * Gives a FrameLayout empty implementations of the OnRefreshListener and RefreshHeader callbacks,
 * so a subclass overrides only the ones it needs; being a View that implements RefreshHeader, it
 * qualifies as a footer that FooterDispatchListener forwards to.
 */
package com.vivo.sybenix.nestedScroll.nestedrefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class RefreshHeaderLayoutAdapter extends FrameLayout implements OnRefreshListener, RefreshHeader {
    /**
     * Each shorter constructor chains to the next, ending at the three-argument one with null
     * attributes and default style 0.
     */
    public RefreshHeaderLayoutAdapter(Context context) {
        this(context, null);
    }

    public RefreshHeaderLayoutAdapter(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RefreshHeaderLayoutAdapter(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onReset() {

    }

    @Override
    public void onPrepare() {

    }

    @Override
    public void onMove(int offset, boolean isInReleasePosition, boolean topCover, boolean fitsSystemWindows) {

    }

    @Override
    public void onRelease() {

    }

    @Override
    public void onComplete() {

    }

    @Override
    public void onReboundAnimationEnd() {

    }
}
