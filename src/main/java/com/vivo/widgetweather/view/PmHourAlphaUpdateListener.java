/*
 * Fades PmHourView's outgoing text each frame by setting oldTextPaint's alpha to maxTextAlpha
 * times one minus the animated value, then redraws the view.
 */
package com.vivo.widgetweather.view;

import android.animation.ValueAnimator;

import androidx.annotation.NonNull;

public final class PmHourAlphaUpdateListener implements ValueAnimator.AnimatorUpdateListener{
    final PmHourView pmHourView;

    public PmHourAlphaUpdateListener(PmHourView pmHourView) {
        this.pmHourView = pmHourView;
    }

    @Override
    public final void onAnimationUpdate(@NonNull ValueAnimator valueAnimator) {
        float curProgress = (float) valueAnimator.getAnimatedValue();
        // With maxTextAlpha 255, a value of 0.4 gives 255 − 102 = 153; the int cast truncates any
        // fraction.
        pmHourView.oldTextPaint.setAlpha((int) (pmHourView.maxTextAlpha - curProgress * pmHourView.maxTextAlpha));
        pmHourView.invalidate();
    }

}
