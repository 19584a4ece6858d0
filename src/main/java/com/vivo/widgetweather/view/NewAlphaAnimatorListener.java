/*
 * Ends the text fade-in of the peak view reached through a PmPeakAppearRunnable. On end or cancel,
 * the text paint alpha is forced to maxTextAlpha and the view is redrawn, so the text is fully
 * shown even if the fade stopped early. PmPeakAlphaUpdateListener supplies the alphas in between.
 */
package com.vivo.widgetweather.view;

import android.animation.Animator;

import androidx.annotation.NonNull;

import app.logger.LogUtils;

public final class NewAlphaAnimatorListener implements Animator.AnimatorListener {
    final PmPeakAppearRunnable pmPeakAppearRunnable;

    public NewAlphaAnimatorListener(PmPeakAppearRunnable pmPeakAppearRunnable) {
        this.pmPeakAppearRunnable = pmPeakAppearRunnable;
    }

    @Override // android.animation.Animator.AnimatorListener
    public final void onAnimationCancel(@NonNull Animator animator) {
        LogUtils.logDebug("PmPeakView", "newAlphaAnim onAnimationCancel");
        // A cancel lands on the same final alpha as a normal end, not on the alpha of the last
        // frame drawn.
        this.pmPeakAppearRunnable.peakView.textPaint.setAlpha(this.pmPeakAppearRunnable.peakView.maxTextAlpha);
        this.pmPeakAppearRunnable.peakView.invalidate();
    }

    @Override // android.animation.Animator.AnimatorListener
    public final void onAnimationEnd(@NonNull Animator animator) {
        LogUtils.logVerbose("PmPeakView", "newAlphaAnim onAnimationEnd");
        this.pmPeakAppearRunnable.peakView.textPaint.setAlpha(this.pmPeakAppearRunnable.peakView.maxTextAlpha);
        this.pmPeakAppearRunnable.peakView.invalidate();
    }

    @Override // android.animation.Animator.AnimatorListener
    public final void onAnimationRepeat(@NonNull Animator animator) {
    }

    @Override // android.animation.Animator.AnimatorListener
    public final void onAnimationStart(@NonNull Animator animator) {
    }
}
