/*
 * Tracks the effect's animator; isRunning is false both when no animator was set and when it has
 * stopped.
 */
package helper;

import android.animation.ValueAnimator;

/**
 * Runs the replace (loading) text effect of a VLuminTextView/VLuminEditText. While it runs, the
 * view refuses to start a generated-text effect.
 */
public class ReplaceTextEffectHelper {
    public ValueAnimator animator;

    public boolean isRunning() {
        return animator != null && animator.isRunning();
    }
}
