/*
 * Wraps one Spring for a single scroll axis. start resets the spring and this holder's mirrored
 * fields, and each advance copies the spring's state back, rounding position to whole pixels.
 * fling, springBack and release are presets of start that pick a config and may attach a listener.
 * start clears every earlier listener, so each run keeps only its own. Thresholds and configs are
 * read at start time, so a change to them applies from the next run on.
 */
package physics.overscroll;

import android.content.Context;

import java.lang.ref.WeakReference;

import app.spring.Spring;
import app.spring.SpringConfig;
import sybenix.log.SpringLog;

/**
 * One axis of ReboundOverScroller: a Spring driven in pixels and pixels per second, plus the
 * spring configs shared by every scroller. The configs are static, so a layout that sets one
 * changes it for all layouts.
 */
public final class SpringConfigHolder {
    /** Spring of the continuous fling that runs on into overscroll, and of mode 1 flings. */
    public static SpringConfig springConfig = SpringConfig.createDefault();
    /** Spring that brings a released over-drag back to rest. */
    public static SpringConfig bounceConfig = SpringConfig.createDefault();
    /** Taken once an overscroll spring turns back (ReverseVelocityListener). */
    public static SpringConfig reverseConfig = SpringConfig.createDefault();
    /** Taken once a fling passes its bound (SpringbackListener). */
    public static SpringConfig springbackConfig = SpringConfig.createDefault();
    /** A free fling: no tension, so only friction slows it down. */
    public static SpringConfig flingConfig = new SpringConfig(0.0D, 4.0D);

    public final ReboundOverScroller owner;
    public final Spring spring = new Spring();
    public boolean enabled = true;
    public boolean finished = true;
    /**
     * The spring's last position rounded to whole pixels, set by start and by each advance.
     */
    public int position;
    public float velocity;
    public int endValue;
    /**
     * The bound at which a mode-0 fling hands over to its springback listener; only fling sets it.
     */
    public int switchPosition;
    public float currentVelocity;
    public float lastVelocity;
    public long springbackStartTime;
    /** Values of 0 or less keep the spring's own thresholds. */
    public double restDisplacementThreshold = -1;
    public double restVelocityThreshold = -1;

    public SpringConfigHolder(ReboundOverScroller owner, Context context) {
        this.owner = owner;
        this.spring.contextWeakReference = new WeakReference<>(context);
    }

    /**
     * Runs the spring from start toward end, starting at the given velocity.
     */
    public void start(int start, int end, float velocity, SpringConfig config) {
        Spring spring = this.spring;
        spring.removeAllListeners();
        spring.setSpringConfig(config);
        spring.setCurrentValue(start);
        spring.setVelocity(velocity);
        // A non-positive override falls back to 0.005, so the default of -1 gives 0.005 for both
        // speed and displacement.
        spring.restSpeedThreshold = this.restVelocityThreshold > 0 ? this.restVelocityThreshold : 0.005D;
        spring.displacementThreshold = this.restDisplacementThreshold > 0 ? this.restDisplacementThreshold : 0.005D;
        spring.endValue = end;
        spring.atRest = false;
        this.endValue = end;
        this.position = start;
        this.velocity = velocity;
        this.enabled = true;
        this.finished = false;
        // Resets the owner's clock so the first computeScrollOffset after a start measures time
        // from now and not from the previous frame.
        this.owner.frameTime = this.owner.currentTime();
    }

    /**
     * In the owner's mode 1 the spring runs straight to start kept within min..max. Otherwise it
     * is a free fling that springs back onto the bound it passes.
     */
    public void fling(int start, int min, int velocity, int max) {
        if (this.owner.mode == 1) {
            // The target is start kept within the bounds: start 0 with min 10 and max 50 targets
            // 10, and the velocity is passed through unchanged.
            start(start, Math.max(min, Math.min(max, start)), velocity, springConfig);
            return;
        }
        // End equals start under flingConfig, which has no tension, so friction alone slows the
        // motion until the listener acts at the bound.
        start(start, start, velocity, flingConfig);
        // The bound ahead of the motion: a positive velocity heads for max, and a zero or negative
        // one heads for min.
        int bound = velocity > 0 ? max : min;
        this.switchPosition = bound;
        this.endValue = bound;
        // Added after start, because start removes all listeners.
        this.spring.listeners.add(new SpringbackListener(this, start, bound));
    }

    /**
     * Springs from rest (0) toward end at the given velocity, easing into reverseConfig once it
     * turns.
     */
    public void springBack(int end, int velocity) {
        start(0, end, velocity, springConfig);
        // Seeds lastVelocity with the starting velocity, which start does not set.
        this.lastVelocity = velocity;
        this.spring.listeners.add(new ReverseVelocityListener(this));
    }

    /**
     * Lets an over-drag at start go and springs it to end.
     */
    public void release(int start, int end) {
        // Starts at rest with velocity 0, so only the pull of bounceConfig moves the drag back
        // toward end.
        start(start, end, 0, bounceConfig);
    }

    public boolean advance(double deltaSec) {
        if (this.finished || !this.enabled) {
            return false;
        }
        Spring spring = this.spring;
        spring.advance(deltaSec);
        // Rounded to the nearest pixel, so a spring position of 12.5 becomes 13.
        this.position = (int) Math.round(spring.currentState.position);
        this.velocity = (float) spring.currentState.velocity;
        if (spring.isAtRest()) {
            // Once finished is set, later advance calls return false and the owner can report
            // isFinished.
            this.position = (int) Math.round(spring.currentState.position);
            this.finished = true;
            SpringLog.logVerbose("ReboundOverScroller", "spring at rest, position = " + this.position);
        }
        // True even on the step that comes to rest, so the caller still draws that final position.
        return true;
    }

    public void abort() {
        // Listeners are removed before the spring is stopped. position keeps its last advanced
        // value, and only velocity and finished change.
        this.spring.removeAllListeners();
        this.spring.stopAtCurrent();
        this.velocity = 0;
        this.finished = true;
    }
}
