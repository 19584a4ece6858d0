/*
 * Wraps NestedScrollView with a lazily created VFastScroller in place of the platform vertical
 * scrollbar. setFastScrollBarEnabled and setScrollBarEnabled build the scroller; until then every
 * other setter and hook skips it. The vertical range is cached after each layout and again
 * whenever the view sits at the top, and getVerticalScrollRange compares that cache with the
 * visible extent. Offsets reach the scroller only through the public onScrollChanged(float), while
 * the framework scroll callback just shows it.
 */
package com.torviria.widget.scrollbar;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.core.widget.NestedScrollView;

import app.fastscroll.FastScrollerBuilder;

import app.fastscroll.VFastScroller;

public class VFastNestedScrollView extends NestedScrollView {

    private VFastScroller mFastScroll = null;
    private int mVerticalScrollRange = 0;

    /**
     * Uses the library's default thumb and track, and runs only while mFastScroll is null.
     */
    private VFastScroller createFastScroller() {
        FastScrollerBuilder builder = new FastScrollerBuilder(this);
        builder.applyDefaultThumb();
        builder.applyDefaultTrack();
        return builder.build();
    }

    private void init() {
        // Hides the built-in vertical scrollbar so it is not drawn next to the fast scroller.
        setVerticalScrollBarEnabled(false);
        setScrollContainer(true);
    }

    public VFastNestedScrollView(Context context) {
        super(context);
        init();
    }

    public VFastNestedScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public VFastNestedScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    @Override
    public void computeScroll() {
        super.computeScroll();
        // The cache is refreshed only at scrollY 0, and through getVerticalScrollRange, which
        // keeps the old cache unless that cache exceeds the visible extent.
        if (getScrollY() == 0) {
            mVerticalScrollRange = getVerticalScrollRange();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // An IllegalArgumentException from the framework dispatch is swallowed, and the event is
        // reported as handled instead of the exception leaving the view.
        try {
            return super.dispatchTouchEvent(ev);
        } catch (IllegalArgumentException unused) {
            return true;
        }
    }

    @SuppressLint("RestrictedApi")
    public int getHorizontalScrollOExtent() {
        return computeHorizontalScrollExtent();
    }

    @SuppressLint("RestrictedApi")
    public int getHorizontalScrollOffset() {
        return computeHorizontalScrollOffset();
    }

    @SuppressLint("RestrictedApi")
    public int getHorizontalScrollRange() {
        return computeHorizontalScrollRange();
    }

    @SuppressLint("RestrictedApi")
    public int getVerticalScrollExtent() {
        return computeVerticalScrollExtent();
    }

    @SuppressLint("RestrictedApi")
    public int getVerticalScrollOffset() {
        return computeVerticalScrollOffset();
    }

    @SuppressLint("RestrictedApi")
    public int getVerticalScrollRange() {
        // A cached range of 3000 with an extent of 900 returns the live
        // computeVerticalScrollRange(); a cached 700 with an extent of 900 returns 700 unchanged.
        return mVerticalScrollRange > computeVerticalScrollExtent() ? computeVerticalScrollRange() : mVerticalScrollRange;
    }

    @SuppressLint("RestrictedApi")
    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Caching here, before show(), gives computeScroll and getVerticalScrollRange the range of
        // the newest layout.
        mVerticalScrollRange = computeVerticalScrollRange();
        if (mFastScroll != null) {
            mFastScroll.show();
        }
    }

    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (mFastScroll != null) {
            mFastScroll.show();
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent e) {
        // The scroller gets each touch first, and consumed events skip NestedScrollView's own
        // scrolling; an IllegalArgumentException from that handling is also reported as handled.
        if (mFastScroll != null && mFastScroll.onTouchEvent(e)) {
            return true;
        }
        try {
            return super.onTouchEvent(e);
        } catch (IllegalArgumentException unused) {
            return true;
        }
    }

    /**
     * This float overload passes the offset unchanged to onFlingOffset and does nothing until a
     * scroller exists.
     */
    public void onScrollChanged(float offset) {
        if (mFastScroll != null) {
            mFastScroll.onFlingOffset(offset);
        }
    }

    public void setFastScrollBarEnabled(boolean z) {
        if (mFastScroll == null) {
            mFastScroll = createFastScroller();
        }
        mFastScroll.setDragThumbEnabled(z);
    }

    /**
     * Never creates the scroller, since only the Enabled setters do, so a call made before them is
     * ignored.
     */
    public void setFastScrollBarShow(boolean z) {
        if (mFastScroll == null) {
            return;
        }
        mFastScroll.updateDragThumbEnabled(z);
    }

    public void setPopupViewAnimationDelta(int i) {
        if (mFastScroll == null) {
            return;
        }
        mFastScroll.getClass();
    }

    public void setScrollBarEnabled(boolean z) {
        if (mFastScroll == null) {
            mFastScroll = createFastScroller();
        }
        mFastScroll.setTrackEnabled(z);
    }

    public void setScrollBarShow(boolean z) {
        if (mFastScroll == null) {
            return;
        }
        mFastScroll.updateTrackEnabled(z);
    }

    /**
     * Writes the padding straight onto the scroller, so it is lost if called before the scroller
     * exists.
     */
    public void setScrollbarPadding(int top, int bottom) {
        if (mFastScroll == null) {
            return;
        }
        mFastScroll.topPadding = top;
        mFastScroll.bottomPadding = bottom;
    }

    public void setTextPopupViewEnabled(boolean z) {
        if (mFastScroll == null) {
            return;
        }
        mFastScroll.showPopup = z;
    }
}
