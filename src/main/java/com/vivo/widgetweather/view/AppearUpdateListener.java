/*
 * Drives each frame of the text-appear effect on the owner's first text view by turning the
 * animated value into blur, scale and opacity, and keeps the newest blur in index 0 of the shared
 * array.
 */
package com.vivo.widgetweather.view;

import android.animation.ValueAnimator;
import android.graphics.RenderEffect;
import android.graphics.Shader;

import androidx.annotation.NonNull;

public final class AppearUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final BlurAnimTextView owner;
    final RenderEffect[] renderEffect;

    public AppearUpdateListener(BlurAnimTextView blurAnimTextView, RenderEffect[] renderEffectArr) {
        this.owner = blurAnimTextView;
        this.renderEffect = renderEffectArr;
    }

    @Override // android.animation.ValueAnimator.AnimatorUpdateListener
    public void onAnimationUpdate(@NonNull ValueAnimator valueAnimator) {
        // The animator must produce Float values, or this cast fails.
        float floatValue = ((Float) valueAnimator.getAnimatedValue()).floatValue();
        // The radius falls as the value rises: a value of 0.5 gives 10 on both axes, and a value
        // of 1 gives 0.
        this.renderEffect[0] = RenderEffect.createBlurEffect(20.0f - (floatValue * 20.0f), 20.0f - (floatValue * 20.0f), Shader.TileMode.DECAL);
        if (this.owner.mFirstTextView != null) {
            this.owner.mFirstTextView.setRenderEffect(this.renderEffect[0]);
            // Scale grows from 0.7 toward 1 while alpha equals the value, so at 0.5 the text is at
            // scale 0.85 and half opacity.
            this.owner.mFirstTextView.setScaleX(0.7f + (0.3f * floatValue));
            this.owner.mFirstTextView.setScaleY(0.7f + (0.3f * floatValue));
            this.owner.mFirstTextView.setAlpha(floatValue);
        }
    }
}
