/*
 * Handles the end of a show-with-animation for one TextView of a BlurAnimTextView. The owner is
 * marked as animating at start. On end or cancel, the given text view gets a fresh blur effect
 * from RenderEffectUtils, full scale and full opacity, and then the flag is cleared and the owner
 * redrawn. Unlike the appear listener, it works on the text view passed in and applies no cached
 * text.
 */
package com.vivo.widgetweather.view;

import android.animation.Animator;
import android.graphics.RenderEffect;
import android.graphics.Shader;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.logger.LogUtils;
import com.vivo.widgetweather.utils.RenderEffectUtils;

public final class VisibleAnimListener implements Animator.AnimatorListener {
    final TextView curTextView;
    final BlurAnimTextView owner;
    final RenderEffect[] renderEffect;

    public VisibleAnimListener(BlurAnimTextView blurAnimTextView, RenderEffect[] renderEffectArr, TextView textView) {
        this.owner = blurAnimTextView;
        this.renderEffect = renderEffectArr;
        // May be null; the view resets are then skipped, but the flag is still cleared.
        this.curTextView = textView;
    }

    @Override // android.animation.Animator.AnimatorListener
    public void onAnimationCancel(@NonNull Animator animator) {
        LogUtils.logOriError("BlurAnimTextView", "visibleWithAnim onAnimationCancel");
        // Cancel gets the same reset as a normal end, logged as an error.
        this.renderEffect[0] = RenderEffectUtils.createBlurEffect(Shader.TileMode.DECAL);
        if (this.curTextView != null) {
            this.curTextView.setRenderEffect(this.renderEffect[0]);
            this.curTextView.setScaleX(1.0f);
            this.curTextView.setScaleY(1.0f);
            this.curTextView.setAlpha(1.0f);
        }
        this.owner.mIsAnimating = false;
        this.owner.invalidate();
    }

    @Override // android.animation.Animator.AnimatorListener
    public void onAnimationEnd(@NonNull Animator animator) {
        LogUtils.logVerbose("BlurAnimTextView", "visibleWithAnim onAnimationEnd");
        this.renderEffect[0] = RenderEffectUtils.createBlurEffect(Shader.TileMode.DECAL);
        if (this.curTextView != null) {
            this.curTextView.setRenderEffect(this.renderEffect[0]);
            this.curTextView.setScaleX(1.0f);
            this.curTextView.setScaleY(1.0f);
            this.curTextView.setAlpha(1.0f);
        }
        this.owner.mIsAnimating = false;
        this.owner.invalidate();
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
