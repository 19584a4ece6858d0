/*
 * Gives the pager a three-page adapter whose pages count clicks, then sends it three synthetic
 * touch streams. The first is a stationary tap, the second a leftward swipe, and the third a
 * rightward pull on the first page held open before release. drag() spreads each move over ten 10
 * ms steps so the pager sees a velocity, and settle() runs the looper and computeScroll for 120
 * frames. The last part shows that an edge pull moves the pager's left edge while the finger is
 * down. On release that shift becomes an equal translationX, which then springs to zero.
 */
package com.vivo.sybenix.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.viewpager.widget.PagerAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** A tap on a VivoViewPager page clicks it; a swipe pages; a pull past the first page's edge springs back. */
@RunWith(RobolectricTestRunner.class)
public class VivoViewPagerTest {

    /**
     * Every event shares one down time, so together they form one gesture; for 250 to 30, the
     * moves land at 228, 206 and so on down to 30, with y at 100, inside the 200-pixel height.
     * Passing false leaves the gesture open so mid-drag state can be read.
     */
    private static void drag(VivoViewPager pager, float fromX, float toX, boolean release) {
        long down = SystemClock.uptimeMillis();
        pager.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, fromX, 100, 0));
        for (int i = 1; i <= 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            pager.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, fromX + (toX - fromX) * i / 10, 100, 0));
        }
        if (release) {
            pager.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, toX, 100, 0));
        }
    }

    private static void settle(VivoViewPager pager) {
        for (int i = 0; i < 120; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            pager.computeScroll();
        }
    }

    @Test
    public void swipePagesAndEdgePullSpringsBack() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        VivoViewPager pager = new VivoViewPager(activity);
        int[] clicks = {0};
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return 3;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // Each page view is its own key, so instantiateItem returns the view it added and
                // destroyItem removes that same view.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View page = new View(container.getContext());
                page.setOnClickListener(v -> clicks[0]++);
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        FrameLayout root = new FrameLayout(activity);
        root.addView(pager, new FrameLayout.LayoutParams(300, 200));
        activity.setContentView(root);
        shadowOf(Looper.getMainLooper()).idle();

        // a tap reaches the page under the finger
        drag(pager, 150, 150, true);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, clicks[0]);

        // 220 pixels leftward on a pager 300 pixels wide, ending at x 30.
        drag(pager, 250, 30, true);
        settle(pager);
        assertEquals(1, pager.getCurrentItem());

        // Jumps back to page 0 without animation; the idle lets the change apply before the next
        // gesture.
        pager.setCurrentItem(0, false);
        shadowOf(Looper.getMainLooper()).idle();
        drag(pager, 30, 250, false);
        // Read while the finger is still down, before any release handling.
        int pulled = pager.getLeft();
        assertTrue(pulled > 0);
        long now = SystemClock.uptimeMillis();
        // The release lands where the drag ended, so no extra movement is added.
        pager.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 250, 100, 0));
        // back in place, the displacement is now a translation the spring takes to 0
        assertEquals(0, pager.getLeft());
        assertEquals(pulled, pager.getTranslationX(), 0f);
        settle(pager);
        assertEquals(0, pager.getLeft());
        assertEquals(0f, pager.getTranslationX(), 0f);
        assertEquals(0, pager.getCurrentItem());
    }
}
