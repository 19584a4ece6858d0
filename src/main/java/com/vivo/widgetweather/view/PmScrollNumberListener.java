/*
 * Clears a scroll-number view's animating flag and redraws it when its animator ends.
 */
package com.vivo.widgetweather.view;

import android.animation.Animator;

public final  class PmScrollNumberListener implements Animator.AnimatorListener {
    final PmScrollNumberView view;

    public PmScrollNumberListener (PmScrollNumberView view) {
        this.view = view;
    }

    @Override
    public void onAnimationStart(Animator animator) {
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        view.mIsStartAnimator = false;
        view.invalidate();
    }

    /**
     * Nothing happens on cancel itself; a ValueAnimator cancel is followed by onAnimationEnd,
     * which clears the flag.
     */
    @Override
    public void onAnimationCancel(Animator animator) {
    }

    @Override
    public void onAnimationRepeat(Animator animator) {
    }
}
