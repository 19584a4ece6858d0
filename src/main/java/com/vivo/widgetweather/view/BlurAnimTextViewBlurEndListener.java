/*
 * Finishes the blur transition of the new text in a BlurAnimTextView. On end or cancel it stores a
 * fresh blur effect in slot 1 of the shared RenderEffect array, applies it to the new TextView,
 * clears the view's animating flag and redraws. If mIsNeedUpdateCache was set while the animation
 * ran, the view's mCachedText is applied now through setText and the flag is cleared.
 */
package com.vivo.widgetweather.view;

import android.animation.Animator;
import android.graphics.RenderEffect;
import android.graphics.Shader;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.logger.LogUtils;
import com.vivo.widgetweather.utils.RenderEffectUtils;

public final class BlurAnimTextViewBlurEndListener implements Animator.AnimatorListener {
    final BlurAnimTextView blurAnimTextView;
    /**
     * This array is shared with the code that built this listener. Only index 1 is written here,
     * so the array needs at least two slots.
     */
    final RenderEffect[] renderEffects;
    final TextView newTextView;

    public BlurAnimTextViewBlurEndListener(BlurAnimTextView blurAnimTextView, RenderEffect[] renderEffectArr, TextView textView) {
        this.blurAnimTextView = blurAnimTextView;
        this.renderEffects = renderEffectArr;
        this.newTextView = textView;
    }

    @Override // android.animation.Animator.AnimatorListener
    public final void onAnimationStart(@NonNull Animator animator) {
    }

    @Override // android.animation.Animator.AnimatorListener
    public final void onAnimationEnd(@NonNull Animator animator) {
        LogUtils.logVerbose("BlurAnimTextView", "newBlurAnim onAnimationEnd");
        this.renderEffects[1] = RenderEffectUtils.createBlurEffect(Shader.TileMode.DECAL);
        TextView textView = this.newTextView;
        if (textView != null) {
            textView.setRenderEffect(this.renderEffects[1]);
        }
        // The flag is cleared before the cached text is applied below, so setText runs with the
        // view no longer marked as animating.
        this.blurAnimTextView.mIsAnimating = false;
        this.blurAnimTextView.invalidate();
        if (this.blurAnimTextView.mIsNeedUpdateCache) {
            this.blurAnimTextView.setText(this.blurAnimTextView.mCachedText);
            this.blurAnimTextView.mIsNeedUpdateCache = false;
        }
    }

    @Override // android.animation.Animator.AnimatorListener
    public final void onAnimationCancel(@NonNull Animator animator) {
        LogUtils.logDebug("BlurAnimTextView", "newBlurAnim onAnimationCancel");
        this.renderEffects[1] = RenderEffectUtils.createBlurEffect(Shader.TileMode.DECAL);
        TextView textView = this.newTextView;
        if (textView != null) {
            textView.setRenderEffect(this.renderEffects[1]);
        }
        this.blurAnimTextView.mIsAnimating = false;
        this.blurAnimTextView.invalidate();
        if (this.blurAnimTextView.mIsNeedUpdateCache) {
            this.blurAnimTextView.setText(this.blurAnimTextView.mCachedText);
            this.blurAnimTextView.mIsNeedUpdateCache = false;
        }
    }

    @Override // android.animation.Animator.AnimatorListener
    public final void onAnimationRepeat(@NonNull Animator animator) {
    }
}
