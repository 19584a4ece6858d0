/*
 * Starts the warning-area show animation of a daily layout, but only while the layout still
 * reports its alert as shown. It builds a 600 ms ValueAnimator from 0 to 1 with a spring
 * interpolator and stores it on the layout. It then attaches an update listener and an animator
 * listener, both given this runnable, which is how they reach the layout and the shared effects
 * array.
 */
package com.vivo.widgetweather.view;

import android.animation.ValueAnimator;
import android.graphics.RenderEffect;

import app.logger.LogUtils;
import com.torviria.animation.interpolator.SpringInterpolator2;

public final class DailyLayoutShowAlertRunnable implements Runnable {
    public final RenderEffect[] effects;
    public final DailyLayout layout;

    public DailyLayoutShowAlertRunnable(DailyLayout dailyLayout, RenderEffect[] effects) {
        this.layout = dailyLayout;
        this.effects = effects;
    }

    @Override
    public final void run() {
        DailyLayout dailyLayout = this.layout;
        // If the alert is no longer shown, the show-animating flag is cleared here, so it does not
        // stay set while no animator runs.
        if (!dailyLayout.mIsAlertShow) {
            LogUtils.logVerbose("DailyLayout", "alert not show, startShowAlertAnimator return");
            dailyLayout.mIsWarningAreaShowAnimating = false;
            return;
        }
        // Overwrites the layout's animator reference; no earlier animator is cancelled here.
        dailyLayout.mShowAlertValueAnimator = ValueAnimator.ofFloat(0.0f, 1.0f);
        dailyLayout.mShowAlertValueAnimator.setDuration(600);
        SpringInterpolator2 interpolator = new SpringInterpolator2(0.0f, 1.0f, 0.6f, 0.0f, 1);
        interpolator.setMinimumVisibleChange(1.0E-6f);
        interpolator.setStartVelocity(0);
        dailyLayout.mShowAlertValueAnimator.setInterpolator(interpolator);
        dailyLayout.mShowAlertValueAnimator.addUpdateListener(new AlertBlurUpdateListener(this));
        dailyLayout.mShowAlertValueAnimator.addListener(new DailyAlertAnimatorListener(this));
        dailyLayout.mShowAlertValueAnimator.start();
    }
}
