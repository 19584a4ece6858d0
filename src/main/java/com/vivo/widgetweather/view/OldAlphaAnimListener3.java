/*
 * Finishes the fade-out of the old temperature text on a WeatherWidget2X2NewLineView. Whether the
 * animation ends or is cancelled, both old-text paints are made fully transparent and the view is
 * redrawn, so old values never linger half faded. Start and repeat need no work.
 */
package com.vivo.widgetweather.view;

import android.animation.Animator;

import androidx.annotation.NonNull;

import app.logger.LogUtils;

public final class OldAlphaAnimListener3 implements Animator.AnimatorListener {
    final WeatherWidget2X2NewLineView owner;

    public OldAlphaAnimListener3(WeatherWidget2X2NewLineView weatherWidget2X2NewLineView) {
        this.owner = weatherWidget2X2NewLineView;
    }

    @Override // android.animation.Animator.AnimatorListener
    public void onAnimationCancel(@NonNull Animator animator) {
        // Logged as an error, but the final state is the same as after a normal end.
        LogUtils.logOriError("LineView", "oldAlphaAnim onAnimationCancel");
        this.owner.mOldTempTextPaint.setAlpha(0);
        this.owner.mOldHighLowTempUnitPaint.setAlpha(0);
        this.owner.invalidate();
    }

    @Override // android.animation.Animator.AnimatorListener
    public void onAnimationEnd(@NonNull Animator animator) {
        LogUtils.logVerbose("LineView", "oldAlphaAnim onAnimationEnd");
        this.owner.mOldTempTextPaint.setAlpha(0);
        this.owner.mOldHighLowTempUnitPaint.setAlpha(0);
        this.owner.invalidate();
    }

    @Override // android.animation.Animator.AnimatorListener
    public void onAnimationRepeat(@NonNull Animator animator) {
    }

    @Override // android.animation.Animator.AnimatorListener
    public void onAnimationStart(@NonNull Animator animator) {
    }
}
