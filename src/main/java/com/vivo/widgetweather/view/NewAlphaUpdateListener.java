/*
 * Copies each frame's animated float into HourView.mAlphaAnim and redraws, so HourView's drawing
 * follows the fade while it runs.
 */
package com.vivo.widgetweather.view;

import android.animation.ValueAnimator;

import androidx.annotation.NonNull;

public final class NewAlphaUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final HourView hourView;

    public NewAlphaUpdateListener(HourView hourView) {
        this.hourView = hourView;
    }

    @Override
    public void onAnimationUpdate(@NonNull ValueAnimator valueAnimator) {
        hourView.mAlphaAnim = (float) valueAnimator.getAnimatedValue();
        hourView.invalidate();
    }
}
