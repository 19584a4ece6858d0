/*
 * Animates a rectangular progress bar's fill width and colour from the animated fraction,
 * redrawing on each frame.
 */
package com.vivo.widgetweather.view;

import android.animation.ValueAnimator;

import com.vivo.widgetweather.utils.AppUtils;

public final  class RectProgressBarUpdateListener  implements ValueAnimator.AnimatorUpdateListener {
    final RectProgressBar progressBar;

    public RectProgressBarUpdateListener (RectProgressBar progressBar) {
        this.progressBar = progressBar;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float animatedValue = (float) animation.getAnimatedValue();
        // Linear interpolation: start 10, end 110 and fraction 0.25 give 10 + 100 * 0.25 = 35.
        progressBar.moveWidth = progressBar.startWidth + (progressBar.endWidth - progressBar.startWidth) * animatedValue;
        // Single mode keeps the main colour; otherwise the fraction and the start and end colours
        // go to AppUtils.blendColors.
        if (progressBar.isSigleMode){
            progressBar.paintProgressColor = progressBar.mMainColor;

        }else {
            progressBar.paintProgressColor = AppUtils.blendColors(animatedValue, progressBar.startColor, progressBar.endColor);
        }
        progressBar.invalidate();
    }
}
