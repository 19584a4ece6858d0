/*
 * Sets PmLineView.isCanInitLine on animation start and again on end, which lets
 * PmLineViewUpdateListener swap in new hour data during the second half; cancel and repeat leave
 * the flag alone.
 */
package com.vivo.widgetweather.view;

import android.animation.Animator;

public final class PmLineViewListener
        implements Animator.AnimatorListener {
    final PmLineView pmLineView;

    public PmLineViewListener(PmLineView pmLineView) {
        this.pmLineView = pmLineView;
    }

    @Override
    public void onAnimationCancel(Animator animator) {
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        pmLineView.isCanInitLine = true;
    }

    @Override
    public void onAnimationRepeat(Animator animator) {
    }

    @Override
    public void onAnimationStart(Animator animator) {
        pmLineView.isCanInitLine = true;
    }
}
