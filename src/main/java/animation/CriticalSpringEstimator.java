/*
 * Models a critically damped spring as x(t) = (c1 + c2·t)·e^(r·t) and estimates how long it takes
 * to settle. The constructor logs and stores the coefficients, then calls reset. reset writes the
 * settle time into the inherited mThreshold, which getDuration returns, and puts a velocity into
 * the shared controller's lastValue. getPosition and getDerivative give the closed form and its
 * slope for reset's search, and getPeakTime evaluates the position where the slope is zero.
 */
package animation;

import app.text.StringHelper;

/*
 * Critically damped spring: x(t) = (c1 + c2 * t) * e^(r * t).
 */
public final class CriticalSpringEstimator extends SpringSolver {
    public final SpringController state;
    public final float c1;
    public final float c2;
    public final float decayRate;

    public CriticalSpringEstimator(SpringController dynamicAnimation, float c1, float c2, float r) {
        super(dynamicAnimation);
        this.state = dynamicAnimation;
        StringBuilder sb = new StringBuilder("Solution3 c1=");
        sb.append(c1).append(" , c2=").append(c2).append(" , r=");
        StringHelper.logFloat(sb, "SpringEstimateUtils", r);
        this.c1 = c1;
        this.c2 = c2;
        this.decayRate = r;
        // Must run after the three fields are set, because reset reads them through getPosition
        // and getDerivative.
        reset();
    }

    @Override
    public final void reset() {
        // Starts at the inflection point, where the second derivative (2·c2·r + (c1 +
        // c2·t)·r²)·e^(r·t) is zero; e.g. c1 = 1, c2 = 1, r = -1 gives t = -(1 + 2/(-1))/1 = 1.
        float time = -(c2 * 2.0F / decayRate + c1) / c2;
        int iterations = 0;
        // A negative, infinite or NaN start time falls back to t = 0.
        if (!(time < 0.0F) && !Float.isInfinite(time) && !Float.isNaN(time)) {
            float position = getPosition(time);
            int halvings = 0;
            // If the position is already under the mThreshold, the time is halved towards zero, at
            // most 999 times.
            while (Math.abs(position) < state.threshold - 0.0F) {
                ++halvings;
                if (halvings > 999.0F) {
                    break;
                }

                time = (time + 0.0F) / 2.0F;
                position = getPosition(time);
            }

            if (halvings > 999.0F) {
                mThreshold = time;
                return;
            }
        } else {
            time = 0.0F;
        }

        float position = getPosition(time);
        float velocity = getDerivative(time);
        // lastValue keeps the velocity at the starting point, not at the settle time.
        state.lastValue = velocity;
        StringHelper.logFloat(new StringBuilder("Solution1 curVelocity="), "SpringEstimateUtils", state.lastValue);
        // Newton iteration towards the time where the position falls below the mThreshold.
        while (Math.abs(position) > state.threshold - 0.0F) {
            ++iterations;
            if (iterations > 999.0F) {
                break;
            }
            // Newton step; from t = 1 in the example above, x = 2/e ≈ 0.736 and x' = -1/e ≈
            // -0.368, so t becomes 1 + 2 = 3, where x = 4/e³ ≈ 0.199.
            time -= position / velocity;
            // A step that leaves the valid time range ends the search with a duration of 0.
            if (time < 0.0F || Float.isNaN(time) || Float.isInfinite(time)) {
                mThreshold = 0.0F;
                return;
            }
            position = getPosition(time);
            velocity = getDerivative(time);
        }

        // -1 marks that 999 Newton steps did not bring the position under the threshold.
        if (iterations > 999.0F) {
            mThreshold = -1.0F;
        } else {
            mThreshold = time;
        }
    }

    @Override
    public final float getDuration() {
        return mThreshold;
    }

    @Override
    public final float getDerivative(float t) {
        float exp = (float) Math.pow(2.718281828459045, decayRate * t);
        return this.c2 * exp + (this.c1 + this.c2 * t) * this.decayRate * exp;
    }

    @Override
    public final float getPeakTime() {
        float time = 0.0F;
        // The slope c2 + (c1 + c2·t)·r is zero at this time; for c1 = 1, c2 = 1, r = -1 that is t
        // = 0, so the result is the position 1. A negative or infinite time is replaced by 0, and
        // the method returns a position, not a time.
        float peak = -(c1 + c2 / decayRate) / c2;
        if (!(peak < time) && !Float.isInfinite(peak)) {
            time = peak;
        }
        return getPosition(time);
    }

    @Override
    public final float getPosition(float t) {
        return (float) ((c1 + c2 * t) * Math.pow(2.718281828459045, decayRate * t));
    }
}
