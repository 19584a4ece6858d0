/*
 * Logs the start of the old HourView content's fade. On end or cancel it sets mOldAlphaAnim to
 * exactly 0 and redraws, so the old content ends fully transparent even if the fade was cut short.
 */
package com.vivo.widgetweather.view;

import android.animation.Animator;

import androidx.annotation.NonNull;

import app.logger.LogUtils;

public final class HourViewOldAlphaEndListener implements Animator.AnimatorListener {
    final HourView hourView;

    public HourViewOldAlphaEndListener(HourView hourView) {
        this.hourView = hourView;
    }

    @Override // android.animation.Animator.AnimatorListener
    public final void onAnimationStart(@NonNull Animator animator) {
        LogUtils.logVerbose("HourView", "oldAlphaAnim onAnimationStart");
    }

    @Override // android.animation.Animator.AnimatorListener
    public final void onAnimationEnd(@NonNull Animator animator) {
        LogUtils.logVerbose("HourView", "oldAlphaAnim onAnimationEnd");
        // The matching update listener removes only a fraction of mOldAlphaAnim per frame, so this
        // reset is what guarantees 0 after a cancel.
        this.hourView.mOldAlphaAnim = 0.0F;
        this.hourView.invalidate();
    }

    @Override // android.animation.Animator.AnimatorListener
    public final void onAnimationCancel(@NonNull Animator animator) {
        LogUtils.logDebug("HourView", "oldAlphaAnim onAnimationCancel");
        this.hourView.mOldAlphaAnim = 0.0F;
        this.hourView.invalidate();
    }

    @Override // android.animation.Animator.AnimatorListener
    public final void onAnimationRepeat(@NonNull Animator animator) {
    }
}
