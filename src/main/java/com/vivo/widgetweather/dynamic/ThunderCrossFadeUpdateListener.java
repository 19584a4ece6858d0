/*
 * Cross-fades the ThunderRainLayout's mRainEx against thunderImageViewFinal. For example, a frame
 * value of 0.25 gives mRainEx alpha 0.25 and the image alpha 0.75, so the two sum to 1. Either
 * target is skipped while it is null.
 */
package com.vivo.widgetweather.dynamic;

import android.animation.ValueAnimator;

public final class ThunderCrossFadeUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    final ThunderRainLayout layout;

    public ThunderCrossFadeUpdateListener(ThunderRainLayout thunderRainLayout) {
        layout = thunderRainLayout;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        if (layout.mRainEx != null) {
            layout.mRainEx.setAlpha((Float) valueAnimator.getAnimatedValue());
        }
        if (layout.thunderImageViewFinal != null) {
            layout.thunderImageViewFinal.setAlpha(1.0f - (Float) valueAnimator.getAnimatedValue());
        }
    }
}
