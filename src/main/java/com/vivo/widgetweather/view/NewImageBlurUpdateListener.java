/*
 * Removes blur from the new image frame by frame. Each update builds a RenderEffect blur whose
 * radius falls linearly from mBlurValue to zero as the animated value goes from 0 to 1. The effect
 * is stored in slot 1 of the array and applied to the new ImageView when there is one.
 */
package com.vivo.widgetweather.view;

import android.animation.ValueAnimator;
import android.graphics.RenderEffect;
import android.graphics.Shader;
import android.widget.ImageView;

import androidx.annotation.NonNull;

public final class NewImageBlurUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final BlurAnimImageView mBlurAnimImageView;
    final RenderEffect[] mRenderEffects;
    final ImageView mNewImageView;

    public NewImageBlurUpdateListener(BlurAnimImageView blurAnimImageView, RenderEffect[] renderEffects, ImageView newImageView) {
        mBlurAnimImageView = blurAnimImageView;
        mRenderEffects = renderEffects;
        mNewImageView = newImageView;
    }

    @Override
    public void onAnimationUpdate(@NonNull ValueAnimator animator) {
        float animatedFraction = (float) animator.getAnimatedValue();
        // Uses the same radius on both axes. For example, mBlurValue 30 and value 0.4 give 30 - 12
        // = 18, and value 1 gives 0.
        mRenderEffects[1] = RenderEffect.createBlurEffect(
                mBlurAnimImageView.mBlurValue - animatedFraction * mBlurAnimImageView.mBlurValue, mBlurAnimImageView.mBlurValue - animatedFraction * mBlurAnimImageView.mBlurValue, Shader.TileMode.DECAL);
        // With a null view the effect is still stored in the array but applied nowhere.
        if (mNewImageView != null) {
            mNewImageView.setRenderEffect(mRenderEffects[1]);
        }
    }
}
