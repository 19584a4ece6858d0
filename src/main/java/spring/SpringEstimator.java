/*
 * Chooses and builds a spring solution from a start position, a target position, a config and two
 * bounds. setParameter sets a per-frame time step from the display refresh rate, clamps stiffness
 * and damping, and stores every input. It then compares damping² with 4·mass·stiffness to
 * construct a critical, overdamped or oscillating solver. The solver constructors read this
 * object's initialVelocity and endPosition, so those fields must be set before the solver is
 * built.
 */
package spring;

import android.content.Context;
import android.os.SystemClock;

import animation.SpringSolver;
import app.logger.EffectUtils;
import com.evmerel.widget.common.util.VivoLog;
import util.BezierPathFactory;

import java.lang.ref.WeakReference;

public final class SpringEstimator {
    public float damping;
    public float dampingTerm;
    public float deltaTimeSec;
    public float endPosition;
    public float initialVelocity;
    public float mass;
    public SpringSolver solution;
    public float startPosition;
    public float stiffness;
    public float targetPosition;
    public WeakReference contextRef;

    public final void setParameter(float startPosition, float targetPosition, int dampingTerm, SpringConfig springConfig, float initialVelocity, float endPosition) {
        String sb;
        VivoLog.d("SpringEstimateUtils", "setMaxDeltaTimeSec");
        if (null == contextRef) {
            sb = "null == mContextWeakReference";
        } else {
            Context context = (Context) contextRef.get();
            if (null == context) {
                sb = "null == context";
            } else {
                // Values are about 1000 divided by the rate, e.g. 60 gives 16; any other rate
                // keeps the previous deltaTimeSec.
                switch (BezierPathFactory.getRefreshRate(context)) {
                    case 30:
                        this.deltaTimeSec = 33.0f;
                        break;
                    case 60:
                        this.deltaTimeSec = 16.0f;
                        break;
                    case 72:
                        this.deltaTimeSec = 14.0f;
                        break;
                    case 90:
                        this.deltaTimeSec = 11.0f;
                        break;
                    case 120:
                        this.deltaTimeSec = 8.0f;
                        break;
                    case 144:
                        this.deltaTimeSec = 7.0f;
                        break;
                }
                sb = EffectUtils.createLogBuilder("DELTA_TIME_SEC=").append(this.deltaTimeSec).toString();
            }
        }
        VivoLog.d("SpringEstimateUtils", sb);
        this.mass = 1.0f;
        // Stiffness is clamped to [1, 999] and damping to [1, 99]; e.g. a tension of 2000 becomes
        // 999.
        this.stiffness = Math.min(Math.max(1.0f, (float) springConfig.tension), 999.0f);
        this.damping = Math.min(Math.max(1.0f, (float) springConfig.friction), 99.0f);
        this.solution = null;
        this.startPosition = startPosition;
        this.targetPosition = targetPosition;
        this.dampingTerm = dampingTerm;
        // Stored as an absolute value, because the solvers use it as the displacement bound for
        // their settle-time search.
        this.initialVelocity = Math.abs(initialVelocity);
        this.endPosition = endPosition;
        // dx is the initial displacement from the target, and dampingTerm serves as its initial
        // rate of change in every coefficient formula below.
        float dx = this.startPosition - this.targetPosition;
        float dv = this.dampingTerm;
        float dr = this.damping;
        float dm = this.mass;
        float dk = this.stiffness;
        float discriminant = (dr * dr) - (4.0f * dm * dk);
        // Only exact float equality selects the critical case; e.g. friction 20 with tension 100
        // gives 400 = 400 and an alpha of -10.
        int compare = Float.compare(dr * dr, 4.0f * dm * dk);
        VivoLog.d("SpringEstimateUtils", "compare=" + compare);
        if (compare == 0) {
            float criticalSpringAlpha = (-dr) / (2.0f * dm);
            solution = new CriticalSpringSolution(this, dx, dv - (criticalSpringAlpha * dx), criticalSpringAlpha);
        } else if (compare > 0) {
            float dampedSpringAlpha1 = (float) (((-dr) - Math.sqrt(discriminant)) / (dm * 2.0f));
            float dampedSpringAlpha2 = (float) ((Math.sqrt(discriminant) + (-dr)) / (dm * 2.0f));
            // Solves A + B = dx and alpha1·A + alpha2·B = dv; e.g. tension 100 with friction 30
            // gives roots of about -26.18 and -3.82.
            float secondCoefficient = (dv - (dampedSpringAlpha1 * dx)) / (dampedSpringAlpha2 - dampedSpringAlpha1);
            solution = new DampedSpringSolution(this, dx - secondCoefficient, secondCoefficient, dampedSpringAlpha1, dampedSpringAlpha2, 1);
        } else {
            float drivenOmega = (float) (Math.sqrt((double) (4.0f * dm * dk) - (dr * dr)) / (dm * 2.0f));
            float dampedSpringBeta = (-dr) / (dm * 2.0f);
            // The coefficients satisfy c1 = dx and beta·c1 + omega·c2 = dv; omega is passed before
            // beta, and DampedSpringSolution stores them crosswise.
            solution = new DampedSpringSolution(this, dx, (dv - (dampedSpringBeta * dx)) / drivenOmega, drivenOmega, dampedSpringBeta, 0);
        }
        SystemClock.elapsedRealtime();
    }
}
