/*
 * Wraps ScrollView with a lazily created VFastScroller in place of the platform vertical
 * scrollbar. setFastScrollBarEnabled and setScrollBarEnabled build the scroller; until then every
 * other setter and hook skips it. The vertical range is cached after each layout and whenever the
 * view sits at the top. onScrollChanged compares the current range with that cache to choose
 * between shifting the scroller with onFlingOffset and simply showing it. Touches go to the
 * scroller first, and an IllegalArgumentException from the framework touch handling is reported as
 * a handled event.
 */
package com.torviria.widget.scrollbar;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

import app.fastscroll.FastScrollerBuilder;

import app.fastscroll.VFastScroller;

public class VFastScrollView extends ScrollView {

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

    public VFastScrollView(Context context) {
        super(context);
        init();
    }

    public VFastScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public VFastScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public VFastScrollView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    @Override
    public void computeScroll() {
        super.computeScroll();
        // The cache is refreshed only at scrollY 0, through getVerticalScrollRange, which keeps
        // the old value unless it exceeds the visible extent.
        if (getScrollY() == 0) {
            mVerticalScrollRange = getVerticalScrollRange();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // An IllegalArgumentException from the framework dispatch is swallowed, and the event is
        // reported as handled.
        try {
            return super.dispatchTouchEvent(ev);
        } catch (IllegalArgumentException unused) {
            return true;
        }
    }

    public int getHorizontalScrollOExtent() {
        return computeHorizontalScrollExtent();
    }

    public int getHorizontalScrollOffset() {
        return computeHorizontalScrollOffset();
    }

    public int getHorizontalScrollRange() {
        return computeHorizontalScrollRange();
    }

    public int getVerticalScrollExtent() {
        return computeVerticalScrollExtent();
    }

    public int getVerticalScrollOffset() {
        return computeVerticalScrollOffset();
    }

    public int getVerticalScrollRange() {
        // A cached range of 2500 with an extent of 1000 returns the live
        // computeVerticalScrollRange(); a cached 800 with an extent of 1000 returns 800.
        return mVerticalScrollRange > computeVerticalScrollExtent() ? computeVerticalScrollRange() : mVerticalScrollRange;
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Updating the cache before show() sets the baseline that onScrollChanged measures range
        // growth against.
        mVerticalScrollRange = computeVerticalScrollRange();
        if (mFastScroll != null) {
            mFastScroll.show();
        }
    }

    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (mFastScroll != null) {
            int scrollY = getScrollY();
            // A negative scrollY is passed negated, so -60 gives onFlingOffset(60), and the range
            // check is skipped.
            if (scrollY < 0) {
                mFastScroll.onFlingOffset(-scrollY);
                return;
            }
            int verticalScrollRange = getVerticalScrollRange();
            int i = mVerticalScrollRange;
            // When the range has grown past the cache, the scroller gets the negative difference,
            // so a cache of 1200 and a current range of 1500 give onFlingOffset(-300); otherwise
            // the scroller is only shown.
            if (verticalScrollRange > i) {
                mFastScroll.onFlingOffset(i - getVerticalScrollRange());
            } else {
                mFastScroll.show();
            }
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent e) {
        // Events consumed by the scroller never reach ScrollView scrolling.
        if (mFastScroll != null && mFastScroll.onTouchEvent(e)) {
            return true;
        }
        try {
            return super.onTouchEvent(e);
        } catch (IllegalArgumentException unused) {
            return true;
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
