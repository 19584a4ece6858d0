/*
 * Checks that the main widget's vertical pager places the daily page exactly one pager height
 * below the hourly page, and that an accessibility scroll-forward animates onto it. The scroller
 * is stepped frame by frame on the paused main looper, then the test checks the current item, the
 * scroll offset and which scroll directions remain.
 */
package com.vivo.widgetweather.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.os.Looper;
import android.view.accessibility.AccessibilityNodeInfo;

import com.vivo.widgetweather.R;
import com.vivo.widgetweather.WeatherAppWidgetProvider;
import com.vivo.widgetweather.WidgetWeatherApplication;
import com.vivo.widgetweather.view.WeatherVerticalViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;

import stubs.launcher.LauncherHost;

/** The main widget's vertical pager: the hourly page above the daily page. */
@RunWith(RobolectricTestRunner.class)
@Config(application = WidgetWeatherApplication.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WeatherVerticalViewPagerTest {
    /** A scroll forward settles on the daily page, after which only a scroll back is offered. */
    @Test
    public void pagesFromTheHoursToTheDays() {
        Application app = HomeWidgets.start(true);
        int id = LauncherHost.place(app, new ComponentName(app, WeatherAppWidgetProvider.class));
        // The view is attached before the pager is looked up, so its height and child positions
        // are read from a view that has been measured and laid out.
        WeatherVerticalViewPager pager = HomeWidgets.attach(LauncherHost.view(app, id)).findViewById(R.id.viewpager);
        int height = pager.getHeight();
        // The daily page's top equals the pager height, so page 1 begins exactly one page down.
        assertEquals(height, pager.findViewById(R.id.daily_layout).getTop());
        // On page 0 nothing lies above, so an upward scroll is refused.
        assertFalse(pager.canScrollVertically(-1));
        assertTrue(pager.performAccessibilityAction(AccessibilityNodeInfo.ACTION_SCROLL_FORWARD, null));
        // Sixty frames of 16 ms, about one second, advance the looper, and computeScroll is called
        // after each so that the scroll animation completes without a real display.
        for (int frame = 0; frame < 60; frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            pager.computeScroll();
        }
        // mCurItem is read directly; a value of 1 together with scrollY equal to height means the
        // pager settled exactly on the daily page.
        assertEquals(1, pager.mCurItem);
        assertEquals(height, pager.getScrollY());
        // From the last page, a second forward scroll returns false while a scroll back up becomes
        // possible.
        assertFalse(pager.performAccessibilityAction(AccessibilityNodeInfo.ACTION_SCROLL_FORWARD, null));
        assertTrue(pager.canScrollVertically(-1));
    }
}
