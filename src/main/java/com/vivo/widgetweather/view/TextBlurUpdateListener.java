/*
 * Unblurs the peak view's text each frame by storing a new BlurMaskFilter in the shared one-slot
 * array and applying it to textPaint.
 */
package com.vivo.widgetweather.view;

import android.animation.ValueAnimator;
import android.graphics.BlurMaskFilter;

import androidx.annotation.NonNull;

public final class TextBlurUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final PmPeakAppearRunnable outer;
    final BlurMaskFilter[] appearMask;


    public TextBlurUpdateListener(PmPeakAppearRunnable pmPeakAppearRunnable, BlurMaskFilter[] blurMaskFilter) {
        outer = pmPeakAppearRunnable;
        appearMask = blurMaskFilter;
    }

    @Override
    public void onAnimationUpdate(@NonNull ValueAnimator animation) {
        float rate = (float) animation.getAnimatedValue();
        // The radius falls linearly: 20.1 at rate 0, 10.1 at 0.5 and 0.1 at 1, so it never reaches
        // 0.
        appearMask[0] = new BlurMaskFilter(20 - rate * 20 + 0.1f, BlurMaskFilter.Blur.NORMAL);
        outer.peakView.textPaint.setMaskFilter(appearMask[0]);
        outer.peakView.invalidate();
    }
}
