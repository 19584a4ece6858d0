/*
 * Blurs a PmPeakView's old text more as the animation runs, putting a fresh normal blur on
 * oldTextPaint each frame and keeping it in index 0 of the shared array.
 */
package com.vivo.widgetweather.view;

import android.animation.ValueAnimator;
import android.graphics.BlurMaskFilter;

import androidx.annotation.NonNull;

public final class PmPeakBlurUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final BlurMaskFilter[] disAppearMask;
    final PmPeakView owner;

    public PmPeakBlurUpdateListener(PmPeakView pmPeakView, BlurMaskFilter[] blurMaskFilterArr) {
        this.owner = pmPeakView;
        this.disAppearMask = blurMaskFilterArr;
    }

    @Override // android.animation.ValueAnimator.AnimatorUpdateListener
    public void onAnimationUpdate(@NonNull ValueAnimator valueAnimator) {
        float floatValue = ((Float) valueAnimator.getAnimatedValue()).floatValue();
        // The 0.1 offset keeps the radius above zero, as BlurMaskFilter requires: a value of 0
        // gives 0.1, and 0.5 gives 10.1.
        this.disAppearMask[0] = new BlurMaskFilter((floatValue * 20.0f) + 0.1f, BlurMaskFilter.Blur.NORMAL);
        this.owner.oldTextPaint.setMaskFilter(this.disAppearMask[0]);
        this.owner.invalidate();
    }
}
