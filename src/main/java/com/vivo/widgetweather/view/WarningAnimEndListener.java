/*
 * Settles the warning area after the show animation started by WarningAnimRunnable. On end or
 * cancel it puts a blur effect from RenderEffectUtils into slot 0 of the runnable's RenderEffect
 * array and applies it to warningParentView with scale 1 and alpha 1. It then clears
 * mIsWarningAreaAnimating and redraws the layout.
 */
package com.vivo.widgetweather.view;

import android.animation.Animator;
import android.graphics.Shader;

import androidx.annotation.NonNull;

import app.logger.LogUtils;
import com.vivo.widgetweather.utils.RenderEffectUtils;

public final class WarningAnimEndListener implements Animator.AnimatorListener {
    final WarningAnimRunnable warningAnimRunnable;

    public WarningAnimEndListener(WarningAnimRunnable warningAnimRunnable) {
        this.warningAnimRunnable = warningAnimRunnable;
    }

    @Override
    public final void onAnimationStart(@NonNull Animator animator) {
    }

    @Override
    public final void onAnimationEnd(@NonNull Animator animator) {
        LogUtils.logVerbose("WeatherWidget2X2NewBaseLayout", "showAlertAnimator onAnimationEnd");
        // The effect is stored even when warningParentView is null, so the array holds the final
        // effect either way.
        this.warningAnimRunnable.renderEffects[0] = RenderEffectUtils.createBlurEffect(Shader.TileMode.DECAL);
        if (this.warningAnimRunnable.layout.warningParentView != null) {
            this.warningAnimRunnable.layout.warningParentView.setRenderEffect(this.warningAnimRunnable.renderEffects[0]);
            // Scale and alpha are written as fixed final values because a cancel can stop the show
            // update listener partway, anywhere between its start values of 0.7 and 0 and these
            // targets.
            this.warningAnimRunnable.layout.warningParentView.setScaleX(1.0F);
            this.warningAnimRunnable.layout.warningParentView.setScaleY(1.0F);
            this.warningAnimRunnable.layout.warningParentView.setAlpha(1.0F);
        }
        this.warningAnimRunnable.layout.mIsWarningAreaAnimating = false;
        this.warningAnimRunnable.layout.invalidate();
    }

    @Override
    public final void onAnimationCancel(@NonNull Animator animator) {
        LogUtils.logDebug("WeatherWidget2X2NewBaseLayout", "showAlertAnimator onAnimationCancel");
        this.warningAnimRunnable.renderEffects[0] = RenderEffectUtils.createBlurEffect(Shader.TileMode.DECAL);
        if (this.warningAnimRunnable.layout.warningParentView != null) {
            this.warningAnimRunnable.layout.warningParentView.setRenderEffect(this.warningAnimRunnable.renderEffects[0]);
            this.warningAnimRunnable.layout.warningParentView.setScaleX(1.0F);
            this.warningAnimRunnable.layout.warningParentView.setScaleY(1.0F);
            this.warningAnimRunnable.layout.warningParentView.setAlpha(1.0F);
        }
        this.warningAnimRunnable.layout.mIsWarningAreaAnimating = false;
        this.warningAnimRunnable.layout.invalidate();
    }

    @Override
    public final void onAnimationRepeat(@NonNull Animator animator) {
    }
}
