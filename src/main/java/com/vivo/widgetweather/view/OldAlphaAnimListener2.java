/*
 * Finishes the fade-out of an outgoing image inside BlurAnimImageView. On end or cancel, the image
 * view is made transparent and its bitmap is dropped, then the parent view is redrawn. A null
 * image view is tolerated, in which case only the redraw happens.
 */
package com.vivo.widgetweather.view;

import android.animation.Animator;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import app.logger.LogUtils;

public final class OldAlphaAnimListener2 implements Animator.AnimatorListener{
    final BlurAnimImageView blurAnimImageView;
    final ImageView curImageView;

    public OldAlphaAnimListener2(BlurAnimImageView blurAnimImageView, ImageView imageView) {
        this.blurAnimImageView = blurAnimImageView;
        this.curImageView = imageView;
    }

    @Override
    public final void onAnimationCancel(@NonNull Animator animator) {
        LogUtils.logDebug("BlurAnimImageView", "oldAlphaAnim onAnimationCancel");
        // Alpha is forced to 0 before the bitmap is cleared, which covers a cancel midway when the
        // fade has not yet reached 0.
        if (curImageView != null) {
            curImageView.setAlpha(0f);
            curImageView.setImageBitmap(null);
        }
        blurAnimImageView.invalidate();
    }

    @Override
    public void onAnimationEnd(@NonNull Animator animator) {
        LogUtils.logVerbose("BlurAnimImageView", "oldAlphaAnim onAnimationEnd");
        if (curImageView != null) {
            curImageView.setAlpha(0f);
            curImageView.setImageBitmap(null);
        }
        blurAnimImageView.invalidate();
    }

    @Override
    public void onAnimationRepeat(@NonNull Animator animator) {
    }

    @Override
    public void onAnimationStart(@NonNull Animator animator) {
    }
}
