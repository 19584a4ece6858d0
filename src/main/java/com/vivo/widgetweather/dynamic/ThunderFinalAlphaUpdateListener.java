/*
 * Sets the alpha of the ThunderRainLayout's thunderImageViewFinal to the float value of each
 * ValueAnimator frame. The view must be non-null while the animator runs.
 */
package com.vivo.widgetweather.dynamic;

import android.animation.ValueAnimator;

public final class ThunderFinalAlphaUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    final ThunderRainLayout layout;

    public ThunderFinalAlphaUpdateListener(ThunderRainLayout thunderRainLayout) {
        layout = thunderRainLayout;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        layout.thunderImageViewFinal.setAlpha((Float) animation.getAnimatedValue());
    }
}
