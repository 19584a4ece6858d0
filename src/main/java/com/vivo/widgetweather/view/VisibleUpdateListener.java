/*
 * Drives each frame of a text reveal, the reverse of GoneUpdateListener: blur, scale and alpha on
 * curTextView follow the animated value, and the effect is stored in renderEffect[0].
 */
package com.vivo.widgetweather.view;

import android.animation.ValueAnimator;
import android.graphics.RenderEffect;
import android.graphics.Shader;
import android.widget.TextView;

import androidx.annotation.NonNull;

public final class VisibleUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final BlurAnimTextView blurAnimTextView;
    final RenderEffect[] renderEffect;
    final TextView curTextView;

    public VisibleUpdateListener(BlurAnimTextView blurAnimTextView, RenderEffect[] renderEffect, TextView textView) {
        this.blurAnimTextView = blurAnimTextView;
        this.renderEffect = renderEffect;
        this.curTextView = textView;
    }

    @Override
    public void onAnimationUpdate(@NonNull ValueAnimator valueAnimator) {
        float value = (float) valueAnimator.getAnimatedValue();
        // From value 0 to 1, the blur shrinks from 20 to 0, the scale grows from 0.7 to 1 and
        // alpha rises from 0 to 1; at 0.5 that is blur 10, scale 0.85 and alpha 0.5.
        renderEffect[0] = RenderEffect.createBlurEffect(20f - 20f * value, 20f - 20f * value, Shader.TileMode.DECAL);
        if (curTextView != null) {
            curTextView.setRenderEffect(renderEffect[0]);
            curTextView.setScaleX(0.7f + 0.3f * value);
            curTextView.setScaleY(0.7f + 0.3f * value);
            curTextView.setAlpha(value);
        }
    }
}
