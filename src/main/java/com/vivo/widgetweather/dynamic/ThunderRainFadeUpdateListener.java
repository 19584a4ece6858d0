/*
 * Fades the ThunderRainLayout's GL surface view by copying the float value of each ValueAnimator
 * frame into its alpha. The view must be non-null while the animator runs.
 */
package com.vivo.widgetweather.dynamic;

import android.animation.ValueAnimator;

public final class ThunderRainFadeUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    final ThunderRainLayout layout;

    public ThunderRainFadeUpdateListener(ThunderRainLayout thunderRainLayout) {
        layout = thunderRainLayout;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        layout.mGLSurfaceView.setAlpha((Float) valueAnimator.getAnimatedValue());
    }
}
