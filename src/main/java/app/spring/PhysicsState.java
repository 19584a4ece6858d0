/*
 * Mutable position and velocity pair that Spring uses for its simulation snapshots.
 */
package app.spring;

public final class PhysicsState {
    public double velocity;
    public double position;

    public PhysicsState() {
    }
}
