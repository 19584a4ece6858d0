/*
 * Builds and starts the appear animation of a WeatherWidget2X2NewLineView. A 500 ms blur animator
 * and a 250 ms alpha animator both run from 0 to 1 through spring interpolators and are played
 * together in one AnimatorSet. The set is stored in the view's mNewAppearSet before it starts. The
 * two blur listeners share a one-element BlurMaskFilter array that holds the current filter.
 */
package com.vivo.widgetweather.view;

import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.graphics.BlurMaskFilter;
import android.os.Build;

import com.torviria.animation.interpolator.SpringInterpolator2;

public final class NewAppearAnimRunnable implements Runnable {
    public final WeatherWidget2X2NewLineView lineView;

    public NewAppearAnimRunnable(WeatherWidget2X2NewLineView weatherWidget2X2NewLineView) {
        this.lineView = weatherWidget2X2NewLineView;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // On API levels below 31, nothing is built or started.
        if (Build.VERSION.SDK_INT < 31) {
            return;
        }
        // The starting radius is 0.1 rather than 0 because BlurMaskFilter requires a radius above
        // zero.
        BlurMaskFilter[] blurMaskFilterArr = {new BlurMaskFilter(0.1f, BlurMaskFilter.Blur.NORMAL)};
        AnimatorSet animatorSet = new AnimatorSet();
        WeatherWidget2X2NewLineView weatherWidget2X2NewLineView = this.lineView;
        // Assigned before the animators are added, so the field refers to this set while it is
        // still being filled.
        weatherWidget2X2NewLineView.mNewAppearSet = animatorSet;
        ValueAnimator ofFloat = ValueAnimator.ofFloat(0.0f, 1.0f);
        ofFloat.setDuration(500L);
        SpringInterpolator2 springInterpolator2 = new SpringInterpolator2(0.0f, 1.0f, 0.5f, 0.0f, 1);
        springInterpolator2.setMinimumVisibleChange(1.0E-6f);
        springInterpolator2.setStartVelocity(0);
        ofFloat.setInterpolator(springInterpolator2);
        ofFloat.addUpdateListener(new BlurMaskAnimListener(this, blurMaskFilterArr));
        ofFloat.addListener(new LineBlurAnimatorListener(this, blurMaskFilterArr));
        ValueAnimator ofFloat2 = ValueAnimator.ofFloat(0.0f, 1.0f);
        ofFloat2.setDuration(250L);
        SpringInterpolator2 springInterpolator22 = new SpringInterpolator2(0.0f, 1.0f, 0.25f, 0.0f, 1);
        springInterpolator22.setMinimumVisibleChange(1.0E-6f);
        springInterpolator22.setStartVelocity(0);
        ofFloat2.setInterpolator(springInterpolator22);
        ofFloat2.addUpdateListener(new LineAlphaUpdateListener(this));
        ofFloat2.addListener(new LineAlphaAnimListener(this));
        // with() starts both animators together; the alpha animator finishes after 250 ms, halfway
        // through the blur.
        weatherWidget2X2NewLineView.mNewAppearSet.play(ofFloat).with(ofFloat2);
        weatherWidget2X2NewLineView.mNewAppearSet.start();
    }
}
