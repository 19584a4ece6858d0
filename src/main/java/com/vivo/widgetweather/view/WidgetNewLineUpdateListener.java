/*
 * Per-frame interpolation of the temperature x position and ring colour between their old and now
 * values.
 */
package com.vivo.widgetweather.view;

import android.animation.ValueAnimator;

public final class WidgetNewLineUpdateListener implements ValueAnimator.AnimatorUpdateListener{
    final WeatherWidget2X2NewLineView widget;

    public WidgetNewLineUpdateListener(final WeatherWidget2X2NewLineView widget){
        this.widget = widget;
    }

    @Override
    public void onAnimationUpdate(final ValueAnimator valueAnimator) {
        // The offset is truncated to int: old 10, now 30 and fraction 0.25 give 15.
        this.widget.tempDrawX = this.widget.oldTempX + (int) ((float)valueAnimator.getAnimatedValue() * (this.widget.nowTempX - this.widget.oldTempX));
        this.widget.roundDrawColor = (int) this.widget.argbEvaluator.evaluate(
                (float)valueAnimator.getAnimatedValue(),this.widget.roundOldColor,this.widget.roundNowColor);
        // A layout pass is requested on every frame.
        this.widget.requestLayout();
    }
}
