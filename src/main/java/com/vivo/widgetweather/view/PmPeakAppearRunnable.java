/*
 * Builds and starts the PmPeakView appear animation on API 31 or later. A 500 ms spring-driven
 * blur animator and a 250 ms spring-driven alpha animator run together in a new AnimatorSet stored
 * on the view as mNewAppearSet. The blur animator's update and end listeners share a one-element
 * BlurMaskFilter array as the current filter.
 */
package com.vivo.widgetweather.view;

import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.graphics.BlurMaskFilter;
import android.os.Build;

import com.torviria.animation.interpolator.SpringInterpolator2;

public final class PmPeakAppearRunnable implements Runnable {
    public final PmPeakView peakView;

    public PmPeakAppearRunnable(PmPeakView peakViewP) {
        peakView = peakViewP;
    }

    @Override
    public final void run() {
        // Below API 31 nothing is built and mNewAppearSet keeps whatever it held before.
        if (Build.VERSION.SDK_INT < 31) {
            return;
        }
        // A one-element array lets both blur listeners read and replace the same filter; it starts
        // at radius 0.1.
        BlurMaskFilter[] blurMaskFilter = {new BlurMaskFilter(0.1f, BlurMaskFilter.Blur.NORMAL)};
        peakView.mNewAppearSet = new AnimatorSet();
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0.0f, 1.0f);
        valueAnimator.setDuration(500L);
        // Spring for the 500 ms blur animator; the alpha spring below differs in its third
        // argument, 0.25 instead of 0.5.
        SpringInterpolator2 springInterpolator = new SpringInterpolator2(0.0f, 1.0f, 0.5f, 0.0f, 1);
        springInterpolator.setMinimumVisibleChange(1.0E-6f);
        springInterpolator.setStartVelocity(0);
        valueAnimator.setInterpolator(springInterpolator);
        valueAnimator.addUpdateListener(new TextBlurUpdateListener(this, blurMaskFilter));
        valueAnimator.addListener(new PmPeakBlurAnimListener(this, blurMaskFilter));
        ValueAnimator valueAnimator2 = ValueAnimator.ofFloat(0.0f, 1.0f);
        valueAnimator2.setDuration(250L);
        SpringInterpolator2 springInterpolator2 = new SpringInterpolator2(0.0f, 1.0f, 0.25f, 0.0f, 1);
        springInterpolator2.setMinimumVisibleChange(1.0E-6f);
        springInterpolator2.setStartVelocity(0);
        valueAnimator2.setInterpolator(springInterpolator2);
        valueAnimator2.addUpdateListener(new PmPeakAlphaUpdateListener(this));
        valueAnimator2.addListener(new NewAlphaAnimatorListener(this));
        PmPeakView pmPeakView = peakView;
        AnimatorSet animatorSet = pmPeakView.mNewAppearSet;
        // play(...).with(...) starts both animators at the same moment, so the 250 ms alpha
        // animation ends halfway through the blur.
        AnimatorSet.Builder b = animatorSet.play(valueAnimator);
        b.with(valueAnimator2);
        pmPeakView.mNewAppearSet.start();
    }
}
