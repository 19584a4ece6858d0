/*
 * Restores the alert warning area of an HourLayout to its resting state once the show animation
 * started by AlertStartRunnable ends or is cancelled. Both paths do the same thing. They refresh
 * the shared effects slot with a new DECAL blur, clear the render effect on alertWarnParent and
 * reset its scale and alpha to 1. They then drop the animating flag and request a redraw, so a
 * cancelled animation leaves the same state as a completed one.
 */
package com.vivo.widgetweather.view;

import android.animation.Animator;
import android.graphics.Shader;

import androidx.annotation.NonNull;

import app.logger.LogUtils;
import com.vivo.widgetweather.utils.RenderEffectUtils;

public final class AlertShowAnimatorListener implements Animator.AnimatorListener {
    final AlertStartRunnable outer;

    public AlertShowAnimatorListener(AlertStartRunnable alertStartRunnable) {
        outer = alertStartRunnable;
    }

    @Override
    public void onAnimationStart(@NonNull Animator animation) {

    }

    @Override
    public void onAnimationEnd(@NonNull Animator animation) {
        LogUtils.logVerbose("HourLayout", "startShowAlertAnimator onAnimationEnd");
        // The slot is the array AlertStartRunnable was built with, so anything else holding that
        // array sees the new effect from here on.
        outer.effects[0] = RenderEffectUtils.createBlurEffect(Shader.TileMode.DECAL);
        // alertWarnParent may be null; the flag reset and invalidate below still run in that case.
        if (outer.layout.alertWarnParent != null) {
            RenderEffectUtils.clearLayoutRenderEffect(outer.layout.alertWarnParent);
            outer.layout.alertWarnParent.setScaleX(1.0f);
            outer.layout.alertWarnParent.setScaleY(1.0f);
            outer.layout.alertWarnParent.setAlpha(1.0f);
        }
        // Cleared on both end and cancel so the layout is never left marked as animating after the
        // animator stops.
        outer.layout.mIsWarningAreaShowAnimating = false;
        outer.layout.invalidate();
    }

    @Override
    public void onAnimationCancel(@NonNull Animator animation) {
        LogUtils.logVerbose("HourLayout", "startShowAlertAnimator onAnimationCancel");
        outer.effects[0] = RenderEffectUtils.createBlurEffect(Shader.TileMode.DECAL);
        if (outer.layout.alertWarnParent != null) {
            RenderEffectUtils.clearLayoutRenderEffect(outer.layout.alertWarnParent);
            outer.layout.alertWarnParent.setScaleX(1.0f);
            outer.layout.alertWarnParent.setScaleY(1.0f);
            outer.layout.alertWarnParent.setAlpha(1.0f);
        }
        outer.layout.mIsWarningAreaShowAnimating = false;
        outer.layout.invalidate();
    }

    @Override
    public void onAnimationRepeat(@NonNull Animator animation) {

    }
}
