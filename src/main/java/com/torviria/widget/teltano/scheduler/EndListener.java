/*
 * Animator listener that, when the animation ends, runs the scheduler's pending callback onEnd
 * once and clears it, so a later end or FrameScheduler.cancel has nothing to repeat.
 */
package com.torviria.widget.teltano.scheduler;

import android.animation.Animator;

public final class EndListener implements Animator.AnimatorListener {

    final FrameScheduler scheduler;

    public EndListener(FrameScheduler scheduler) {
        this.scheduler = scheduler;
    }

    /**
     * Start, cancel and repeat do nothing; only onAnimationEnd touches the callback.
     */
    @Override
    public void onAnimationStart(Animator animation) {}

    @Override
    public void onAnimationEnd(Animator animation) {
        FrameScheduler frameScheduler = this.scheduler;
        if ( frameScheduler.callback != null) {
             frameScheduler.callback.onEnd();
             frameScheduler.callback = null;
        }
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }
}
