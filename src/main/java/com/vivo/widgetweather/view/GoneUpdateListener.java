/*
 * Drives each frame of a text hide: the animated value sets blur, scale and alpha on curTextView,
 * and the new effect is stored in renderEffect[0].
 */
package com.vivo.widgetweather.view;

import android.animation.ValueAnimator;
import android.graphics.RenderEffect;
import android.graphics.Shader;
import android.widget.TextView;

import androidx.annotation.NonNull;

public final class GoneUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final BlurAnimTextView blurAnimTextView;
    final RenderEffect[] renderEffect;
    final TextView curTextView;

    public GoneUpdateListener(BlurAnimTextView blurAnimTextView, RenderEffect[] renderEffect, TextView textView) {
        this.blurAnimTextView = blurAnimTextView;
        this.renderEffect = renderEffect;
        this.curTextView = textView;
    }

    @Override
    public void onAnimationUpdate(@NonNull ValueAnimator valueAnimator) {
        float value = (float) valueAnimator.getAnimatedValue();
        // From value 0 to 1, the blur grows from 0 to 20, the scale shrinks from 1 to 0.7 and
        // alpha falls from 1 to 0; at 0.5 that is blur 10, scale 0.85 and alpha 0.5.
        renderEffect[0] = RenderEffect.createBlurEffect(20.0f * value, 20.0f * value, Shader.TileMode.DECAL);
        if (curTextView != null) {
            curTextView.setRenderEffect(renderEffect[0]);
            curTextView.setScaleX(1 - 0.3f * value);
            curTextView.setScaleY(1 - 0.3f * value);
            curTextView.setAlpha(1 - value);
        }
    }
}
