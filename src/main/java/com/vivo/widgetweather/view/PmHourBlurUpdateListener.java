/*
 * Blurs a PM hour view's old text a bit more on each frame by setting a new BlurMaskFilter on its
 * paint.
 */
package com.vivo.widgetweather.view;

import android.animation.ValueAnimator;
import android.graphics.BlurMaskFilter;

import androidx.annotation.NonNull;

public final  class PmHourBlurUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final PmHourView view;

    final BlurMaskFilter[] disAppearMask;

    public  PmHourBlurUpdateListener (PmHourView view, BlurMaskFilter[] disAppearMask) {

        this.view = view;
        this.disAppearMask = disAppearMask;
    }

    @Override
    public void onAnimationUpdate(@NonNull ValueAnimator animation) {
        float animatedValue = (float) animation.getAnimatedValue();
        // Radius runs from 0.1 at fraction 0 to 20.1 at fraction 1. The 0.1 offset keeps it above
        // zero, as BlurMaskFilter requires, and the filter also stays in slot 0 of the shared
        // array.
        disAppearMask[0] = new BlurMaskFilter( 0.1f+ animatedValue * 20f, BlurMaskFilter.Blur.NORMAL);
        view.oldTextPaint.setMaskFilter(disAppearMask[0]);
        view.invalidate(); // 请求重新绘制视图
    }
}
