/*
 * Contract for anything that changes a single particle when apply is called on it.
 */
package effect;

import particle.Particle;

public interface Effect {
    void apply(Particle particle);
}
