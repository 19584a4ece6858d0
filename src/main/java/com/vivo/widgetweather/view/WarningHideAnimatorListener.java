/*
 * Finishes the warning area's hide animation on WeatherWidget2X2BaseLayout. Whether the animation
 * ends or is cancelled, it stores a new blur effect in slot 0 of the shared RenderEffect array. It
 * applies that effect with 0.7 scale and zero alpha to warningParentView when present, then clears
 * mIsWarningAreaHideAnimating and redraws.
 */
package com.vivo.widgetweather.view;

import android.animation.Animator;
import android.graphics.RenderEffect;
import android.graphics.Shader;

import androidx.annotation.NonNull;

import app.logger.LogUtils;

public final class WarningHideAnimatorListener implements Animator.AnimatorListener {
    final WeatherWidget2X2BaseLayout layout;
    final RenderEffect[] renderEffect;

    public WarningHideAnimatorListener(WeatherWidget2X2BaseLayout layoutP, RenderEffect[] renderEffectP) {
        layout = layoutP;
        renderEffect = renderEffectP;
    }

    /**
     * No work at start; the hidden state is set only once the animation stops.
     */
    @Override
    public void onAnimationStart(@NonNull Animator animation) {
    }

    @Override
    public void onAnimationEnd(@NonNull Animator animation) {
        LogUtils.logVerbose("WeatherWidget2X2BaseLayout","startHideAlertAnimator onAnimationEnd");
        // End and cancel run identical steps, so a cancelled hide leaves the view in the same
        // hidden state as a completed one.
        renderEffect[0] = com.vivo.widgetweather.utils.RenderEffectUtils.createBlurEffect(Shader.TileMode.DECAL);
        if (layout.warningParentView != null) {
            layout.warningParentView.setRenderEffect(renderEffect[0]);
            layout.warningParentView.setScaleX(0.7f);
            layout.warningParentView.setScaleY(0.7f);
            layout.warningParentView.setAlpha(0.0f);
        }
        // The flag is cleared even when warningParentView is null, so the layout is never left
        // marked as hiding.
        layout.mIsWarningAreaHideAnimating = false;
        layout.invalidate();
    }

    @Override
    public void onAnimationCancel(@NonNull Animator animation) {
        LogUtils.logDebug("WeatherWidget2X2BaseLayout","startHideAlertAnimator onAnimationCancel");
        renderEffect[0] = com.vivo.widgetweather.utils.RenderEffectUtils.createBlurEffect(Shader.TileMode.DECAL);
        if (layout.warningParentView != null) {
            layout.warningParentView.setRenderEffect(renderEffect[0]);
            layout.warningParentView.setScaleX(0.7f);
            layout.warningParentView.setScaleY(0.7f);
            layout.warningParentView.setAlpha(0.0f);
        }
        layout.mIsWarningAreaHideAnimating = false;
        layout.invalidate();
    }

    @Override
    public void onAnimationRepeat(@NonNull Animator animation) {
    }
}
