/*
 * Starts the warning-area show animation of a 2x2 weather widget layout, but only while the layout
 * still reports its alert as shown. It builds a 600 ms ValueAnimator from 0 to 1 with a spring
 * interpolator and stores it on the layout. It then attaches a blur update listener and an end
 * listener, both given this runnable so they can reach the layout and the shared effects array.
 */
package com.vivo.widgetweather.view;

import android.animation.ValueAnimator;
import android.graphics.RenderEffect;

import app.logger.LogUtils;
import com.torviria.animation.interpolator.SpringInterpolator2;

public final  class WeatherWidgetShowAlertRunnable implements Runnable {

    public final RenderEffect[] effects;
    public final WeatherWidget2X2BaseLayout layout;

    public WeatherWidgetShowAlertRunnable (WeatherWidget2X2BaseLayout layout, RenderEffect[] effects) {
        this.layout = layout;
        this.effects = effects;
    }

    @Override
    public void run() {
        // If the alert is no longer shown, the show-animating flag is cleared here, so it does not
        // stay set while no animator runs.
        if (!layout.mIsAlertShow) {
            LogUtils.logVerbose("WeatherWidget2X2BaseLayout", "alert not show, startShowAlertAnimator return");
            layout.mIsWarningAreaShowAnimating = false;
            return;
        }

        // Overwrites the layout's animator reference; no earlier animator is cancelled here.
        layout.mShowAlertValueAnimator = ValueAnimator.ofFloat(0f, 1f);
        layout.mShowAlertValueAnimator.setDuration(600);
        SpringInterpolator2 interpolator = new SpringInterpolator2(0.0F, 1.0F, 0.6F, 0.0F, 1);
        interpolator.setMinimumVisibleChange(1.0E-6F);
        interpolator.setStartVelocity(0);
        layout.mShowAlertValueAnimator.setInterpolator(interpolator);
        layout.mShowAlertValueAnimator.addUpdateListener(new WarningBlurUpdateListener(this));
        layout.mShowAlertValueAnimator.addListener(new WeatherWidgetShowAlertListener(this));

        layout.mShowAlertValueAnimator.start();
    }
}
