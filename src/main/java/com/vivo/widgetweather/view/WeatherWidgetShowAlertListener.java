/*
 * Puts a 2x2 weather widget's warning area into its final shown state when the show animation ends
 * or is cancelled. Slot 0 of the shared effects array gets a fresh blur, and the warning view is
 * passed to clearLayoutRenderEffect. Scale and alpha then return to 1, the show flag is cleared
 * and the layout redraws. The layout and the effects array are reached through the runnable that
 * started the animation.
 */
package com.vivo.widgetweather.view;

import android.animation.Animator;
import android.graphics.Shader;

import androidx.annotation.NonNull;

import app.logger.LogUtils;
import com.vivo.widgetweather.utils.RenderEffectUtils;

public final  class WeatherWidgetShowAlertListener implements Animator.AnimatorListener {

    final WeatherWidgetShowAlertRunnable parent;

    public WeatherWidgetShowAlertListener (WeatherWidgetShowAlertRunnable parent) {
        this.parent = parent;
    }

    @Override
    public void onAnimationStart(@NonNull Animator animation) {
    }

    @Override
    public void onAnimationEnd(@NonNull Animator animation) {
        LogUtils.logVerbose("WeatherWidget2X2BaseLayout", "startShowAlertAnimator onAnimationEnd");
        parent.effects[0] = RenderEffectUtils.createBlurEffect(Shader.TileMode.DECAL);
        if (parent.layout.warningParentView != null) {
            // The fresh effect in slot 0 is not applied to the view here; the view goes through
            // clearLayoutRenderEffect instead.
            RenderEffectUtils.clearLayoutRenderEffect(parent.layout.warningParentView);
            parent.layout.warningParentView.setScaleX(1.0f);
            parent.layout.warningParentView.setScaleY(1.0f);
            parent.layout.warningParentView.setAlpha(1.0f);
        }
        // Cleared even when the warning view is null, so the layout is not left marked as
        // animating.
        parent.layout.mIsWarningAreaShowAnimating = false;
        parent.layout.invalidate();
    }

    @Override
    public void onAnimationCancel(@NonNull Animator animation) {
        // A ValueAnimator cancel is followed by onAnimationEnd, so these fixed values are set
        // twice with no further change.
        LogUtils.logDebug("WeatherWidget2X2BaseLayout", "startShowAlertAnimator onAnimationCancel");
        parent.effects[0] = RenderEffectUtils.createBlurEffect(Shader.TileMode.DECAL);
        if (parent.layout.warningParentView != null) {
            RenderEffectUtils.clearLayoutRenderEffect(parent.layout.warningParentView);
            parent.layout.warningParentView.setScaleX(1.0f);
            parent.layout.warningParentView.setScaleY(1.0f);
            parent.layout.warningParentView.setAlpha(1.0f);
        }
        parent.layout.mIsWarningAreaShowAnimating = false;
        parent.layout.invalidate();
    }

    @Override
    public void onAnimationRepeat(@NonNull Animator animation) {
    }
}
