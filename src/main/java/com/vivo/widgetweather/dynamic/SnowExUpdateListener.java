/*
 * Applies the float value of each ValueAnimator frame as the alpha of the SnowLayout's mSnowEx
 * object.
 */
package com.vivo.widgetweather.dynamic;

import android.animation.ValueAnimator;

public final class SnowExUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    final SnowLayout layout;

    public SnowExUpdateListener(SnowLayout snowLayout) {
        layout = snowLayout;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        // mSnowEx can be null, and frames that arrive while it is null are skipped.
        if (layout.mSnowEx != null) {
            layout.mSnowEx.setAlpha((Float) valueAnimator.getAnimatedValue());
        }
    }
}
