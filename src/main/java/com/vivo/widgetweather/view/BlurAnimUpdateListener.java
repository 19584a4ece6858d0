/*
 * Drives a blur on one image view frame by frame, scaling the layout's mBlurValue by the animated
 * fraction and keeping each effect in slot 0 of a shared array.
 */
package com.vivo.widgetweather.view;

import android.animation.ValueAnimator;
import android.graphics.RenderEffect;
import android.graphics.Shader;
import android.widget.ImageView;

import androidx.annotation.NonNull;

public final  class BlurAnimUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final BlurAnimImageView blurAnimImageView;
    final RenderEffect[] effects;
    final ImageView curImageView;

    public BlurAnimUpdateListener(BlurAnimImageView layout, RenderEffect[] effects, ImageView curImageView) {
        this.blurAnimImageView = layout;
        this.effects = effects;
        this.curImageView = curImageView;
    }

    @Override
    public void onAnimationUpdate(@NonNull ValueAnimator animation) {
        float animatedValue = (float) animation.getAnimatedValue();

        // Radius is fraction times mBlurValue: at fraction 0.25 with mBlurValue 20, both axes get
        // 5.
        effects[0] = RenderEffect.createBlurEffect(animatedValue * blurAnimImageView.mBlurValue,
                animatedValue * blurAnimImageView.mBlurValue,
                Shader.TileMode.DECAL);
        // A null target still updates slot 0, so the array always holds the latest effect.
        if (curImageView != null) {
            curImageView.setRenderEffect(effects[0]);
        }
    }
}
