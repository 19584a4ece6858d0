/*
 * Feeds each frame's animated value into DayView.mAlphaAnim and redraws; the float cast assumes an
 * animator built with ValueAnimator.ofFloat.
 */
package com.vivo.widgetweather.view;

import android.animation.ValueAnimator;

import androidx.annotation.NonNull;

public final class AppearAlphaUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final DayView dayView;

    public AppearAlphaUpdateListener(DayView dayView) {
        this.dayView = dayView;
    }

    @Override
    public void onAnimationUpdate(@NonNull ValueAnimator valueAnimator) {
        dayView.mAlphaAnim = (float) valueAnimator.getAnimatedValue();
        dayView.invalidate();
    }
}
