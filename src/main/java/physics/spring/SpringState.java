package physics.spring;

/**
 * Represents the state of a spring physics simulation at a specific time.
 */
public final class SpringState {
    /** Current position of the spring. */
    public float position;

    /** Current velocity of the spring. */
    public float velocity;
}
