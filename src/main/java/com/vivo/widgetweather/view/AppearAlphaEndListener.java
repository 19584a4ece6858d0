/*
 * Finishes the DayView appear fade: whether the alpha animator ends or is cancelled, mAlphaAnim is
 * pinned to 1.0 and the view redrawn, so an interrupted fade never leaves the days partly
 * transparent.
 */
package com.vivo.widgetweather.view;

import android.animation.Animator;

import androidx.annotation.NonNull;

import app.logger.LogUtils;

public final class AppearAlphaEndListener implements Animator.AnimatorListener {
    final DayView dayView;

    public AppearAlphaEndListener(DayView dayView) {
        this.dayView = dayView;
    }

    @Override
    public void onAnimationCancel(@NonNull Animator animator) {
        LogUtils.logDebug("DayView", "newAlphaAnim onAnimationCancel");
        // Android also calls onAnimationEnd after a cancel, so this reset runs twice with the same
        // value.
        dayView.mAlphaAnim = 1.0f;
        dayView.invalidate();
    }

    @Override
    public void onAnimationEnd(@NonNull Animator animator) {
        LogUtils.logVerbose("DayView", "newAlphaAnim onAnimationEnd");
        dayView.mAlphaAnim = 1.0f;
        dayView.invalidate();
    }

    @Override
    public void onAnimationRepeat(@NonNull Animator animator) {
        // No operation
    }

    @Override
    public void onAnimationStart(@NonNull Animator animator) {
        LogUtils.logVerbose("DayView", "newAlphaAnim onAnimationStart");
    }
}
