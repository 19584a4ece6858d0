/*
 * Exercises NestedScrollRefreshLoadMoreLayout by calling its nested-scroll callbacks directly, as
 * a scrolling child would, with no touch events. Header and Footer are plain views that also act
 * as the refresh and load-more listeners and count the calls they get. pull() runs one full start,
 * accept, scroll and stop sequence. settle() advances the looper and computeScroll so the rebound
 * animation reaches its end. After each phase, the test checks the translations of the content,
 * header and footer.
 */
package com.vivo.sybenix.nestedScroll.nestedrefresh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** Pulling past the header calls refresh, pulling up at the end calls load-more, and both spring back. */
@RunWith(RobolectricTestRunner.class)
public class RefreshLoadMoreTest {

    /**
     * One view serves as both the RefreshHeader and the OnRefreshListener; only onRefresh is
     * counted, and every other callback ignores its arguments.
     */
    static class Header extends View implements RefreshHeader, OnRefreshListener {
        int refreshes;

        Header(Context context) {
            super(context);
        }

        @Override public void onRefresh() { refreshes++; }
        @Override public void onPrepare() {}
        @Override public void onRelease() {}
        @Override public void onComplete() {}
        @Override public void onReset() {}
        @Override public void onMove(int offset, boolean dragging, boolean refreshing, boolean rebounding) {}
        @Override public void onReboundAnimationEnd() {}
    }

    /**
     * Footer extends Header so it meets the same header interfaces and also counts load-more
     * calls; its refreshes counter is never expected to move.
     */
    static class Footer extends Header implements LoadMoreListener {
        int loads;

        Footer(Context context) {
            super(context);
        }

        @Override public void onLoadMore() { loads++; }
        @Override public void onLoadMoreComplete() {}
    }

    /**
     * Thirty steps of 20 give 600 pixels of overscroll, six times the 100-pixel header and footer
     * height.
     */
    private static void pull(NestedScrollRefreshLoadMoreLayout layout, View content, int dy) {
        // Start, accept, scroll and stop are called in the nested-scrolling order, and the
        // assertion fails the test if the layout refuses the vertical axis.
        assertTrue(layout.onStartNestedScroll(content, content, View.SCROLL_AXIS_VERTICAL));
        layout.onNestedScrollAccepted(content, content, View.SCROLL_AXIS_VERTICAL);
        for (int i = 0; i < 30; i++) {
            // what the content could not scroll any further
            layout.onNestedScroll(content, 0, 0, 0, dy);
        }
        layout.onStopNestedScroll(content);
    }

    private static void settle(NestedScrollRefreshLoadMoreLayout layout) {
        // 150 steps of 16 ms give 2.4 seconds; computeScroll is called at each step so the
        // scroller advances even without a drawing pass.
        for (int i = 0; i < 150; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            layout.computeScroll();
        }
    }

    @Test
    public void pullsRefreshAndLoadMoreThenSpringBack() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        NestedScrollRefreshLoadMoreLayout layout = new NestedScrollRefreshLoadMoreLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        Header header = new Header(activity);
        View content = new View(activity);
        Footer footer = new Footer(activity);
        layout.addView(header, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 100));
        layout.addView(content, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 300));
        layout.addView(footer, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 100));
        // Called by hand because the children are added in code and not inflated, so whatever the
        // layout prepares there runs after all three exist.
        layout.onFinishInflate();
        layout.setRefreshEnabled(true).setLoadMoreEnabled(true);
        activity.setContentView(layout);
        shadowOf(Looper.getMainLooper()).idle();

        // Negative unconsumed dy means the content could scroll no further toward its top, which
        // pulls the header into view and triggers refresh.
        pull(layout, content, -20);
        assertEquals(1, header.refreshes);
        assertTrue(layout.isRefreshing());
        settle(layout);
        // held open at the header's height while refreshing
        assertEquals(100f, content.getTranslationY(), 0f);
        // Ending the refresh releases the hold, and the spring brings both content and header back
        // to 0.
        layout.requestRefreshing(false);
        settle(layout);
        assertEquals(0f, content.getTranslationY(), 0f);
        assertEquals(0f, header.getTranslationY(), 0f);

        // Positive dy pulls past the content's end; the refreshes count staying at 1 shows the two
        // directions do not trigger each other.
        pull(layout, content, 20);
        assertEquals(1, footer.loads);
        assertTrue(layout.isLoadingMore());
        assertEquals(1, header.refreshes);
        settle(layout);
        // While loading, the content is held up by the footer's 100-pixel height.
        assertEquals(-100f, content.getTranslationY(), 0f);
        // With FOOTER_COMPLETE_STYLE_BACK, ending the load lets content and footer spring back to
        // 0.
        layout.requestLoadingMore(false, NestedScrollRefreshLoadMoreLayout.FOOTER_COMPLETE_STYLE_BACK);
        settle(layout);
        assertEquals(0f, content.getTranslationY(), 0f);
        assertEquals(0f, footer.getTranslationY(), 0f);
    }
}
