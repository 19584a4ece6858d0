/*
 * Settles a blur animation on a view's first image. When the animation ends or is cancelled, it
 * stores a blur of the full mBlurValue radius in slot 0 of a shared effects array, applies it and
 * redraws. Only the end callback clears the animating flag.
 */
package com.vivo.widgetweather.view;

import android.animation.Animator;
import android.graphics.RenderEffect;
import android.graphics.Shader;

import androidx.annotation.NonNull;

import app.logger.LogUtils;

public final  class BlurAnimOldListener implements Animator.AnimatorListener {
    final BlurAnimImageView blurAnimImageView;
    final RenderEffect[] effects;

    public BlurAnimOldListener (BlurAnimImageView blurAnimImageView, RenderEffect[] effects) {
        this.blurAnimImageView = blurAnimImageView;
        this.effects = effects;
    }

    @Override
    public void onAnimationStart(@NonNull Animator animator) {
    }

    @Override
    public void onAnimationEnd(@NonNull Animator animator) {
        LogUtils.logVerbose("BlurAnimImageView", "oldBlurAnim onAnimationEnd");
        blurAnimImageView.mIsAnimating = false;
        // Uses the full radius rather than an animated fraction, so the last frame matches
        // mBlurValue exactly; mBlurValue 20 gives a 20-pixel blur on both axes.
        effects[0] = RenderEffect.createBlurEffect(blurAnimImageView.mBlurValue, blurAnimImageView.mBlurValue, Shader.TileMode.DECAL);
        if (blurAnimImageView.mFirstImageView != null) {
            blurAnimImageView.mFirstImageView.setRenderEffect(effects[0]);
        }
        blurAnimImageView.invalidate();
    }

    @Override
    public void onAnimationCancel(@NonNull Animator animator) {
        // The animating flag is not touched here; on a ValueAnimator cancel, onAnimationEnd
        // follows and clears it.
        LogUtils.logDebug("BlurAnimImageView", "oldBlurAnim onAnimationCancel");
        effects[0] = RenderEffect.createBlurEffect(blurAnimImageView.mBlurValue, blurAnimImageView.mBlurValue, Shader.TileMode.DECAL);
        if (blurAnimImageView.mFirstImageView != null) {
            blurAnimImageView.mFirstImageView.setRenderEffect(effects[0]);
        }
        blurAnimImageView.invalidate();
    }

    @Override
    public void onAnimationRepeat(@NonNull Animator animator) {
    }
}
