/*
 * Ends the text fade-in started from a PmHourAppearRunnable. On end or cancel it sets the hour
 * view's textPaint alpha to maxTextAlpha and redraws, so the text stays fully visible after an
 * interrupted fade.
 */
package com.vivo.widgetweather.view;

import android.animation.Animator;

import androidx.annotation.NonNull;

import app.logger.LogUtils;

public final class PmHourViewAlphaEndListener implements Animator.AnimatorListener {
    final PmHourAppearRunnable weatherTextHolder;

    public PmHourViewAlphaEndListener(PmHourAppearRunnable weatherTextHolder) {
        this.weatherTextHolder = weatherTextHolder;
    }

    @Override // android.animation.Animator.AnimatorListener
    public final void onAnimationStart(@NonNull Animator animator) {
    }

    @Override // android.animation.Animator.AnimatorListener
    public final void onAnimationEnd(@NonNull Animator animator) {
        LogUtils.logVerbose("PmHourView", "newAlphaAnim onAnimationEnd");
        // maxTextAlpha is the ceiling the update listener scales toward. Writing it directly gives
        // the same value as animated fraction 1, without the int truncation the update step
        // applies.
        this.weatherTextHolder.hourView.textPaint.setAlpha(this.weatherTextHolder.hourView.maxTextAlpha);
        this.weatherTextHolder.hourView.invalidate();
    }

    @Override // android.animation.Animator.AnimatorListener
    public final void onAnimationCancel(@NonNull Animator animator) {
        LogUtils.logDebug("PmHourView", "newAlphaAnim onAnimationCancel");
        this.weatherTextHolder.hourView.textPaint.setAlpha(this.weatherTextHolder.hourView.maxTextAlpha);
        this.weatherTextHolder.hourView.invalidate();
    }

    @Override // android.animation.Animator.AnimatorListener
    public final void onAnimationRepeat(@NonNull Animator animator) {
    }
}
