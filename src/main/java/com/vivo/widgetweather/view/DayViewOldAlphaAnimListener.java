/*
 * Logs the start of the old DayView content's fade-out. On end or cancel it sets mOldAlphaAnim to
 * exactly 0 and redraws, so the old content is fully hidden however the fade stopped.
 */
package com.vivo.widgetweather.view;

import android.animation.Animator;

import androidx.annotation.NonNull;

import app.logger.LogUtils;

public final class DayViewOldAlphaAnimListener implements Animator.AnimatorListener {
    final DayView dayView;

    public DayViewOldAlphaAnimListener(DayView dayView) {
        this.dayView = dayView;
    }

    @Override // android.animation.Animator.AnimatorListener
    public final void onAnimationStart(@NonNull Animator animator) {
        LogUtils.logVerbose("DayView", "oldAlphaAnim onAnimationStart");
    }

    @Override // android.animation.Animator.AnimatorListener
    public final void onAnimationEnd(@NonNull Animator animator) {
        LogUtils.logVerbose("DayView", "oldAlphaAnim onAnimationEnd");
        // The update listener removes only a fraction of mOldAlphaAnim each frame, so a cancel
        // partway through would leave it above zero without this reset.
        this.dayView.mOldAlphaAnim = 0.0F;
        this.dayView.invalidate();
    }

    @Override // android.animation.Animator.AnimatorListener
    public final void onAnimationCancel(@NonNull Animator animator) {
        LogUtils.logDebug("DayView", "oldAlphaAnim onAnimationCancel");
        this.dayView.mOldAlphaAnim = 0.0F;
        this.dayView.invalidate();
    }

    @Override // android.animation.Animator.AnimatorListener
    public final void onAnimationRepeat(@NonNull Animator animator) {
    }
}
