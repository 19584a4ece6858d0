/*
 * Tests spring motion. Two interpolators are checked at their ends and, for the
 * tension-and-friction one, for overshoot. ReboundOverScroller is stepped with run(): the test
 * advances the main looper 16 ms per frame and records the lowest and highest positions. After
 * each motion the test checks where the axis came to rest and which spring config it ended on.
 */
package physics.overscroll;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.torviria.animation.interpolator.SpringInterpolator2;
import com.vivo.sybenix.interpolator.SpringInterpolator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SpringValuesTest {
    @Test
    public void interpolatorsRunFromStartToEnd() {
        // tension 250, friction 10 is underdamped: it overshoots and settles on 1
        SpringInterpolator spring = new SpringInterpolator(1000f, 0, 250, 10);
        assertEquals(0f, spring.getInterpolation(0f), 1e-4f);
        float max = 0f;
        // Samples the 19 inputs 0.05 to 0.95; a maximum above 1.05 shows that the spring went past
        // its end.
        for (int i = 1; i < 20; i++) {
            max = Math.max(max, spring.getInterpolation(i / 20f));
        }
        assertTrue(max > 1.05f);
        // Near the end of its input the spring has settled to within 0.01 of 1.
        assertEquals(1f, spring.getInterpolation(0.99f), 0.01f);
        assertTrue(spring.getDuration() > 20f);

        // Only the two end points are checked for this interpolator, with a looser tolerance at 1.
        SpringInterpolator2 force = new SpringInterpolator2(0f, 1f);
        assertEquals(0f, force.getInterpolation(0f), 1e-3f);
        assertEquals(1f, force.getInterpolation(1f), 1e-2f);
    }

    /** Frames of 16 ms until the scroller stops; returns the positions seen. */
    static int[] run(ReboundOverScroller scroller, SpringConfigHolder axis) {
        // The sentinels are replaced by the first position; if the scroller has already stopped,
        // they are returned unchanged.
        int[] seen = {Integer.MAX_VALUE, Integer.MIN_VALUE};
        // Capped at 400 frames, that is 6.4 s of looper time, so a spring that never settles ends
        // the loop instead of hanging.
        for (int i = 0; i < 400 && scroller.computeScrollOffset(); i++) {
            seen[0] = Math.min(seen[0], axis.position);
            seen[1] = Math.max(seen[1], axis.position);
            // Advancing the clock runs the frame callbacks that move the springs before the next
            // computeScrollOffset.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
        return seen;
    }

    @Test
    public void overScrollerReleasesSpringsBackAndFlings() {
        ReboundOverScroller scroller = new ReboundOverScroller(RuntimeEnvironment.getApplication());
        scroller.xScroller.enabled = false;
        scroller.yScroller.enabled = false;
        assertTrue(scroller.isFinished());

        // a released over-drag of 300 px goes back to rest
        scroller.releaseY(300, 0);
        // The over-drag starts at 300 and, with seen[1] <= 300, never goes further out; seen[0] <
        // 100 shows it passed well back toward 0.
        int[] seen = run(scroller, scroller.yScroller);
        assertTrue(scroller.isFinished());
        assertEquals(0, scroller.yScroller.position);
        assertTrue(seen[1] <= 300 && seen[0] < 100);

        // a fling hitting the edge overshoots outward, turns (reverse config) and comes back
        scroller.springBackY(0, 3000);
        seen = run(scroller, scroller.yScroller);
        assertTrue(seen[1] > 20);
        assertSame(SpringConfigHolder.reverseConfig, scroller.yScroller.spring.config);
        assertEquals(0, scroller.yScroller.position);

        // a free fling past its bound springs back onto the bound
        scroller.fling(0, 4000, 0, 0, 0, 300);
        seen = run(scroller, scroller.yScroller);
        assertTrue(seen[1] > 300);
        assertSame(SpringConfigHolder.springbackConfig, scroller.yScroller.spring.config);
        assertEquals(300, scroller.yScroller.position);
        // Once the scroller has come to rest, a further computeScrollOffset returns false.
        assertFalse(scroller.computeScrollOffset());
    }
}
