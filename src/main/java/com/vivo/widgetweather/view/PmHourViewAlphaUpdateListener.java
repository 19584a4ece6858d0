/*
 * Each frame sets the hour view's textPaint alpha to maxTextAlpha scaled by the animated fraction,
 * then redraws.
 */
package com.vivo.widgetweather.view;

import android.animation.ValueAnimator;

import androidx.annotation.NonNull;

public final class PmHourViewAlphaUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final PmHourAppearRunnable weatherTextHolder;

    public PmHourViewAlphaUpdateListener(PmHourAppearRunnable weatherTextHolder) {
        this.weatherTextHolder = weatherTextHolder;
    }

    @Override // android.animation.ValueAnimator.AnimatorUpdateListener
    public final void onAnimationUpdate(@NonNull ValueAnimator valueAnimator) {
        float alpha = (float) valueAnimator.getAnimatedValue();
        // The int cast truncates: maxTextAlpha 200 at fraction 0.333 gives 66.6, which is stored
        // as 66. The end listener later writes maxTextAlpha itself.
        this.weatherTextHolder.hourView.textPaint.setAlpha((int) (this.weatherTextHolder.hourView.maxTextAlpha * alpha));
        this.weatherTextHolder.hourView.invalidate();
    }
}
