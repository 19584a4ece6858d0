/*
 * Per-frame crossfade of the line view: old alpha falls as new alpha rises. Truncation can leave
 * their sum below 255; at 0.25, old is 191 and new is 63.
 */
package com.vivo.widgetweather.view;

import android.animation.ValueAnimator;

public final class LineAlphaUpdateListener2 implements ValueAnimator.AnimatorUpdateListener {
    final WeatherWidget2X2NewLineView lineView;

    public LineAlphaUpdateListener2(WeatherWidget2X2NewLineView lineViewP) {
        lineView = lineViewP;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        lineView.oldLineAlpha = (int) ((1.0f - (float) animation.getAnimatedValue()) * 255.0f);
        lineView.nowLineAlpha = (int) ((float) animation.getAnimatedValue() * 255.0f);
    }
}
