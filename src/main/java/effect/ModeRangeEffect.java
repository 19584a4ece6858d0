/*
 * Applies two random values to a particle's animator. The inherited range picks the first value,
 * this class picks the second from startValue to endValue, and mode decides whether the pair is
 * added to the velocity or written as the offset.
 */
package effect;

import app.text.StringHelper;

import braviren.FastMath;

import particle.Particle;

import physics.scroll.ScrollAnimator;

public final class ModeRangeEffect extends RangedEffect {
    public final int mode;
    public final float startValue;
    public final float endValue;

    public ModeRangeEffect(float start, float end, float secondStart, float secondEnd, int mode) {
        super(start, end);
        this.mode = mode;
        this.startValue = secondStart;
        this.endValue = secondEnd;
    }

    @Override // effect.RangedEffect
    public final void applyValue(Particle particle, float value) {
        float secondValue;
        float start = this.startValue;
        float end = this.endValue;
        // When the bounds are equal, no random fraction is drawn and the value is used directly,
        // the same shortcut RangedEffect takes for the first value.
        if (start != end) {
            secondValue = StringHelper.lerp(end, start, FastMath.random.nextFloat(), start);
        } else {
            secondValue = end;
        }
        applyToTarget(particle, value, secondValue);
    }

    // Mode 0 adds to the velocity, any other mode sets the offset.
    public final void applyToTarget(Particle particle, float first, float second) {
        int currentMode = this.mode;
        // Offsets are overwritten, while velocity accumulates across calls: a velocity of (1, 2)
        // with first 3 and second 4 becomes (4, 6).
        if (currentMode != 0) {
            ScrollAnimator scrollAnimator = particle.animator;
            scrollAnimator.offsetX = first;
            scrollAnimator.offsetY = second;
            return;
        }
        ScrollAnimator velocityAnimator = particle.animator;
        velocityAnimator.velocityX += first;
        velocityAnimator.velocityY += second;
    }
}
