/*
 * Finishes a show animation. Whether it ends normally or is cancelled, the view gets the same
 * resting state: zero-radius blur, full scale and the target alpha. That effect is stored in slot
 * 0 of the shared array. Start and repeat need no action.
 */
package com.vivo.widgetweather.utils;

import android.animation.Animator;
import android.graphics.RenderEffect;
import android.graphics.Shader;
import android.view.View;

import androidx.annotation.NonNull;

import app.logger.LogUtils;

public final class BlurShowAnimListener implements Animator.AnimatorListener {
    final RenderEffect[] renderEffects;
    final View animView;
    final float finalAlpha;

    public BlurShowAnimListener(RenderEffect[] renderEffects, View animView, float finalAlpha) {
        this.renderEffects = renderEffects;
        this.animView = animView;
        this.finalAlpha = finalAlpha;
    }

    @Override
    public void onAnimationStart(@NonNull Animator animator) {

    }

    @Override
    public void onAnimationEnd(@NonNull Animator animator) {
        LogUtils.logVerbose("BlurAnimUtils", "visibleWithAnim onAnimationEnd");
        // This state matches the last frame of BlurShowAnimUpdater at value 1 (blur 0, scale 1,
        // alpha finalAlpha).
        renderEffects[0] = RenderEffectUtils.createBlurEffect(Shader.TileMode.DECAL);
        if (null != animView) {
            animView.setRenderEffect(renderEffects[0]);
            animView.setScaleX(1.0f);
            animView.setScaleY(1.0f);
            animView.setAlpha(finalAlpha);
            // invalidate forces a redraw with the final values.
            animView.invalidate();
        }
    }

    @Override
    public void onAnimationCancel(@NonNull Animator animator) {
        LogUtils.logDebug("BlurAnimUtils", "visibleWithAnim onAnimationCancel");
        // A cancelled animation may stop partway, for example at scale 0.85 and half alpha.
        // Resetting here keeps the view from staying shrunk and blurred.
        renderEffects[0] = RenderEffectUtils.createBlurEffect(Shader.TileMode.DECAL);
        if (null != animView) {
            animView.setRenderEffect(renderEffects[0]);
            animView.setScaleX(1.0f);
            animView.setScaleY(1.0f);
            animView.setAlpha(finalAlpha);
            animView.invalidate();
        }
    }

    @Override
    public void onAnimationRepeat(@NonNull Animator animator) {

    }
}
