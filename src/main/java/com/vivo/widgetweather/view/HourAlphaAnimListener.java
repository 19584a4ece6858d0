/*
 * Resets HourView's mAlphaAnim to 1 and redraws when the alpha animation ends or is cancelled.
 * Either way the animator stops, the view is drawn at full alpha. Start and repeat do nothing.
 */
package com.vivo.widgetweather.view;

import android.animation.Animator;

import androidx.annotation.NonNull;

import app.logger.LogUtils;

public final class HourAlphaAnimListener implements Animator.AnimatorListener{
    final HourView hourView;

    public HourAlphaAnimListener(HourView hourView) {
        this.hourView = hourView;
    }

    /**
     * A cancel is logged at debug level, while a normal end is logged at verbose.
     */
    @Override
    public final void onAnimationCancel(@NonNull Animator animator) {
        LogUtils.logDebug("HourView", "newAlphaAnim onAnimationCancel");
        hourView.mAlphaAnim = 1f;
        hourView.invalidate();
    }

    @Override
    public final void onAnimationEnd(@NonNull Animator animator) {
        LogUtils.logVerbose("HourView", "newAlphaAnim onAnimationEnd");
        hourView.mAlphaAnim = 1f;
        hourView.invalidate();
    }

    @Override
    public void onAnimationRepeat(@NonNull Animator animator) {
    }

    @Override
    public void onAnimationStart(@NonNull Animator animator) {
    }
}
