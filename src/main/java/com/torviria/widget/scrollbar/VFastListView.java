/*
 * Wraps ListView with a lazily created VFastScroller in place of the platform vertical scrollbar.
 * Only setFastScrollBarEnabled and setScrollBarEnabled build the scroller; until one of them runs,
 * every other setter returns early and the layout, scroll and touch hooks skip it. Once built, the
 * scroller is shown after each layout and scroll change, sees each touch first, and receives the
 * negated scroll offset from computeScroll. The range cached at layout feeds
 * getVerticalScrollRange, and setFastScrollOffset turns a drag position into a list selection.
 */
package com.torviria.widget.scrollbar;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import app.fastscroll.FastScrollerBuilder;

import app.fastscroll.VFastScroller;

public class VFastListView extends ListView {

    private VFastScroller mFastScroll = null;
    private int mVerticalScrollRange = 0;

    /**
     * Builds the scroller with the library's default thumb and track; both Enabled setters call
     * this only while mFastScroll is null, so the view keeps a single scroller.
     */
    private VFastScroller createFastScroller(ListView listView) {
        FastScrollerBuilder builder = new FastScrollerBuilder(listView);
        builder.applyDefaultThumb();
        builder.applyDefaultTrack();
        return builder.build();
    }

    private void init() {
        // Turns off the built-in vertical scrollbar so it is not drawn next to the fast scroller,
        // and marks the view as a scroll container.
        setVerticalScrollBarEnabled(false);
        setScrollContainer(true);
    }

    public VFastListView(Context context) {
        super(context);
        init();
    }

    public VFastListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public VFastListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public VFastListView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    @Override
    public void computeScroll() {
        super.computeScroll();
        int scrollY = getScrollY();
        // A nonzero vertical scroll offset is handed over negated, so scrollY -40 gives
        // onFlingOffset(40); at zero nothing is sent.
        if (scrollY != 0 && mFastScroll != null) {
            mFastScroll.onFlingOffset(-scrollY);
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
        // Uses the live range while the range cached at the last layout exceeds the visible
        // extent, else the cached one: cached 2000 with extent 800 returns
        // computeVerticalScrollRange(), and cached 600 with extent 800 returns 600.
        return mVerticalScrollRange > computeVerticalScrollExtent() ? computeVerticalScrollRange() : mVerticalScrollRange;
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Refreshes the cache after every layout and before show(), so later
        // getVerticalScrollRange calls compare against the newest content height.
        mVerticalScrollRange = computeVerticalScrollRange();
        if (mFastScroll != null) {
            mFastScroll.show();
        }
    }

    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        // Only shows the scroller here; offsets reach it through computeScroll instead.
        super.onScrollChanged(l, t, oldl, oldt);
        if (mFastScroll != null) {
            mFastScroll.show();
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent e) {
        // The scroller sees each event first, and when it consumes one the list never receives it,
        // so a drag on the thumb does not also scroll the list.
        return (mFastScroll != null && mFastScroll.onTouchEvent(e)) || super.onTouchEvent(e);
    }

    public void setFastScrollBarEnabled(boolean z) {
        if (mFastScroll == null) {
            mFastScroll = createFastScroller(this);
        }
        mFastScroll.setDragThumbEnabled(z);
    }

    /**
     * Unlike setFastScrollBarEnabled, this never creates the scroller, so a call made before one
     * exists does nothing.
     */
    public void setFastScrollBarShow(boolean z) {
        if (mFastScroll == null) {
            return;
        }
        mFastScroll.updateDragThumbEnabled(z);
    }

    /**
     * Maps a touch y to a list position in proportion to the track height. It reads padding from
     * the scroller, so one of the Enabled setters must have run first. Example: y 250 with top
     * padding 50 gives top 200; getCount 100 and last minus first visible 10 give 90; a view 1000
     * high with a 100 px thumb and paddings 50 and 50 leaves 800; 200 × 90 / 800 = 22.5, which
     * rounds to 23.
     */
    public void setFastScrollOffset(int x, int y) {
        VFastScroller fastScroller = mFastScroll;
        int top = y - fastScroller.topPadding;
        View view = fastScroller.dragThumbView;
        int height = view != null ? view.getHeight() : 0;
        float firstVisiblePositionFlot = (top * 1.0f) * (getCount() - (getLastVisiblePosition() - getFirstVisiblePosition()));
        VFastScroller fastScroller2 = mFastScroll;
        int firstVisiblePosition = Math.round(firstVisiblePositionFlot / ((getHeight() - height) - ((fastScroller2.topPadding + fastScroller2.bottomPadding))));
        // A touch at or above the top padding always selects position 0.
        if (top <= 0) {
            firstVisiblePosition = 0;
        }
        setSelection(firstVisiblePosition);
    }

    public void setPopupViewAnimationDelta(int i) {
        if (mFastScroll == null) {
            return;
        }
        mFastScroll.getClass();
    }

    public void setScrollBarEnabled(boolean z) {
        if (mFastScroll == null) {
            mFastScroll = createFastScroller(this);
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
