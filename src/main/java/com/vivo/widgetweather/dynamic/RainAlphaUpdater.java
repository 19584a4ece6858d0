/*
 * Copies each value of a ValueAnimator onto the rain layout's GL surface view as its alpha, so the
 * animator fades that view in or out.
 */
package com.vivo.widgetweather.dynamic;

import android.animation.ValueAnimator;

public final class RainAlphaUpdater implements ValueAnimator.AnimatorUpdateListener {
    final BaseRainLayout rainLayout;

    public RainAlphaUpdater(BaseRainLayout baseRainLayout) {
        this.rainLayout = baseRainLayout;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        this.rainLayout.mGLSurfaceView.setAlpha(((Float) valueAnimator.getAnimatedValue()).floatValue());
    }
}
