/*
 * Applies the float value of each ValueAnimator frame as the alpha of the BaseRainLayout's mRainEx
 * object.
 */
package com.vivo.widgetweather.dynamic;

import android.animation.ValueAnimator;

public final class BaseRainExUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    final BaseRainLayout layout;

    public BaseRainExUpdateListener(BaseRainLayout baseRainLayout) {
        layout = baseRainLayout;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        // mRainEx can be null, and frames that arrive while it is null are skipped.
        if (layout.mRainEx != null){
            layout.mRainEx.setAlpha((Float)valueAnimator.getAnimatedValue());
        }
    }
}
