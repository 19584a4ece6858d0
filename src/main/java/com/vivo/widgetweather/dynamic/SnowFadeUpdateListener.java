/*
 * Fades the SnowLayout's GL surface view and default image view in step. Both receive the float
 * value of each ValueAnimator frame as their alpha, and both views must be non-null while the
 * animator runs.
 */
package com.vivo.widgetweather.dynamic;

import android.animation.ValueAnimator;

public final class SnowFadeUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    final SnowLayout layout;

    public SnowFadeUpdateListener(SnowLayout snowLayout) {
        layout = snowLayout;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        layout.mGLSurfaceView.setAlpha((Float) valueAnimator.getAnimatedValue());
        layout.mDefaultImageView.setAlpha((Float) valueAnimator.getAnimatedValue());
    }
}
