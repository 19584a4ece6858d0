/*
 * Finishes the text fade-in of a LineView started through NewAppearAnimRunnable. On end or cancel,
 * mTempTextPaint and mHighLowTempUnitPaint both get the full maxTextAlpha and the view redraws, so
 * a cancelled fade never leaves text partly transparent. It pairs with LineAlphaUpdateListener,
 * which sets the intermediate alphas.
 */
package com.vivo.widgetweather.view;

import androidx.annotation.NonNull;

import app.logger.LogUtils;

public final class LineAlphaAnimListener implements android.animation.Animator.AnimatorListener {
    final NewAppearAnimRunnable outer;

    public LineAlphaAnimListener(NewAppearAnimRunnable newAppearAnimRunnable) {
        outer = newAppearAnimRunnable;
    }

    @Override
    public void onAnimationStart(@NonNull android.animation.Animator animation) {

    }

    @Override
    public void onAnimationEnd(@NonNull android.animation.Animator animation) {
        LogUtils.logVerbose("LineView", "newAlphaAnim onAnimationEnd");
        // Sets the exact target because the per-frame int cast can stop short of maxTextAlpha.
        outer.lineView.mTempTextPaint.setAlpha(outer.lineView.maxTextAlpha);
        outer.lineView.mHighLowTempUnitPaint.setAlpha(outer.lineView.maxTextAlpha);
        outer.lineView.invalidate();
    }

    @Override
    public void onAnimationCancel(@NonNull android.animation.Animator animation) {
        LogUtils.logOriError("LineView", "newAlphaAnim onAnimationCancel");
        outer.lineView.mTempTextPaint.setAlpha(outer.lineView.maxTextAlpha);
        outer.lineView.mHighLowTempUnitPaint.setAlpha(outer.lineView.maxTextAlpha);
        outer.lineView.invalidate();
    }

    @Override
    public void onAnimationRepeat(@NonNull android.animation.Animator animation) {

    }
}
