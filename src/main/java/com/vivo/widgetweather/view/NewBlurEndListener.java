/*
 * Finishes an HourView appear blur. On end or cancel, the icon and time paints get the minimal 0.1
 * blur and weather icons are rebuilt from the hour entries. The animating flag is then cleared and
 * alpha forced to full. appearMask is a one-slot holder shared with any listener given the same
 * array.
 */
package com.vivo.widgetweather.view;

import android.animation.Animator;
import android.graphics.BlurMaskFilter;

import androidx.annotation.NonNull;

import app.logger.LogUtils;

import java.util.List;

public final class NewBlurEndListener implements Animator.AnimatorListener {
    final HourView hourView;
    final BlurMaskFilter[] appearMask;

    public NewBlurEndListener(HourView hourView, BlurMaskFilter[] appearMask) {
        this.hourView = hourView;
        this.appearMask = appearMask;
    }

    @Override
    public void onAnimationCancel(@NonNull Animator animator) {
        LogUtils.logDebug("HourView", "newBlurAnim onAnimationCancel");
        // 0.1 is the smallest radius in use, since BlurMaskFilter needs a radius above zero; it
        // leaves the text effectively sharp.
        appearMask[0] = new BlurMaskFilter(0.1f, BlurMaskFilter.Blur.NORMAL);
        hourView.mIconPaint.setMaskFilter(appearMask[0]);
        hourView.mTimeTextPaint.setMaskFilter(appearMask[0]);
        // The icons are rebuilt from a clone of hourEntries, not from the list itself.
        hourView.initWeatherIcons((List) hourView.mHourCurveData.hourEntries.clone());
        // Clearing the flag and forcing full alpha here covers a cancelled fade as well as a
        // finished one.
        hourView.mIsAnimating = false;
        hourView.mAlphaAnim = 1.0f;
        hourView.invalidate();
    }

    @Override
    public void onAnimationEnd(@NonNull Animator animator) {
        // Same steps as cancel; Android calls end after a cancel, so on a cancel they run twice.
        LogUtils.logVerbose("HourView", "newBlurAnim onAnimationEnd");
        appearMask[0] = new BlurMaskFilter(0.1f, BlurMaskFilter.Blur.NORMAL);
        hourView.mIconPaint.setMaskFilter(appearMask[0]);
        hourView.mTimeTextPaint.setMaskFilter(appearMask[0]);
        hourView.initWeatherIcons((List) hourView.mHourCurveData.hourEntries.clone());
        hourView.mIsAnimating = false;
        hourView.mAlphaAnim = 1.0f;
        hourView.invalidate();
    }

    @Override
    public void onAnimationRepeat(@NonNull Animator animator) {
        // No operation
    }

    @Override
    public void onAnimationStart(@NonNull Animator animator) {
        // No operation
    }
}
