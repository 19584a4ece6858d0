/*
 * Base for spring solvers that finds times numerically on top of a subclass's closed-form position
 * and velocity. mConfig holds either a SpringController or a SpringEstimator, and each method
 * family casts it to one of them. solveTime and interpolateRoot therefore need the controller
 * constructor, and the secondary methods need the estimator one; otherwise a ClassCastException
 * results. Both solve methods sample 17 positions into mSamples, find where the curve crosses the
 * plus or minus threshold band, interpolate a first guess, narrow it and finish with Newton's
 * method.
 */
package animation;

import com.evmerel.widget.common.util.VivoLog;

import sybenix.log.SpringLog;
import spring.SpringEstimator;

/**
 * Super class to encapsulate required basic methods for Spring motion compute. The primary set
 * (getPosition, getDerivative, getDuration) is implemented by the animation estimators and the
 * secondary set by the spring solutions; each set defaults to the other, so a subclass implements
 * one of them.
 */
public abstract class SpringSolver {
    /**
     * The loops hard-code 17, so this size must stay equal to it.
     */
    private static final int NUM_SAMPLES = 17;
    /**
     * Shared scratch buffer: interpolateRoot reads whatever the caller last sampled into it, so
     * one instance must not run two solves at once.
     */
    public final float[] mSamples = new float[NUM_SAMPLES];
    public final Object mConfig;
    public float mThreshold = 0.0f;

    public SpringSolver(SpringEstimator springEstimator) {
        this.mConfig = springEstimator;
    }

    public SpringSolver(SpringController springController) {
        this.mConfig = springController;
    }

    public float solveTime(float f, float f2) {
        SpringController springController = (SpringController) this.mConfig;
        // Sample i lies at f + i·step, so with a 16 ms frame duration the 17 samples span exactly
        // [f, f2], e.g. [0, 1] is sampled every 0.0625 s.
        float f3 = (f2 - f) / ((float) springController.frameDuration);
        float threshold = springController.threshold;
        boolean z = false;
        for (int i = 0; i < 17; i++) {
            mSamples[i] = getPosition((((float) i) * f3) + f);
        }
        int i2 = 1;
        while (true) {
            if (i2 >= 17) {
                break;
            } else if ((mSamples[i2] - springController.threshold) * (mSamples[i2 - 1] - springController.threshold) < 0.0f) {
                threshold = springController.threshold;
                z = true;
                break;
            } else if ((mSamples[i2] + springController.threshold) * (mSamples[i2 - 1] + springController.threshold) < 0.0f) {
                threshold = -springController.threshold;
                z = true;
                break;
            } else {
                i2++;
            }
        }
        // With no crossing in the range, the start time is returned as the answer.
        if (!z) {
            return f;
        }
        float interpolateRoot = interpolateRoot(threshold, f, f2);
        float f4 = f2;
        float f5 = interpolateRoot;
        // While the estimate already lies inside the band, the search repeats over the earlier
        // range [f, estimate] to find an earlier crossing. It stops once successive estimates are
        // closer than 0.0625 s, which also happens when interpolateRoot finds nothing and returns
        // the range end unchanged.
        while (Math.abs(getPosition(f5)) < springController.threshold && f4 - f5 >= 0.0625f) {
            float f7 = f5; // past value.
            float f8 = (f5 - f) / ((float) springController.frameDuration);
            for (int i3 = 0; i3 < 17; i3++) {
                float f3Sample = getPosition((((float) i3) * f8) + f);
                mSamples[i3] = f3Sample;
            }
            float interpolateRoot2 = interpolateRoot(threshold, f, f5);
            f4 = f7;
            f5 = interpolateRoot2;
        }
        float position = getPosition(f5);
        float derivative = getDerivative(f5);
        float f9 = f5;
        int i3 = 0;
        // Refine with Newton's method, giving up after 999 steps.
        while (!(Math.abs(position) <= springController.threshold)) {
            if (i3 >= 999) {
                i3++;
                break;
            }
            float f10 = f9 - (position / derivative);
            float position2 = getPosition(f10);
            float derivative2 = getDerivative(f10);
            position = position2;
            f9 = f10;
            derivative = derivative2;
            i3++;
        }
        // i3 exceeds 999 only through the cap branch, so -1 signals failure, the same value
        // SpringController.getDurationMillis replaces with 500 ms.
        return i3 > 999 ? -1.0f : f9;
    }

    /**
     * Same search as solveTime, but against the SpringEstimator: the step divides by its
     * deltaTimeSec, and its initialVelocity field serves as the band half-width.
     */
    public float solveSecondaryTime(float f, float f2) {
        SpringEstimator springEstimator = (SpringEstimator) this.mConfig;
        float f3 = (f2 - f) / (float) springEstimator.deltaTimeSec;
        float threshold = springEstimator.initialVelocity;
        boolean z = false;
        for (int i = 0; i < 17; i++) {
            mSamples[i] = getSecondaryPosition((f3 * ((float) i)) + f);
        }
        int i2 = 1;
        while (true) {
            if (i2 >= 17) {
                break;
            } else if ((mSamples[i2] - springEstimator.initialVelocity) * (mSamples[i2 - 1] - springEstimator.initialVelocity) < 0.0f) {
                threshold = springEstimator.initialVelocity;
                z = true;
                break;
            } else if ((mSamples[i2] + springEstimator.initialVelocity) * (mSamples[i2 - 1] + springEstimator.initialVelocity) < 0.0f) {
                threshold = -springEstimator.initialVelocity;
                z = true;
                break;
            } else {
                i2++;
            }
        }
        if (!z) {
            return f;
        }
        float interpolateSecondaryRoot = interpolateSecondaryRoot(threshold, f, f2);
        float f4 = interpolateSecondaryRoot;
        float f6 = f2;
        // Narrows toward the earliest crossing exactly as solveTime does, using the secondary
        // position.
        while (Math.abs(getSecondaryPosition(f4)) < springEstimator.initialVelocity && f6 - f4 >= 0.0625f) {
            float f7 = f4; // past value.
            float f8 = (f4 - f) / ((float) springEstimator.deltaTimeSec);
            for (int i3 = 0; i3 < 17; i3++) {
                mSamples[i3] = getSecondaryPosition((f8 * ((float) i3)) + f);
            }
            float interpolateSecondaryRoot2 = interpolateSecondaryRoot(
                    threshold, f, f4);
            f4 = interpolateSecondaryRoot2;
            f6 = f7;
        }
        float secondaryPosition = getSecondaryPosition(f4);
        float secondaryDerivative = getSecondaryDerivative(f4);
        float f9 = f4;
        int i3 = 0;
        // Refine with Newton's method, giving up after 999 steps.
        while (!(Math.abs(secondaryPosition) <= springEstimator.initialVelocity)) {
            if (i3 >= 999) {
                i3++;
                break;
            }
            float f10 = f9 - (secondaryPosition / secondaryDerivative);
            secondaryPosition = getSecondaryPosition(f10);
            secondaryDerivative = getSecondaryDerivative(f10);
            f9 = f10;
            i3++;
        }
        // Returns -1 after 999 failed Newton steps, otherwise the refined time.
        return i3 > 999 ? -1.0f : f9;
    }

    public void reset() {
    }

    /**
     * Derivative of spring position, which is referred to velocity.
     *
     * @param time Time value.
     * @return Velocity value at the time.
     */
    public float getDerivative(float time) {
        // If a subclass overrides neither this nor getSecondaryDerivative, the two call each other
        // until the stack overflows.
        return getSecondaryDerivative(time);
    }

    public float getPeakTime() {
        // Default for subclasses that do not compute a peak.
        return 0.0f;
    }

    public float getDuration() {
        return getSecondaryDuration();
    }

    /**
     * Get spring position corresponding to the time.
     *
     * @param time The time value.
     * @return Spring position corresponding to the given time.
     */
    public float getPosition(float time) {
        return getSecondaryPosition(time);
    }

    /**
     * f is the level to hit and [f2, f3] the sampled range; the step must equal the one the caller
     * used to fill mSamples, since sample i is taken to lie at f2 + i·step.
     */
    public float interpolateRoot(float f, float f2, float f3) {
        SpringController springController = (SpringController) this.mConfig;
        float f4 = (f3 - f2) / ((float) springController.frameDuration);
        SpringLog.logVerbose("SpringEstimateUtils", "delta=" + f4);
        // The slope at the range midpoint decides the direction: a rising curve looks for the
        // first sample at or above the level, a falling one for the first at or below it.
        boolean z = getDerivative((f3 + f2) / 2.0f) > 0.0f;
        for (int i = 1; i < 17; i++) {
            float diff = mSamples[i] - mSamples[i - 1];
            if (z && !(mSamples[i] < f)) {
                if (diff != 0.0f) {
                    // Linear interpolation between samples i−1 and i; e.g. level 0.75, samples 0.5
                    // and 1.0, i = 1, step 0.1 and start 0 give (0.25/0.5 + 0)·0.1 = 0.05.
                    return ((f - mSamples[i - 1]) / diff + (i - 1)) * f4 + f2;
                }
                // A flat segment can't be interpolated, so the earlier sample's time is used.
                return (i - 1) * f4 + f2;
            } else if (!z && !(mSamples[i] > f)) {
                if (diff != 0.0f) {
                    // For a falling curve the fraction is measured back from sample i, giving i
                    // when that sample equals the level and i−1 when the previous one does.
                    return (i - (mSamples[i] - f) / diff) * f4 + f2;
                }
                return (i - 1) * f4 + f2;
            }
        }
        // Returning the range end tells solveTime's narrowing loop that no earlier crossing
        // exists.
        return f3;
    }

    /**
     * Mirror of interpolateRoot for the SpringEstimator, stepping by deltaTimeSec and using the
     * secondary derivative to pick the direction.
     */
    public float interpolateSecondaryRoot(float f, float f2, float f3) {
        SpringEstimator springEstimator = (SpringEstimator) this.mConfig;
        float f4 = (f3 - f2) / ((float) springEstimator.deltaTimeSec);
        VivoLog.d("SpringEstimateUtils", "delta=" + f4);
        boolean z = getSecondaryDerivative((f3 + f2) / 2.0f) > 0.0f;
        for (int i = 1; i < 17; i++) {
            float diff = mSamples[i] - mSamples[i - 1];
            if (z && !(mSamples[i] < f)) {
                if (diff != 0.0f) {
                    return ((f - mSamples[i - 1]) / diff + (i - 1)) * f4 + f2;
                }
                return (i - 1) * f4 + f2;
            } else if (!z && !(mSamples[i] > f)) {
                if (diff != 0.0f) {
                    return (i - (mSamples[i] - f) / diff) * f4 + f2;
                }
                return (i - 1) * f4 + f2;
            }
        }
        return f3;
    }

    /**
     * Derivative of spring position from secondary mode
     *
     * @param time The time value.
     * @return Secondary velocity corresponding to the given time.
     */
    public float getSecondaryDerivative(float time) {
        return getDerivative(time);
    }

    /**
     * Get spring position from secondary mode.
     *
     * @param time The time value.
     * @return Secondary position corresponding to the given time.
     */
    public float getSecondaryPosition(float time) {
        return getPosition(time);
    }

    public float getSecondaryDuration() {
        return getDuration();
    }
}
