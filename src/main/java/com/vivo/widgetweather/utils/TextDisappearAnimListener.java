/*
 * Finishes a text-disappear animation. On normal end or on cancel, the view is left at scale 0.7
 * and alpha 0 with a zero-radius blur. That effect is stored in slot 0 of the shared array. Start
 * and repeat need no action.
 */
package com.vivo.widgetweather.utils;

import android.animation.Animator;
import android.graphics.RenderEffect;
import android.graphics.Shader;
import android.view.View;

import androidx.annotation.NonNull;

import app.logger.LogUtils;

public final class TextDisappearAnimListener implements Animator.AnimatorListener {
    final RenderEffect[] renderEffects;
    final View animView;

    public TextDisappearAnimListener(RenderEffect[] renderEffects, View animView) {
        this.renderEffects = renderEffects;
        this.animView = animView;
    }

    @Override
    public void onAnimationStart(@NonNull Animator animator) {

    }

    @Override
    public void onAnimationEnd(@NonNull Animator animator) {
        LogUtils.logVerbose("BlurAnimUtils", "textDisappear onAnimationEnd");
        // Scale 0.7 and alpha 0 match the last frame of BlurHideAnimUpdater at value 1, but the
        // blur is reset to 0 instead of 20. The view is fully transparent either way.
        renderEffects[0] = RenderEffectUtils.createBlurEffect(Shader.TileMode.DECAL);
        if (null != animView) {
            animView.setRenderEffect(renderEffects[0]);
            animView.setScaleX(0.7f);
            animView.setScaleY(0.7f);
            animView.setAlpha(0f);
            animView.invalidate();
        }
    }

    @Override
    public void onAnimationCancel(@NonNull Animator animator) {
        LogUtils.logDebug("BlurAnimUtils", "textDisappear onAnimationCancel");
        // Cancel applies the same final state, so an interrupted animation does not leave the view
        // partly visible.
        renderEffects[0] = RenderEffectUtils.createBlurEffect(Shader.TileMode.DECAL);
        if (null != animView) {
            animView.setRenderEffect(renderEffects[0]);
            animView.setScaleX(0.7f);
            animView.setScaleY(0.7f);
            animView.setAlpha(0f);
            animView.invalidate();
        }
    }

    @Override
    public void onAnimationRepeat(@NonNull Animator animator) {

    }
}
