/*
 * Holds one layout and writes false into its isStartAnimator field in both onAnimationEnd and
 * onAnimationCancel, so a cancelled run resets the flag exactly as a finished one does. Start and
 * repeat do nothing, and only the end path logs.
 */
package com.vivo.widgetweather.view;

import android.animation.Animator;

import app.logger.LogUtils;

/**
 * Follows the UV widget's progress animation set: once it ends or is cancelled, the layout no
 * longer counts as animating.
 */
public final class RectAnimListener implements Animator.AnimatorListener {
    final UvParentLayout layout;

    public RectAnimListener(final UvParentLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onAnimationStart(final Animator animation) {
    }

    @Override
    public void onAnimationEnd(final Animator animation) {
        LogUtils.logVerbose("UvParentLayout", "rect progress onAnimationEnd");
        layout.isStartAnimator = false;
    }

    @Override
    public void onAnimationCancel(final Animator animation) {
        layout.isStartAnimator = false;
    }

    @Override
    public void onAnimationRepeat(final Animator animation) {
    }
}
