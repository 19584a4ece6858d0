/*
 * Per-frame update for the blur-in of the first image inside a BlurAnimImageView: the animated
 * fraction sets blur radius, scale and alpha, and each new blur is kept in slot 0 of the caller's
 * array.
 */
package com.vivo.widgetweather.view;

import android.animation.ValueAnimator;
import android.graphics.RenderEffect;
import android.graphics.Shader;

import androidx.annotation.NonNull;

// 图像模糊动画监听
public final class BlurImageUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final BlurAnimImageView imageView;
    final RenderEffect[] renderEffect;


    public BlurImageUpdateListener(final BlurAnimImageView imageView,final RenderEffect[] effects){
        this.imageView = imageView;
        this.renderEffect = effects;
    }

    @Override
    public void onAnimationUpdate(@NonNull final ValueAnimator animation) {
        final float now = (float) animation.getAnimatedValue();

        // Radius falls linearly from 20 at fraction 0 to 0 at fraction 1 while scale goes 0.7 to 1
        // and alpha 0 to 1; fraction 0.5 gives radius 10 and scale 0.85.
        this.renderEffect[0] = RenderEffect.createBlurEffect(20 - 20 * now, 20 - 20 * now,
                Shader.TileMode.DECAL);
        if(this.imageView.mFirstImageView != null) {
            this.imageView.mFirstImageView.setRenderEffect(this.renderEffect[0]);
            this.imageView.mFirstImageView.setScaleX(0.7f + 0.3f * now);
            this.imageView.mFirstImageView.setScaleY(0.7f + 0.3f * now);
            this.imageView.mFirstImageView.setAlpha(now);
        }
    }
};
