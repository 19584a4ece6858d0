/*
 * Holds a mutable tension and friction pair; DEFAULT uses tension 176 and friction 26.
 */
package spring;

public final class SpringConfig {
    public static final SpringConfig DEFAULT = new SpringConfig(176.0d, 26.0d);
    public double tension;
    public double friction;

    public SpringConfig(double tension, double friction) {
        this.tension = tension;
        this.friction = friction;
    }
}
