/*
 * Blurs the old temperature text out by building a growing BlurMaskFilter each frame, applying it
 * to both old-text paints and storing it in disAppearMask[0] for whoever holds that array.
 */
package com.vivo.widgetweather.view;

import android.animation.ValueAnimator;
import android.graphics.BlurMaskFilter;

import androidx.annotation.NonNull;

public final class DisappearBlurUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final WeatherWidget2X2NewLineView weatherWidget2X2NewLineView;
    final BlurMaskFilter[] disAppearMask;

    public DisappearBlurUpdateListener(WeatherWidget2X2NewLineView weatherWidget2X2NewLineView, BlurMaskFilter[] disAppearMask) {
        this.weatherWidget2X2NewLineView = weatherWidget2X2NewLineView;
        this.disAppearMask = disAppearMask;
    }

    @Override
    public void onAnimationUpdate(@NonNull ValueAnimator valueAnimator) {
        float value = (float) valueAnimator.getAnimatedValue();
        // The radius runs from 0.1 at value 0, through 10.1 at 0.5, to 20.1 at 1; the 0.1 floor
        // keeps it above zero, as BlurMaskFilter requires.
        disAppearMask[0] = new BlurMaskFilter(0.1f + value * 20.0f, BlurMaskFilter.Blur.NORMAL);
        weatherWidget2X2NewLineView.mOldTempTextPaint.setMaskFilter(disAppearMask[0]);
        weatherWidget2X2NewLineView.mOldHighLowTempUnitPaint.setMaskFilter(disAppearMask[0]);
        weatherWidget2X2NewLineView.invalidate();
    }
}
