/*
 * Solves the two non-critical spring cases in closed form, chosen by solutionType: 0 is the
 * overdamped sum of two exponentials, and any other value is the decaying cosine and sine. The
 * constructor stores the coefficients and rates, then calls reset. reset estimates the settle time
 * into the inherited mThreshold, which getDuration reads back, and stores a velocity in the shared
 * controller's lastValue. Mode 0 uses Newton steps from the inflection point, as the critical case
 * does. The oscillating case steps through half periods using the controller's mass, stiffness and
 * damping, then hands a time window to solveTime. getPosition, getDerivative and getPeakTime
 * switch on the same mode.
 */
package animation;

import app.text.StringHelper;

import sybenix.log.SpringLog;

/*
 * Mode 0: overdamped spring, x(t) = c1 * e^(r1 * t) + c2 * e^(r2 * t).
 * Other modes: underdamped spring, x(t) = e^(rateA * t) * (c1 * cos(rateB * t) + c2 * sin(rateB * t)).
 */
public final class DualModeSpringEstimator extends SpringSolver {
    public final SpringController state;
    /**
     * Fixed at construction; in every switch below, 0 selects the exponential formulas and every
     * other value selects the oscillating ones.
     */
    public final int solutionType;
    public final float coeffA;
    public final float coeffB;
    /**
     * In the oscillating case, rateA is the exponential decay rate and rateB is the angular
     * frequency of the cosine and sine.
     */
    public final float rateA;
    public final float rateB;

    public DualModeSpringEstimator(SpringController controller, float c1, float c2, float r1, float r2, int mode) {
        super(controller);
        this.solutionType = mode;
        switch (mode) {
            case 1:
                this.state = controller;
                this.coeffA = c1;
                this.coeffB = c2;
                // Mode 1 takes r1 as the angular frequency and r2 as the decay rate, the reverse
                // of the order the other branch stores them in.
                this.rateB = r1;
                this.rateA = r2;
                this.reset();
                return;
            default:
                this.state = controller;
                SpringLog.logVerbose("SpringEstimateUtils", "Solution2 c1=" + c1 + " , c2=" + c2 + " , r1=" + r1 + " , r2=" + r2);
                this.coeffA = c1;
                this.coeffB = c2;
                this.rateA = r1;
                this.rateB = r2;
                this.reset();
        }
    }

    @Override
    public final void reset() {
        switch (this.solutionType) {
            default: {
                SpringLog.logVerbose("SpringEstimateUtils", "Solution3 doEstimateDuration");
                SpringController controller = this.state;
                float damping = controller.damping;
                // Damping ratio ζ = c / (2·sqrt(m·k)), written as a single square root; the
                // formulas below need ζ < 1, otherwise the square root for dampedFrequency gets a
                // negative argument and gives NaN.
                float dampingRatio = (float) Math.sqrt(damping * damping / (controller.mass * 4.0F * controller.stiffness));
                float naturalFrequency = (float) Math.sqrt(controller.stiffness / controller.mass);
                float dampedFrequency = (float) Math.sqrt(1.0F - dampingRatio * dampingRatio) * naturalFrequency;
                // Time between successive zero crossings, or between successive extremes, of the
                // oscillation.
                float halfPeriod = 3.1415927F / dampedFrequency;
                // Phase φ with c1·cos + c2·sin = c1·cos(rateB·t - φ)/cos φ; φ is NaN when the
                // ratio is NaN, e.g. both coefficients zero, and the duration is then 0.
                float phase = (float) Math.atan(this.coeffB / this.coeffA);
                if (!Float.isNaN(phase)) {
                    // First time the bracket term is zero, a zero crossing of the position,
                    // because rateB·t - φ = π/2 there; taking it modulo π keeps it within one half
                    // turn. With c1 = 1 and c2 = 0, φ = 0 and t = (π/2)/rateB.
                    float velocityTime = ((float) Math.acos(0.0) + phase) % 3.1415927F / this.rateB;
                    float velocity = this.getDerivative(velocityTime);
                    controller.lastValue = velocity;
                    SpringLog.logVerbose("SpringEstimateUtils", "Solution3 curVelocity=" + controller.lastValue);
                    // First time the slope is zero: with decay -ζ·ω0 and frequency ωd, the slope
                    // vanishes where ωd·t - φ = π/2 + atan(ωd/(ζ·ω0)), modulo π.
                    float peakTime = ((float) Math.acos(0.0) + (float) Math.atan(dampedFrequency / (dampingRatio * naturalFrequency)) + phase) % 3.1415927F / dampedFrequency;
                    int iterations = 0;
                    float elapsed = 0.0F;
                    // Step by half periods until the velocity extreme is small enough.
                    while (!(Math.abs(velocity) <= controller.positionThreshold)) {
                        int next = iterations + 1;
                        if (iterations >= 999.0F) {
                            iterations = next;
                            break;
                        }
                        // Each pass moves the zero-crossing time, the extreme time and elapsed on
                        // by one half period, so their order is kept while the velocity at the
                        // crossing is compared with positionThreshold.
                        velocityTime += halfPeriod;
                        velocity = this.getDerivative(velocityTime);
                        elapsed += halfPeriod;
                        peakTime += halfPeriod;
                        iterations = next;
                    }

                    float result = -1.0F;
                    // -1 marks that 999 half periods were not enough.
                    if (iterations >= 999.0F) {
                        this.mThreshold = -1.0F;
                        return;
                    }
                    // If the extreme lies between elapsed and the sampled crossing, or the
                    // crossing is at elapsed itself, the window is the half period after peakTime.
                    // If the crossing comes first, the window is the half period before peakTime,
                    // clipped at 0. Any other order leaves the result at -1.
                    if (elapsed <= peakTime && peakTime < velocityTime || elapsed == velocityTime) {
                        result = this.solveTime(peakTime, halfPeriod + peakTime);
                        SpringLog.logVerbose("SpringEstimateUtils", "res=" + result);
                    } else if (elapsed < velocityTime && velocityTime < peakTime) {
                        result = this.solveTime(Math.max(0.0F, peakTime - halfPeriod), peakTime);
                    }

                    this.mThreshold = result;
                    return;
                }
                this.mThreshold = 0.0F;
                return;
            }
            case 0: {
                SpringLog.logVerbose("SpringEstimateUtils", "Solution2 doEstimateDuration");
                // Inflection point of the overdamped curve: c1·r1²·e^(r1·t) + c2·r2²·e^(r2·t) = 0
                // is solved through logarithms of magnitudes. E.g. c1 = 2, c2 = -1, r1 = -1, r2 =
                // -2 gives (ln 2 - ln 4)/(-2 + 1) = ln 2 ≈ 0.693.
                float logA = (float) Math.log(Math.abs(this.coeffA * this.rateA * this.rateA));
                float logB = (float) Math.log(Math.abs(-this.coeffB * this.rateB * this.rateB));
                float time = (logA - logB) / (this.rateB - this.rateA);
                int iterations = 0;

                SpringController controller = this.state;

                // Same search as the critical case: an inflection time whose position is already
                // under the threshold is halved, then Newton steps follow. A step out of range
                // gives 0, and 999 steps give -1.
                if (!(time < 0.0F) && !Float.isInfinite(time) && !Float.isNaN(time)) {
                    float position = this.getPosition(time);
                    int halvings = 0;
                    while (Math.abs(position) < controller.threshold - 0.0F) {
                        ++halvings;
                        if (halvings > 999.0F) {
                            break;
                        }

                        time = (time + 0.0F) / 2.0F;
                        position = this.getPosition(time);
                    }
                    if (halvings > 999.0F) {
                        this.mThreshold = time;
                        return;
                    }
                } else {
                    time = 0.0F;
                }

                float position = getPosition(time);
                float velocity = getDerivative(time);

                // lastValue keeps the velocity at the starting time of the search.
                controller.lastValue = velocity;

                StringHelper.logFloat(new StringBuilder("Solution2 curVelocity="), "SpringEstimateUtils", controller.lastValue);
                // Newton iteration towards the time where the position falls below the mThreshold.
                while (Math.abs(position) > controller.threshold - 0.0F) {
                    ++iterations;
                    if (iterations > 999.0F) {
                        break;
                    }
                    time -= position / velocity;
                    if (time < 0.0F || Float.isNaN(time) || Float.isInfinite(time)) {
                        this.mThreshold = 0.0F;
                        return;
                    }

                    position = getPosition(time);
                    velocity = getDerivative(time);
                }

                if (iterations > 999.0F) {
                    this.mThreshold = -1.0F;
                } else {
                    this.mThreshold = time;
                }
            }
        }
    }

    @Override
    public final float getDuration() {
        return this.mThreshold;
    }

    @Override
    public final float getDerivative(float time) {
        switch (this.solutionType) {
            case 0: {
                // Each exponential term's slope is that term times its own rate.
                float termA = this.coeffA * this.rateA * (float) Math.pow(2.718281828459045D, this.rateA * time);
                return this.coeffB * this.rateB * (float) Math.pow(2.718281828459045D, this.rateB * time) + termA;
            }
            default: {
                float decay = (float) Math.pow(2.718281828459045D, this.rateA * time);
                double angle = time * this.rateB;
                float cos = (float) Math.cos(angle);
                float sin = (float) Math.sin(angle);
                // Product rule on e^(rateA·t)·(c1·cos + c2·sin): the decay factor's slope times
                // the bracket, plus the decay factor times the bracket's slope.
                return (this.coeffA * cos + this.coeffB * sin) * (this.rateA * decay)
                        + (this.coeffB * this.rateB * cos - this.rateB * this.coeffA * sin) * decay;
            }
        }
    }

    @Override
    public final float getPeakTime() {
        switch (this.solutionType) {
            case 0: {
                // The slope is zero where c1·r1·e^(r1·t) = -c2·r2·e^(r2·t), and the position at
                // that time is returned. With the example above, both logs are ln 2, so t = 0 and
                // the position is 2 - 1 = 1. A negative or infinite time is replaced by 0.
                float logA = (float) Math.log(Math.abs(this.coeffA * this.rateA));
                float logB = (float) Math.log(Math.abs(-this.coeffB * this.rateB));
                float time = (logA - logB) / (this.rateB - this.rateA);
                return this.getPosition(time < 0.0F || Float.isInfinite(time) ? 0.0F : time);
            }
            default: {
                SpringController controller = this.state;
                float damping = controller.damping;
                float dampingRatio = (float) Math.sqrt(damping * damping / (controller.mass * 4.0F * controller.stiffness));
                float naturalFrequency = (float) Math.sqrt(controller.stiffness / controller.mass);
                float dampedFrequency = (float) (Math.sqrt(1.0F - dampingRatio * dampingRatio) * naturalFrequency);
                float phase = (float) Math.atan(this.coeffB / this.coeffA);
                // Position at the first extreme, found with the same time formula reset uses for
                // peakTime.
                return this.getPosition((float) ((Math.acos(0.0) + (float) Math.atan(dampedFrequency / (dampingRatio * naturalFrequency)) + phase)
                        % 3.141592653589793D / dampedFrequency));
            }
        }
    }

    @Override
    public final float getPosition(float time) {
        switch (this.solutionType) {
            case 0: {
                float termA = this.coeffA * (float) Math.pow(2.718281828459045D, this.rateA * time);
                float termB = (float) Math.pow(2.718281828459045D, this.rateB * time);
                return this.coeffB * termB + termA;
            }
            default: {
                // The decay factor multiplies the cosine and sine bracket, matching the product
                // that getDerivative differentiates.
                float decay = (float) Math.pow(2.718281828459045D, this.rateA * time);
                double angle = this.rateB * time;
                float cos = (float) Math.cos(angle);
                float cosTerm = this.coeffA * cos;
                float sin = (float) Math.sin(angle);
                return (this.coeffB * sin + cosTerm) * decay;
            }
        }
    }
}
