/*
 * Keeps a child HourView in step with horizontal scrolling. Each scroll change passes the new
 * offset to it. A lifted or cancelled touch smooth-scrolls to the X that HourView returns for the
 * current offset. The offset survives state saving through SavedState. Without an HourView,
 * scrolling still works, but nothing follows or snaps.
 */
package com.vivo.widgetweather.view;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.RemoteViews;

import com.vivo.widgetweather.R;

/**
 * The horizontal scroller of the hourly strip (hour_line_scroll_view). It tells its HourView the
 * scroll offset, so the caliper and labels follow the scroll, and when the finger lifts it snaps
 * to the hour label that HourView picks for that offset.
 */
@RemoteViews.RemoteView
public class HourForecastScrollView extends HorizontalScrollView {
    private static final String TAG = "HourForecastScrollView";
    private HourView mHourView;

    public HourForecastScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // Null when the layout has no child with this id; both users check for that.
        mHourView = findViewById(R.id.hour_view);
    }

    /**
     * New data starts the strip at its first hour.
     */
    public void resetScrollX() {
        scrollTo(0, 0);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (mHourView != null) {
            // Also runs for scrollTo and smoothScrollTo, so HourView follows resets, restores and
            // snaps too.
            mHourView.onOverScrolled(l);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean handled = super.onTouchEvent(ev);
        int action = ev.getActionMasked();
        // Cancel is handled like up, so an interrupted drag snaps as well.
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && mHourView != null) {
            smoothScrollTo(mHourView.getScollNextX(getScrollX()), 0);
        }
        return handled;
    }

    @Override
    public Parcelable onSaveInstanceState() {
        SavedState savedState = new SavedState(super.onSaveInstanceState());
        // Only the horizontal offset is kept; a restore always scrolls to y 0.
        savedState.position = getScrollX();
        return savedState;
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        // A state this class did not create goes straight to the superclass, and no offset is
        // restored.
        if (!(state instanceof SavedState)) {
            super.onRestoreInstanceState(state);
            return;
        }
        SavedState savedState = (SavedState) state;
        super.onRestoreInstanceState(savedState.getSuperState());
        // The superclass state is restored first, then the offset is applied on top of it.
        scrollTo(savedState.position, 0);
    }

    /**
     * The scroll offset kept across a state save. The creator reads it after the parent state,
     * so it is written last.
     */
    static class SavedState extends View.BaseSavedState {
        /**
         * HourForecastSavedStateCreator builds instances back from a Parcel.
         */
        public static final Parcelable.Creator CREATOR = new HourForecastSavedStateCreator();
        int position;

        SavedState(Parcel source) {
            super(source);
        }

        SavedState(Parcelable superState) {
            super(superState);
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            out.writeInt(position);
        }
    }
}
