/*
 * Starts the spring-driven show animation for the alert warning area of an HourLayout, or skips it
 * when no alert is shown. The animator runs from 0 to 1 over 600 ms and is stored on the layout.
 * BlurAlertUpdateListener gets its frames and AlertShowAnimatorListener its end and cancel. Both
 * listeners receive this runnable to reach the layout and the shared effects array.
 */
package com.vivo.widgetweather.view;

import android.animation.ValueAnimator;
import android.graphics.RenderEffect;

import app.logger.LogUtils;
import com.torviria.animation.interpolator.SpringInterpolator2;

public final class AlertStartRunnable implements Runnable {
    public final HourLayout layout;
    /**
     * One-slot holder shared with the listeners; index 0 receives the current blur effect.
     */
    public final RenderEffect[] effects;

    public AlertStartRunnable(HourLayout hourLayout, RenderEffect[] renderEffects) {
        layout = hourLayout;
        effects = renderEffects;
    }

    @Override
    public final void run() {
        // Without an alert no listener will ever run, so the animating flag has to be cleared here
        // instead.
        if (!layout.mIsAlertShow) {
            LogUtils.logVerbose("HourLayout", "alert not show, startShowAlertAnimator return");
            layout.mIsWarningAreaShowAnimating = false;
            return;
        }
        // Each run replaces the layout's animator reference; an earlier animator is not cancelled
        // here.
        layout.mShowAlertValueAnimator = ValueAnimator.ofFloat(0f, 1f);
        layout.mShowAlertValueAnimator.setDuration(600);
        SpringInterpolator2 springInterpolator = new SpringInterpolator2(0, 1, 0.6f, 0,
                1);
        springInterpolator.setMinimumVisibleChange(1e-06f);
        springInterpolator.setStartVelocity(0);
        layout.mShowAlertValueAnimator.setInterpolator(springInterpolator);
        layout.mShowAlertValueAnimator.addUpdateListener(new BlurAlertUpdateListener(this));
        layout.mShowAlertValueAnimator.addListener(new AlertShowAnimatorListener(this));
        layout.mShowAlertValueAnimator.start();
    }
}
