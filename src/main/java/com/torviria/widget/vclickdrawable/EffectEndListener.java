/*
 * Marks the owning OpacityEffect finished when one of its animators ends, then prunes its stopped
 * animators so the drawable's next draw drops it.
 */
package com.torviria.widget.vclickdrawable;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

public final class EffectEndListener extends AnimatorListenerAdapter {
    final OpacityEffect owner;

    public EffectEndListener(final OpacityEffect ripple) {
        this.owner = ripple;
    }

    @Override
    public void onAnimationEnd(final Animator animation) {
        owner.finished = true;
        owner.pruneEndedAnimators();
    }
}
