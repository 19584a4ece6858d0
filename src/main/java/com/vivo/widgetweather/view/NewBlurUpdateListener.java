/*
 * Sharpens HourView icons and time text as the value rises, putting one new BlurMaskFilter on both
 * paints each frame and keeping it in appearMask[0].
 */
package com.vivo.widgetweather.view;

import android.animation.ValueAnimator;
import android.graphics.BlurMaskFilter;

import androidx.annotation.NonNull;

public final class NewBlurUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final HourView hourView;
    final BlurMaskFilter[] appearMask;

    public NewBlurUpdateListener(HourView hourView, BlurMaskFilter[] appearMask) {
        this.hourView = hourView;
        this.appearMask = appearMask;
    }

    @Override
    public void onAnimationUpdate(@NonNull ValueAnimator valueAnimator) {
        float floatValue = (float) valueAnimator.getAnimatedValue();
        // The radius is 0.1 + 6 - 6v: 6.1 at v = 0, 3.1 at 0.5 and 0.1 at 1, so it never reaches
        // zero.
        appearMask[0] = new BlurMaskFilter(0.1f + (6.0f - (floatValue * 6.0f)), BlurMaskFilter.Blur.NORMAL);
        hourView.mIconPaint.setMaskFilter(appearMask[0]);
        hourView.mTimeTextPaint.setMaskFilter(appearMask[0]);
        hourView.invalidate();
    }
}
