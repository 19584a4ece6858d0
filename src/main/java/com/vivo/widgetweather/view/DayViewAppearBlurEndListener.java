/*
 * Ends the appear blur of a DayView. On end or cancel it writes a near-zero BlurMaskFilter into
 * slot 0 of the shared array and puts it on the icon, high and low temperature, date and rain
 * paints, which are the same five paints the update listener blurs. It then calls setDayDataList,
 * sets mAlphaAnim to full, redraws and clears mIsAnimating.
 */
package com.vivo.widgetweather.view;

import android.animation.Animator;
import android.graphics.BlurMaskFilter;

import androidx.annotation.NonNull;

import app.logger.LogUtils;

public final class DayViewAppearBlurEndListener implements Animator.AnimatorListener {
    final DayView dayView;
    final BlurMaskFilter[] appearMask;

    public DayViewAppearBlurEndListener(DayView dayView, BlurMaskFilter[] blurMaskFilterArr) {
        this.dayView = dayView;
        this.appearMask = blurMaskFilterArr;
    }

    @Override // android.animation.Animator.AnimatorListener
    public final void onAnimationStart(@NonNull Animator animator) {
        LogUtils.logVerbose("DayView", "newBlurAnim onAnimationStart");
    }

    @Override // android.animation.Animator.AnimatorListener
    public final void onAnimationEnd(@NonNull Animator animator) {
        LogUtils.logVerbose("DayView", "newBlurAnim onAnimationEnd");
        // The radius is 0.1 and not 0 because BlurMaskFilter rejects a radius that is not
        // positive. It also matches the update listener's last frame, where an animated value of 1
        // gives 6 - 6 + 0.1.
        this.appearMask[0] = new BlurMaskFilter(0.1F, BlurMaskFilter.Blur.NORMAL);
        this.dayView.mIconPaint.setMaskFilter(this.appearMask[0]);
        this.dayView.highTempPaint.setMaskFilter(this.appearMask[0]);
        this.dayView.lowTempPaint.setMaskFilter(this.appearMask[0]);
        this.dayView.datePaint.setMaskFilter(this.appearMask[0]);
        this.dayView.rainProPaint.setMaskFilter(this.appearMask[0]);
        this.dayView.setDayDataList();
        this.dayView.mAlphaAnim = 1.0F;
        this.dayView.invalidate();
        // invalidate only schedules a later draw, so clearing the flag after it still takes effect
        // before that draw runs on the UI thread.
        this.dayView.mIsAnimating = false;
    }

    @Override // android.animation.Animator.AnimatorListener
    public final void onAnimationCancel(@NonNull Animator animator) {
        LogUtils.logDebug("DayView", "newBlurAnim onAnimationCancel");
        this.appearMask[0] = new BlurMaskFilter(0.1F, BlurMaskFilter.Blur.NORMAL);
        this.dayView.mIconPaint.setMaskFilter(this.appearMask[0]);
        this.dayView.highTempPaint.setMaskFilter(this.appearMask[0]);
        this.dayView.lowTempPaint.setMaskFilter(this.appearMask[0]);
        this.dayView.datePaint.setMaskFilter(this.appearMask[0]);
        this.dayView.rainProPaint.setMaskFilter(this.appearMask[0]);
        this.dayView.setDayDataList();
        this.dayView.mAlphaAnim = 1.0F;
        this.dayView.invalidate();
        this.dayView.mIsAnimating = false;
    }

    @Override // android.animation.Animator.AnimatorListener
    public final void onAnimationRepeat(@NonNull Animator animator) {
    }
}
