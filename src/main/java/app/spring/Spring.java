/*
 * Simulates a damped spring that pulls a position toward endValue, with time advanced by the
 * caller. advance clamps the elapsed time, adds it to an accumulator and integrates in fixed 1 ms
 * steps using tension and friction from the SpringConfig. It then blends the last step with the
 * state saved before it, so leftover time under 1 ms still moves the value. Once speed and
 * distance fall under their thresholds, the spring snaps or settles, its velocity is zeroed and it
 * is flagged at rest; advance then does nothing until setEndValue or setVelocity moves it away.
 * Every listener is called after each advance that is not skipped.
 */
package app.spring;

import android.content.Context;

import util.BezierPathFactory;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArraySet;

import sybenix.log.SpringLog;

public final class Spring {
    /**
     * Upper bound on the time step of one advance call, shared by every Spring; setCurrentValue
     * rewrites it from the display refresh rate.
     */
    public static double maxDeltaTimeSec = 0.064;
    /**
     * Incremented by each constructor call and never decremented in this class.
     */
    public static int instanceCount = 0;
    /**
     * Value reported to listeners, interpolated to cover leftover sub-millisecond time.
     */
    public final PhysicsState currentState;
    /**
     * Snapshot taken before the final 1 ms step of an advance call; it is the start point of the
     * interpolation.
     */
    public final PhysicsState tempState;
    /**
     * Intermediate position and velocity from the last integration step, carried into the next
     * step's first acceleration.
     */
    public final PhysicsState previousState;
    public double endValue;
    /**
     * Null unless set from outside; while it is null, setCurrentValue leaves maxDeltaTimeSec
     * unchanged.
     */
    public WeakReference<Context> contextWeakReference = null;
    /**
     * Flag maintained by advance; it can differ from isAtRest(), which recomputes its answer from
     * the current state.
     */
    public boolean atRest = true;
    public double restSpeedThreshold = 0.005D;
    public double displacementThreshold = 0.005D;
    public final CopyOnWriteArraySet<SpringListener> listeners = new CopyOnWriteArraySet();
    /**
     * Simulated time in seconds not yet consumed, below 0.001 after any advance call that runs.
     */
    public double accumulator = 0.0D;
    /**
     * When true, settling snaps position to endValue; when false, endValue moves to where the
     * spring stopped.
     */
    public boolean overshootClamping = true;
    public SpringConfig config;

    public Spring() {
        this.currentState = new PhysicsState();
        this.tempState = new PhysicsState();
        this.previousState = new PhysicsState();
        ++instanceCount;
        // Every new spring shares the single DEFAULT_CONFIG instance until setSpringConfig
        // replaces it.
        this.config = SpringConfig.DEFAULT_CONFIG;
    }

    public final void advance(double deltaTime) {
        boolean isAtRest = this.isAtRest();
        // Skipped only when the state is at rest and the flag agrees, so a spring whose state has
        // moved since it settled still gets one update.
        if (!(isAtRest && this.atRest)) {
            // A frame gap of 0.2 s is cut to maxDeltaTimeSec, which is 0.064 s by default, or
            // about 64 steps.
            deltaTime = Math.min(deltaTime, maxDeltaTimeSec);
            this.accumulator += deltaTime;
            SpringConfig config = this.config;
            double tension = config.tension;
            double friction = config.friction;
            PhysicsState currentState = this.currentState;
            double position = currentState.position;
            double velocity = currentState.velocity;
            PhysicsState previousState = this.previousState;
            double tempPosition = previousState.position;
            double tempVelocity = previousState.velocity;

            // Runge-Kutta integration in fixed steps of 1 ms
            while (this.accumulator >= 0.001D) {
                this.accumulator -= 0.001D;
                // Less than 1 ms remains, so this is the final step; saving the state before it
                // gives the interpolation its start point.
                if (this.accumulator < 0.001D) {
                    PhysicsState tempState = this.tempState;
                    tempState.position = position;
                    tempState.velocity = velocity;
                }

                double endValue = this.endValue;
                double aAcceleration = (endValue - tempPosition) * tension - friction * velocity;
                double bVelocity = aAcceleration * 0.001D * 0.5D + velocity;
                double bAcceleration = (endValue - (velocity * 0.001D * 0.5D + position)) * tension - friction * bVelocity;
                double cVelocity = bAcceleration * 0.001D * 0.5D + velocity;
                double cAcceleration = (endValue - (bVelocity * 0.001D * 0.5D + position)) * tension - friction * cVelocity;
                tempPosition = cVelocity * 0.001D + position;
                tempVelocity = cAcceleration * 0.001D + velocity;
                // The new position and velocity weight the four slope estimates 1, 2, 2, 1 and
                // divide the sum by 6.
                position = ((bVelocity + cVelocity) * 2.0D + velocity + tempVelocity) * 0.16666666666666666D * 0.001D + position;
                velocity += ((bAcceleration + cAcceleration) * 2.0D + aAcceleration + ((endValue - tempPosition) * tension - friction * tempVelocity)) * 0.16666666666666666D * 0.001D;
            }

            double remainder = this.accumulator;
            PhysicsState tempState = this.tempState;
            previousState.position = tempPosition;
            previousState.velocity = tempVelocity;
            currentState.position = position;
            currentState.velocity = velocity;
            // interpolate between the saved state and the latest step for the leftover time
            if (remainder > 0.0D) {
                // A leftover of 0.0004 s gives alpha 0.4, so the reported value is 0.6 of the
                // saved pre-step state plus 0.4 of the latest step.
                double alpha = remainder / 0.001D;
                double tempStatePosition = tempState.position;
                double inverseAlpha = 1.0D - alpha;
                currentState.position = tempStatePosition * inverseAlpha + position * alpha;
                currentState.velocity = tempState.velocity * inverseAlpha + velocity * alpha;
            }

            // Checked again on the blended state; when the check passes, the spring settles.
            if (this.isAtRest()) {
                // With zero tension there is no pull toward endValue, so endValue moves to the
                // current position instead of the position snapping.
                if (this.overshootClamping && tension > 0.0D) {
                    this.currentState.position = this.endValue;
                } else {
                    this.endValue = this.currentState.position;
                }

                this.setVelocity(0.0D);
                isAtRest = true;
            }

            // atRest is cleared on every update and set again below only if the spring settled;
            // notifyActivate records that it was at rest on entry.
            int notifyActivate = 0;
            if (this.atRest) {
                this.atRest = false;
                notifyActivate = 1;
            }

            if (isAtRest) {
                this.atRest = true;
            }

            // CopyOnWriteArraySet iterates over a snapshot, so a listener may add or remove
            // listeners during onSpringUpdate without breaking this loop.
            Iterator<SpringListener> iterator = this.listeners.iterator();

            while(iterator.hasNext()) {
                SpringListener next = iterator.next();
                if (notifyActivate != 0) {
                    next.getClass();
                }

                next.onSpringUpdate(this);
            }

        }
    }

    /**
     * At rest means speed at most restSpeedThreshold and either distance to endValue at most
     * displacementThreshold or zero tension; with the 0.005 defaults, velocity 0.003 at position
     * 0.998 with endValue 1 qualifies. Both checks are logged verbosely on every call.
     */
    public final boolean isAtRest() {
        StringBuilder stringBuilder = new StringBuilder("SpeedThreshold =");
        PhysicsState state = this.currentState;
        boolean belowSpeedThreshold = Math.abs(state.velocity) <= this.restSpeedThreshold;
        SpringLog.logVerbose("ReboundSpring", stringBuilder.append(belowSpeedThreshold).append(" , DistanceThreshold =").append(Math.abs(this.endValue - state.position) <= this.displacementThreshold).toString());
        SpringLog.logVerbose("ReboundSpring", "mCurrentState.velocity =" + Math.abs(state.velocity) + " , mCurrentDistance =" + Math.abs(this.endValue - state.position));
        return Math.abs(state.velocity) <= this.restSpeedThreshold && (Math.abs(this.endValue - state.position) <= this.displacementThreshold || this.config.tension == 0.0D);
    }

    public final void removeAllListeners() {
        this.listeners.clear();
    }

    /**
     * Makes the current position the target and zeroes velocity, so isAtRest becomes true; atRest
     * itself is not updated, so if it was false the next advance still runs once and sends a final
     * update.
     */
    public final void stopAtCurrent() {
        PhysicsState state = this.currentState;
        this.endValue = state.position;
        this.previousState.position = this.endValue;
        state.velocity = 0.0D;
    }

    /**
     * Jumps to value and stops there, then retunes the shared maxDeltaTimeSec from the display
     * refresh rate when a live Context is held.
     */
    public final void setCurrentValue(double value) {
        this.currentState.position = value;
        this.stopAtCurrent();
        SpringLog.logVerbose("ReboundSpring", "setMaxDeltaTimeSec");
        WeakReference<Context> contextReference = this.contextWeakReference;
        if (contextReference == null) {
            SpringLog.logVerbose("ReboundSpring", "null == mContextWeakReference");
        } else {
            Context context = contextReference.get();
            if (context == null) {
                SpringLog.logVerbose("ReboundSpring", "null == context");
            } else {
                int refreshRate = BezierPathFactory.getRefreshRate(context);
                // Rates not listed here leave maxDeltaTimeSec at its previous value, not at the
                // 0.064 default.
                switch(refreshRate) {
                    case 30:
                        maxDeltaTimeSec = 0.125D;
                        break;
                    case 60:
                        maxDeltaTimeSec = 0.064D;
                        break;
                    case 72:
                        maxDeltaTimeSec = 0.052D;
                        break;
                    case 90:
                        maxDeltaTimeSec = 0.041D;
                        break;
                    case 120:
                        maxDeltaTimeSec = 0.032D;
                        break;
                    case 144:
                        maxDeltaTimeSec = 0.026D;
                        break;
                }

                SpringLog.logVerbose("ReboundSpring", "MAX_DELTA_TIME_SEC=" + maxDeltaTimeSec);
            }
        }
    }

    public final void setEndValue(double value) {
        // Ignored only when the target is unchanged and the spring is already at rest; otherwise
        // the target is stored, and advance resumes once isAtRest no longer holds.
        if (!(this.endValue == value && this.isAtRest())) {
            double startValue = this.currentState.position;
            this.endValue = value;
            Iterator<SpringListener> iterator = this.listeners.iterator();

            while(iterator.hasNext()) {
                SpringListener listener = iterator.next();
                listener.getClass();
            }

        }
    }

    public final void setSpringConfig(SpringConfig springConfig) {
        if (springConfig == null) {
            throw new IllegalArgumentException("springConfig is required");
        } else {
            this.config = springConfig;
        }
    }

    /**
     * Writes velocity directly without touching atRest; a speed above restSpeedThreshold makes the
     * next advance run.
     */
    public final void setVelocity(double velocity) {
        PhysicsState state = this.currentState;
        if (velocity != state.velocity) {
            state.velocity = velocity;
        }

    }
}
