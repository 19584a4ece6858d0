/*
 * A ScrollView that, after each layout, compares its scroll range with its visible extent and
 * reports to a listener only when the scrollable answer changes.
 */
package com.torviria.widget.dialog;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

import app.dialog.StateChangeListener;

/**
 * A section of the dialog that scrolls when its content is taller than itself. It tells its
 * listener whenever that changes, and exposes its scroll extent, offset and range.
 */
public class VCustomScrollView extends ScrollView {
    public Object fastScroller;
    public StateChangeListener scrollableChangeListener;
    /**
     * Null means nothing has been reported yet, so the next layout always reports.
     */
    public Boolean scrollable;

    public VCustomScrollView(Context context) {
        super(context);
    }

    public VCustomScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The padding goes inside the scrolled area, so the content scrolls through it.
     */
    public void setScrollerPaddingTopBottom(int top, int bottom) {
        // Without clipToPadding set to false, the content would be clipped at the padding edge
        // instead of scrolling under it.
        setClipToPadding(false);
        setPadding(getPaddingLeft(), top, getPaddingRight(), bottom);
    }

    public void setOnScrollableChangeListener(StateChangeListener listener) {
        scrollableChangeListener = listener;
        // Reset so that a newly set listener hears the current state at the next layout, even if
        // that state has not changed.
        scrollable = null;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        boolean canScroll = getVerticalScrollRange() > getVerticalScrollExtent();
        if (scrollable == null || scrollable != canScroll) {
            scrollable = canScroll;
            if (scrollableChangeListener != null) {
                scrollableChangeListener.onStateChanged(canScroll);
            }
        }
    }

    public int getVerticalScrollRange() {
        // The padding is added to the range, so 800 px of content with 20 px top and bottom
        // padding gives 840 and counts as scrollable when the extent is 600.
        return computeVerticalScrollRange() + getPaddingTop() + getPaddingBottom();
    }

    public int getVerticalScrollOffset() {
        return computeVerticalScrollOffset();
    }

    public int getVerticalScrollExtent() {
        return computeVerticalScrollExtent();
    }

    public int getHorizontalScrollOffset() {
        return computeHorizontalScrollOffset();
    }

    public int getHorizontalScrollOExtent() {
        return computeHorizontalScrollExtent();
    }

    public int getHorizontalScrollRange() {
        return computeHorizontalScrollRange();
    }
}
