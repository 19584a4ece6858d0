/*
 * Both checks read ValueAnimator.areAnimatorsEnabled on every call, so a change of the system
 * setting applies at once; isFallback is simply its negation.
 */
package support;

import android.animation.ValueAnimator;

/**
 * Whether the animated text effects can run. They are frame animations, so they fall back to
 * plain text when the system has animations turned off (animator duration scale 0).
 */
public final class EffectSupport {
    private EffectSupport() {
    }

    public static boolean isEnabled() {
        return ValueAnimator.areAnimatorsEnabled();
    }

    public static boolean isFallback() {
        return !isEnabled();
    }
}
