/*
 * Static formulas for a unit-mass damped spring. They turn a natural frequency and a damping ratio
 * into a half-period or a settling time, and they turn stiffness and damping into a ratio. The
 * methods keep no state.
 */
package animation2;

public abstract class SpringMath  {

    public static float dampedPeriod(float naturalFrequency, float damping) {
        if (damping >= 1.0f) {
            throw new IllegalArgumentException("phase animation, duration convert to spring, param dampingRatio must not be greater than or equal 1!");
        }
        float dampedFrequency = naturalFrequency * (float) Math.sqrt(1 - damping * damping);
        // Example: frequency 10 and ratio 0.6 give damped frequency 8 and π/8, about 0.39.
        return (float) (Math.PI / dampedFrequency);
    }
    public static float dampedSettleTime(float naturalFrequency, float damping) {
        if (damping >= 1.0f) {
            throw new IllegalArgumentException("phase animation, duration convert to spring, param dampingRatio must not be greater than or equal 1!");
        }
        // Solves for the time the decay envelope takes to reach one thousandth; frequency 10 and
        // ratio 0.6 give ln(1250)/6, about 1.19.
        return (float) (Math.log(1000 / (float)Math.sqrt(1 - damping * damping)) / (damping * naturalFrequency));
    }

    // damping : 0F~1F
    public static float dampingFromDuration(float naturalFrequency, float damping) {
        if (damping > 1.0f) {
            throw new IllegalArgumentException("duration convert to spring, param dampingRatio must not be greater than 1!");
        }
        // At ratio 1 the general formula would divide by zero, so a constant over the frequency is
        // used instead; ratio 0.6 and frequency 10 give ln(750)/6, about 1.10.
        if (damping == 1) {
            // Critically-damped
            return TWO_PI_OVER_LN2 / naturalFrequency;
        }
        else {
            // Underdamped
            return (float) (Math.log(damping / (0.001 * (float)Math.sqrt(1 - damping * damping))) / (damping * naturalFrequency));
        }
    }
    // 2 * PI / ln(2)
    public static final float TWO_PI_OVER_LN2 = (float) (2 * Math.PI / Math.log(2));
    /**
     * F = K * position
     * dampingFactor = damping / 2 * sqrt(M * K)
     *
     * Underdamped
     * dampingFactor < 1
     * Overdamped
     * dampingFactor > 1
     *
     * @param stiffness (K)
     * @param damping   (damping)
     * @return dampingRatio (dampingFactor)
     */
    public static float dampingRatio(float stiffness, float damping) {
        float mass = 1.0f;
        // Mass is fixed at 1, so this is damping over twice the root of stiffness; stiffness 100
        // and damping 10 give 0.5.
        return damping / ((float) Math.sqrt(mass) * 2f * (float) Math.sqrt(stiffness));
    }
    public static float inverseOnePlus(float param) {
        return 1 / (param + 1);
    }
}
