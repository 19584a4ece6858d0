/*
 * Maps animation progress from 0 to 1 onto an eased fraction, either by sampling a spring
 * simulated by SpringController or by a normalized viscous-fluid curve, with mInterpolatorMode
 * choosing which. setValue loads tension, friction and rest thresholds into the controller and
 * derives mTimeScale, which turns progress into the time the spring is sampled at. In spring mode
 * each sample checks whether position and velocity sit within the controller's threshold of its
 * target, and calls the ScrollListener when they do; an input of exactly 1 also calls it. The rest
 * thresholds are static, so changing them alters the defaults for every instance configured
 * afterwards.
 */
package com.vivo.sybenix.interpolator;

import app.spring.SpringConfig;
import app.text.StringHelper;
import animation.SpringController;
import sybenix.log.SpringLog;

import android.os.SystemClock;
import android.view.animation.Interpolator;

public final class SpringInterpolator implements Interpolator {
    private static final double DEFAULT_FRICTION = 20.0d;
    private static final double DEFAULT_TENSION = 90.0d;
    public static final int SPRING_MODE = 0;
    private static final String TAG = "VPInterpolator2";
    public static final int VISCOUSFLUID_MODE = 1;
    /**
     * Static and shared by all instances; setRestThreshold overwrites both this and the velocity
     * default.
     */
    private static float sRestDisplacementThreshold = 1.0f;
    private static float sRestThresholdVelocity = 10.0f;
    private float mCurrentVelocity = 0.0f;
    /**
     * Mutable; changing it through setSpringConfig reaches the controller only on the next
     * setValue.
     */
    private final SpringConfig mSpringConfig = new SpringConfig(DEFAULT_TENSION, DEFAULT_FRICTION);
    private int mInterpolatorMode = 0;
    private ScrollListener mListener;
    private final SpringController mSpringEstimateUtils = new SpringController(null);
    /**
     * Estimated spring duration plus 20; recomputed by setValue and setRestThreshold.
     */
    protected float mTimeScale;
    /**
     * Last spring-mode result, updated only when the spring's distance is not near zero.
     */
    private float mValue;
    private static final float VISCOUS_FLUID_SCALE = 8.0f;
    /**
     * Scales the curve so that viscousFluid(1) maps to 1; VISCOUS_FLUID_SCALE is declared above,
     * so it is already set during class initialization.
     */
    private static final float VISCOUS_FLUID_NORMALIZE = (1.0f / viscousFluid(1.0f));
    /**
     * Leftover between 1 and the scaled curve at 1, added back so positive outputs end at 1
     * despite float rounding.
     */
    private static final float VISCOUS_FLUID_OFFSET = (1.0f - (VISCOUS_FLUID_NORMALIZE * viscousFluid(1.0f)));

    /**
     * Default scale of 1000 with the default tension and friction.
     */
    public SpringInterpolator() {
        this(1000.0f);
    }

    public SpringInterpolator(float scale) {
        this(scale, 0, DEFAULT_TENSION, DEFAULT_FRICTION);
    }

    public SpringInterpolator(float scale, double tension, double friction) {
        this(scale, 0, tension, friction, sRestDisplacementThreshold, sRestThresholdVelocity);
    }

    public SpringInterpolator(float scale, int interpolatorMode, double tension, double friction) {
        this(scale, interpolatorMode, tension, friction, sRestDisplacementThreshold, sRestThresholdVelocity);
    }

    /**
     * The mode argument only configures the controller; mInterpolatorMode stays 0 until
     * setInterpolatorMode is called.
     */
    public SpringInterpolator(float scale, int interpolatorMode, double tension, double friction, float displacementThreshold, float velocityThreshold) {
        setValue(scale, interpolatorMode, tension, friction, displacementThreshold, velocityThreshold);
    }

    public void setListener(ScrollListener listener) {
        this.mListener = listener;
    }

    public void removeListener() {
        this.mListener = null;
    }

    public void setInterpolatorMode(int mode) {
        this.mInterpolatorMode = mode;
    }

    public int getInterpolatorMode() {
        return this.mInterpolatorMode;
    }

    public ScrollListener getListener() {
        return this.mListener;
    }

    /**
     * Keeps the current tension and friction, reconfiguring only scale and mode.
     */
    public void setValue(float scale, int interpolatorMode) {
        SpringLog.logVerbose(TAG, "setValue distance=" + scale + " , tension=" + this.mSpringConfig.tension + ", friction=" + this.mSpringConfig.friction);
        setValue(scale, interpolatorMode, this.mSpringConfig.tension, this.mSpringConfig.friction);
    }

    /**
     * Copies the two values rather than keeping the given object.
     */
    public void setSpringConfig(SpringConfig mSpringConfig) {
        this.mSpringConfig.tension = mSpringConfig.tension;
        this.mSpringConfig.friction = mSpringConfig.friction;
    }

    public void setSpringConfig(double tension, double friction) {
        this.mSpringConfig.tension = tension;
        this.mSpringConfig.friction = friction;
    }

    public void setValue(float scale, int interpolatorMode, double tension, double friction) {
        setValue(scale, interpolatorMode, tension, friction, sRestDisplacementThreshold, sRestThresholdVelocity);
    }

    /**
     * Every configuration path ends here. For example, a controller duration of 500 gives
     * mTimeScale = 520.
     */
    public void setValue(float scale, int interpolatorMode, double tension, double friction, float displacementThreshold, float velocityThreshold) {
        this.mSpringConfig.tension = tension;
        this.mSpringConfig.friction = friction;
        SpringLog.logVerbose(TAG, "tension=" + tension + " , friction=" + friction);
        this.mSpringEstimateUtils.configureSpring(0.0f, scale, interpolatorMode, this.mSpringConfig, displacementThreshold, velocityThreshold);
        this.mTimeScale = this.mSpringEstimateUtils.getDurationMillis() + 20.0f;
    }

    public void setValue(float scale, int interpolatorMode, float displacementThreshold, float velocityThreshold) {
        setValue(scale, interpolatorMode, this.mSpringConfig.tension, this.mSpringConfig.friction, displacementThreshold, velocityThreshold);
    }

    /**
     * Input is scaled by 8; below a scaled 1 the curve is x2 - (1 - e^-x2), so x = 0.05 gives 0.4
     * - 0.3297 = 0.0703, and beyond that the tail comes from StringHelper.lerp with exp(1 - x2).
     */
    private static float viscousFluid(float x) {
        float x2 = VISCOUS_FLUID_SCALE * x;
        if (x2 < 1.0f) {
            return x2 - (1.0f - ((float) Math.exp((double) (-x2))));
        }
        return StringHelper.lerp(1.0f, (float) Math.exp((double) (1.0f - x2)), 0.632120558828558f, 0.36787944117144233f);
    }

    public float getCurValue() {
        return this.mValue;
    }

    public float getDuration() {
        return this.mTimeScale;
    }

    @Override
    public float getInterpolation(float input) {
        // Mode 0 is spring and mode 1 viscous fluid; any other mode returns input unchanged.
        if (this.mInterpolatorMode == 0) {
            return getSpringInterpolation(input);
        }
        if (this.mInterpolatorMode == 1) {
            return getViscousFluidInterpolation(input);
        }
        return input;
    }

    public float getSpringInterpolation(float input) {
        float velocity;
        // Exactly 1 skips sampling, so the last frame lands on 1 and the listener is told the
        // scroll ended.
        if (Float.compare(input, 1.0f) == 0) {
            if (this.mListener != null) {
                this.mListener.endScroll();
            }
            return 1.0f;
        }
        // Progress becomes sampling time: mTimeScale 520 and input 0.5 give 0.26.
        float actualInput = ((this.mTimeScale * input) / 1000.0f) - 0.0f;
        float value = this.mSpringEstimateUtils.getValue(actualInput);
        float time;
        if (actualInput < 0.0f) {
            time = SystemClock.elapsedRealtime() - this.mSpringEstimateUtils.startTime / 1000.0f;
        } else {
            time = actualInput;
        }
        float position = this.mSpringEstimateUtils.getValue(time);
        float offset = this.mSpringEstimateUtils.target;
        float threshold = this.mSpringEstimateUtils.threshold;
        // Within the value threshold of the target on either side counts as at rest in position.
        boolean isAtRest = position > offset - threshold && position < offset + threshold;
        // Notify the listener once the spring has settled at its end position
        if (isAtRest) {
            // A negative time is replaced by the seconds elapsed since the controller's startTime.
            if (time < 0.0f) {
                time = (float) ((SystemClock.elapsedRealtime() - this.mSpringEstimateUtils.startTime) / 1000.0d);
            }
            // Without a solver, velocity counts as zero, so position alone decides rest.
            if (this.mSpringEstimateUtils.solver != null) {
                velocity = this.mSpringEstimateUtils.solver.getDerivative(time);
            } else {
                velocity = 0.0f;
            }
            float restThreshold = this.mSpringEstimateUtils.threshold;
            // Velocity is compared against the value threshold, not the velocity threshold.
            if (velocity > 0.0f - restThreshold && velocity < restThreshold + 0.0f) {
                SpringLog.logVerbose(TAG, "equilibrium at" + actualInput);
                // Nothing records that endScroll was sent, so it fires on each sampled frame that
                // passes both checks.
                if (this.mListener != null) {
                    this.mListener.endScroll();
                }
            }
        }
        float startTime = 0.0f;
        // The peak time is used only in the near-zero distance case below.
        if (this.mSpringEstimateUtils.solver != null) {
            startTime = Math.abs(this.mSpringEstimateUtils.solver.getPeakTime());
        }
        float distance = this.mSpringEstimateUtils.offset - this.mSpringEstimateUtils.target;
        float result = startTime + distance;
        // Dividing value by a near-zero distance would blow up, so this uses (value + result) /
        // result instead; with distance 0 and peak time 0.2, a value v yields (v + 0.2) / 0.2.
        if (Math.abs(distance) < 1.0E-5f) {
            return (value + result) / result;
        }
        // Normalizes the sampled value by the spring's travel: a value of 600 over a distance of
        // 1000 gives 0.6.
        this.mValue = value / distance;
        StringHelper.appendAndLog(new StringBuilder("getInterpolation mValue="), TAG, this.mValue);
        return this.mValue;
    }

    public float getViscousFluidInterpolation(float input) {
        // The listener is notified at exactly 1, but the curve is still computed and returned.
        if (Float.compare(input, 1.0f) == 0 && this.mListener != null) {
            this.mListener.endScroll();
        }
        float interpolated = VISCOUS_FLUID_NORMALIZE * viscousFluid(input);
        // Only positive results get the offset, so input 0 stays at 0 while input 1 reaches 1.
        if (interpolated > 0.0f) {
            return interpolated + VISCOUS_FLUID_OFFSET;
        }
        return interpolated;
    }

    /**
     * Outside spring mode the controller's initial velocity is not reported.
     */
    public float getSpringEstimateVelocity() {
        if (this.mInterpolatorMode == 0) {
            return this.mSpringEstimateUtils.initialVelocity;
        }
        return 0.0f;
    }

    /**
     * Returns the shared static default, not the value held by this instance's controller.
     */
    public final float getVelocityThreshold() {
        return sRestThresholdVelocity;
    }

    public final float getValueThreshold() {
        return sRestDisplacementThreshold;
    }

    /**
     * Each single-value setter keeps the other static default as it is.
     */
    public void setRestDisplacementThreshold(float displacementThreshold) {
        setRestThreshold(displacementThreshold, sRestThresholdVelocity);
    }

    public void setRestThresholdVelocity(float velocityThreshold) {
        setRestThreshold(sRestDisplacementThreshold, velocityThreshold);
    }

    /**
     * The controller takes the absolute displacement threshold as threshold and the velocity
     * threshold as positionThreshold. Its solver is reset without a null check, so one must exist,
     * and mTimeScale is then recomputed for the new thresholds.
     */
    public void setRestThreshold(float displacementThreshold, float velocityThreshold) {
        sRestDisplacementThreshold = displacementThreshold;
        sRestThresholdVelocity = velocityThreshold;
        this.mSpringEstimateUtils.threshold = Math.abs(displacementThreshold);
        this.mSpringEstimateUtils.positionThreshold = velocityThreshold;
        this.mSpringEstimateUtils.solver.reset();
        this.mTimeScale = this.mSpringEstimateUtils.getDurationMillis() + 20.0f;
    }
}
