/*
 * Fixes the outgoing day content of a DayView at its final blur when the old-blur animation ends
 * or is cancelled. Both paths put a radius-6 BlurMaskFilter into slot 0 of the array and set it on
 * all five old paints: icon, high and low temperature, date and rain probability. The view is then
 * redrawn. OldDayBlurUpdateListener ramps the radius up to 6.1, so this end state matches its last
 * frame to within 0.1.
 */
package com.vivo.widgetweather.view;

import android.animation.Animator;
import android.graphics.BlurMaskFilter;

import androidx.annotation.NonNull;

import app.logger.LogUtils;

public final class OldBlurAnimatorListener implements Animator.AnimatorListener {
    final DayView dayView;
    final BlurMaskFilter[] disAppearMask;

    public OldBlurAnimatorListener(DayView view, BlurMaskFilter[] blurMaskFilters) {
        dayView = view;
        disAppearMask = blurMaskFilters;
    }

    @Override
    public void onAnimationStart(@NonNull Animator animation) {
        LogUtils.logVerbose("DayView", "oldBlurAnim onAnimationStart");

    }

    @Override
    public void onAnimationEnd(@NonNull Animator animation) {
        LogUtils.logVerbose("DayView", "oldBlurAnim onAnimationEnd");
        // The radius is a constant rather than a value read from the animator, so a run stopped
        // midway still lands on full blur.
        disAppearMask[0] = new BlurMaskFilter(6, BlurMaskFilter.Blur.NORMAL);
        dayView.mOldIconPaint.setMaskFilter(disAppearMask[0]);
        dayView.mOldhighTempPaint.setMaskFilter(disAppearMask[0]);
        dayView.mOldLowTempPaint.setMaskFilter(disAppearMask[0]);
        dayView.mOldDatePaint.setMaskFilter(disAppearMask[0]);
        dayView.mOldRainProPaint.setMaskFilter(disAppearMask[0]);
        dayView.invalidate();

    }

    @Override
    public void onAnimationCancel(@NonNull Animator animation) {
        LogUtils.logDebug("DayView", "oldBlurAnim onAnimationCancel");
        // Identical to onAnimationEnd, so cancelling never leaves the old content partly blurred.
        disAppearMask[0] = new BlurMaskFilter(6, BlurMaskFilter.Blur.NORMAL);
        dayView.mOldIconPaint.setMaskFilter(disAppearMask[0]);
        dayView.mOldhighTempPaint.setMaskFilter(disAppearMask[0]);
        dayView.mOldLowTempPaint.setMaskFilter(disAppearMask[0]);
        dayView.mOldDatePaint.setMaskFilter(disAppearMask[0]);
        dayView.mOldRainProPaint.setMaskFilter(disAppearMask[0]);
        dayView.invalidate();
    }

    @Override
    public void onAnimationRepeat(@NonNull Animator animation) {
    }
}
