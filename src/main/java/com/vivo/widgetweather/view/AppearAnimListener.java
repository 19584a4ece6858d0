/*
 * Handles the end of the text-appear animation on a BlurAnimTextView. When the animation starts,
 * the owner is marked as animating. When it ends or is cancelled, the first text view gets a fresh
 * blur effect, full scale and full opacity, the flag is cleared and the owner is redrawn. Any text
 * held back while the animation ran is then applied. Only index 0 of the render effect array is
 * used, as a shared slot for the newest effect.
 */
package com.vivo.widgetweather.view;

import android.animation.Animator;
import android.graphics.RenderEffect;
import android.graphics.Shader;

import androidx.annotation.NonNull;

import app.logger.LogUtils;
import com.vivo.widgetweather.utils.RenderEffectUtils;

public final class AppearAnimListener implements Animator.AnimatorListener {
    final BlurAnimTextView owner;
    final RenderEffect[] renderEffect;

    public AppearAnimListener(BlurAnimTextView blurAnimTextView, RenderEffect[] renderEffectArr) {
        this.owner = blurAnimTextView;
        this.renderEffect = renderEffectArr;
    }

    @Override // android.animation.Animator.AnimatorListener
    public void onAnimationCancel(@NonNull Animator animator) {
        LogUtils.logOriError("BlurAnimTextView", "textAppear onAnimationCancel");
        // Cancel gets the same reset as a normal end, so the text never stays half scaled or
        // faded, and it is logged as an error.
        this.renderEffect[0] = RenderEffectUtils.createBlurEffect(Shader.TileMode.DECAL);
        if (this.owner.mFirstTextView != null) {
            this.owner.mFirstTextView.setRenderEffect(this.renderEffect[0]);
            this.owner.mFirstTextView.setScaleX(1.0f);
            this.owner.mFirstTextView.setScaleY(1.0f);
            this.owner.mFirstTextView.setAlpha(1.0f);
        }
        // Cleared before the cached text is applied, so the owner is no longer marked as animating
        // when setText runs.
        this.owner.mIsAnimating = false;
        this.owner.invalidate();
        if (this.owner.mIsNeedUpdateCache) {
            // Applies the text held back while animating, then drops the flag so that text is
            // applied only once.
            this.owner.setText(this.owner.mCachedText);
            this.owner.mIsNeedUpdateCache = false;
        }
    }

    @Override // android.animation.Animator.AnimatorListener
    public void onAnimationEnd(@NonNull Animator animator) {
        LogUtils.logVerbose("BlurAnimTextView", "textAppear onAnimationEnd");
        this.renderEffect[0] = RenderEffectUtils.createBlurEffect(Shader.TileMode.DECAL);
        if (this.owner.mFirstTextView != null) {
            this.owner.mFirstTextView.setRenderEffect(this.renderEffect[0]);
            this.owner.mFirstTextView.setScaleX(1.0f);
            this.owner.mFirstTextView.setScaleY(1.0f);
            this.owner.mFirstTextView.setAlpha(1.0f);
        }
        this.owner.mIsAnimating = false;
        this.owner.invalidate();
        if (this.owner.mIsNeedUpdateCache) {
            this.owner.setText(this.owner.mCachedText);
            this.owner.mIsNeedUpdateCache = false;
        }
    }

    @Override // android.animation.Animator.AnimatorListener
    public void onAnimationRepeat(@NonNull Animator animator) {
    }

    @Override // android.animation.Animator.AnimatorListener
    public void onAnimationStart(@NonNull Animator animator) {
        // Stays true until the animation ends or is cancelled.
        this.owner.mIsAnimating = true;
    }
}
