// Stand-in for the engine's particle record (particle.Particle): the particle's sprite, the
// animator that moves it, its lifetime in seconds (0 = unlimited) and its age.
package particle;

import entity.Body2;
import physics.scroll.ScrollAnimator;

public class Particle {
    public final Body2 entity;
    public final ScrollAnimator animator;
    public float lifetime;
    public float age;

    public Particle(Body2 entity) {
        this.entity = entity;
        this.animator = new ScrollAnimator();
        animator.target = entity;
        animator.scale = 1.0F;
        animator.active = true;
    }
}
