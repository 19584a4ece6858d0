/*
 * Resets a particle's rotation to zero when applied. The range, angle and shared FfpmUtils pool
 * set up in the constructor are not read by apply.
 */
package tween;

import com.vivo.widgetweather.utils.FfpmUtils;

import effect.Effect;

import particle.Particle;

public final class ResetTweenEffect implements Effect {
    public final float angle;
    public final float end;
    public final float range;
    public final FfpmUtils pool;
    public final float start;

    public ResetTweenEffect(float start, float end) {
        // The shared FfpmUtils instance is created with 12 only on the first construction and
        // reused after that.
        if (FfpmUtils.instance == null) {
            FfpmUtils.instance = new FfpmUtils(12);
        }
        this.pool = FfpmUtils.instance;
        this.start = start;
        this.end = end;
        this.range = end - start;
        this.angle = 180.0f;
    }

    @Override // effect.Effect
    public final void apply(Particle particle) {
        particle.entity.setRotation(0.0f);
    }
}
