/*
 * Hides the old text of a PmHourView when its fade-out animator ends or is cancelled, by setting
 * the old text paint's alpha to 0 and redrawing.
 */
package com.vivo.widgetweather.view;

import android.animation.Animator;

import androidx.annotation.NonNull;

import app.logger.LogUtils;

public final class PmOldAlphaAnimatorListener implements Animator.AnimatorListener {
    final PmHourView pmHourView;

    public PmOldAlphaAnimatorListener(PmHourView view) {
        pmHourView = view;
    }

    @Override
    public void onAnimationStart(@NonNull Animator animation) {
    }

    @Override
    public void onAnimationEnd(@NonNull Animator animation) {
        LogUtils.logVerbose("PmHourView", "oldAlphaAnim onAnimationEnd");
        // Forces alpha to exactly 0 whatever the last frame left, so the old text does not remain
        // faintly visible.
        pmHourView.oldTextPaint.setAlpha(0);
        pmHourView.invalidate();
    }

    @Override
    public void onAnimationCancel(@NonNull Animator animation) {
        LogUtils.logDebug("PmHourView", "oldAlphaAnim onAnimationCancel");
        // Cancel ends in the same hidden state as a completed fade.
        pmHourView.oldTextPaint.setAlpha(0);
        pmHourView.invalidate();
    }

    @Override
    public void onAnimationRepeat(@NonNull Animator animation) {
    }
}
