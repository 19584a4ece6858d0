package physics.spring;

import animation2.SpringMath;

/**
 * Represents a spring force with configurable stiffness, damping, and optional rebound behavior.
 */
public final class SpringForce {
    public double valueThreshold;
    public double velocityThreshold;

    /**
     * Double.MAX_VALUE marks "not set"; applyStartVelocity throws while it still holds this value.
     */
    public double finalPosition = Double.MAX_VALUE;
    /**
     * Holds the natural frequency (square root of the raw stiffness), so 1500 becomes about 38.73
     * rad/s.
     */
    public double stiffness = Math.sqrt(1500.0);
    public double dampingRatio = 0.5;
    public boolean initialized = false;

    // Rebound
    public double reboundStiffness = Math.sqrt(1500.0);
    public double reboundDampingRatio = 0.5;
    public boolean hasRebound = false;
    public long elapsedTime = 0L;
    public boolean reboundStarted = false;
    /**
     * Long.MAX_VALUE means "not computed yet"; applyStartVelocity fills it in only while it still
     * holds this value.
     */
    public long switchTime = Long.MAX_VALUE;

    // State
    public final SpringState currentState = new SpringState();
    /**
     * When false, the start velocity is a fraction of the displacement and is multiplied by it on
     * the first frame.
     */
    public boolean velocityPrecise = true;

    // Parameter for overdamped situation
    public double overdampedRootA;
    public double overdampedRootB;
    // Parameter for underdamped situation
    public double underdampedOmega;

    // Parameter for rebound overdamped situation
    public double reboundOverdampedRootA;
    public double reboundOverdampedRootB;
    // Parameter for rebound underdamped situation
    public double reboundUnderdampedOmega;

    // Parameters for internal calculation
    public double savedStiffness;
    /**
     * The solver reads only these saved copies, so swapping them switches the spring without
     * touching the configured values.
     */
    public double savedDampingRatio;
    public double savedRootA;
    public double savedRootB;
    public double savedOmega;

    /**
     * Provides the position and velocity at the given time for the corresponding start state.
     *
     * @param timeDelta     Time elapsed since the last frame.
     * @param startPosition Starting position of the object.
     * @param startVelocity Starting velocity of the object.
     * @return The position and velocity at the given time.
     */
    public final SpringState getPositionAndVelocityAt(
            long timeDelta,
            double startPosition,
            double startVelocity) {
        // Only the first call after a setter does the precomputation and velocity scaling; later
        // calls pass the velocity through.
        startVelocity = applyStartVelocity(startPosition, startVelocity);
        if (hasRebound && !reboundStarted) {
            // Compute time for phase 1
            elapsedTime += timeDelta;
            // elapsedTime grows by each frame's delta, so the switch happens on the first frame
            // past switchTime, not exactly at it.
            if (elapsedTime > switchTime) {
                // Spring should be switched at current time.
                savedStiffness = reboundStiffness;
                savedDampingRatio = reboundDampingRatio;
                savedRootA = reboundOverdampedRootA;
                savedRootB = reboundOverdampedRootB;
                savedOmega = reboundUnderdampedOmega;
                // Mark rebound started.
                reboundStarted = true;
            }
        }
        // compute position and velocity
        return solveForPositionAndVelocity(timeDelta, startPosition, startVelocity);
    }

    /**
     * Solves the damped oscillator in closed form from the given start state, with deltaT in
     * seconds, so each frame restarts from the last state.
     */
    private SpringState solveForPositionAndVelocity(
            long timeDelta,
            double startPosition,
            double startVelocity) {
        double deltaT = timeDelta / 1000.0;
        // The motion is solved around the rest point, so every formula works on the offset from
        // finalPosition.
        double x0 = startPosition - finalPosition;
        double position;
        double velocity;
        // Exactly 1 is tested by equality; any other value at or below 1 takes the underdamped
        // branch.
        if (savedDampingRatio > 1) {
            // overdamped
            double gammaPlus = savedRootB;
            double gammaMinus = savedRootA;
            // Constants come from x(0)=x0 and x'(0)=startVelocity, with c1+c2=x0.
            double c2 = (gammaPlus * x0 - startVelocity) / (gammaPlus - gammaMinus);
            double c1 = x0 - c2;
            // evaluate equation
            position = c1 * Math.pow(Math.E, gammaPlus * deltaT) + c2 * Math.pow(Math.E, gammaMinus * deltaT);
            velocity = c1 * gammaPlus * Math.pow(Math.E, gammaPlus * deltaT)
                    + c2 * gammaMinus * Math.pow(Math.E, gammaMinus * deltaT);
        } else if (savedDampingRatio == 1) {
            // critically damped
            double w0 = savedStiffness;
            // solve with initial condition
            double c1 = x0;
            // Here savedStiffness plays the role of the natural frequency w0.
            double c2 = startVelocity + w0 * x0;
            // evaluate equation
            position = (c1 + c2 * deltaT) * Math.pow(Math.E, -w0 * deltaT);
            velocity = -(c1 + c2 * deltaT) * Math.pow(Math.E, -w0 * deltaT) * w0
                    + c2 * Math.pow(Math.E, -w0 * deltaT);
        } else {
            // underdamped
            double coefficientCosine = x0;
            // With x0=0 this is startVelocity/omega; savedOmega must be nonzero, so dampingRatio=1
            // must never reach this branch.
            double coefficientSine =
                    (startVelocity + savedDampingRatio * savedStiffness * x0)
                            * (1.0 / savedOmega);
            position =
                    (coefficientCosine * Math.cos(deltaT * savedOmega)
                            + coefficientSine * Math.sin(deltaT * savedOmega))
                            * Math.pow(Math.E, -savedDampingRatio * savedStiffness * deltaT);
            velocity =
                    -savedStiffness
                            * position
                            * savedDampingRatio
                            + Math.pow(Math.E, -savedStiffness * savedDampingRatio * deltaT)
                            * (-savedOmega * coefficientCosine * Math.sin(savedOmega * deltaT)
                            + savedOmega * coefficientSine * Math.cos(savedOmega * deltaT));
        }
        // The returned object is reused on every call, so callers must copy values they keep
        // across frames.
        currentState.position = (float) (position + finalPosition);
        currentState.velocity = (float) velocity;
        return currentState;
    }

    /**
     * Process the starting velocity if not initialized.
     *
     * @param startPosition Starting position.
     * @param startVelocity Starting velocity.
     * @return Processed start velocity.
     */
    public final double applyStartVelocity(double startPosition, double startVelocity) {
        if (initialized) {
            return startVelocity;
        }
        if (finalPosition == Double.MAX_VALUE) {
            throw new IllegalStateException(
                    "Error: Final position of the spring must be set before the vspringanimation"
                            + " starts");
        }
        // Precompute variables
        if (dampingRatio > 1) {
            // Both roots are negative for a ratio above 1, so both terms decay; RootA decays more
            // slowly.
            overdampedRootA = -dampingRatio * stiffness + stiffness * Math.sqrt(dampingRatio * dampingRatio - 1);
            overdampedRootB = -dampingRatio * stiffness - stiffness * Math.sqrt(dampingRatio * dampingRatio - 1);
        } else if (dampingRatio >= 0 && dampingRatio < 1) {
            underdampedOmega = stiffness * Math.sqrt(1 - dampingRatio * dampingRatio);
        }

        // Set spring parameters
        savedStiffness = stiffness;
        savedDampingRatio = dampingRatio;
        savedRootA = overdampedRootA;
        savedRootB = overdampedRootB;
        savedOmega = underdampedOmega;

        // A rebound needs a bounce, so an overdamped or critical first spring drops the rebound
        // phase.
        if (hasRebound && dampingRatio >= 1) {
            hasRebound = false;
        }

        if (hasRebound) {
            elapsedTime = 0;
            // precompute time
            if (switchTime == Long.MAX_VALUE) {
                // Time to the first crossing of the rest point, pi over the damped frequency, in
                // milliseconds; e.g. stiffness 38.73 and ratio 0.5 give about 93 ms.
                switchTime =
                        (long) (Math.PI
                                / Math.sqrt(
                                (float) (savedStiffness * savedStiffness)
                                        - (float) (savedStiffness
                                        * savedStiffness)
                                        * savedDampingRatio
                                        * savedDampingRatio)
                                * 1000);
            }
            // Precompute rebound spring roots
            if (reboundDampingRatio > 1) {
                reboundOverdampedRootA =
                        -reboundDampingRatio * reboundStiffness
                                + reboundStiffness * Math.sqrt(reboundDampingRatio * reboundDampingRatio - 1);
                reboundOverdampedRootB =
                        -reboundDampingRatio * reboundStiffness
                                - reboundStiffness * Math.sqrt(reboundDampingRatio * reboundDampingRatio - 1);
            } else if (reboundDampingRatio >= 0 && reboundDampingRatio < 1) {
                reboundUnderdampedOmega =
                        reboundStiffness * Math.sqrt(1 - reboundDampingRatio * reboundDampingRatio);
            }
            reboundStarted = false;
        }
        // Apply start velocity if provided.
        if (startVelocity != 0) {
            // The displacement is measured toward the target, the reverse sign of x0 in the
            // solver.
            double startDisplacement = finalPosition - startPosition;
            if (startDisplacement == 0) {
                // A relative velocity cannot be scaled with zero displacement, so only an absolute
                // one is accepted.
                if (velocityPrecise) {
                    // Velocity is already precise; nothing to do.
                } else {
                    throw new IllegalStateException("Error: displacement is 0, startVelocity must be precise!");
                }
            } else {
                if (!velocityPrecise) {
                    // scale startVelocity by the displacement
                    startVelocity = startVelocity * startDisplacement;
                }
            }
        }
        // Set last, so a throw above leaves the force uninitialized and the next call retries.
        initialized = true;
        return startVelocity;
    }

    /**
     * Sets the duration and bounce of the spring force.
     *
     * @param duration   The duration of the spring
     * @param dampRatio The bounce of the spring
     */
    public final void setDurationAndBounce(
            float duration, float dampRatio) {
        if (duration <= 0) {
            throw new IllegalArgumentException("Spring duration constant must be positive.");
        }
        if (dampRatio < 0) {
            throw new IllegalArgumentException("Spring bounce must be non-negative");
        }
        // Every setter clears initialized and switchTime so the next frame recomputes roots and
        // the switch point.
        dampingRatio = SpringMath.inverseOnePlus((float) dampRatio);
        stiffness = SpringMath.dampingFromDuration(duration, (float) dampingRatio);
        hasRebound = false;
        initialized = false;
        switchTime = Long.MAX_VALUE;
    }

    /**
     * Sets duration and bounce parameters for both animations.
     *
     * @param duration   The duration of the spring.
     * @param bounce     The bounce of the spring.
     * @param duration2  The duration of the rebound spring.
     * @param bounce2    The bounce of the rebound spring.
     */
    public final void setStartAndEndDurationBounce(
            float duration,
            float bounce,
            float duration2,
            float bounce2) {
        if (duration <= 0 || duration2 <= 0) {
            throw new IllegalArgumentException("Spring duration constant must be positive.");
        }
        // The rebound bounce must be strictly positive, while the first may be zero.
        if (bounce < 0 || bounce2 <= 0) {
            throw new IllegalArgumentException("Spring bounce must be non-negative");
        }
        dampingRatio = SpringMath.inverseOnePlus((float) bounce);
        // The first spring and the rebound spring derive stiffness from duration by different
        // helpers.
        stiffness = SpringMath.dampedPeriod(duration, (float) dampingRatio);
        reboundDampingRatio = SpringMath.inverseOnePlus((float) bounce2);
        reboundStiffness = SpringMath.dampedSettleTime(duration2, (float) reboundDampingRatio);
        hasRebound = true;
        initialized = false;
        switchTime = Long.MAX_VALUE;
    }

    /**
     * Sets the spring parameters from tension and friction.
     *
     * @param tension  Spring tension.
     * @param friction Spring friction.
     */
    public final void setReboundTensionFriction(
            float tension, float friction) {
        if (tension <= 0) {
            throw new IllegalArgumentException("Rebound tension constant must be positive.");
        }
        if (friction < 0) {
            throw new IllegalArgumentException("Rebound friction must be non-negative");
        }
        // Read but not used.
        float conversionFactor = SpringMath.TWO_PI_OVER_LN2;
        // Tension is stored through its square root, like the other setters, and passes through
        // float.
        stiffness = (float) Math.sqrt(tension);
        dampingRatio = SpringMath.dampingRatio(tension, friction);
        hasRebound = false;
        initialized = false;
        switchTime = Long.MAX_VALUE;
    }

    /**
     * Sets stiffness and damping directly.
     */
    public final void setStiffnessDamping(
            float stiffness, float dampRatio) {
        if (stiffness <= 0) {
            throw new IllegalArgumentException("Spring stiffness constant must be positive.");
        }
        if (dampRatio < 0) {
            throw new IllegalArgumentException("Damping ratio must be non-negative");
        }
        // The raw stiffness is stored as its square root, the natural frequency the solver uses.
        this.stiffness = Math.sqrt(stiffness);
        dampingRatio = dampRatio;
        hasRebound = false;
        initialized = false;
        switchTime = Long.MAX_VALUE;
    }

    public final void setDampingRatio(float dampRatio) {
        if (dampRatio < 0) {
            throw new IllegalArgumentException("Damping ratio must be non-negative");
        }
        dampingRatio = dampRatio;
        initialized = false;
        switchTime = Long.MAX_VALUE;
    }

    /**
     * The settle distance; the velocity threshold follows it at 62.5 per second per unit, as in
     * the interpolators.
     */
    public final void setValueThreshold(double threshold) {
        valueThreshold = Math.abs(threshold);
        velocityThreshold = valueThreshold * 62.5;
    }

    public final void setVelocityThreshold(double threshold) {
        velocityThreshold = Math.abs(threshold);
    }

    public final void setFinalPosition(float position) {
        finalPosition = position;
    }

    public final double getFinalPosition() {
        return finalPosition;
    }

    public final void setPreciseStart(boolean precise) {
        velocityPrecise = precise;
    }

    public final boolean isAtEquilibrium(float value, float velocity) {
        return Math.abs(velocity) < velocityThreshold && Math.abs(value - finalPosition) < valueThreshold;
    }

    /**
     * Resets the stiffness to its default and clears the rebound state.
     */
    public final void reset() {
        // The damping ratio and rebound parameters keep their values; only stiffness and the flags
        // are reset.
        stiffness = Math.sqrt(1500f);
        initialized = false;
        hasRebound = false;
        switchTime = Long.MAX_VALUE;
    }
}
