/*
 * Sets one display property of a particle's entity to the value drawn by RangedEffect. Mode 0 sets
 * alpha, mode 1 sets rotation, and every other mode, such as 2 or -1, sets scale.
 */
package effect;

import particle.Particle;

public final class SwitchTargetEffect extends RangedEffect {
    public final int mode;

    public SwitchTargetEffect(float start, float end, int mode) {
        super(start, end);
        this.mode = mode;
    }

    @Override // effect.RangedEffect
    public final void applyValue(Particle particle, float value) {
        int currentMode = this.mode;
        if (currentMode == 0) {
            particle.entity.setAlpha(value);
        } else if (currentMode != 1) {
            particle.entity.setScale(value);
        } else {
            particle.entity.setRotation(value);
        }
    }
}
