package com.torviria.animation.interpolator;

import android.view.animation.Interpolator;

import androidx.annotation.FloatRange;

import animation2.SpringMath;
import animation2.VAnimLog;
import physics.spring.SpringForce;
import physics.spring.SpringState;

public final class SpringInterpolator2 implements Interpolator {

    private static final String TAG = "SpringInterpolator";

    float mMaxValue = Float.MAX_VALUE;
    float mMinValue = -Float.MAX_VALUE;
    private static final float UNSET = Float.MAX_VALUE;
    private boolean mInitialized = false;
    private float mFinalPosition = UNSET;
    private SpringState mMassState = new SpringState();
    // Output values at the start and end of the animation.
    private float mStartValue = 0f;
    private float mEndValue = 1f;

    private float mStartVelocity = 0;
    private boolean mIsPercent = false;
    private float mDistance = -1;
    private float mMinVisibleChange = 1f;
    private boolean mIsPreciseVelocity = true;
    private float mLastT = 0;
    private float mEstimatedDuration = 0;
    private float mPendingPosition = UNSET;
    private boolean mDirectionChanged = false;
    private boolean mLastReverse = false;

    private SpringForce mSpring;

    private static final float THRESHOLD_MULTIPLIER = 0.75f;

    /**
     * The minimum visible change in pixels that can be visible to users. By default it's
     * {@link #MIN_VISIBLE_CHANGE_PIXELS}
     */
    public static final float MIN_VISIBLE_CHANGE_PIXELS = 1f;

    public SpringInterpolator2() {
        mSpring = new SpringForce();
        mSpring.setDampingRatio(0.5f);
        mInitialized = false;
        mEstimatedDuration = 0;
    }

    public SpringInterpolator2(float startValue, float endValue) {
        mSpring = new SpringForce();
        mSpring.setDampingRatio(0.5f);
        setStartValue(startValue);
        setEndValue(endValue);
        mInitialized = false;
        mEstimatedDuration = 0;
    }

    public SpringInterpolator2(float startValue, float endValue, int type) {
        switch (type) {
            case 0: // spring
                mSpring = new SpringForce();
                mSpring.setStiffnessDamping(startValue, endValue);
                break;
            case 1: // duration
                mSpring = new SpringForce();
                mSpring.setDurationAndBounce(startValue, endValue);
                break;
            case 2: // rebound
                mSpring = new SpringForce();
                mSpring.setReboundTensionFriction(startValue, endValue);
                break;
            default:
                throw new IllegalArgumentException(
                        "springType must be one of the TYPE_SPRING, TYPE_DURATION, TYPE_REBOUND constants!");
        }
        mInitialized = false;
        mEstimatedDuration = 0;
    }

    public SpringInterpolator2(float startValue, float endValue, float springParam1, float springParam2, int type) {
        switch (type) {
            case 0: // spring
                mSpring = new SpringForce();
                mSpring.setStiffnessDamping(springParam1, springParam2);
                break;
            case 1: // duration
                mSpring = new SpringForce();
                mSpring.setDurationAndBounce(springParam1, springParam2);
                break;
            case 2: // rebound
                mSpring = new SpringForce();
                mSpring.setReboundTensionFriction(springParam1, springParam2);
                break;
            default:
                throw new IllegalArgumentException(
                        "springType must be one of the TYPE_SPRING, TYPE_DURATION, TYPE_REBOUND constants!");
        }
        setStartValue(startValue);
        setEndValue(endValue);
        mInitialized = false;
        mEstimatedDuration = 0;
    }

    public SpringInterpolator2(float startValue, float endValue, float springParam1, float springParam2,
                               float springRebParam1, float springRebParam2, int type) {
        switch (type) {
            case 0: // spring
                mSpring = new SpringForce();
                if (springParam1 <= 0 || springRebParam1 <= 0) {
                    throw new IllegalArgumentException("Spring stiffness constant must be positive.");
                }
                if (springParam2 < 0 || springRebParam2 < 0) {
                    throw new IllegalArgumentException("Damping ratio must be non-negative");
                }
                // This direct form stores the square root of the given stiffness, the same value
                // as the rebound form below. Unlike that form, it does not narrow the result to
                // float.
                mSpring.stiffness = Math.sqrt(springParam1);
                mSpring.dampingRatio = springParam2;
                mSpring.reboundStiffness = Math.sqrt(springRebParam1);
                mSpring.reboundDampingRatio = springRebParam2;
                mSpring.hasRebound = true;
                mSpring.initialized = false;
                // Resetting switchTime lets estimateDuration compute the rebound switch for these
                // new parameters.
                mSpring.switchTime = Long.MAX_VALUE;
                break;
            case 1: // duration
                mSpring = new SpringForce();
                mSpring.setStartAndEndDurationBounce(springParam1, springParam2, springRebParam1, springRebParam2);
                break;
            case 2: // rebound
                mSpring = new SpringForce();
                if (springParam1 <= 0 || springRebParam1 <= 0) {
                    throw new IllegalArgumentException("Rebound tension constant must be positive.");
                }
                if (springParam2 < 0 || springRebParam2 < 0) {
                    throw new IllegalArgumentException("Rebound friction must be non-negative");
                }
                mSpring.stiffness = (float) Math.sqrt(springParam1);
                // Tension and friction are turned into a damping ratio, so the rebound type shares
                // the stiffness and damping-ratio model.
                mSpring.dampingRatio = SpringMath.dampingRatio(springParam1, springParam2);
                mSpring.reboundStiffness = (float) Math.sqrt(springRebParam1);
                mSpring.reboundDampingRatio = SpringMath.dampingRatio(springRebParam1, springRebParam2);
                mSpring.hasRebound = true;
                mSpring.initialized = false;
                mSpring.switchTime = Long.MAX_VALUE;
                break;
            default:
                throw new IllegalArgumentException(
                        "springType must be one of the TYPE_SPRING, TYPE_DURATION, TYPE_REBOUND constants!");
        }
        setStartValue(startValue);
        setEndValue(endValue);
        mInitialized = false;
        mEstimatedDuration = 0;
    }

    /**
     * Estimates how long the spring takes to settle, in milliseconds.
     */
    private float estimateDuration() {
        // When the spring has a rebound stage, the total time is the switch time plus the settling
        // time of the rebound spring. Otherwise only the single spring is used.
        if (mSpring != null) {
            if (mSpring.hasRebound) {
                // The switch to the rebound stage happens after half a damped period of the first stage.
                long reboundSwitchingTime = 0;
                // Long.MAX_VALUE marks a switch time that has not been computed yet. The computed
                // value is stored back on the spring so it is computed only once. When the stored
                // value is reused, the local reboundSwitchingTime stays 0 and is not added to the
                // total.
                if (mSpring.switchTime == Long.MAX_VALUE) {
                    double squaredWD = (float) (mSpring.stiffness * mSpring.stiffness);
                    // The damped angular frequency is the stiffness value times sqrt(1 -
                    // dampingRatio squared). Its half period, pi over that frequency, is converted
                    // from seconds to milliseconds.
                    reboundSwitchingTime = (long) (Math.PI / Math.sqrt(squaredWD - squaredWD * mSpring.dampingRatio * mSpring.dampingRatio) * 1000.0);
                    mSpring.switchTime = reboundSwitchingTime;
                }

                float reboundDamping = (float) mSpring.reboundDampingRatio;
                float reboundStiffness = (float) mSpring.reboundStiffness;

                // Settling time is ln(1000 / sqrt(1 - ζ²)) / (ζ·ω). This is the time for the
                // envelope to decay by a factor of about 1000, reported in milliseconds. For
                // example, with ζ = 0.5 and ω = 10: ln(1154.7) / 5 is about 1.41 s, or roughly
                // 1410 ms.
                float durationMs = 1000.0f / (float) (Math.sqrt(1 - reboundDamping * reboundDamping));
                return reboundSwitchingTime + (long) (Math.log(durationMs) / (reboundDamping * reboundStiffness) * 1000.0f);
            } else {
                float dampingRatio = (float) mSpring.dampingRatio;
                float stiffness = (float) mSpring.stiffness;
                // A zero or negative stiffness or damping ratio is logged and yields 0 rather than
                // a division by zero.
                if (dampingRatio <= 0 || stiffness <= 0) {
                    VAnimLog.logError(TAG, "Uninitialized spring model");
                    return 0;
                }
                // An overdamped spring, with a damping ratio above 1, uses the decay rate of its slower mode.
                if (dampingRatio < 1) {
                    // Under damped
                    float durationMs = 1000.0f / (float) (Math.sqrt(1 - dampingRatio * dampingRatio));
                    return (float) (Math.log(durationMs) / (dampingRatio * stiffness)) * 1000.0f;
                } else if (dampingRatio == 1) {
                    // Critically damped
                    return 9.232803f / stiffness * 1000.0f;
                } else {
                    // Over damped
                    double slowDecay = stiffness * (dampingRatio - Math.sqrt(dampingRatio * dampingRatio - 1));
                    return (float) (Math.log(1000.0) / slowDecay) * 1000.0f;
                }
            }
        }
        VAnimLog.logError(TAG, "error, estimateDuration is 0");
        return 0;
    }

    /**
     * Set a stiffness and a damping for the SpringInterpolator2.
     *
     * @param stiffness is the spring stiffness constant which must be a positive value.
     * @param damping   is the damping ratio that defines how fast the spring oscillation will decay.
     *                  Damping ratio provided must be non-negative.
     */
    public void setSpringParams(@FloatRange(from = 0.0, fromInclusive = false) float stiffness, @FloatRange(from = 0.0, fromInclusive = true) float damping) {
        if (mSpring == null) {
            mSpring = new SpringForce();
        }
        mSpring.setStiffnessDamping(stiffness, damping);
        mInitialized = false;
        mEstimatedDuration = 0;
    }

    /**
     * Set a duration and a bounce for the SpringInterpolator2.
     *
     * @param duration is the duration of the spring.
     * @param bounce   is the bounce of the spring.
     */
    public void setDurationParams(@FloatRange(from = 0.0, fromInclusive = false) float duration, @FloatRange(from = 0.0, fromInclusive = true) float bounce) {
        if (mSpring == null) {
            mSpring = new SpringForce();
        }
        mSpring.setDurationAndBounce(duration, bounce);
        mInitialized = false;
        mEstimatedDuration = 0;
    }

    /**
     * Set durations and bounces for the start stage and the rebound stage of the SpringInterpolator2.
     *
     * @param stiffness           is the duration parameter of the start stage.
     * @param dampingRatio        is the bounce parameter of the start stage.
     * @param reboundStiffness    is the duration parameter of the rebound stage.
     * @param reboundDampingRatio is the bounce parameter of the rebound stage.
     */
    public void setDurationParams(@FloatRange(from = 0.0, fromInclusive = false) float stiffness, @FloatRange(from = 0.0, fromInclusive = true) float dampingRatio,
                                  @FloatRange(from = 0.0, fromInclusive = false) float reboundStiffness, @FloatRange(from = 0.0, fromInclusive = true) float reboundDampingRatio) {
        if (mSpring == null) {
            mSpring = new SpringForce();
        }
        mSpring.setStartAndEndDurationBounce(stiffness, dampingRatio, reboundStiffness, reboundDampingRatio);
        mInitialized = false;
        mEstimatedDuration = 0;
    }

    /**
     * Set a tension and friction for the SpringInterpolator2.
     *
     * @param reboundTension Rebound stage use tension and friction for spring model
     * @param reboundFriction Rebound stage use tension and friction for spring model
     */
    public void setReboundParams(@FloatRange(from = 0.0, fromInclusive = false) float reboundTension, @FloatRange(from = 0.0, fromInclusive = true) float reboundFriction) {
        if (mSpring == null) {
            mSpring = new SpringForce();
        }
        mSpring.setReboundTensionFriction(reboundTension, reboundFriction);
        mInitialized = false;
        mEstimatedDuration = 0;
    }

    /**
     * Set a threshold value for the SpringInterpolator2 to know when the spring has settled. The
     * value is in pixels.
     *
     * @param valueThreshold pixel value of the threshold
     */
    public void setValueThreshold(double valueThreshold) {
        if (mSpring == null) {
            mSpring = new SpringForce();
        }
        mSpring.setValueThreshold(valueThreshold);
    }

    /**
     * Let the SpringInterpolator2 know the velocity threshold at which the spring animation should
     * be considered as resting.
     *
     * @param velocityThreshold pixel per second (px/s) for spring resting velocity
     */
    public void setVelocityThreshold(double velocityThreshold) {
        if (mSpring == null) {
            mSpring = new SpringForce();
        }
        mSpring.setVelocityThreshold(velocityThreshold);
    }

    /**
     * Set the minimum visible change in value of the SpringInterpolator2 that can be visible in the
     * view that the SpringInterpolator2 animates, such as the pixel in the position, or the change in
     * scale factor, etc.
     *
     * @param minimumVisibleChange minimum visible change that is smaller than this value will
     *                             not be perceived by user
     */
    public void setMinimumVisibleChange(
            @FloatRange(from = 0.0, fromInclusive = false) float minimumVisibleChange) {
        if (minimumVisibleChange <= 0) {
            throw new IllegalArgumentException("Minimum visible change must be positive.");
        }
        mMinVisibleChange = minimumVisibleChange;
        // The settle threshold is three quarters of the minimum visible change. For example, a
        // change of 1 px gives a threshold of 0.75 px.
        setValueThreshold(minimumVisibleChange * THRESHOLD_MULTIPLIER);
    }

    /**
     * Set initial velocity for the SpringInterpolator2.
     *
     * @param startvalue the initial velocity
     */
    @Deprecated
    public void setVelocity(float startvalue) {
        // This writes the mass velocity directly. initInterpolation replaces it with
        // mStartVelocity on the next reinitialization.
        mMassState.velocity = startvalue;
    }

    @Deprecated
    public void setFrameRate(int frameRate) {
        VAnimLog.logError(TAG, "this function is deprecated!");
    }

    /**
     * 设置初始速度
     *
     * @param startvalue 初始值为绝对位移的速度的值, 正值表示正向, 负值表示负向
     */
    public SpringInterpolator2 setStartVelocity(int startvalue) {
        mStartVelocity = startvalue;
        mIsPreciseVelocity = true;
        // Clearing mInitialized makes the next getInterpolation call apply the new velocity. The
        // same holds for the start and end setters below.
        mInitialized = false;
        return this;
    }

    /**
     * 设置初始速度
     *
     * @param startvalue 初始值为绝对位移的速度的值, 正值表示正向, 负值表示负向
     */
    public SpringInterpolator2 setStartVelocity(float startvalue, boolean isPrecise) {
        mStartVelocity = startvalue;
        mIsPreciseVelocity = isPrecise;
        mInitialized = false;
        return this;
    }

    /**
     * 上一次进度时的坐标
     */
    public double getCurrentPosition() {
        return mMassState.position;
    }

    public double getCurrentVelocity() {
        return mMassState.velocity;
    }

    public float getEstimateDuration() {
        // A zero value means no estimate has been made yet, so a real estimate of 0 is recomputed
        // on every call.
        if (mEstimatedDuration == 0) {
            mEstimatedDuration = estimateDuration();
        }
        return mEstimatedDuration;
    }

    public SpringInterpolator2 setStartValue(float startValue) {
        mStartValue = startValue;
        mInitialized = false;
        return this;
    }

    /**
     * End value of the spring.
     */
    public SpringInterpolator2 setEndValue(float endValue) {
        mEndValue = endValue;
        mInitialized = false;
        return this;
    }

    private void initInterpolation(float fraction, boolean reverse) {
        if (!mInitialized || mDirectionChanged) {
            // Start and end both zero are rejected. With equal start and end, mDistance below
            // would divide by zero.
            if (mStartValue == 0 && mEndValue == 0) {
                throw new IllegalArgumentException("Spring start value and end value are disable.");
            }
            VAnimLog.logDebug(TAG, "initInterpolation: mStartValue" + mStartValue + ", mEndValue:" + mEndValue
                    + ", mStartVelocity:" + mStartVelocity + ", mLastReverse:" + mLastReverse + ", mDirectionChanged:" + mDirectionChanged);
            // A fresh run in reverse starts the mass from the end value and pulls it back toward
            // the start value. A reversal mid-run keeps the current position and velocity.
            boolean keepState = mInitialized && mDirectionChanged;
            if (reverse) {
                mMassState.position = keepState ? mMassState.position : mEndValue;
                mFinalPosition = mStartValue;
            } else {
                mMassState.position = keepState ? mMassState.position : mStartValue;
                mFinalPosition = mEndValue;
            }
            // After a reversal the new target is held as pending, so getInterpolation can apply it
            // halfway through the next step.
            if (mDirectionChanged) {
                mPendingPosition = mFinalPosition;
            }
            mSpring.setFinalPosition(mFinalPosition);
            if (!keepState) {
                mMassState.velocity = mStartVelocity;
                mSpring.setPreciseStart(mIsPreciseVelocity);
                // The adjusted velocity is always computed from mStartValue, even when the run is in
                // reverse.
                mMassState.velocity = (float) mSpring.applyStartVelocity(mStartValue, mMassState.velocity);
            }
            mDistance = 1f / (mEndValue - mStartValue);
            // Seeding mLastT with the current fraction makes the first step after initialization
            // take zero time.
            mLastT = fraction;
            // The duration is estimated only while it is zero. Every setter that changes spring
            // parameters resets it to zero, so the estimate stays in step with the current spring.
            if (mEstimatedDuration == 0) {
                mEstimatedDuration = estimateDuration();
            }

            mInitialized = true;
        }
    }

    /**
     * Return the minimum visible change in pixels.
     *
     * @see #setMinimumVisibleChange(float)
     */
    public float getMinimumVisibleChange() {
        return mMinVisibleChange;
    }

    /**
     * Whether or not the spring has settled and reached equilibrium
     */
    public boolean isAtEquilibrium() {
        float value = mMassState.position;
        float velocity = mMassState.velocity;
        return mSpring.isAtEquilibrium(value, velocity);
    }

    @Override
    public float getInterpolation(float fraction) {
        // 如果是往回走那这一次的值 < 上一次
        boolean reverse = fraction > 0f && fraction < 1.0f && fraction < mLastT;
        // A change of direction forces initInterpolation to reseed the spring even when it is
        // already initialized. It also arms mPendingPosition so the next step blends toward the
        // new target.
        mDirectionChanged = reverse != mLastReverse;
        mLastReverse = reverse;
        initInterpolation(fraction, reverse);
        // Converts the fraction step into spring time in milliseconds using the estimated
        // duration. For example, a step of 0.016 with a 500 ms estimate gives 8 ms. abs() keeps
        // the time positive when running in reverse.
        long nextTime = (long) (Math.abs(fraction - mLastT) * mEstimatedDuration);
        mLastT = fraction;
        if (isAtEquilibrium()) {
            mMassState.position = (float) mSpring.getFinalPosition();
            mMassState.velocity = 0f;
        } else if (mPendingPosition != UNSET) {
            // Run half of the step toward the old target, then the other half toward the new one.
            long halfNextTime = nextTime / 2;
            SpringState firstHalfState = mSpring.getPositionAndVelocityAt(halfNextTime,
                    mMassState.position, mMassState.velocity);
            mSpring.setFinalPosition(mPendingPosition);
            // Resetting to UNSET means the split step runs only once per direction change.
            mPendingPosition = UNSET;
            mMassState = mSpring.getPositionAndVelocityAt(halfNextTime,
                    firstHalfState.position, firstHalfState.velocity);
            // Clamps to mMinValue and mMaxValue. These default to the full float range, so the
            // clamp has no effect unless those fields are changed.
            mMassState.position = Math.min(mMassState.position, mMaxValue);
            mMassState.position = Math.max(mMassState.position, mMinValue);
        } else {
            mMassState = mSpring.getPositionAndVelocityAt(nextTime, mMassState.position, mMassState.velocity);
            mMassState.position = Math.min(mMassState.position, mMaxValue);
            mMassState.position = Math.max(mMassState.position, mMinValue);
        }
        // At either endpoint the exact start or end value is returned instead of the simulated
        // position. Clearing mInitialized makes the next call after the end start a fresh run.
        if (fraction <= 0f || fraction >= 1.0) {
            mInitialized = false;
            float endInterpolation = getEndpointInterpolation(fraction);
            VAnimLog.logDebug(TAG, "fraction: " + fraction + ", Endpoints actual value =" + endInterpolation);
            return endInterpolation;
        }
        if (!mIsPercent) {
            VAnimLog.logDebug(TAG, "fraction: " + fraction + ", actual value =" + mMassState.position);
            return mMassState.position;
        } else {
            VAnimLog.logDebug(TAG, "fraction: " + fraction + ", percent value =" + (mMassState.position - mStartValue) * (float) mDistance);
            // mDistance holds 1 / (end - start), so this maps the start to 0 and the end to 1. For
            // example, with start 100, end 300 and position 250 the result is 0.75.
            return ((mMassState.position - mStartValue) * (float) mDistance);
        }
    }

    private float getEndpointInterpolation(float fraction) {
        float interpolation;
        // In a reverse run an endpoint at 1 maps to the end value. Any other endpoint maps to the
        // start value.
        if (mLastReverse) {
            interpolation = fraction >= 1 ? mEndValue : mStartValue;
        } else {
            interpolation = fraction <= 0 ? mStartValue : mEndValue;
        }
        return interpolation;
    }

    /**
     * When true, getInterpolation returns progress normalized between start and end. When false,
     * it returns the raw spring position.
     */
    public void isGetByPercent(boolean getByPercent) {
        mIsPercent = getByPercent;
    }


}
