/*
 * Settles a BlurAnimImageView once its new-image blur animation ends or is cancelled, and both
 * paths do the same work. It stores a blur effect from RenderEffectUtils in slot 1 of the
 * RenderEffect array and sets it on the new ImageView. It then clears mIsAnimating, keeps a
 * mutable copy of the bitmap as mOldBitmap and redraws. Finally, if mIsNeedUpdateCache is set, it
 * applies mCachedBitmap. NewImageBlurUpdateListener writes slot 1 of its own array on each frame.
 */
package com.vivo.widgetweather.view;

import android.animation.Animator;
import android.graphics.Bitmap;
import android.graphics.RenderEffect;
import android.graphics.Shader;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import app.logger.LogUtils;
import com.vivo.widgetweather.utils.RenderEffectUtils;

public final class NewBlurAnimatorListener implements Animator.AnimatorListener {
    final BlurAnimImageView blurAnimImageView;
    final RenderEffect[] renderEffects;
    final ImageView newImageView;
    final Bitmap bitmap;

    public NewBlurAnimatorListener(BlurAnimImageView view, RenderEffect[] effects, ImageView view1, Bitmap bitmap1) {
        blurAnimImageView = view;
        renderEffects = effects;
        newImageView = view1;
        bitmap = bitmap1;
    }

    @Override
    public void onAnimationStart(@NonNull Animator animation) {
    }

    @Override
    public void onAnimationEnd(@NonNull Animator animation) {
        LogUtils.logVerbose("BlurAnimImageView", "newBlurAnim onAnimationEnd");
        // Replaces the per-frame effect with the one from RenderEffectUtils, using DECAL tiling as
        // the update listener does.
        renderEffects[1] = RenderEffectUtils.createBlurEffect(Shader.TileMode.DECAL);
        // newImageView may be null; in that case the effect is still stored in the array.
        if (newImageView != null) {
            newImageView.setRenderEffect(renderEffects[1]);
        }
        blurAnimImageView.mIsAnimating = false;
        // A null or recycled bitmap is not copied, and mOldBitmap then keeps its previous value.
        // Bitmap.copy returns a new bitmap, made mutable here by the true flag.
        if (bitmap != null && !bitmap.isRecycled()) {
            blurAnimImageView.mOldBitmap = bitmap.copy(bitmap.getConfig(), true);
        }
        blurAnimImageView.invalidate();
        // A pending mCachedBitmap is applied only once, because the flag is reset right after.
        if (blurAnimImageView.mIsNeedUpdateCache) {
            blurAnimImageView.setImageBitmap(blurAnimImageView.mCachedBitmap);
            blurAnimImageView.mIsNeedUpdateCache = false;
        }
    }

    @Override
    public void onAnimationCancel(@NonNull Animator animation) {
        LogUtils.logDebug("BlurAnimImageView", "newBlurAnim onAnimationCancel");
        // Repeats the end steps exactly, so a cancelled run leaves the view in the same state as a
        // finished one.
        renderEffects[1] = RenderEffectUtils.createBlurEffect(Shader.TileMode.DECAL);
        if (newImageView != null) {
            newImageView.setRenderEffect(renderEffects[1]);
        }
        blurAnimImageView.mIsAnimating = false;
        if (bitmap != null && !bitmap.isRecycled()) {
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
