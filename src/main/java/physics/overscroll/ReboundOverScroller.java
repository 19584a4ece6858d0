/*
 * Drives two one-axis spring scrollers in lockstep. A start call (fling, springBack, release) sets
 * up an axis and resets frameTime. Each computeScrollOffset then measures the time since frameTime
 * and advances both axes by it under lock, so frame steps and aborts never interleave. An axis
 * counts as done once it has finished or is disabled, and the scroller finishes only when both
 * axes are done.
 */
package physics.overscroll;

import android.content.Context;
import android.view.animation.AnimationUtils;

/**
 * Two-axis scroller on app.spring.Spring, used like android.widget.OverScroller: start a fling,
 * spring-back or release, then call computeScrollOffset once per frame and read
 * xScroller.position / yScroller.position.
 */
public class ReboundOverScroller {
    /** Time of the last fling of any scroller, in AnimationUtils.currentAnimationTimeMillis. */
    public static long lastFlingTime;
    /** Time of this scroller's last start or frame. */
    public long frameTime;

    public final SpringConfigHolder xScroller;
    public final SpringConfigHolder yScroller;
    /** 0: flings run free and spring back at their bounds; 1: flings are springs. */
    public int mode;
    public final Object lock = new Object();

    public ReboundOverScroller(Context context) {
        this.xScroller = new SpringConfigHolder(this, context);
        this.yScroller = new SpringConfigHolder(this, context);
    }

    public long currentTime() {
        return AnimationUtils.currentAnimationTimeMillis();
    }

    public boolean isFinished() {
        return (this.xScroller.finished || !this.xScroller.enabled)
                && (this.yScroller.finished || !this.yScroller.enabled);
    }

    /**
     * Advances both axes to now. Returns false once there was nothing left to run.
     */
    public boolean computeScrollOffset() {
        if (isFinished()) {
            return false;
        }
        long now = currentTime();
        // Clamped at zero so a clock that steps back never runs the springs backwards; frames at
        // 1000 ms and 1016 ms give 0.016 s.
        double deltaSec = Math.max(0L, now - this.frameTime) / 1000.0D;
        this.frameTime = now;
        synchronized (this.lock) {
            // Both axes are advanced before their results are combined, so a finished x axis does
            // not stop y from taking its step, as a short-circuit would.
            boolean x = this.xScroller.advance(deltaSec);
            boolean y = this.yScroller.advance(deltaSec);
            return x || y;
        }
    }

    public void abortAnimation() {
        synchronized (this.lock) {
            this.xScroller.abort();
            this.yScroller.abort();
        }
    }

    /**
     * A fling from 0 on both axes, in mode 0.
     */
    public void fling(int velocityX, int velocityY, int minX, int maxX, int minY, int maxY) {
        this.mode = 0;
        lastFlingTime = currentTime();
        // Both axes start from 0, so the bounds and later positions are relative to where the
        // fling began.
        this.xScroller.fling(0, minX, velocityX, maxX);
        this.yScroller.fling(0, minY, velocityY, maxY);
    }

    public void springBackX(int end, int velocity) {
        this.xScroller.springBack(end, velocity);
    }

    public void springBackY(int end, int velocity) {
        this.yScroller.springBack(end, velocity);
    }

    public void releaseX(int start, int end) {
        this.xScroller.release(start, end);
    }

    public void releaseY(int start, int end) {
        this.yScroller.release(start, end);
    }
}
