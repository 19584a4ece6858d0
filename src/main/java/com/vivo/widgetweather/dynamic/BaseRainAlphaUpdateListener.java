/*
 * Drives the BaseRainLayout's GL surface view alpha from the float value of each ValueAnimator
 * frame, so the rain view fades along with the animator.
 */
package com.vivo.widgetweather.dynamic;

import android.animation.ValueAnimator;

public final class BaseRainAlphaUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    final BaseRainLayout layout;

    public BaseRainAlphaUpdateListener(BaseRainLayout baseRainLayout) {
        layout = baseRainLayout;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        layout.mGLSurfaceView.setAlpha((Float)valueAnimator.getAnimatedValue());
    }
}
