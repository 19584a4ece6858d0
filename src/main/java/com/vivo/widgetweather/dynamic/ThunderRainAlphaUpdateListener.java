/*
 * Sets the ThunderRainLayout's GL surface view alpha to the float value of each ValueAnimator
 * frame. The cast requires the animator to produce Float values.
 */
package com.vivo.widgetweather.dynamic;

import android.animation.ValueAnimator;

public final class ThunderRainAlphaUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    final ThunderRainLayout layout;

    public ThunderRainAlphaUpdateListener(ThunderRainLayout thunderRainLayout) {
        layout = thunderRainLayout;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        layout.mGLSurfaceView.setAlpha((Float) valueAnimator.getAnimatedValue());
    }
}
