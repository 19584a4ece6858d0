/*
 * Drives a blur-in effect: on each animator frame it turns the animated value into a blur radius,
 * applies one mask filter to two paints of the runnable's line view, and redraws that view.
 */
package com.vivo.widgetweather.view;

import android.animation.ValueAnimator;
import android.graphics.BlurMaskFilter;

import androidx.annotation.NonNull;

public final class BlurMaskAnimListener implements ValueAnimator.AnimatorUpdateListener {
    final NewAppearAnimRunnable runnable;
    final BlurMaskFilter[] appearMask;
    public BlurMaskAnimListener(NewAppearAnimRunnable runnable, BlurMaskFilter[] appearMask) {
        this.runnable = runnable;
        this.appearMask = appearMask;
    }
    @Override
    public void onAnimationUpdate(@NonNull ValueAnimator animation) {
        float val = (float) animation.getAnimatedValue();
        // The radius falls linearly from 20 at value 0 to 0 at value 1. The 0.1 added next keeps
        // it above zero, which BlurMaskFilter requires, so value 1 gives 0.1.
        float radius = 20.0F - val * 20.0F;
        radius = radius + 0.1F;
        // Slot 0 of the caller's array always holds the latest filter.
        appearMask[0] = new BlurMaskFilter(radius, BlurMaskFilter.Blur.NORMAL);
        this.runnable.lineView.mTempTextPaint.setMaskFilter(appearMask[0]);
        this.runnable.lineView.mHighLowTempUnitPaint.setMaskFilter(appearMask[0]);
        this.runnable.lineView.invalidate();
    }
}
