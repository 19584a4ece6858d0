/*
 * Models a critically damped spring whose displacement is (c2·t + c1)·e^(r·t). At construction it
 * searches for the time at which that displacement's magnitude falls to the estimator's
 * initialVelocity value, and stores that time in mThreshold for getSecondaryDuration. The search
 * starts at the inflection time and halves it while the displacement is already under the bound.
 * It then refines the time with Newton steps built from getSecondaryPosition and
 * getSecondaryDerivative.
 */
package spring;

import animation.SpringSolver;
import com.evmerel.widget.common.util.VivoLog;

public final class CriticalSpringSolution extends SpringSolver {
    public final float coefficient1;
    public final float coefficient2;
    public final float decayRate;

    public CriticalSpringSolution(SpringEstimator springEstimator, float c1, float c2, float r) {
        super(springEstimator);
        VivoLog.d("SpringEstimateUtils", "Solution3 c1=" + c1 + " , c2=" + c2 + " , r=" + r);
        this.coefficient1 = c1;
        this.coefficient2 = c2;
        this.decayRate = r;
        // Start at the time where the second derivative of position is zero; e.g. c1=1, c2=2, r=-2
        // gives -(2·2/-2 + 1)/2 = 0.5. With c2 = 0 the division yields an infinity, so the search
        // starts from 0 instead.
        float bestGuessInitialVelocity = -(c2 * 2.0f / r + c1) / c2;
        int iteration = 0;
        if (!(bestGuessInitialVelocity < 0.0f) && !Float.isInfinite(bestGuessInitialVelocity) && !Float.isNaN(bestGuessInitialVelocity)) {
            // Halve the guess while the position is still below the threshold
            float position = getSecondaryPosition(bestGuessInitialVelocity);
            int j = 0;
            for (; Math.abs(position) < springEstimator.initialVelocity - 0.0f; position = getSecondaryPosition(bestGuessInitialVelocity)) {
                j++;
                if (j > 999.0f) {
                    break;
                }
                bestGuessInitialVelocity = (bestGuessInitialVelocity + 0.0f) / 2.0f;
            }
            // After 999 halvings the bound was still never exceeded, so the last halved guess is
            // kept without any Newton refinement.
            if (j > 999.0f) {
                this.mThreshold = bestGuessInitialVelocity;
                return;
            }
        } else {
            bestGuessInitialVelocity = 0.0f;
        }
        // Newton iteration towards the threshold
        while (true) {
            float positionX1 = getSecondaryPosition(bestGuessInitialVelocity);
            float derivative = getSecondaryDerivative(bestGuessInitialVelocity);
            if (Math.abs(positionX1) > springEstimator.initialVelocity - 0.0f) {
                iteration++;
                if (!(iteration > 999.0f)) {
                    bestGuessInitialVelocity -= positionX1 / derivative;
                    // A step that turns negative, NaN or infinite ends the search with 0.
                    if (!(bestGuessInitialVelocity < 0.0f) && !Float.isNaN(bestGuessInitialVelocity) && !Float.isInfinite(bestGuessInitialVelocity)) {
                        continue;
                    }
                    this.mThreshold = 0.0f;
                    return;
                }
            }
            // Reaching 1000 Newton steps without meeting the bound is reported as -1.
            if (iteration > 999.0f) {
                this.mThreshold = -1.0f;
                return;
            }
            break;
        }
        this.mThreshold = bestGuessInitialVelocity;
    }

    @Override // animation.SpringSolver
    public final float getSecondaryDuration() {
        return this.mThreshold;
    }

    @Override // animation.SpringSolver
    public final float getSecondaryPosition(float timeSec) {
        return (float) ((this.coefficient2 * timeSec + this.coefficient1) * Math.pow(Math.E, this.decayRate * timeSec));
    }

    @Override // animation.SpringSolver
    public final float getSecondaryDerivative(float timeSec) {
        float exponent = (float) Math.pow(Math.E, this.decayRate * timeSec);
        return this.coefficient2 * exponent + (timeSec * this.coefficient2 + this.coefficient1) * this.decayRate * exponent;
    }
}
