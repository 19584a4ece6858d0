/*
 * Sets the endpoints of the line view's crossfade. At start the old line is fully opaque and the
 * new one hidden. At end or cancel the values are reversed, so the view finishes with only the new
 * line visible.
 */
package com.vivo.widgetweather.view;

import android.animation.Animator;

public final class LineAlphaAnimatorListener implements Animator.AnimatorListener {
    final WeatherWidget2X2NewLineView lineView;

    public LineAlphaAnimatorListener(WeatherWidget2X2NewLineView lineViewP) {
        lineView = lineViewP;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        lineView.oldLineAlpha = 255;
        lineView.nowLineAlpha = 0;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        lineView.oldLineAlpha = 0;
        lineView.nowLineAlpha = 255;
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        // Only cancel clears mIsAnimating; a normal end leaves that flag untouched.
        lineView.mIsAnimating = false;
        lineView.oldLineAlpha = 0;
        lineView.nowLineAlpha = 255;
    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }
}
