/*
 * Finishes the fade of a replacement image. Whether the fade ends normally or is cancelled, the
 * new image view is set fully opaque and the owning BlurAnimImageView is redrawn, so an
 * interrupted fade never leaves the image half transparent.
 */
package com.vivo.widgetweather.view;

import android.animation.Animator;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import app.logger.LogUtils;

// 透明度动画监听
public final class BlurAnimImageViewAlphaListener implements Animator.AnimatorListener{
    final BlurAnimImageView imageView;
    final ImageView newImageView;

    public BlurAnimImageViewAlphaListener(final BlurAnimImageView imageView,final ImageView newImageView){
        this.imageView = imageView;
        this.newImageView = newImageView;
    }

    @Override
    public void onAnimationStart(@NonNull final Animator animation) {
    }

    @Override
    public void onAnimationEnd(@NonNull final Animator animation) {
        LogUtils.logVerbose("BlurAnimImageView", "newAlphaAnim onAnimationEnd");
        // The new image view may be null; then only the redraw is done.
        if(this.newImageView != null){
            this.newImageView.setAlpha(1f);
        }

        this.imageView.invalidate();
    }

    @Override
    public void onAnimationCancel(@NonNull final Animator animation) {
        LogUtils.logDebug("BlurAnimImageView", "newAlphaAnim onAnimationCancel");
        if(this.newImageView != null){
            this.newImageView.setAlpha(1f);
        }

        this.imageView.invalidate();
    }

    @Override
    public void onAnimationRepeat(@NonNull final Animator animation) {

    }
};
