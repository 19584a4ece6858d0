/*
 * Base for effects that draw one value from the start-to-end range and hand it to the subclass
 * through applyValue, the only step a subclass supplies.
 */
package effect;

import app.text.StringHelper;

import braviren.FastMath;

import particle.Particle;

public abstract class RangedEffect implements Effect {
    public final float end;
    public final float start;

    public abstract void applyValue(Particle particle, float value);

    public RangedEffect(float start, float end) {
        this.start = start;
        this.end = end;
    }

    @Override // effect.Effect
    public final void apply(Particle particle) {
        float value;
        float fraction;
        float startValue = this.start;
        float endValue = this.end;
        // When start equals end, FastMath.random is left untouched and the fixed value is passed
        // on.
        if (startValue != endValue) {
            fraction = FastMath.random.nextFloat();
            value = StringHelper.lerp(endValue, startValue, fraction, startValue);
        } else {
            value = endValue;
        }
        applyValue(particle, value);
    }
}
