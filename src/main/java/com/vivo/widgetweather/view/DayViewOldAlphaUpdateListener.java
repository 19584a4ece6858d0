/*
 * Each frame lowers mOldAlphaAnim by the animated fraction of its current value and redraws. For
 * example, 0.8 with a value of 0.25 becomes 0.6, and a value of 1 drops it to 0.
 */
package com.vivo.widgetweather.view;

import android.animation.ValueAnimator;

import androidx.annotation.NonNull;

public final class DayViewOldAlphaUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final DayView dayView;

    public DayViewOldAlphaUpdateListener(DayView dayView) {
        this.dayView = dayView;
    }

    @Override // android.animation.ValueAnimator.AnimatorUpdateListener
    public final void onAnimationUpdate(@NonNull ValueAnimator valueAnimator) {
        this.dayView.mOldAlphaAnim -= ((float) valueAnimator.getAnimatedValue()) * this.dayView.mOldAlphaAnim;
        this.dayView.invalidate();
    }
}
