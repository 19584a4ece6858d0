/*
 * Fades a text blur out as an animation runs. Each frame it builds a new BlurMaskFilter, stores it
 * in slot 0 of the array it was given, sets it on the hour view's text paint and redraws.
 */
package com.vivo.widgetweather.view;

import android.animation.ValueAnimator;
import android.graphics.BlurMaskFilter;

import androidx.annotation.NonNull;

public final class AppearBlurUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final PmHourAppearRunnable holder;
    final BlurMaskFilter[] appearMask;

    public AppearBlurUpdateListener(PmHourAppearRunnable holder1, BlurMaskFilter[] blurMaskFilters) {
        holder = holder1;
        appearMask = blurMaskFilters;
    }

    @Override
    public void onAnimationUpdate(@NonNull ValueAnimator animation) {
        // An animated value of 0 gives a radius of 20.1 and a value of 1 gives 0.1. The 0.1 floor
        // keeps the radius above zero, which BlurMaskFilter requires.
        float blurRadius = 20.0f - ((float) animation.getAnimatedValue() * 20.0f) + 0.1f;
        appearMask[0] = new BlurMaskFilter(blurRadius, BlurMaskFilter.Blur.NORMAL);
        holder.hourView.textPaint.setMaskFilter(appearMask[0]);
        holder.hourView.invalidate();
    }
}
