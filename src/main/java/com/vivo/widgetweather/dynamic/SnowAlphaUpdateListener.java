/*
 * Sets both the SnowLayout's GL surface view and its default image view to the float value of each
 * ValueAnimator frame, so the two fade together at the same alpha.
 */
package com.vivo.widgetweather.dynamic;

import android.animation.ValueAnimator;

public final class SnowAlphaUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    final SnowLayout layout;

    public SnowAlphaUpdateListener(SnowLayout snowLayout) {
        layout = snowLayout;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        layout.mGLSurfaceView.setAlpha((Float) valueAnimator.getAnimatedValue());
        layout.mDefaultImageView.setAlpha((Float) valueAnimator.getAnimatedValue());
    }
}
