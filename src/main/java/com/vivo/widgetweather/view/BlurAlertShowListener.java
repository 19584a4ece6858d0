/*
 * Restores a blurred image view to its resting state when its show animation ends or is cancelled.
 * Both callbacks put a fresh blur effect into slot 0 of an effects array shared with the caller
 * and apply it to the view's first image at full scale and alpha. They then clear the animating
 * flag and keep a mutable copy of the given bitmap as the old bitmap. Last, they apply any cached
 * bitmap that arrived while the animation ran.
 */
package com.vivo.widgetweather.view;

import android.animation.Animator;
import android.graphics.Bitmap;
import android.graphics.RenderEffect;
import android.graphics.Shader;

import androidx.annotation.NonNull;

import app.logger.LogUtils;
import com.vivo.widgetweather.utils.RenderEffectUtils;

public final class  BlurAlertShowListener implements Animator.AnimatorListener {
    final BlurAnimImageView blurAnimImageView;
    /**
     * Shared with the code that built the animation; only slot 0 is read or written here.
     */
    final RenderEffect[] effects;
    final Bitmap bitmap;

    public BlurAlertShowListener (BlurAnimImageView blurAnimImageView, RenderEffect[] effects,Bitmap bitmap) {
        this.blurAnimImageView = blurAnimImageView;
        this.effects = effects;
        this.bitmap=bitmap;
    }

    @Override
    public void onAnimationStart(@NonNull Animator animator) {
    }

    @Override
    public void onAnimationEnd(@NonNull Animator animation) {
        LogUtils.logVerbose("BlurAnimImageView", "showAlertAnimator onAnimationEnd");
        effects[0] = RenderEffectUtils.createBlurEffect(Shader.TileMode.DECAL);
        if (blurAnimImageView.mFirstImageView != null) {
            blurAnimImageView.mFirstImageView.setRenderEffect(effects[0]);
            blurAnimImageView.mFirstImageView.setScaleX(1.0f);
            blurAnimImageView.mFirstImageView.setScaleY(1.0f);
            blurAnimImageView.mFirstImageView.setAlpha(1.0f);
        }
        blurAnimImageView.mIsAnimating = false;
        // The copy is mutable because the second argument is true. A null or recycled bitmap is
        // skipped, since copying a recycled bitmap throws.
        if (bitmap != null && !bitmap.isRecycled()){
            blurAnimImageView.mOldBitmap = bitmap.copy(bitmap.getConfig(), true);
        } 
        blurAnimImageView.invalidate();
        // A cached bitmap set during the animation is applied only now, after the animating flag
        // is cleared. The pending flag is then reset so the bitmap is applied once.
        if (blurAnimImageView.mIsNeedUpdateCache) {
            blurAnimImageView.setImageBitmap(blurAnimImageView.mCachedBitmap);
            blurAnimImageView.mIsNeedUpdateCache = false;
        }
    }

    @Override
    public void onAnimationCancel(@NonNull Animator animation) {
        // A ValueAnimator calls onAnimationEnd right after this, so a cancel runs the same reset
        // twice; every step here has to stay repeatable.
        LogUtils.logDebug("BlurAnimImageView", "showAlertAnimator onAnimationCancel");
        effects[0] = RenderEffectUtils.createBlurEffect(Shader.TileMode.DECAL);
        if (blurAnimImageView.mFirstImageView != null) {
            blurAnimImageView.mFirstImageView.setRenderEffect(effects[0]);
            blurAnimImageView.mFirstImageView.setScaleX(1.0f);
            blurAnimImageView.mFirstImageView.setScaleY(1.0f);
            blurAnimImageView.mFirstImageView.setAlpha(1.0f);
        }
        blurAnimImageView.mIsAnimating = false;
        if (bitmap != null && !bitmap.isRecycled()){
            blurAnimImageView.mOldBitmap = bitmap.copy(bitmap.getConfig(), true);
        } 
        blurAnimImageView.invalidate();

        if (blurAnimImageView.mIsNeedUpdateCache) {
            blurAnimImageView.setImageBitmap(blurAnimImageView.mCachedBitmap);
            blurAnimImageView.mIsNeedUpdateCache = false;
        }
    }

    @Override
    public void onAnimationRepeat(@NonNull Animator animation) {
    }
}
