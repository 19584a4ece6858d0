/*
 * Finishes the old-text blur on a PmPeakView. When the animation ends or is cancelled,
 * oldTextPaint gets a normal blur of radius 20 and the view is redrawn. The filter is kept in
 * index 0 of the shared one-element array, so the old text ends fully blurred whether or not the
 * animation ran to its end.
 */
package com.vivo.widgetweather.view;

import android.animation.Animator;
import android.graphics.BlurMaskFilter;

import androidx.annotation.NonNull;

import app.logger.LogUtils;

public final class PmPeakOldBlurAnimListener implements Animator.AnimatorListener {
    final BlurMaskFilter[] disAppearMask;
    final PmPeakView owner;

    public PmPeakOldBlurAnimListener(PmPeakView pmPeakView, BlurMaskFilter[] blurMaskFilterArr) {
        this.owner = pmPeakView;
        this.disAppearMask = blurMaskFilterArr;
    }

    @Override // android.animation.Animator.AnimatorListener
    public void onAnimationCancel(@NonNull Animator animator) {
        LogUtils.e("PmPeakView", "oldBlurAnim onAnimationCancel");
        // Cancel is logged as an error, then reaches the same state as a normal end.
        this.disAppearMask[0] = new BlurMaskFilter(20.0f, BlurMaskFilter.Blur.NORMAL);
        this.owner.oldTextPaint.setMaskFilter(this.disAppearMask[0]);
        this.owner.invalidate();
    }

    @Override // android.animation.Animator.AnimatorListener
    public void onAnimationEnd(@NonNull Animator animator) {
        LogUtils.v("PmPeakView", "oldBlurAnim onAnimationEnd");
        this.disAppearMask[0] = new BlurMaskFilter(20.0f, BlurMaskFilter.Blur.NORMAL);
        this.owner.oldTextPaint.setMaskFilter(this.disAppearMask[0]);
        this.owner.invalidate();
    }

    @Override // android.animation.Animator.AnimatorListener
    public void onAnimationRepeat(@NonNull Animator animator) {
    }

    @Override // android.animation.Animator.AnimatorListener
    public void onAnimationStart(@NonNull Animator animator) {
    }
}
