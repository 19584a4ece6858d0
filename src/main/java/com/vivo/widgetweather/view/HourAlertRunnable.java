/*
 * Starts the hour layout's alert-show animation when run, if the alert is to be shown. It builds a
 * 600 ms animator from 0 to 1 with a spring interpolator and stores it in the layout's
 * mShowAlertValueAnimator. It attaches a per-frame blur listener and a HourAlertAnimatorListener,
 * both built from this runnable so they share its layout and renderEffects array.
 */
package com.vivo.widgetweather.view;

import android.animation.ValueAnimator;
import android.graphics.RenderEffect;

import com.torviria.animation.interpolator.SpringInterpolator2;

import app.logger.LogUtils;

public final class HourAlertRunnable implements Runnable{
    public final HourLayout4x2 layout;
    public final RenderEffect[] renderEffects;

    public HourAlertRunnable(final HourLayout4x2 hourLayout,
                      final RenderEffect[] blurEffect){
        this.layout = hourLayout;
        this.renderEffects = blurEffect;
    }

    @Override
    public final void run() {
        // With no alert to show no animator starts, so no end listener will run; the animating
        // flag must be cleared here instead.
        if( !this.layout.mIsAlertShow) {
            LogUtils.logVerbose("HourLayout","alert not show, startShowAlertAnimator return");
            this.layout.mIsWarningAreaShowAnimating = false;
            return;
        }

        final long duration = 600;

        this.layout.mShowAlertValueAnimator = ValueAnimator.ofFloat(0.0f, 1.0f);
        this.layout.mShowAlertValueAnimator.setDuration(duration);
        final SpringInterpolator2 alertAnimatorInterpolator = new SpringInterpolator2(0.0f,1.0f,0.6f,0.0f,1);
        alertAnimatorInterpolator.setMinimumVisibleChange(1.0E-6f);
        alertAnimatorInterpolator.setStartVelocity(0);
        this.layout.mShowAlertValueAnimator.setInterpolator(alertAnimatorInterpolator);

        // 动画进度监听
        this.layout.mShowAlertValueAnimator.addUpdateListener(new AlertWarnBlurUpdateListener(this));
        // 动画结束监听
        this.layout.mShowAlertValueAnimator.addListener(new HourAlertAnimatorListener(this));
        // Listeners are attached before start so the first frame and the end are both seen.
        this.layout.mShowAlertValueAnimator.start();
    }
};
