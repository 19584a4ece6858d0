/*
 * Scrolls a VFastScrollView holding 5000 px of content by dragging its fast-scroll thumb, reaching
 * the VFastScroller through the private mFastScroll field by reflection. The expected offset comes
 * from the thumb drawable's size: the thumb starts at the top right and moves half of its free
 * track, so the scroll offset must be the same fraction of the scrollable range. Four seconds of
 * idle time then leave the thumb fully transparent while the offset stays.
 */
package com.torviria.widget.scrollbar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.time.Duration;

import app.fastscroll.VFastScroller;

/** Dragging the fast scroller's thumb scrolls the view to the matching position; the thumb then fades. */
@RunWith(RobolectricTestRunner.class)
public class VFastScrollViewTest {

    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Each event takes the current time as both its down time and its event time, and it is
        // recycled after dispatch.
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    @Test
    public void draggingTheThumbScrollsAndTheThumbFades() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        VFastScrollView scrollView = new VFastScrollView(activity);
        View content = new View(activity);
        content.setMinimumHeight(5000);
        scrollView.addView(content);
        activity.setContentView(scrollView);
        scrollView.setScrollBarEnabled(true);
        scrollView.setFastScrollBarEnabled(true);
        shadowOf(Looper.getMainLooper()).idle();
        // A second layout pass and 300 ms of looper time let the fast scroller finish appearing,
        // so the thumb reads alpha 1.
        scrollView.requestLayout();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));

        Field field = VFastScrollView.class.getDeclaredField("mFastScroll");
        field.setAccessible(true);
        View thumb = ((VFastScroller) field.get(scrollView)).dragThumbView;
        assertEquals(1f, thumb.getAlpha(), 0f);
        Drawable thumbArt = activity.getDrawable(R.drawable.torviria_scrollbar_vigour_fastscroll_thumb_light_rom13_0);
        int height = scrollView.getHeight();
        // x is half a thumb width in from the right edge and y half a thumb height from the top,
        // which puts the touch at the thumb's center at scroll 0.
        float x = scrollView.getWidth() - thumbArt.getIntrinsicWidth() / 2f;
        float y = thumbArt.getIntrinsicHeight() / 2f;
        // For example, with a view height of 800 and a thumb 100 tall, the track is 700 and the
        // drag 350. The expected scrollY is then 350 / 700 × (5000 − 800) = 2100, and the float
        // division before the int cast keeps the fraction.
        int track = height - thumbArt.getIntrinsicHeight();
        int drag = track / 2;

        touch(scrollView, MotionEvent.ACTION_DOWN, x, y);
        touch(scrollView, MotionEvent.ACTION_MOVE, x, y + drag);
        // half the track scrolls half the scrollable distance
        assertEquals((int) ((float) drag / track * (5000 - height)), scrollView.getScrollY());
        touch(scrollView, MotionEvent.ACTION_UP, x, y + drag);

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals(0f, thumb.getAlpha(), 0f);
        // Fading the thumb leaves the scroll position where the drag put it.
        assertTrue(scrollView.getScrollY() > 0);
    }
}
