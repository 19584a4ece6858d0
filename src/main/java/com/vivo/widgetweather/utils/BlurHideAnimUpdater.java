/*
 * Drives a view's hide animation one frame at a time. As the animated value rises, the blur grows
 * and the view shrinks and fades. Each new blur effect is stored in slot 0 of the shared array.
 */
package com.vivo.widgetweather.utils;

import android.animation.ValueAnimator;
import android.graphics.RenderEffect;
import android.graphics.Shader;
import android.view.View;

import androidx.annotation.NonNull;

public final class BlurHideAnimUpdater implements ValueAnimator.AnimatorUpdateListener {
    final RenderEffect[] renderEffects;
    final View animView;

    public BlurHideAnimUpdater(RenderEffect[] renderEffects, View animView) {
        this.renderEffects = renderEffects;
        this.animView = animView;
    }

    @Override
    public void onAnimationUpdate(@NonNull ValueAnimator valueAnimator) {
        float value = (float) valueAnimator.getAnimatedValue();
        // The cast needs an animator that produces Float values. At 0.5 this gives blur radius 10,
        // scale 0.85 and alpha 0.5; at 1 the view is at scale 0.7 and fully transparent.
        float blurValue = 20 * value;
        renderEffects[0] =
                RenderEffect.createBlurEffect(blurValue, blurValue, Shader.TileMode.DECAL);
        if (null != animView) {
            animView.setRenderEffect(renderEffects[0]);
            animView.setScaleX(1 - 0.3F * value);
            animView.setScaleY(1 - 0.3F * value);
            animView.setAlpha(1 - value);
        }
    }
}
