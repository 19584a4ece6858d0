/*
 * Sets the temperature x position and ring colour that WeatherWidget2X2NewLineView draws: both
 * start at their old values when the animation starts and jump to their now values when it ends or
 * is cancelled, with mIsAnimating marking the span between.
 */
package com.vivo.widgetweather.view;

import android.animation.Animator;

public final class WidgetNewLineAnimatorListener implements Animator.AnimatorListener{
    final WeatherWidget2X2NewLineView widget;

    public WidgetNewLineAnimatorListener(final WeatherWidget2X2NewLineView widget){
        this.widget = widget;
    }

    @Override
    public void onAnimationStart(final Animator animation) {
        this.widget.mIsAnimating = true;
        this.widget.tempDrawX = this.widget.oldTempX;
        this.widget.roundDrawColor = this.widget.roundOldColor;
    }

    @Override
    public void onAnimationEnd(final Animator animation) {
        this.widget.mIsAnimating = false;
        this.widget.tempDrawX = this.widget.nowTempX;
        this.widget.roundDrawColor = this.widget.roundNowColor;
    }

    @Override
    public void onAnimationCancel(final Animator animation) {
        // Cancel ends in the same state as a normal finish.
        this.widget.mIsAnimating = false;
        this.widget.tempDrawX = this.widget.nowTempX;
        this.widget.roundDrawColor = this.widget.roundNowColor;
    }

    @Override
    public void onAnimationRepeat(final Animator animation) {

    }
}
