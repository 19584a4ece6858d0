/*
 * Each frame subtracts the animated fraction of mOldAlphaAnim from itself and redraws. A current
 * 0.6 with a value of 0.5 becomes 0.3, and a value of 1 reaches 0.
 */
package com.vivo.widgetweather.view;

import android.animation.ValueAnimator;

import androidx.annotation.NonNull;

public final class HourViewOldAlphaUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final HourView hourView;

    public HourViewOldAlphaUpdateListener(HourView hourView) {
        this.hourView = hourView;
    }

    @Override // android.animation.ValueAnimator.AnimatorUpdateListener
    public final void onAnimationUpdate(@NonNull ValueAnimator valueAnimator) {
        this.hourView.mOldAlphaAnim -= ((float) valueAnimator.getAnimatedValue()) * this.hourView.mOldAlphaAnim;
        this.hourView.invalidate();
    }
}
