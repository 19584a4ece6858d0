/*
 * Fades in the peak view's text by setting, each frame, the text paint alpha to maxTextAlpha × v,
 * truncated to an int, then redrawing. For example, maxTextAlpha 200 and v = 0.5 give 100.
 */
package com.vivo.widgetweather.view;

import android.animation.ValueAnimator;

import androidx.annotation.NonNull;

public final class PmPeakAlphaUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final PmPeakAppearRunnable pmPeakAppearRunnable;

    public PmPeakAlphaUpdateListener(PmPeakAppearRunnable pmPeakAppearRunnable) {
        this.pmPeakAppearRunnable = pmPeakAppearRunnable;
    }

    @Override // android.animation.ValueAnimator.AnimatorUpdateListener
    public final void onAnimationUpdate(@NonNull ValueAnimator valueAnimator) {
        this.pmPeakAppearRunnable.peakView.textPaint.setAlpha((int) (this.pmPeakAppearRunnable.peakView.maxTextAlpha * ((Float) valueAnimator.getAnimatedValue()).floatValue()));
        this.pmPeakAppearRunnable.peakView.invalidate();
    }
}
