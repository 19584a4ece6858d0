/*
 * Fades an image view out in step with an animator. Each frame sets the view's alpha to one minus
 * the animated value, so a value running from 0 to 1 takes the view from opaque to transparent.
 * The BlurAnimImageView reference is stored but not read here.
 */
package com.vivo.widgetweather.view;

import android.animation.ValueAnimator;
import android.widget.ImageView;

import androidx.annotation.NonNull;

public final class BlurImageFadeListener implements ValueAnimator.AnimatorUpdateListener{
    final BlurAnimImageView blurAnimImageView;
    final ImageView curImageView;

    public BlurImageFadeListener(BlurAnimImageView blurAnimImageView, ImageView imageView) {
        this.blurAnimImageView = blurAnimImageView;
        this.curImageView = imageView;
    }

    @Override
    public final void onAnimationUpdate(@NonNull ValueAnimator valueAnimator) {
        // The cast expects a float-valued animator; a value of 0.25 gives alpha 0.75.
        float currentValue = (float) valueAnimator.getAnimatedValue();
        if (curImageView != null) {
            curImageView.setAlpha(1f - currentValue);
        }
    }

}
