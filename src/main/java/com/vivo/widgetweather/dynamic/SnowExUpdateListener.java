package com.vivo.widgetweather.dynamic;

import android.animation.ValueAnimator;

/**
 * Slow stop: the Float value goes to mSnowEx as its wind strength, so the snow slows to a halt;
 * updates are skipped while it is null.
 */
public final class SnowExUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    final SnowLayout layout;

    public SnowExUpdateListener(SnowLayout snowLayout) {
        layout = snowLayout;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        if (layout.mSnowEx != null) {
            layout.mSnowEx.setWindStrength((Float) valueAnimator.getAnimatedValue());
        }
    }
}
