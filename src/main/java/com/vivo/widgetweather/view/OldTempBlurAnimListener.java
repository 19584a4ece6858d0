/*
 * Finishes the blur-out of the old temperature text on a WeatherWidget2X2NewLineView. On end or
 * cancel, a normal blur of radius 20 goes on both the old temperature paint and the old high/low
 * unit paint, and the view is redrawn. The filter is also kept in index 0 of the shared
 * one-element array, so the old text ends fully blurred however the animation stops.
 */
package com.vivo.widgetweather.view;

import android.animation.Animator;
import android.graphics.BlurMaskFilter;

import androidx.annotation.NonNull;

import app.logger.LogUtils;

public final class OldTempBlurAnimListener implements Animator.AnimatorListener {
    final WeatherWidget2X2NewLineView owner;
    final BlurMaskFilter[] disAppearMask;

    public OldTempBlurAnimListener(WeatherWidget2X2NewLineView weatherWidget2X2NewLineView, BlurMaskFilter[] blurMaskFilterArr) {
        this.owner = weatherWidget2X2NewLineView;
        this.disAppearMask = blurMaskFilterArr;
    }

    @Override // android.animation.Animator.AnimatorListener
    public void onAnimationCancel(@NonNull Animator animator) {
        LogUtils.logOriError("LineView", "oldBlurAnim onAnimationCancel");
        // A new filter is made and the array slot replaced, so code holding the array sees the
        // final filter.
        this.disAppearMask[0] = new BlurMaskFilter(20.0f, BlurMaskFilter.Blur.NORMAL);
        this.owner.mOldTempTextPaint.setMaskFilter(this.disAppearMask[0]);
        this.owner.mOldHighLowTempUnitPaint.setMaskFilter(this.disAppearMask[0]);
        this.owner.invalidate();
    }

    @Override // android.animation.Animator.AnimatorListener
    public void onAnimationEnd(@NonNull Animator animator) {
        LogUtils.logVerbose("LineView", "oldBlurAnim onAnimationEnd");
        // Same final state as cancel, logged at verbose level.
        this.disAppearMask[0] = new BlurMaskFilter(20.0f, BlurMaskFilter.Blur.NORMAL);
        this.owner.mOldTempTextPaint.setMaskFilter(this.disAppearMask[0]);
        this.owner.mOldHighLowTempUnitPaint.setMaskFilter(this.disAppearMask[0]);
        this.owner.invalidate();
    }

    @Override // android.animation.Animator.AnimatorListener
    public void onAnimationRepeat(@NonNull Animator animator) {
    }

    @Override // android.animation.Animator.AnimatorListener
    public void onAnimationStart(@NonNull Animator animator) {
    }
}
