/*
 * Puts an hour layout's warning area into its hidden state when the hide animation ends or is
 * cancelled. A fresh blur in slot 0 of the shared effects array is applied, and the area is set to
 * 70 percent scale and zero alpha. The hiding flag is then cleared and the layout redraws. With
 * fixed values, a cancelled run ends in the same state as a finished one.
 */
package com.vivo.widgetweather.view;

import android.animation.Animator;
import android.graphics.RenderEffect;
import android.graphics.Shader;

import androidx.annotation.NonNull;

import app.logger.LogUtils;
import com.vivo.widgetweather.utils.RenderEffectUtils;

public final  class HourLayoutHideAlertListener implements Animator.AnimatorListener {
    final RenderEffect[] effects;
    final HourLayout4x2 layout;

    public HourLayoutHideAlertListener (HourLayout4x2 layout2, RenderEffect[] effects) {
        this.layout = layout2;
        this.effects = effects;
    }

    @Override
    public void onAnimationStart(@NonNull Animator animation) {
    }

    @Override
    public void onAnimationEnd(@NonNull Animator animation) {
        LogUtils.logVerbose("HourLayout", "startHideAlertAnimator onAnimationEnd");
        effects[0] = RenderEffectUtils.createBlurEffect(Shader.TileMode.DECAL);
        if (layout.alertWarnParent != null) {
            layout.alertWarnParent.setRenderEffect(effects[0]);
            layout.alertWarnParent.setScaleX(0.7f);
            layout.alertWarnParent.setScaleY(0.7f);
            layout.alertWarnParent.setAlpha(0.0f);
        }
        // Cleared even when the warning view is null, so the layout is not left marked as hiding.
        layout.mIsWarningAreaHideAnimating = false;
        layout.invalidate();
    }

    @Override
    public void onAnimationCancel(@NonNull Animator animation) {
        // A ValueAnimator cancel is followed by onAnimationEnd, so this reset runs twice; since it
        // only sets fixed values, the second run changes nothing.
        LogUtils.logDebug("HourLayout", "startHideAlertAnimator onAnimationCancel");
        effects[0] = RenderEffectUtils.createBlurEffect(Shader.TileMode.DECAL);
        if (layout.alertWarnParent != null) {
            layout.alertWarnParent.setRenderEffect(effects[0]);
            layout.alertWarnParent.setScaleX(0.7f);
            layout.alertWarnParent.setScaleY(0.7f);
            layout.alertWarnParent.setAlpha(0.0f);
        }
        layout.mIsWarningAreaHideAnimating = false;
        layout.invalidate();
    }

    @Override
    public void onAnimationRepeat(@NonNull Animator animation) {
    }
}
