/*
 * Each frame builds a new BlurMaskFilter whose radius falls from 6.1 to 0.1 as the animated value
 * rises from 0 to 1. It stores the filter in slot 0 of the shared array and applies it to five
 * DayView paints before redrawing.
 */
package com.vivo.widgetweather.view;

import android.animation.ValueAnimator;
import android.graphics.BlurMaskFilter;

import androidx.annotation.NonNull;

public final class DayViewAppearBlurUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final DayView dayView;
    final BlurMaskFilter[] appearMask;

    public DayViewAppearBlurUpdateListener(DayView dayView, BlurMaskFilter[] blurMaskFilterArr) {
        this.dayView = dayView;
        this.appearMask = blurMaskFilterArr;
    }

    @Override // android.animation.ValueAnimator.AnimatorUpdateListener
    public final void onAnimationUpdate(@NonNull ValueAnimator valueAnimator) {
        // For example, a value of 0.5 gives 6 - 3 + 0.1 = 3.1. The added 0.1 keeps the radius
        // positive on the final frame, which BlurMaskFilter requires.
        this.appearMask[0] = new BlurMaskFilter((6.0F - (((Float) valueAnimator.getAnimatedValue()).floatValue() * 6.0F)) + 0.1f, BlurMaskFilter.Blur.NORMAL);
        this.dayView.mIconPaint.setMaskFilter(this.appearMask[0]);
        this.dayView.highTempPaint.setMaskFilter(this.appearMask[0]);
        this.dayView.lowTempPaint.setMaskFilter(this.appearMask[0]);
        this.dayView.datePaint.setMaskFilter(this.appearMask[0]);
        this.dayView.rainProPaint.setMaskFilter(this.appearMask[0]);
        this.dayView.invalidate();
    }
}
