/*
 * Holds the tension and friction that Spring integrates with, plus stiffness, damping and a type
 * marker that only createDefault sets.
 */
package app.spring;

public final class SpringConfig {
    /**
     * A single shared mutable instance; changing its fields affects every Spring still using it.
     */
    public static final SpringConfig DEFAULT_CONFIG = new SpringConfig(176.0D, 26.0D);
    public double tension;
    public double friction;
    public double stiffness;
    public double damping;
    public int type;

    public SpringConfig(double tension, double friction) {
        this.tension = tension;
        this.friction = friction;
        this.type = 0;
    }

    /**
     * Derives tension and friction from stiffness 250 and damping 0.95: tension is 250 and
     * friction is 2 * sqrt(250) * 0.95, about 30.04. Type 1 marks configs built this way, while
     * the two-argument constructor sets 0.
     */
    public static SpringConfig createDefault() {
        SpringConfig config = new SpringConfig();
        config.stiffness = 250.0D;
        config.damping = 0.949999988079071D;
        config.type = 1;
        double dampingTerm = Math.sqrt(config.stiffness) * config.damping / 2.2D;
        dampingTerm *= dampingTerm;
        if (config.stiffness > dampingTerm) {
            Math.sqrt(config.stiffness - dampingTerm);
        }

        config.tension = config.stiffness;
        config.friction = 2.0D * Math.sqrt(config.stiffness) * config.damping;
        return config;
    }

    @Override
    public final String toString() {
        return "tension,friction=[" + this.tension + "," + this.friction + "]stiffness,damping=[" + this.stiffness + "," + this.damping + "]";
    }

    public SpringConfig() {
    }
}
