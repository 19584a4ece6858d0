/*
 * Completes an hour-curve transition on a HourView. When the animator ends, the target curve
 * (mHourCurveData) is installed both as the displayed curve and as the last-curve snapshot, the
 * weather icons are rebuilt from a copy of the target's hour entries, and alpha returns to 1.
 * HourCurveUpdateListener reads mLastHourCurveData as its starting curve on the next transition.
 * Cancel only snaps the displayed curve to the target.
 */
package com.vivo.widgetweather.view;

import android.animation.Animator;

import app.logger.LogUtils;
import com.evmerel.widget.common.util.TraceUtils;
import com.evmerel.widget.common.util.detector.DetectManager;

import java.util.List;

public final class HourCurveAnimatorListener implements Animator.AnimatorListener {
    final HourView hourView;

    public HourCurveAnimatorListener(HourView hourView1) {
        hourView = hourView1;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        TraceUtils.traceBegin("hourview_curve_start");
        DetectManager.getInstance().frameDetectBegin("hourview_curve", true);
        LogUtils.logInfo("HourView", "mCurveAnimator onAnimationStart.");
        TraceUtils.traceEnd();
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        TraceUtils.traceBegin("hourview_curve_end");
        LogUtils.logInfo("HourView", "mCurveAnimator onAnimationEnd.");
        // The displayed curve becomes a new object made from the target, replacing any in-between
        // curve left by the per-frame update listener.
        hourView.mCurHourCurveData = new HourCurveData(hourView.mHourCurveData);
        // initWeatherIcons receives a clone of the hour-entries list, not the target's own list.
        hourView.initWeatherIcons((List) hourView.mHourCurveData.hourEntries.clone());
        hourView.mAlphaAnim = 1.0F;
        // Records the finished target as the start point for the next transition's interpolation.
        hourView.mLastHourCurveData = new HourCurveData(hourView.mHourCurveData);
        DetectManager.getInstance().frameDetectEnd("hourview_curve");
        TraceUtils.traceEnd();
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        LogUtils.logInfo("HourView", "mCurveAnimator onAnimationCancel.");
        // Cancel leaves mLastHourCurveData, the icons and mAlphaAnim untouched; only the displayed
        // curve jumps to the target.
        hourView.mCurHourCurveData = new HourCurveData(hourView.mHourCurveData);
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }
}
