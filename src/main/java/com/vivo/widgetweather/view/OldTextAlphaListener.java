/*
 * Fades out the old text of a PmPeakView by lowering that paint's alpha on each animator frame and
 * redrawing the view.
 */
package com.vivo.widgetweather.view;

import android.animation.ValueAnimator;

import androidx.annotation.NonNull;

public final class OldTextAlphaListener implements ValueAnimator.AnimatorUpdateListener {
    final PmPeakView view;
    public OldTextAlphaListener(PmPeakView pmPeakView) {
        this.view = pmPeakView;
    }
    @Override
    public void onAnimationUpdate(@NonNull ValueAnimator updatedAnimation) {
        float updatedValue = (float) updatedAnimation.getAnimatedValue();
        // Alpha runs from maxTextAlpha down to 0. For a max of 255 and value 0.4 it is 255 - 102 =
        // 153, with the fraction truncated.
        this.view.oldTextPaint.setAlpha((int) (this.view.maxTextAlpha - updatedValue * this.view.maxTextAlpha));
        this.view.invalidate();
    }
}
