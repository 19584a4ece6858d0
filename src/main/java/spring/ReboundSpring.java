/*
 * Keeps a spring's current physics state, its end position and its rest thresholds, and reports
 * when the spring has come to rest. setEndPosition snaps the state to a value with zero velocity,
 * then retunes the class-wide MAX_DELTA_TIME_SEC from the refresh rate read through contextRef.
 * restSpringIfNeed checks the velocity and distance thresholds, and setCurrentPosition uses it to
 * skip the update when the spring is already resting at the requested end.
 */
package spring;

import android.content.Context;

import app.logger.EffectUtils;
import app.spring.PhysicsState;
import com.evmerel.widget.common.util.VivoLog;
import util.BezierPathFactory;

import java.lang.ref.WeakReference;

public final class ReboundSpring {
    /**
     * Static, so a refresh-rate change made by any instance's setEndPosition applies to all
     * instances.
     */
    public static double MAX_DELTA_TIME_SEC = 0.064d;
    /**
     * Incremented once per construction and never decremented.
     */
    public static int sCurrentId = 0;
    public double mEndPosition;
    public SpringConfig mSpringConfig;
    /**
     * While this is null or its referent has been cleared, setEndPosition only logs and leaves
     * MAX_DELTA_TIME_SEC unchanged.
     */
    public WeakReference contextRef = null;
    public final PhysicsState mCurrentState = new PhysicsState();
    public final PhysicsState mSpare = new PhysicsState();
    public final PhysicsState mVelocityStart = new PhysicsState();
    public boolean isClamped = true;
    //速度阈值
    public double mSpringStopSpeedValue = 0.005;
    // 质量块的位置阈值
    public double mSpringDistanceValue = 0.005;
    public double mValue = 0.0;
    public boolean mEnabled = true;

    public ReboundSpring() {
        EffectUtils.createLogBuilder("spring:").append(sCurrentId++);
        this.mSpringConfig = SpringConfig.DEFAULT;
    }

    /**
     * Pins the end position and mVelocityStart's position to the current position and zeroes the
     * velocity, so the spring sits at rest at its end.
     */
    public final void storeEndPosition() {
        this.mEndPosition = this.mCurrentState.position;
        PhysicsState physicsState = this.mVelocityStart;
        physicsState.position = this.mCurrentState.position;
        this.mCurrentState.velocity = 0.0d;
    }

    public final void setCurrentVelocity(double velocity) {
        if (velocity != this.mCurrentState.velocity) {
            this.mCurrentState.velocity = velocity;
        }
    }

    public final void setEndPosition(double value) {
        this.mCurrentState.position = value;
        // Setting the position before storeEndPosition makes the end and current positions both
        // equal value.
        storeEndPosition();
        VivoLog.d("ReboundSpring", "setMaxDeltaTimeSec");
        String sb;
        if (null == contextRef) {
            sb = "null == mContextWeakReference";
        } else {
            Context context = (Context) contextRef.get();
            if (null == context) {
                sb = "null == context";
            } else {
                // Higher refresh rates get shorter values, from 0.125 at 30 Hz to 0.026 at 144 Hz;
                // any other rate keeps the previous value.
                switch (BezierPathFactory.getRefreshRate(context)) {
                    case 30:
                        MAX_DELTA_TIME_SEC = 0.125d;
                        break;
                    case 60:
                        MAX_DELTA_TIME_SEC = 0.064d;
                        break;
                    case 72:
                        MAX_DELTA_TIME_SEC = 0.052d;
                        break;
                    case 90:
                        MAX_DELTA_TIME_SEC = 0.041d;
                        break;
                    case 120:
                        MAX_DELTA_TIME_SEC = 0.032d;
                        break;
                    case 144:
                        MAX_DELTA_TIME_SEC = 0.026d;
                        break;
                }
                sb = EffectUtils.createLogBuilder("MAX_DELTA_TIME_SEC=").append(MAX_DELTA_TIME_SEC).toString();
            }
        }
        VivoLog.d("ReboundSpring", sb);
    }

    public final boolean restSpringIfNeed() {
        StringBuilder sb = EffectUtils.createLogBuilder("SpeedThreshold =");
        //速度阈值
        sb.append(Math.abs(this.mCurrentState.velocity) <= this.mSpringStopSpeedValue)
                .append(" , DistanceThreshold =")
                //位置阈值
                .append(Math.abs(this.mEndPosition - this.mCurrentState.position) <= this.mSpringDistanceValue);
        VivoLog.d("ReboundSpring", sb.toString());
        VivoLog.d("ReboundSpring", "mCurrentState.velocity =" + Math.abs(this.mCurrentState.velocity) + " , mCurrentDistance =" + Math.abs(this.mEndPosition - this.mCurrentState.position));
        // A tension of 0 drops the distance condition; e.g. with the default thresholds, speed
        // 0.003 and distance 0.01 return true only when tension is 0.
        return Math.abs(this.mCurrentState.velocity) <= this.mSpringStopSpeedValue
                && (Math.abs(this.mEndPosition - this.mCurrentState.position) <= this.mSpringDistanceValue
                || this.mSpringConfig.tension == 0.0d);
    }

    public final void setCurrentPosition(double value) {
        // Returns early only when value already is the end position and the spring is at rest;
        // otherwise value becomes the end position.
        if (this.mEndPosition == value && restSpringIfNeed()) {
            return;
        }
        double position = this.mCurrentState.position;
        this.mEndPosition = value;
    }
}
