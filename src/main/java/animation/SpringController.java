/*
 * Turns a spring configuration into a closed-form motion solver and evaluates it over time.
 * configureSpring first picks a frame duration from the display refresh rate. It then converts the
 * config into clamped damping and stiffness with unit mass, builds one of three solvers from the
 * sign of the discriminant and stamps startTime. getValue and getDurationMillis both read the
 * solver afterwards, and getDurationMillis reads it directly, so it needs configureSpring to have
 * run first.
 */
package animation;

import android.content.Context;
import android.os.SystemClock;

import app.spring.SpringConfig;
import app.text.StringHelper;
import sybenix.log.SpringLog;
import util.BezierPathFactory;

import java.lang.ref.WeakReference;

public final class SpringController {
    private static final float THRESHOLD_BASIS = 0.75f;
    private static final float SECONDS_TO_MILLIS = 1000;
    private static final float DEFAULT_DAMPING = 15;
    private static final float DEFAULT_STIFFNESS = 800;
    private static final float DEFAULT_MASS = 1;

    public float offset = 0;
    public float target = 0;
    public long startTime = 0;
    public float initialVelocity = 0;
    public float damping = DEFAULT_DAMPING;
    public float stiffness = DEFAULT_STIFFNESS;
    public float mass = DEFAULT_MASS;
    /**
     * Milliseconds per frame, which SpringSolver divides time ranges by to get its sampling step;
     * it keeps its previous value when the refresh rate matches none of the listed cases.
     */
    public float frameDuration = 16.0f;
    /**
     * Held weakly so the controller does not keep the Context alive; configureSpring skips the
     * refresh-rate lookup once it has been cleared.
     */
    public WeakReference contextRef = null;

    public float threshold = Float.MIN_VALUE;
    public float positionThreshold = Float.MIN_VALUE;
    public float lastValue = 0;
    public SpringSolver solver;

    public SpringController(Context context) {
        contextRef = new WeakReference(context);
        this.threshold = Math.abs(THRESHOLD_BASIS);
        // With the 0.75 basis this starts positionThreshold at 46.875; configureSpring overwrites
        // both thresholds.
        positionThreshold = threshold * 62.5f;
    }

    public final float getDurationMillis() {
        float solutionDuration = solver.getDuration();
        // A solver duration of exactly -1 is replaced by a fixed 500 ms; any other value is taken
        // as seconds.
        if (Float.compare(solutionDuration, -1) == 0) {
            return 500.0f;
        }
        return solutionDuration * SECONDS_TO_MILLIS;
    }

    public final float getValue(float f) {
        // A negative time means now: the seconds elapsed since configureSpring stamped startTime,
        // e.g. 250 ms elapsed gives 0.25.
        if (f < 0.0f) {
            f = (float) ((SystemClock.elapsedRealtime() - startTime) / 1000.0);
        }
        if (solver != null) {
            // The solver yields a displacement that is shifted by offset; before any solver exists
            // this returns 0.
            return (float) (offset + solver.getPosition(f));
        }
        return 0.0f;
    }

    public final void configureSpring(float target, float offset, int startVelocity,
                         SpringConfig springConfig, float valueThreshold,
                         float positionThreshold) {
        SpringLog.logVerbose("SpringEstimateUtils", "setMaxDeltaTimeSec");
        if (null == contextRef) {
            SpringLog.logVerbose("SpringEstimateUtils", "null == mContextWeakReference");
        } else {
            Context context = (Context) contextRef.get();
            if (null == context) {
                SpringLog.logVerbose("SpringEstimateUtils", "null == context");
            } else {
                int n = BezierPathFactory.getRefreshRate(context);
                // Each listed rate maps to its frame length in whole milliseconds, e.g. 90 Hz
                // gives 11.
                switch (n) {
                    case 30:
                        frameDuration = 33.0f;
                        break;
                    case 60:
                        frameDuration = 16.0f;
                        break;
                    case 72:
                        frameDuration = 14.0f;
                        break;
                    case 90:
                        frameDuration = 11.0f;
                        break;
                    case 120:
                        frameDuration = 8.0f;
                        break;
                    case 144:
                        frameDuration = 7.0f;
                        break;
                }
                StringHelper.logFloat(new StringBuilder("DELTA_TIME_SEC="), "SpringEstimateUtils",
                        frameDuration);
            }
        }

        // Mass is fixed at 1, which the discriminant and root formulas below use.
        mass = 1f;
        double n2;
        double n3;
        // Type 0 takes friction and tension as the damping and stiffness coefficients directly;
        // otherwise damping is a ratio scaled by the critical value 2·sqrt(stiffness), e.g. ratio
        // 0.5 with stiffness 400 gives 0.5·2·20 = 20.
        if (springConfig.type == 0) {
            n2 = springConfig.friction;
            n3 = springConfig.tension;
        } else {
            double damping = springConfig.damping;
            final double stiffness = springConfig.stiffness;
            n2 = damping * (2.0 * Math.sqrt(stiffness));
            n3 = stiffness;
        }
        // Clamping keeps stiffness in [1, 999] and damping in [1, 99], so zero or negative config
        // values still give a positive spring term.
        this.stiffness = Math.min(Math.max(1f, (float) n3), 999.0f);
        this.damping = Math.min(Math.max(1f, (float) n2), 99.0f);
        solver = null;
        this.target = target;
        this.offset = offset;
        this.initialVelocity = startVelocity;
        startTime = 0L;
        threshold = Math.abs(valueThreshold);
        this.positionThreshold = positionThreshold;

        // Pick the solution for critically, over- or under-damped motion.
        float displacement = this.target - this.offset;
        float initialVelocity = this.initialVelocity;
        SpringLog.logVerbose("SpringEstimateUtils", "solve : s=" + displacement + " , velocity=" +
                initialVelocity);
        float damping = this.damping;
        float mass = this.mass;
        float stiffness = this.stiffness;
        // These are the two halves of the discriminant c² − 4mk of m·r² + c·r + k = 0; with the
        // defaults, 225 against 3200 makes the motion underdamped.
        float damping_D_Damping = damping * damping;
        float damping_D_Stiffness = 4.0f * mass * stiffness;
        float damping_D = damping_D_Damping - damping_D_Stiffness;
        final int compare = Float.compare(damping_D_Damping, damping_D_Stiffness);
        SpringLog.logVerbose("SpringEstimateUtils", "compare=" + compare);
        if (compare == 0) {
            // Critical damping has the double root r = −c/(2m); the solution (x0 + (v0 −
            // r·x0)·t)·e^(rt) matches the start displacement and velocity.
            float angularFrequency = -damping / (mass * 2.0f);
            solver = new CriticalSpringEstimator(this, displacement,
                    initialVelocity - angularFrequency * displacement, angularFrequency);
        } else if (compare > 0) {
            double sqrt = -damping;
            double sqrt2 = Math.sqrt(damping_D);
            double r_times_2 = mass * 2f;
            final float r1 = (float) ((sqrt - sqrt2) / r_times_2);
            final float r2 = (float) ((sqrt + Math.sqrt(damping_D)) / r_times_2);
            // The coefficients satisfy A + B = x0 and r1·B + r2·A = v0, so the sum of the two
            // exponentials starts at the displacement with the given velocity; the last argument 0
            // marks this two-root case.
            final float coeffA = (initialVelocity - r1 * displacement) / (r2 - r1);
            final float coeffB = displacement - coeffA;
            solver = new DualModeSpringEstimator(this, coeffB, coeffA, r1, r2, 0);
        } else {
            double sqrt3 = Math.sqrt((double) damping_D_Stiffness - damping_D_Damping);
            double m2_Mass = (double) mass * 2.0;
            // Underdamped motion oscillates at m2 = sqrt(4mk − c²)/(2m) while decaying at rate n5
            // = −c/(2m), and the sine coefficient (v0 − n5·x0)/m2 fits the start velocity. The
            // last argument 1 marks this case; with the defaults m2 ≈ 27.3 and n5 = −7.5.
            float m2 = (float) (sqrt3 / m2_Mass);
            float n5 = -damping / (mass * 2.0f);
            solver = new DualModeSpringEstimator(this, displacement,
                    (initialVelocity - n5 * displacement) / m2, m2, n5, 1);
        }
        // Stamped last, so negative-time getValue calls measure from the moment the solver is
        // ready.
        startTime = SystemClock.elapsedRealtime();
    }
}
