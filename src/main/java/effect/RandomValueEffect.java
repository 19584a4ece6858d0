/*
 * Sets a particle's lifetime through StringHelper.lerp with a fresh random fraction on each call.
 * The one constructor stores the same value as both start and end.
 */
package effect;

import app.text.StringHelper;

import braviren.FastMath;

import particle.Particle;

public final class RandomValueEffect implements Effect {
    public final float end;
    public final float start;

    public RandomValueEffect(float value) {
        this.start = value;
        this.end = value;
    }

    @Override // effect.Effect
    public final void apply(Particle particle) {
        particle.lifetime = StringHelper.lerp(this.end, this.start, FastMath.random.nextFloat(), this.start);
    }
}
