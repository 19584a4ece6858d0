// Stand-in for the engine's particle system (emitter.ParticleEmitter): spawns sprites from a
// factory along a horizontal spawn line at a rate, up to a maximum alive, gives each the
// modifiers' start values, moves them with their animators each step and removes them when their
// lifetime is over or they leave the bounds.
package emitter;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import app.particle.Particle;
import effect.Effect;
import engine.sprite.ShapeProxy;
import entity.Body2;

public class ParticleEmitter extends Body2<Body2> {
    public final Particle area;
    public final ParticleSpriteFactory factory;
    /** Particles per second. */
    public final float rate;
    public final int maxParticles;
    /** Start values given to each new particle. */
    public final List<Effect> modifiers = new ArrayList<>();
    /** Applied to every particle on every step. */
    public final List<Effect> behaviors = new ArrayList<>();
    public final List<particle.Particle> particles = new ArrayList<>();
    /** Scales particle motion (the time the animators see). */
    public float windScale = 1.0F;
    /** Scales the spawn rate. */
    public float emitterScale = 1.0F;
    public boolean spawning = true;
    public boolean disposed;
    public int boundsWidth;
    public int boundsHeight;
    private float pending;
    private final Random random = new Random();

    public ParticleEmitter(Particle area, ParticleSpriteFactory factory, float rate, int maxParticles) {
        this.area = area;
        this.factory = factory;
        this.rate = rate;
        this.maxParticles = maxParticles;
    }

    public void addModifier(Effect effect) {
        modifiers.add(effect);
    }

    public void setSize(int width, int height) {
        this.boundsWidth = width;
        this.boundsHeight = height;
    }

    /** Removes every live particle; spawning starts again from none. */
    public void reset() {
        for (int i = particles.size() - 1; i >= 0; i--) {
            detach(particles.get(i).entity);
        }
        particles.clear();
        pending = 0F;
    }

    public void rebuild() {
        reset();
    }

    public void stop() {
        spawning = false;
    }

    public void dispose() {
        reset();
        disposed = true;
    }

    public void release() {
        modifiers.clear();
        behaviors.clear();
    }

    @Override
    public void update(float seconds) {
        if (disposed) {
            return;
        }
        if (spawning) {
            pending += rate * emitterScale * seconds;
            while (pending >= 1F) {
                pending -= 1F;
                if (particles.size() < maxParticles) {
                    spawn();
                }
            }
        }
        float moved = seconds * windScale;
        for (int i = particles.size() - 1; i >= 0; i--) {
            particle.Particle p = particles.get(i);
            p.age += seconds;
            p.animator.onProgress(moved);
            for (int j = 0; j < behaviors.size(); j++) {
                behaviors.get(j).apply(p);
            }
            boolean expired = p.lifetime > 0F && p.age > p.lifetime;
            boolean out = boundsHeight > 0 && p.entity.y > boundsHeight + p.entity.height;
            if (expired || out) {
                particles.remove(i);
                detach(p.entity);
            }
        }
        super.update(seconds);
    }

    private void spawn() {
        float x = area.x - area.halfSize + random.nextFloat() * area.size;
        ShapeProxy sprite = factory.createSprite(x, area.y);
        particle.Particle p = new particle.Particle(sprite);
        for (int i = 0; i < modifiers.size(); i++) {
            modifiers.get(i).apply(p);
        }
        particles.add(p);
        attach(sprite);
    }
}
