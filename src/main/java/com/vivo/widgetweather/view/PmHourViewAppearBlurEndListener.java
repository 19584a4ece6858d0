/*
 * Ends the appear blur of the PmHourAppearRunnable's hour view text. On end or cancel it writes a
 * 0.1-radius BlurMaskFilter into slot 0 of the shared array, sets it on textPaint, clears
 * mIsTextAnimator and redraws.
 */
package com.vivo.widgetweather.view;

import android.animation.Animator;
import android.graphics.BlurMaskFilter;

import androidx.annotation.NonNull;

import app.logger.LogUtils;

public final class PmHourViewAppearBlurEndListener implements Animator.AnimatorListener {
    final BlurMaskFilter[] appearMask;
    final PmHourAppearRunnable weatherTextHolder;

    public PmHourViewAppearBlurEndListener(PmHourAppearRunnable weatherTextHolder, BlurMaskFilter[] blurMaskFilterArr) {
        this.weatherTextHolder = weatherTextHolder;
        this.appearMask = blurMaskFilterArr;
    }

    @Override // android.animation.Animator.AnimatorListener
    public final void onAnimationStart(@NonNull Animator animator) {
    }

    @Override // android.animation.Animator.AnimatorListener
    public final void onAnimationEnd(@NonNull Animator animator) {
        LogUtils.logVerbose("PmHourView", "newBlurAnim onAnimationEnd");
        // 0.1 is used instead of 0 because BlurMaskFilter does not accept a radius that is not
        // positive.
        this.appearMask[0] = new BlurMaskFilter(0.1f, BlurMaskFilter.Blur.NORMAL);
        this.weatherTextHolder.hourView.textPaint.setMaskFilter(this.appearMask[0]);
        this.weatherTextHolder.hourView.mIsTextAnimator = false;
        this.weatherTextHolder.hourView.invalidate();
    }

    @Override // android.animation.Animator.AnimatorListener
    public final void onAnimationCancel(@NonNull Animator animator) {
        LogUtils.logDebug("PmHourView", "newBlurAnim onAnimationCancel");
        this.appearMask[0] = new BlurMaskFilter(0.1f, BlurMaskFilter.Blur.NORMAL);
        this.weatherTextHolder.hourView.textPaint.setMaskFilter(this.appearMask[0]);
        // Clearing mIsTextAnimator on cancel as well means an interrupted animation does not leave
        // the view marked as animating.
        this.weatherTextHolder.hourView.mIsTextAnimator = false;
        this.weatherTextHolder.hourView.invalidate();
    }

    @Override // android.animation.Animator.AnimatorListener
    public final void onAnimationRepeat(@NonNull Animator animator) {
    }
}
