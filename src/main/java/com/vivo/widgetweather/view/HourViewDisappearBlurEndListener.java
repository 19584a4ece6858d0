/*
 * Finishes the disappear blur of the old HourView content. On end or cancel it writes a
 * BlurMaskFilter of radius 6 into slot 0 of the shared array, applies it to the old icon paint and
 * the old time text paint, and redraws. This leaves the old content at its blur target even when
 * the animation stopped early.
 */
package com.vivo.widgetweather.view;

import android.animation.Animator;
import android.graphics.BlurMaskFilter;

import androidx.annotation.NonNull;

import app.logger.LogUtils;

public final class HourViewDisappearBlurEndListener implements Animator.AnimatorListener {
    final HourView hourView;
    final BlurMaskFilter[] disAppearMask;

    public HourViewDisappearBlurEndListener(HourView hourView, BlurMaskFilter[] blurMaskFilterArr) {
        this.hourView = hourView;
        this.disAppearMask = blurMaskFilterArr;
    }

    @Override // android.animation.Animator.AnimatorListener
    public final void onAnimationStart(@NonNull Animator animator) {
        LogUtils.logVerbose("HourView", "oldBlurAnim onAnimationStart");
    }

    @Override // android.animation.Animator.AnimatorListener
    public final void onAnimationEnd(@NonNull Animator animator) {
        LogUtils.logVerbose("HourView", "oldBlurAnim onAnimationEnd");
        // The fixed radius 6 is set here because a cancel can stop the update listener partway,
        // while its radius is still growing from 0.1 toward 6.1.
        this.disAppearMask[0] = new BlurMaskFilter(6.0F, BlurMaskFilter.Blur.NORMAL);
        this.hourView.mOldIconPaint.setMaskFilter(this.disAppearMask[0]);
        this.hourView.mOldTimeTextPaint.setMaskFilter(this.disAppearMask[0]);
        this.hourView.invalidate();
    }

    @Override // android.animation.Animator.AnimatorListener
    public final void onAnimationCancel(@NonNull Animator animator) {
        LogUtils.logDebug("HourView", "oldBlurAnim onAnimationCancel");
        this.disAppearMask[0] = new BlurMaskFilter(6.0F, BlurMaskFilter.Blur.NORMAL);
        this.hourView.mOldIconPaint.setMaskFilter(this.disAppearMask[0]);
        this.hourView.mOldTimeTextPaint.setMaskFilter(this.disAppearMask[0]);
        this.hourView.invalidate();
    }

    @Override // android.animation.Animator.AnimatorListener
    public final void onAnimationRepeat(@NonNull Animator animator) {
    }
}
