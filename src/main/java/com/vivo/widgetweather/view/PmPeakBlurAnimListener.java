/*
 * Settles the text blur-in of the peak view held by a PmPeakAppearRunnable. It is the counterpart
 * of TextBlurUpdateListener, which writes the same one-slot array each frame. On end or cancel it
 * applies a 0.1 radius filter to textPaint and clears mIsTextAnimator. End then calls invalidate,
 * while cancel calls requestLayout.
 */
package com.vivo.widgetweather.view;

import android.graphics.BlurMaskFilter;

import androidx.annotation.NonNull;

import app.logger.LogUtils;

public final class PmPeakBlurAnimListener implements android.animation.Animator.AnimatorListener {
    final PmPeakAppearRunnable outer;
    final BlurMaskFilter[] appearMask;

    public PmPeakBlurAnimListener(PmPeakAppearRunnable outer, BlurMaskFilter[] blurMaskFilter) {
        this.outer = outer;
        appearMask = blurMaskFilter;
    }

    @Override
    public void onAnimationStart(@NonNull android.animation.Animator animation) {
    }

    @Override
    public void onAnimationEnd(@NonNull android.animation.Animator animation) {
        LogUtils.v("PmPeakView", "newBlurAnim onAnimationEnd");
        // 0.1 equals TextBlurUpdateListener's radius at rate 1 (20 - 20 + 0.1), so a finished
        // animation ends without a jump in blur.
        appearMask[0] = new BlurMaskFilter(0.1f, BlurMaskFilter.Blur.NORMAL);
        outer.peakView.textPaint.setMaskFilter(appearMask[0]);
        outer.peakView.mIsTextAnimator = false;
        outer.peakView.invalidate();
    }

    @Override
    public void onAnimationCancel(@NonNull android.animation.Animator animation) {
        LogUtils.e("PmPeakView", "newBlurAnim onAnimationCancel");
        appearMask[0] = new BlurMaskFilter(0.1f, BlurMaskFilter.Blur.NORMAL);
        outer.peakView.textPaint.setMaskFilter(appearMask[0]);
        outer.peakView.mIsTextAnimator = false;
        outer.peakView.requestLayout();
    }

    @Override
    public void onAnimationRepeat(@NonNull android.animation.Animator animation) {

    }
}
