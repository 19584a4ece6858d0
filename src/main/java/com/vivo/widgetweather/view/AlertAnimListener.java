/*
 * Listens to a warning-area animator on WeatherWidget2X2NewBaseLayout. Whether the animation ends
 * or is cancelled, it leaves the warning view in the same hidden pose: blurred, scaled to 70% and
 * fully transparent. The blur effect is written into slot 0 of an array shared with the creator,
 * so that code can read the last effect applied. Both paths then clear the layout's animating flag
 * and redraw it.
 */
package com.vivo.widgetweather.view;

import android.animation.Animator;
import android.graphics.RenderEffect;
import android.graphics.Shader;

import androidx.annotation.NonNull;
import com.vivo.widgetweather.utils.RenderEffectUtils;

import app.logger.LogUtils;

public final class AlertAnimListener implements Animator.AnimatorListener {
    final WeatherWidget2X2NewBaseLayout layout;
    /**
     * Shared with the caller and written only at index 0, so its length must be at least 1.
     */
    final RenderEffect[] renderEffects;

    public AlertAnimListener(WeatherWidget2X2NewBaseLayout weatherWidget2X2NewBaseLayout, RenderEffect[] renderEffects) {
        this.layout = weatherWidget2X2NewBaseLayout;
        this.renderEffects = renderEffects;
    }

    /**
     * Cancel does the same work as end, so an interrupted animation does not leave the view
     * half-scaled or half-faded.
     */
    @Override
    public final void onAnimationCancel(@NonNull Animator animator) {
        LogUtils.logDebug("WeatherWidget2X2NewBaseLayout", "showAlertAnimator onAnimationCancel");
        renderEffects[0] = RenderEffectUtils.createBlurEffect(Shader.TileMode.DECAL);
        // When the view is absent, the effect is still stored and the animating flag is still
        // cleared.
        if (layout.warningParentView != null) {
            layout.warningParentView.setRenderEffect(renderEffects[0]);
            layout.warningParentView.setScaleX(0.70f);
            layout.warningParentView.setScaleY(0.70f);
            layout.warningParentView.setAlpha(0.0f);
        }
        layout.mIsWarningAreaAnimating = false;
        layout.invalidate();
    }

    @Override
    public final void onAnimationEnd(@NonNull Animator animator) {
        LogUtils.logVerbose("WeatherWidget2X2NewBaseLayout", "showAlertAnimator onAnimationEnd");
        renderEffects[0] = RenderEffectUtils.createBlurEffect(Shader.TileMode.DECAL);
        if (layout.warningParentView != null) {
            layout.warningParentView.setRenderEffect(renderEffects[0]);
            layout.warningParentView.setScaleX(0.70f);
            layout.warningParentView.setScaleY(0.70f);
            layout.warningParentView.setAlpha(0.0f);
        }
        layout.mIsWarningAreaAnimating = false;
        layout.invalidate();
    }

    @Override
    public void onAnimationRepeat(@NonNull Animator animator) {
    }

    @Override
    public void onAnimationStart(@NonNull Animator animator) {
    }
}
