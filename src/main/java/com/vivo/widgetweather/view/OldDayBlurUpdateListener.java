/*
 * Blurs the outgoing day content frame by frame. Each update builds a BlurMaskFilter whose radius
 * runs from 0.1 to 6.1 as the animated value goes from 0 to 1, sets it on the five old paints of
 * the DayView and redraws.
 */
package com.vivo.widgetweather.view;

import android.animation.ValueAnimator;
import android.graphics.BlurMaskFilter;

import androidx.annotation.NonNull;

public final class OldDayBlurUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final DayView dayView;
    final BlurMaskFilter[] disAppearMask;

    public OldDayBlurUpdateListener(DayView view, BlurMaskFilter[] blurMaskFilters) {
        dayView = view;
        disAppearMask = blurMaskFilters;
    }

    @Override
    public void onAnimationUpdate(@NonNull ValueAnimator animation) {
        // The 0.1 offset keeps the radius above zero at value 0, which BlurMaskFilter requires.
        // For example, value 0.5 gives 3.1.
        float blurRadius = 0.1f + (float) animation.getAnimatedValue() * 6;
        disAppearMask[0] = new BlurMaskFilter(blurRadius, BlurMaskFilter.Blur.NORMAL);
        // One filter object is shared by all five paints.
        dayView.mOldIconPaint.setMaskFilter(disAppearMask[0]);
        dayView.mOldhighTempPaint.setMaskFilter(disAppearMask[0]);
        dayView.mOldLowTempPaint.setMaskFilter(disAppearMask[0]);
        dayView.mOldDatePaint.setMaskFilter(disAppearMask[0]);
        dayView.mOldRainProPaint.setMaskFilter(disAppearMask[0]);
        dayView.invalidate();
    }
}
