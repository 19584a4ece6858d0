/*
 * Ends the text blur-in of a LineView started through NewAppearAnimRunnable. On end or cancel it
 * stores a BlurMaskFilter with radius 0.1 in the shared one-slot array and applies it to both text
 * paints. It then clears mIsTextAnimator and redraws, giving the same state however the animation
 * stops.
 */
package com.vivo.widgetweather.view;

import android.animation.Animator;
import android.graphics.BlurMaskFilter;

import androidx.annotation.NonNull;

import app.logger.LogUtils;

public final class LineBlurAnimatorListener implements Animator.AnimatorListener {
    final NewAppearAnimRunnable outer;
    final BlurMaskFilter[] appearMask;

    public LineBlurAnimatorListener(NewAppearAnimRunnable newAppearAnimRunnable, BlurMaskFilter[] blurMaskFilter) {
        outer = newAppearAnimRunnable;
        appearMask = blurMaskFilter;
    }

    @Override
    public void onAnimationStart(@NonNull Animator animation) {

    }

    @Override
    public void onAnimationEnd(@NonNull Animator animation) {
        LogUtils.logVerbose("LineView", "newBlurAnim onAnimationEnd");
        // 0.1 is the smallest radius used here, because BlurMaskFilter needs a radius above 0.
        appearMask[0] = new BlurMaskFilter(0.1f, BlurMaskFilter.Blur.NORMAL);
        outer.lineView.mTempTextPaint.setMaskFilter(appearMask[0]);
        outer.lineView.mHighLowTempUnitPaint.setMaskFilter(appearMask[0]);
        // Clearing mIsTextAnimator marks the blur-in as over, on both end and cancel.
        outer.lineView.mIsTextAnimator = false;
        outer.lineView.invalidate();
    }

    @Override
    public void onAnimationCancel(@NonNull Animator animation) {
        LogUtils.logOriError("LineView", "newBlurAnim onAnimationCancel");
        appearMask[0] = new BlurMaskFilter(0.1f, BlurMaskFilter.Blur.NORMAL);
        outer.lineView.mTempTextPaint.setMaskFilter(appearMask[0]);
        outer.lineView.mHighLowTempUnitPaint.setMaskFilter(appearMask[0]);
        outer.lineView.mIsTextAnimator = false;
        outer.lineView.invalidate();
    }

    @Override
    public void onAnimationRepeat(@NonNull Animator animation) {

    }
}
