/*
 * When PmHourView's blur animation ends or is cancelled, sets the outgoing text paint to a fixed
 * normal blur of radius 20, stores that filter in slot 0 of the shared array and redraws. Both
 * paths leave the old text fully blurred.
 */
package com.vivo.widgetweather.view;

import android.animation.Animator;
import android.graphics.BlurMaskFilter;

import androidx.annotation.NonNull;

import app.logger.LogUtils;

public final class PmHourBlurAnimListener implements Animator.AnimatorListener{
    final PmHourView pmHourView;
    /**
     * Shared with the creator; index 0 holds the last applied filter, so the array needs a length
     * of at least 1.
     */
    final BlurMaskFilter[] disAppearMask;

    public PmHourBlurAnimListener(PmHourView pmHourView, BlurMaskFilter[] disAppearMask) {
        this.pmHourView = pmHourView;
        this.disAppearMask = disAppearMask;
    }

    @Override
    public final void onAnimationCancel(@NonNull Animator animator) {
        LogUtils.logDebug("PmHourView", "oldBlurAnim onAnimationCancel");
        // A new filter object is created on every call rather than reused.
        disAppearMask[0] = new BlurMaskFilter(20, BlurMaskFilter.Blur.NORMAL);
        pmHourView.oldTextPaint.setMaskFilter(disAppearMask[0]);
        pmHourView.invalidate();
    }

    @Override
    public void onAnimationEnd(@NonNull Animator animator) {
        LogUtils.logVerbose("PmHourView", "oldBlurAnim onAnimationEnd");
        disAppearMask[0] = new BlurMaskFilter(20, BlurMaskFilter.Blur.NORMAL);
        pmHourView.oldTextPaint.setMaskFilter(disAppearMask[0]);
        pmHourView.invalidate();
    }

    @Override
    public void onAnimationRepeat(@NonNull Animator animator) {
    }

    @Override
    public void onAnimationStart(@NonNull Animator animator) {
    }

}
