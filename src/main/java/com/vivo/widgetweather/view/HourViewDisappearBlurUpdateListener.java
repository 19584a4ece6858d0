/*
 * Each frame blurs the old HourView icon and time text more, using radius 6 times the animated
 * value plus 0.1. The filter is stored in slot 0 of the shared array before the view redraws.
 */
package com.vivo.widgetweather.view;

import android.animation.ValueAnimator;
import android.graphics.BlurMaskFilter;

import androidx.annotation.NonNull;

public final class HourViewDisappearBlurUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final BlurMaskFilter[] disAppearMask;
    final HourView hourView;

    public HourViewDisappearBlurUpdateListener(HourView hourView, BlurMaskFilter[] blurMaskFilterArr) {
        this.hourView = hourView;
        this.disAppearMask = blurMaskFilterArr;
    }

    @Override // android.animation.ValueAnimator.AnimatorUpdateListener
    public final void onAnimationUpdate(@NonNull ValueAnimator valueAnimator) {
        // A value of 0 gives 0.1 and a value of 1 gives 6.1. The 0.1 keeps the radius above zero,
        // which BlurMaskFilter requires.
        this.disAppearMask[0] = new BlurMaskFilter((((Float) valueAnimator.getAnimatedValue()).floatValue() * 6.0F) + 0.1f, BlurMaskFilter.Blur.NORMAL);
        this.hourView.mOldIconPaint.setMaskFilter(this.disAppearMask[0]);
        this.hourView.mOldTimeTextPaint.setMaskFilter(this.disAppearMask[0]);
        this.hourView.invalidate();
    }
}
