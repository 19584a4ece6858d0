/*
 * Builds and starts the warning show animation: a 600 ms ValueAnimator from 0 to 1 driven by a
 * SpringInterpolator2. WarningShowUpdateListener applies each frame and WarningAnimEndListener
 * settles the final state. Both listeners receive this runnable, so they share its layout and
 * renderEffects array.
 */
package com.vivo.widgetweather.view;

import android.animation.ValueAnimator;
import android.graphics.RenderEffect;

import com.torviria.animation.interpolator.SpringInterpolator2;

public final class WarningAnimRunnable implements Runnable {
    public final WeatherWidget2X2NewBaseLayout layout;
    public final RenderEffect[] renderEffects;

    public WarningAnimRunnable(WeatherWidget2X2NewBaseLayout weatherWidget2X2NewBaseLayout, RenderEffect[] renderEffectArr) {
        this.layout = weatherWidget2X2NewBaseLayout;
        this.renderEffects = renderEffectArr;
    }

    @Override
    public final void run() {
        // A new animator is made on each run, so running twice starts two independent animators on
        // the same view.
        ValueAnimator showAlertAnimator = ValueAnimator.ofFloat(0.0F, 1.0F);
        showAlertAnimator.setDuration(600);
        SpringInterpolator2 interpolator = new SpringInterpolator2(0.0F, 1.0F, 0.6F, 0.0F, 1);
        interpolator.setMinimumVisibleChange(1.0E-6F);
        interpolator.setStartVelocity(0);
        showAlertAnimator.setInterpolator(interpolator);
        showAlertAnimator.addUpdateListener(new WarningShowUpdateListener(this));
        showAlertAnimator.addListener(new WarningAnimEndListener(this));
        showAlertAnimator.start();
    }
}
