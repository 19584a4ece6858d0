/*
 * Drives the fade of one ImageView by copying each animated float straight into its alpha, so the
 * image follows whatever range and curve the ValueAnimator is given.
 */
package com.vivo.widgetweather.view;

import android.animation.ValueAnimator;
import android.widget.ImageView;

import androidx.annotation.NonNull;

public final class BlurAnimImageViewAlphaListener2 implements ValueAnimator.AnimatorUpdateListener {
    final BlurAnimImageView blurAnimImageView;
    final ImageView newImageView;

    public BlurAnimImageViewAlphaListener2(BlurAnimImageView blurAnimImageView, ImageView imageView) {
        this.blurAnimImageView = blurAnimImageView;
        this.newImageView = imageView;
    }

    @Override
    public final void onAnimationUpdate(@NonNull ValueAnimator valueAnimator) {
        // The cast unboxes a Float, so the animator must produce float values, as from
        // ValueAnimator.ofFloat; any other type throws ClassCastException.
        float alpha = (float) valueAnimator.getAnimatedValue();
        ImageView imageView = this.newImageView;
        if (imageView != null) {
            imageView.setAlpha(alpha);
        }
    }
}
