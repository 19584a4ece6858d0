/*
 * Models a non-critical spring in one of two forms chosen by solutionType: for 1 the displacement
 * is c1·e^(rate1·t) + c2·e^(rate2·t), and for 0 it is (c1·cos(rate2·t) +
 * c2·sin(rate2·t))·e^(rate1·t). The constructor computes a settle time once and stores it in
 * mThreshold, which getSecondaryDuration returns. Type 1 uses the same inflection-start, halving
 * and Newton search as the critical case, bounded by the estimator's initialVelocity. The
 * oscillating form steps through half periods until the derivative drops to the estimator's
 * endPosition, then passes a one-half-period bracket to the inherited solveSecondaryTime.
 */
package spring;

import animation.SpringSolver;
import com.evmerel.widget.common.util.VivoLog;

public final class DampedSpringSolution extends SpringSolver {
    public final float coefficient1;
    public final float coefficient2;
    public final float rate1;
    public final float rate2;
    /**
     * Selects the search branch in the constructor and the formula used by getSecondaryPosition
     * and getSecondaryDerivative.
     */
    public final int solutionType;

    public DampedSpringSolution(SpringEstimator springEstimator, float c1, float c2, float r1, float r2, int solutionType) {
        super(springEstimator);
        this.solutionType = solutionType;
        switch (solutionType) {
            case 1: {
                VivoLog.d("SpringEstimateUtils", "Solution2 c1=" + c1 + " , c2=" + c2 + " , r1=" + r1 + " , r2=" + r2);
                this.coefficient1 = c1;
                this.coefficient2 = c2;
                this.rate1 = r1;
                this.rate2 = r2;
                VivoLog.d("SpringEstimateUtils", "Solution2 doEstimateDuration");
                // Inflection time, where c1·r1²·e^(r1·t) and c2·r2²·e^(r2·t) have equal magnitude;
                // a negative, NaN or infinite result falls back to a start of 0.
                float analyticalDuration = (((float) Math.log(Math.abs(c1 * r1 * r1))) - ((float) Math.log(Math.abs(-c2 * r2 * r2)))) / (r2 - r1);
                int iteration = 0;
                if (!(analyticalDuration < 0.0f) && !Float.isInfinite(analyticalDuration) && !Float.isNaN(analyticalDuration)) {
                    // Halve the guess while the position is still below the threshold
                    float position = getSecondaryPosition(analyticalDuration);
                    int j = 0;
                    for (; Math.abs(position) < springEstimator.initialVelocity - 0.0f; position = getSecondaryPosition(analyticalDuration)) {
                        j++;
                        if (j > 999.0f) {
                            break;
                        }
                        analyticalDuration = (analyticalDuration + 0.0f) / 2.0f;
                    }
                    // 999 halvings without exceeding the bound keep the halved guess as the
                    // result.
                    if (j > 999.0f) {
                        this.mThreshold = analyticalDuration;
                        return;
                    }
                } else {
                    analyticalDuration = 0.0f;
                }
                // Newton iteration towards the threshold
                while (true) {
                    float positionX1 = getSecondaryPosition(analyticalDuration);
                    float derivative = getSecondaryDerivative(analyticalDuration);
                    if (Math.abs(positionX1) > springEstimator.initialVelocity - 0.0f) {
                        iteration++;
                        if (!(iteration > 999.0f)) {
                            analyticalDuration -= positionX1 / derivative;
                            if (!(analyticalDuration < 0.0f) && !Float.isNaN(analyticalDuration) && !Float.isInfinite(analyticalDuration)) {
                                continue;
                            }
                            this.mThreshold = 0.0f;
                            return;
                        }
                    }
                    // More than 999 Newton steps yields -1; a step that leaves the non-negative
                    // finite range has already yielded 0 above.
                    if (iteration > 999.0f) {
                        this.mThreshold = -1.0f;
                        return;
                    }
                    break;
                }
                this.mThreshold = analyticalDuration;
                return;
            }
            default: {
                this.coefficient1 = c1;
                this.coefficient2 = c2;
                // The parameters are stored crosswise here: r1 becomes rate2, the multiplier
                // inside cos/sin, and r2 becomes rate1, the exponent rate, which is the layout
                // case 0 of getSecondaryPosition expects.
                this.rate2 = r1;
                this.rate1 = r2;
                VivoLog.d("SpringEstimateUtils", "Solution3 doEstimateDuration");
                float damping = springEstimator.damping;
                // drivenAlpha is the damping ratio d/(2·sqrt(m·k)), drivenOmega is sqrt(k/m), and
                // drivenOmega0 is the damped frequency; with k=176, d=26, m=1 these are about
                // 0.980, 13.27 and 2.646.
                float drivenAlpha = (float) Math.sqrt(damping * damping / (springEstimator.mass * 4.0f * springEstimator.stiffness));
                float drivenOmega = (float) Math.sqrt(springEstimator.stiffness / springEstimator.mass);
                float drivenOmega0 = (float) Math.sqrt(1.0f - drivenAlpha * drivenAlpha) * drivenOmega;
                // Half period of the damped oscillation
                float bestGuess = 3.1415927f / drivenOmega0;
                // phi is NaN when c2/c1 is NaN, for example when c1 and c2 are both 0, and the
                // result is then 0.
                float phi = (float) Math.atan(c2 / c1);
                if (!Float.isNaN(phi)) {
                    // c1·cos + c2·sin is a multiple of cos(θ − phi), so θ = π/2 + phi, reduced
                    // modulo π, is a zero of the displacement, and dividing by the angular rate r1
                    // turns it into a time. valleyTime adds the phase
                    // atan(drivenOmega0/(drivenAlpha·drivenOmega)), which gives a zero of the
                    // derivative instead.
                    float peakTime = (((float) Math.acos(0.0d) + phi) % 3.1415927f) / r1;
                    float peakDerivative = getSecondaryDerivative(peakTime);
                    float valleyTime = (((float) Math.acos(0.0d) + (float) Math.atan(drivenOmega0 / (drivenAlpha * drivenOmega)) + phi) % 3.1415927f) / drivenOmega0;
                    VivoLog.d("SpringEstimateUtils", "tx0=" + peakTime + " , ti=" + valleyTime);
                    int i = 0;
                    float lastValleyTime = 0.0f;
                    // Advance by half periods until the derivative magnitude at peakTime is within
                    // endPosition; lastValleyTime accumulates the total advance from 0.
                    while (!(Math.abs(peakDerivative) <= springEstimator.endPosition)) {
                        if (i++ >= 999.0f) {
                            break;
                        }
                        peakTime += bestGuess;
                        peakDerivative = getSecondaryDerivative(peakTime);
                        lastValleyTime += bestGuess;
                        valleyTime += bestGuess;
                    }
                    float secondaryTime = -1.0f;
                    // Hitting the pass limit leaves -1. Otherwise the ordering of lastValleyTime,
                    // valleyTime and peakTime picks a half-period bracket that either starts or
                    // ends at valleyTime, and if neither ordering holds the result stays -1.
                    if (!(i >= 999.0f)) {
                        if ((lastValleyTime <= valleyTime && valleyTime < peakTime) || lastValleyTime == peakTime) {
                            secondaryTime = solveSecondaryTime(valleyTime, bestGuess + valleyTime);
                            VivoLog.d("SpringEstimateUtils", "res=" + secondaryTime);
                        } else if (lastValleyTime < peakTime && peakTime < valleyTime) {
                            secondaryTime = solveSecondaryTime(Math.max(0.0f, valleyTime - bestGuess), valleyTime);
                        }
                    }
                    this.mThreshold = secondaryTime;
                    return;
                }
                this.mThreshold = 0.0f;
                return;
            }
        }
    }

    @Override // animation.SpringSolver
    public final float getSecondaryDuration() {
        switch (this.solutionType) {
            case 0:
                return this.mThreshold;
            default:
                return this.mThreshold;
        }
    }

    @Override // animation.SpringSolver
    public final float getSecondaryPosition(float timeSec) {
        switch (this.solutionType) {
            case 0: {
                float exponent = (float) Math.pow(Math.E, this.rate1 * timeSec);
                double angle = this.rate2 * timeSec;
                float cos = (float) Math.cos(angle);
                float cosTerm = this.coefficient1 * cos;
                float sin = (float) Math.sin(angle);
                return (this.coefficient2 * sin + cosTerm) * exponent;
            }
            default: {
                float exponentRate1 = (float) Math.pow(Math.E, this.rate1 * timeSec);
                float firstTerm = this.coefficient1 * exponentRate1;
                float exponentRate2 = (float) Math.pow(Math.E, this.rate2 * timeSec);
                return this.coefficient2 * exponentRate2 + firstTerm;
            }
        }
    }

    @Override // animation.SpringSolver
    public final float getSecondaryDerivative(float timeSec) {
        switch (this.solutionType) {
            case 0: {
                float rate1 = this.rate1;
                float exponent = (float) Math.pow(Math.E, rate1 * timeSec);
                float rate2 = this.rate2;
                double angle = timeSec * rate2;
                float cos = (float) Math.cos(angle);
                float sin = (float) Math.sin(angle);
                float coefficient2 = this.coefficient2;
                float coefficient1 = this.coefficient1;
                // Product rule: the envelope's derivative rate1·e^(rate1·t) times the cos/sin mix,
                // plus the envelope times the mix's own derivative, which carries a factor of
                // rate2.
                return (coefficient1 * cos + coefficient2 * sin) * (rate1 * exponent) + (coefficient2 * rate2 * cos - rate2 * coefficient1 * sin) * exponent;
            }
            default: {
                float coefficient1 = this.coefficient1;
                float rate1 = this.rate1;
                float firstTerm = coefficient1 * rate1 * (float) Math.pow(Math.E, rate1 * timeSec);
                float coefficient2 = this.coefficient2;
                float rate2 = this.rate2;
                return coefficient2 * rate2 * (float) Math.pow(Math.E, rate2 * timeSec) + firstTerm;
            }
        }
    }
}
