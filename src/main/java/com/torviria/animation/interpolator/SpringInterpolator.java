package com.torviria.animation.interpolator;

import android.view.animation.Interpolator;

import androidx.annotation.FloatRange;

import animation2.SpringMath;
import animation2.VAnimLog;

import java.util.HashMap;

public final class SpringInterpolator implements Interpolator {

    private static final String TAG = "SpringFormulaInterpol";

    private float mNaturalFreq = (float) Math.sqrt(STIFFNESS_MEDIUM);
    private float mDampingRatio = DAMPING_RATIO_MEDIUM_BOUNCY;
    private float mDampedFreq;
    private float mGammaPlus;
    private float mGammaMinus;

    private float mNaturalFreq2 = (float) Math.sqrt(STIFFNESS_MEDIUM);
    private float mDampingRatio2 = DAMPING_RATIO_MEDIUM_BOUNCY;
    private float mDampedFreq2;
    private float mGammaPlus2;
    private float mGammaMinus2;

    private float mCurrentNaturalFreq;
    private float mCurrentDampingRatio;
    private float mCurrentDampedFreq;
    private float mCurrentGammaPlus;
    private float mCurrentGammaMinus;
    private boolean mIsPhaseAnim = false;
    /**
     * Spring stiffness for a very stiff spring. Stiffness values should always be positive.
     */
    public static final float STIFFNESS_HIGH = 10000f;

    /**
     * See {@link #STIFFNESS_HIGH}.
     */
    public static final float STIFFNESS_MEDIUM = 1500f;

    /**
     * See {@link #STIFFNESS_HIGH}.
     */
    public static final float STIFFNESS_LOW = 200f;

    /** See {@link #STIFFNESS_HIGH}. */
    public static final float STIFFNESS_VERY_LOW = 50f;

    /**
     * Damping ratio for a very bouncy spring.
     */
    public static final float DAMPING_RATIO_HIGH_BOUNCY = 0.2f;

    /**
     * Damping ratio for a medium bouncy spring. This is also the default damping ratio.
     */
    public static final float DAMPING_RATIO_MEDIUM_BOUNCY = 0.5f;
    /**
     * Damping ratio for a spring with low bounciness.
     */
    public static final float DAMPING_RATIO_LOW_BOUNCY = 0.75f;

    /**
     * Damping ratio for a non-bouncy spring.
     */
    public static final float DAMPING_RATIO_NO_BOUNCY = 1f;

    private static final float THRESHOLD_MULTIPLIER = 0.75f;
    private static final float VELOCITY_THRESHOLD_MULTIPLIER = 62.5f;

    private static final float DEFAULT_EPSILON = 1e-6f;

    private static final float UNSET = Float.MAX_VALUE;

    /**
     * For pixels: value threshold 0.75 and velocity threshold 0.75 × 62.5 = 46.875 per second.
     */
    private float mValueThreshold = MIN_VISIBLE_CHANGE_PIXELS * THRESHOLD_MULTIPLIER;

    private float mVelocityThreshold = mValueThreshold * VELOCITY_THRESHOLD_MULTIPLIER;

    private float mStartValue = 0f;
    private float mEndValue = 1f;

    private float mStartVelocity = 0f;
    /**
     * UNSET marks values that are not yet computed. Float.MAX_VALUE lets the comparisons fail
     * rather than pass.
     */
    private float mDisplacement = UNSET;

    private boolean mIsPreciseVelocity = true;
    private int mDirection = 1;
    private float mCurrentValue = UNSET;
    private float mCurrentVelocity = UNSET;
    private boolean mInitialized = false;
    private float mEstimatedDuration = 0f;
    private boolean mIsPhase2 = false;
    private float mCrestTime = UNSET;
    // Minimum visible change in pixels
    public static final float MIN_VISIBLE_CHANGE_PIXELS = 1f;
    private float mMinVisibleChange = MIN_VISIBLE_CHANGE_PIXELS;

    /**
     * The cache is keyed by boxed float fraction. It is cleared on every initialization and at
     * each endpoint fraction.
     */
    private HashMap<Float, Float> mValues = new HashMap<>();
    /**
     * Threshold for minimum visible scale change.
     */
    public static final float MIN_VISIBLE_CHANGE_SCALE = 0.002f;

    /** Threshold for minimum visible rotation change in degrees. */
    public static final float MIN_VISIBLE_CHANGE_ROTATION_DEGREES = 0.1f;

    /** Threshold for minimum visible alpha change. */
    public static final float MIN_VISIBLE_CHANGE_ALPHA = 1f / 256f; // 1 / 2^(bit depth)

    /**
     * Tolerance comparison used for the sentinel checks and the zero-duration checks.
     */
    private static boolean equals(float a, float b) {
        return equals(a, b, DEFAULT_EPSILON);
    }

    private static boolean equals(float a, float b, float epsilon) {
        // Two NaNs count as equal.
        if (Float.isNaN(a) && Float.isNaN(b)) {
            return true;
        }

        // No need for isInfinite here because a Infinity == Infinity
        // returns true.
        return !Float.isNaN(a)
            && !Float.isNaN(b)
            && (a == b || Math.abs(a - b) < Math.abs(epsilon));
    }

    // Damping for when the Spring is overdamped.
    private void calculateOverdampedMotion(float t) {
        // Exp. decay for overdamped springs.
        float gammaPlus = mCurrentGammaPlus;
        float gammaMinus = mCurrentGammaMinus;
        // Overdamped solution x(t) = end - A·e^(γ-·t) - B·e^(γ+·t). A and B are chosen so that
        // x(0) = start and the initial slope matches mStartVelocity. The denominator γ- - γ+ is
        // nonzero only while the ratio is strictly above 1.
        float coeffX = mDisplacement - (gammaMinus * mDisplacement + mStartVelocity)
                / (gammaMinus - gammaPlus);
        float coeffY = (gammaMinus * mDisplacement + mStartVelocity) / (gammaMinus - gammaPlus);
        double sumOfEndPoint = mEndValue;
        sumOfEndPoint -= (coeffX * Math.pow(Math.E, gammaMinus * t));
        mCurrentValue = (float) (sumOfEndPoint - (coeffY * Math.pow(Math.E, gammaPlus * t)));
        mCurrentVelocity = (float) ((coeffX * gammaMinus * Math.pow(Math.E, gammaMinus * t))
                + (coeffY * gammaPlus * Math.pow(Math.E, gammaPlus * t)));
    }

    private void calculateCriticallyDampedMotion(float t) {
        // Exp. decay for critically damped springs.
        float pow = (float) Math.pow(Math.E, (-mCurrentNaturalFreq * t));
        float cSqrt = mDisplacement;
        // Critically damped solution x(t) = end - e^(-ωn·t)·(d + (ωn·d - v0)·t), where d = end -
        // start. At t = 0 this gives exactly the start value.
        float cPlusDt =
                mCurrentNaturalFreq * mDisplacement - mStartVelocity;

        mCurrentValue = mEndValue - pow * (cSqrt + cPlusDt * t);
        mCurrentVelocity =
                pow * (-mCurrentNaturalFreq * (cSqrt + cPlusDt * t) + cPlusDt);
    }


    /** Updates the current position and velocity for underdamped motion. */
    private void calcultateUnderdampedMotion(float t) {
        float displacement = mDisplacement;
        float totalDisplacement = mStartVelocity;
        float dampingRatio = mCurrentDampingRatio;
        float oscillationFreq = mCurrentNaturalFreq;

        // Exp. decay
        float pow = (float) Math.pow(Math.E, (-dampingRatio * oscillationFreq * t));
        float cos = (float) Math.cos(mCurrentDampedFreq * t);
        float sin = (float) Math.sin(mCurrentDampedFreq * t);

        float coeffCos = displacement;
        // Underdamped solution with a cos coefficient of d and a sin coefficient of (ζωn·d -
        // v0)/ωd. Dividing by mCurrentDampedFreq requires the current ratio to be strictly
        // below 1, so that ωd > 0.
        float coeffSin = (dampingRatio * oscillationFreq * displacement - totalDisplacement)
                * (1f / mCurrentDampedFreq);
        // Displacement
        mCurrentValue = mEndValue - pow * ((coeffCos * cos) + (coeffSin * sin));
        // Velocity
        mCurrentVelocity =
                pow * ((-mCurrentDampedFreq * coeffCos * sin) + (mCurrentDampedFreq * coeffSin * cos)
                        + (-oscillationFreq * dampingRatio * ((coeffCos * cos) + (coeffSin * sin))));
    }

    /**
     * Returns seconds. For ratios below 1 this is the time for the envelope e^(-ζωn·t) to shrink
     * by a factor of 1000 relative to 1/√(1-ζ²). A ratio above 1 uses the time for the slower
     * exponent to shrink by the same factor.
     */
    private float estimateDuration() {
        checkPhaseAnimIsValid();
        if (mIsPhaseAnim) {
            if (equals(mCrestTime, UNSET)) {
                mCrestTime = calculateCrestTime();
            }
            // The two-phase total is the crest time of spring one plus the decay time of spring
            // two.
            float phase2Duration;
            if (mDampingRatio2 < 1.0) {
                float at = (float) Math.sqrt(1 - mDampingRatio2 * mDampingRatio2);
                phase2Duration = (float) (Math.log(1000 / at)
                        / (mDampingRatio2 * mNaturalFreq2));
            } else if (mDampingRatio2 == 1.0) {
                phase2Duration = 9.232803f / mNaturalFreq2;
            } else {
                phase2Duration = overdampedDuration(mDampingRatio2, mNaturalFreq2);
            }
            return mCrestTime + phase2Duration;
        }
        if (mDampingRatio <= 0 || mNaturalFreq <= 0) {
            VAnimLog.logError(TAG, "Uninitialized spring model");
            return 0;
        }
        if (mDampingRatio < 1.0) {
            float at = (float) Math.sqrt(1 - mDampingRatio * mDampingRatio);
            // Worked example: ωn = √1500 ≈ 38.73 and ζ = 0.5 give at ≈ 0.866, ln(1154.7) ≈ 7.05,
            // and 7.05 / 19.36 ≈ 0.364 s.
            return (float) (Math.log(1000 / at) / (mDampingRatio * mNaturalFreq));
        }
        if (mDampingRatio == 1.0) {
            // fixed settle-time factor for a critically damped spring
            return 9.232803f / mNaturalFreq;
        }
        if (mDampingRatio > 1.0) {
            return overdampedDuration(mDampingRatio, mNaturalFreq);
        }
        VAnimLog.logError(TAG, "error, estimateDuration is 0");
        return 0;
    }

    private static float overdampedDuration(float dampingRatio, float naturalFreq) {
        // The slower exponent γ+ = -ωn·(ζ - √(ζ²-1)) shrinks by a factor of 1000.
        return (float) (Math.log(1000)
                / (naturalFreq * (dampingRatio - Math.sqrt(dampingRatio * dampingRatio - 1))));
    }

    /**
     * Time of the first crest of the first spring, i.e. half of its damped period.
     */
    private float calculateCrestTime() {
        // π / ωd, where ωd = ωn·√(1-ζ²). Defaults: ωd ≈ 33.54, so the crest is at ≈ 0.0937 s. The
        // result is finite only for ζ < 1, which checkPhaseAnimIsValid ensures before this is used
        // in a phase animation.
        final float t = (float) (Math.PI / Math.sqrt(mNaturalFreq * mNaturalFreq
                - mNaturalFreq * mNaturalFreq * mDampingRatio * mDampingRatio));

        return t;
    }

    /**
     * The switch is one-way. Once past the crest it stays on spring two until
     * calculatePhase2Params resets mIsPhase2 during re-initialization.
     */
    private void checkPhase(float t) {
        if (mIsPhaseAnim && !mIsPhase2) {
            if (t > mCrestTime) {
                mCurrentNaturalFreq = mNaturalFreq2;
                mCurrentDampingRatio = mDampingRatio2;
                mCurrentGammaPlus = mGammaPlus2;
                mCurrentGammaMinus = mGammaMinus2;
                mCurrentDampedFreq = mDampedFreq2;
                mIsPhase2 = true;
            }
        }
    }

    /**
     * A crest exists only for an underdamped first spring. At ratio 1 or above the animation falls
     * back to a single spring.
     */
    private void checkPhaseAnimIsValid() {
        if (mIsPhaseAnim) {
            if (mDampingRatio >= 1.0) {
                mIsPhaseAnim = false;
            }
        }
    }

    /**
     * Computes γ± or ωd for spring two the same way initInterpolation does for spring one. It also
     * rearms the phase switch.
     */
    private void calculatePhase2Params() {
        if (!mIsPhaseAnim) {
            return;
        }
        if (equals(mCrestTime, UNSET)) {
            mCrestTime = calculateCrestTime();
        }
        if (mDampingRatio2 > 1) {
            mGammaPlus2 = (float) (-mDampingRatio2 * mNaturalFreq2
                    + Math.sqrt(mDampingRatio2 * mDampingRatio2 - 1) * mNaturalFreq2);
            mGammaMinus2 = (float) (-mDampingRatio2 * mNaturalFreq2
                    - Math.sqrt(mDampingRatio2 * mDampingRatio2 - 1) * mNaturalFreq2);
        } else if (mDampingRatio2 >= 0 && mDampingRatio2 < 1) {
            mDampedFreq2 = (float) (mNaturalFreq2 * Math.sqrt(1 - mDampingRatio2 * mDampingRatio2));
        }
        mIsPhase2 = false;
    }

    /**
     * @param stiffness <u>Absolute</u> spring stiffness constant to be used. A larger value
     *                  gives a stiffer spring; a smaller value gives a softer spring.
     */
    public void setStiffness(@FloatRange(from = 0.0, fromInclusive = false) float stiffness) {
        float angularConst = SpringMath.TWO_PI_OVER_LN2;
        // Natural frequency is √stiffness, which implies unit mass.
        mNaturalFreq =
                (float) Math.sqrt(stiffness);
        // Every parameter setter invalidates initialization, the duration and the crest time, so
        // the next interpolation recomputes all three.
        mInitialized = false;
        mEstimatedDuration = 0;
        mCrestTime = UNSET;
    }

    /**
     * Sets the damping ratio for the spring. Default value is {@link
     * #DAMPING_RATIO_MEDIUM_BOUNCY}. If the spring already has a value set, this
     * will override the previously set value.
     *
     * @param dampingRatio damping ratio of the spring. Less than 1 will
     *                     result in a bouncy spring, whereas greater than 1 will be over-damped.
     *                     Equal to 1 would make the spring critically damped. For example, {@link
     *                     #DAMPING_RATIO_HIGH_BOUNCY} will create a spring with high bounce.
     */
    public void setDampingRatio(@FloatRange(from = 0.0) float dampingRatio) {
        mDampingRatio = dampingRatio;
        mInitialized = false;
        mEstimatedDuration = 0;
        mCrestTime = UNSET;
    }

    /**
     * Sets the threshold for the velocity and value delta (i.e. the VELOCITY/VALUE
     * delta of the spring motion below which the spring will be considered to have reached
     * equilibrium.
     *
     * @param minimumVisibleChange minimum visible change used by the sping to determine the
     *                             velocity threshold for settling.
     * @see SpringInterpolator#MIN_VISIBLE_CHANGE_ALPHA
     * @see SpringInterpolator#MIN_VISIBLE_CHANGE_PIXELS
     * @see SpringInterpolator#MIN_VISIBLE_CHANGE_ROTATION_DEGREES
     * @see SpringInterpolator#MIN_VISIBLE_CHANGE_SCALE
     */
    public void setMinimumVisibleChange(float minimumVisibleChange) {
        // Overwrites both thresholds set individually through setValueThreshold and
        // setVelocityThreshold.
        mMinVisibleChange = minimumVisibleChange;
        mValueThreshold = minimumVisibleChange * THRESHOLD_MULTIPLIER;
        mVelocityThreshold = mValueThreshold * VELOCITY_THRESHOLD_MULTIPLIER;
    }

    public void setValueThreshold(float threshold) {
        mValueThreshold = threshold;
    }

    public void setVelocityThreshold(float threshold) {
        mVelocityThreshold = threshold;
    }

    /**
     * Precomputes the spring parameters, the displacement and the duration.
     * Does nothing if already initialized.
     */
    public void initInterpolation() {
        if (mInitialized) {
            return;
        }
        // UNSET is Float.MAX_VALUE. Initialization is refused only when both ends carry it.
        if (mStartValue == UNSET && mEndValue == UNSET) {
            throw new IllegalArgumentException("Spring start value and end value are disable.");
        }
        if (null != mValues) {
            mValues.clear();
        }
        // precalculate
        if (mDampingRatio > 1) {
            mGammaPlus = (float) (-mDampingRatio * mNaturalFreq
                    + Math.sqrt(mDampingRatio * mDampingRatio - 1) * mNaturalFreq);
            mGammaMinus = (float) (-mDampingRatio * mNaturalFreq
                    - Math.sqrt(mDampingRatio * mDampingRatio - 1) * mNaturalFreq);
        } else if (mDampingRatio >= 0 && mDampingRatio < 1) {
            mDampedFreq = (float) (mNaturalFreq * Math.sqrt(1 - mDampingRatio * mDampingRatio));
        }

        // calculate the mDisplacement
        mDisplacement = mEndValue - mStartValue;
        mCurrentValue = mStartValue;

        // The setters zero mEstimatedDuration, so the estimate is recomputed only after a
        // parameter change.
        if (equals(mEstimatedDuration, 0f)) {
            mEstimatedDuration = estimateDuration();
        }

        // Snapshot spring one as the active parameters. This has to come after the precalculation
        // above and before calculatePhase2Params, and checkPhase later overwrites it with spring
        // two.
        mCurrentNaturalFreq = mNaturalFreq;
        mCurrentDampingRatio = mDampingRatio;
        mCurrentGammaPlus = mGammaPlus;
        mCurrentGammaMinus = mGammaMinus;
        mCurrentDampedFreq = mDampedFreq;
        // calculate phase params
        checkPhaseAnimIsValid();
        calculatePhase2Params();

        if (mStartVelocity != 0) {
            if (mDisplacement == 0) {
                if (!mIsPreciseVelocity) {
                    throw new IllegalStateException("Error: displacement is 0, startVelocity must be precise!");
                }
            } else {
                mDirection = mDisplacement >= 0 ? 1 : -1;
                if (!mIsPreciseVelocity) {
                    // An imprecise velocity is taken as relative to the travel distance. For
                    // example, 2 with a displacement of 300 becomes 600 units per second. With
                    // zero displacement there is nothing to scale by, so the code throws instead.
                    mStartVelocity = mStartVelocity * mDisplacement;
                    mIsPreciseVelocity = true;
                }
            }
        }

        mInitialized = true;
    }

    public float getCurrentPosition() {
        return mCurrentValue;
    }

    public float getCurrentVelocity() {
        return mCurrentVelocity;
    }

    public SpringInterpolator setStartValue(float startValue) {
        mStartValue = startValue;
        mInitialized = false;
        mEstimatedDuration = 0;
        mCrestTime = UNSET;
        return this;
    }

    public SpringInterpolator setEndValue(float endValue) {
        mEndValue = endValue;
        mInitialized = false;
        mEstimatedDuration = 0;
        mCrestTime = UNSET;
        return this;
    }

    public SpringInterpolator setStartVelocity(int startVelocity) {
        return setStartVelocity(startVelocity, true);
    }

    public SpringInterpolator setStartVelocity(float startVelocity, boolean isPrecise) {
        mStartVelocity = startVelocity;
        mInitialized = false;
        mEstimatedDuration = 0;
        mCrestTime = UNSET;
        mIsPreciseVelocity = isPrecise;
        return this;
    }

    public SpringInterpolator(float startValue, float endValue) {
        this.mStartValue = startValue;
        this.mEndValue = endValue;
        mInitialized = false;
        mEstimatedDuration = 0;
        mCrestTime = UNSET;
    }

    public SpringInterpolator(float tensionOrDuration, float frictionOrBounce, int springType) {
        switch (springType) {
            case 0: // TYPE_SPRING
                if (tensionOrDuration <= 0) {
                    throw new IllegalArgumentException("Spring stiffness constant must be positive.");
                }
                if (frictionOrBounce < 0) {
                    throw new IllegalArgumentException("Damping ratio must be non-negative");
                }
                this.mNaturalFreq = (float) Math.sqrt(tensionOrDuration);
                this.mDampingRatio = frictionOrBounce;
                break;
            case 1: // TYPE_DURATION
                if (tensionOrDuration <= 0) {
                    throw new IllegalArgumentException("duration constant must be positive.");
                }
                if (frictionOrBounce < 0) {
                    throw new IllegalArgumentException("bounce must be non-negative");
                }
                // The duration form turns bounce b into a ratio 1/(1+b), so a bounce of 0 gives
                // ratio 1.
                this.mDampingRatio = SpringMath.inverseOnePlus(frictionOrBounce);
                this.mNaturalFreq = SpringMath.dampingFromDuration(tensionOrDuration, this.mDampingRatio);
                break;
            case 2: // TYPE_REBOUND
                if (tensionOrDuration <= 0) {
                    throw new IllegalArgumentException("tension constant must be positive.");
                }
                if (frictionOrBounce < 0) {
                    throw new IllegalArgumentException("friction must be non-negative");
                }
                float angularConst = SpringMath.TWO_PI_OVER_LN2;
                this.mNaturalFreq = (float) Math.sqrt(tensionOrDuration);
                this.mDampingRatio = SpringMath.dampingRatio(tensionOrDuration, frictionOrBounce);
                break;
            default:
                throw new IllegalArgumentException("springType must "
                        + "be one of the TYPE_SPRING, TYPE_DURATION, TYPE_REBOUND constants!");
        }
        mInitialized = false;
        mEstimatedDuration = 0;
        mCrestTime = UNSET;
    }

    public SpringInterpolator(float startValue, float endValue, float tensionOrDuration, float frictionOrBounce, int springType) {
        this(tensionOrDuration, frictionOrBounce, springType);
        this.mStartValue = startValue;
        this.mEndValue = endValue;
        mInitialized = false;
        mEstimatedDuration = 0;
        mCrestTime = UNSET;
    }

    /**
     * This constructor always enables the two-phase mode. Spring one runs until its first crest,
     * then spring two takes over.
     */
    public SpringInterpolator(float startValue, float endValue, float tensionOrDuration1, float frictionOrBounce1, float tensionOrDuration2, float frictionOrBounce2, int springType) {
        this.mStartValue = startValue;
        this.mEndValue = endValue;
        switch (springType) {
            case 0: // TYPE_SPRING
                if (tensionOrDuration1 <= 0) {
                    throw new IllegalArgumentException("Spring stiffness constant must be positive.");
                }
                if (frictionOrBounce1 < 0) {
                    throw new IllegalArgumentException("Damping ratio must be non-negative");
                }
                if (tensionOrDuration2 <= 0) {
                    throw new IllegalArgumentException("Spring stiffness constant must be positive.");
                }
                if (frictionOrBounce2 < 0) {
                    throw new IllegalArgumentException("Damping ratio must be non-negative");
                }
                this.mNaturalFreq = (float) Math.sqrt(tensionOrDuration1);
                this.mDampingRatio = frictionOrBounce1;
                this.mNaturalFreq2 = (float) Math.sqrt(tensionOrDuration2);
                this.mDampingRatio2 = frictionOrBounce2;
                break;
            case 1: // TYPE_DURATION
                if (tensionOrDuration1 <= 0) {
                    throw new IllegalArgumentException("duration constant must be positive.");
                }
                if (frictionOrBounce1 < 0) {
                    throw new IllegalArgumentException("bounce must be non-negative");
                }
                if (tensionOrDuration2 <= 0) {
                    throw new IllegalArgumentException("duration constant must be positive.");
                }
                if (frictionOrBounce2 < 0) {
                    throw new IllegalArgumentException("bounce must be non-negative");
                }
                this.mDampingRatio = SpringMath.inverseOnePlus(frictionOrBounce1);
                this.mNaturalFreq = SpringMath.dampedPeriod(tensionOrDuration1, this.mDampingRatio);
                this.mDampingRatio2 = SpringMath.inverseOnePlus(frictionOrBounce2);
                this.mNaturalFreq2 = SpringMath.dampedSettleTime(tensionOrDuration2, this.mDampingRatio2);
                break;
            case 2: // TYPE_REBOUND
                if (tensionOrDuration1 <= 0) {
                    throw new IllegalArgumentException("tension constant must be positive.");
                }
                if (frictionOrBounce1 < 0) {
                    throw new IllegalArgumentException("friction must be non-negative");
                }
                if (tensionOrDuration2 <= 0) {
                    throw new IllegalArgumentException("tension constant must be positive.");
                }
                if (frictionOrBounce2 < 0) {
                    throw new IllegalArgumentException("friction must be non-negative");
                }
                float angularConst = SpringMath.TWO_PI_OVER_LN2;
                this.mNaturalFreq = (float) Math.sqrt(tensionOrDuration1);
                this.mDampingRatio = SpringMath.dampingRatio(tensionOrDuration1, frictionOrBounce1);
                this.mNaturalFreq2 = (float) Math.sqrt(tensionOrDuration2);
                this.mDampingRatio2 = SpringMath.dampingRatio(tensionOrDuration2, frictionOrBounce2);
                break;
            default:
                throw new IllegalArgumentException("springType must "
                        + "be one of the TYPE_SPRING, TYPE_DURATION, TYPE_REBOUND constants!");
        }
        mIsPhaseAnim = true;
        mInitialized = false;
        mEstimatedDuration = 0;
        mCrestTime = UNSET;
    }

    public SpringInterpolator() {
        mInitialized = false;
        mEstimatedDuration = 0;
        mCrestTime = UNSET;
    }

    /**
     * according to input fraction, get current value.
     */
    @Override
    public float getInterpolation(float fraction) {
        // Initializes lazily on first use. It also runs again after an endpoint fraction has reset
        // mInitialized, so the next run recomputes the displacement and clears the cache.
        initInterpolation();
        // Results are memoized per exact fraction value. A repeated fraction returns the stored
        // value without advancing time or switching phase, which keeps repeated frames stable.
        if (mValues.containsKey(fraction)) {
            float valueCached = mValues.get(fraction);
            VAnimLog.logDebug(TAG, "fraction: " + fraction + ", cache value =" + valueCached);
            return valueCached;
        }
        {
            // Fraction maps linearly onto physical seconds. With the default spring (stiffness
            // 1500, ratio 0.5) the duration is about 0.364 s, so fraction 0.5 gives t ≈ 0.182 s.
            float t = fraction * mEstimatedDuration;
            // Must run before the motion formulas so that a step past the crest already uses the
            // second spring's parameters.
            checkPhase(t);
            // The formula is chosen by the current ratio, so it follows checkPhase's switch to
            // the second spring.
            if (mCurrentDampingRatio > 1) {
                calculateOverdampedMotion(t);
            } else if (mCurrentDampingRatio == 1) {
                calculateCriticallyDampedMotion(t);
            } else {
                calcultateUnderdampedMotion(t);
            }
        }
        // This check uses the position and velocity just computed; a settled step reports zero
        // velocity.
        if (isAtEquilibrium()) {
            mCurrentVelocity = 0f;
        }
        VAnimLog.logDebug(TAG, "getInterpolation: " + fraction + ", value: " + mCurrentValue
                + ", velocity " + mCurrentVelocity);
        // Endpoint fractions return the exact start or end value instead of the computed one. They
        // also mark the model uninitialized and drop the cache, so the next pass starts over.
        if (fraction <= 0 || fraction >= 1) {
            mInitialized = false;
            mValues.clear();
            float end = fraction <= 0 ? mStartValue : mEndValue;
            VAnimLog.logDebug(TAG, "fraction: " + fraction + ", actual value =" + end);
            return end;
        }
        mValues.put(fraction, mCurrentValue);
        return mCurrentValue;
    }

    public boolean isAtEquilibrium() {
        // Both the speed and the remaining distance must fall below their thresholds.
        return (Math.abs(mCurrentVelocity) < mVelocityThreshold
                && Math.abs(mEndValue - mCurrentValue) < mValueThreshold);
    }

    public float getEstimateDuration() {
        if (equals(mEstimatedDuration, 0f)) {
            mEstimatedDuration = estimateDuration();
        }
        // Converts seconds to milliseconds. The default spring gives ≈ 364.
        return mEstimatedDuration * 1000;
    }
}
