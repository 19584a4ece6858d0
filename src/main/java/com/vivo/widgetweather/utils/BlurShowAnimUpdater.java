/*
 * Drives a view's show animation one frame at a time, the reverse of the hide updater. Blur falls
 * while scale and alpha rise with the animated value. Each new blur effect is stored in slot 0 of
 * the shared array.
 */
package com.vivo.widgetweather.utils;

import android.animation.ValueAnimator;
import android.graphics.RenderEffect;
import android.graphics.Shader;
import android.view.View;

import androidx.annotation.NonNull;

public final class BlurShowAnimUpdater implements ValueAnimator.AnimatorUpdateListener {
    final RenderEffect[] renderEffects;
    final View animView;
    final float finalAlpha;

    public BlurShowAnimUpdater(RenderEffect[] renderEffects, View animView, float finalAlpha) {
        this.renderEffects = renderEffects;
        this.animView = animView;
        this.finalAlpha = finalAlpha;
    }

    @Override
    public void onAnimationUpdate(@NonNull ValueAnimator valueAnimator) {
        float value = (float) valueAnimator.getAnimatedValue();
        // With value 0.5 and finalAlpha 0.8 this gives blur radius 10, scale 0.85 and alpha 0.4.
        // At 1 the view reaches blur 0, scale 1 and alpha finalAlpha.
        float blurValue = 20 - 20 * value;
        renderEffects[0] =
                RenderEffect.createBlurEffect(blurValue, blurValue, Shader.TileMode.DECAL);
        if (null != animView) {
            animView.setRenderEffect(renderEffects[0]);
            animView.setScaleX(0.7F + 0.3F * value);
            animView.setScaleY(0.7F + 0.3F * value);
            animView.setAlpha(finalAlpha * value);
        }
    }
}
