/*
 * Listens to the new text fade. On end or cancel it pins the new TextView at full opacity and asks
 * the owning BlurAnimTextView to redraw, so an interrupted fade does not leave the text half
 * transparent.
 */
package com.vivo.widgetweather.view;

import android.animation.Animator;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.logger.LogUtils;

public final class BlurAnimTextViewAlphaEndListener implements Animator.AnimatorListener {
    final BlurAnimTextView blurAnimTextView;
    final TextView newTextView;

    public BlurAnimTextViewAlphaEndListener(BlurAnimTextView blurAnimTextView, TextView textView) {
        this.blurAnimTextView = blurAnimTextView;
        this.newTextView = textView;
    }

    @Override // android.animation.Animator.AnimatorListener
    public final void onAnimationStart(@NonNull Animator animator) {
    }

    @Override // android.animation.Animator.AnimatorListener
    public final void onAnimationEnd(@NonNull Animator animator) {
        LogUtils.logVerbose("BlurAnimTextView", "newAlphaAnim onAnimationEnd");
        TextView textView = this.newTextView;
        if (textView != null) {
            // Forcing 1.0 rather than reading the animator covers a cancel that stopped the fade
            // at a partial value.
            textView.setAlpha(1.0F);
        }
        this.blurAnimTextView.invalidate();
    }

    @Override // android.animation.Animator.AnimatorListener
    public final void onAnimationCancel(@NonNull Animator animator) {
        LogUtils.logDebug("BlurAnimTextView", "newAlphaAnim onAnimationCancel");
        TextView textView = this.newTextView;
        if (textView != null) {
            textView.setAlpha(1.0F);
        }
        this.blurAnimTextView.invalidate();
    }

    @Override // android.animation.Animator.AnimatorListener
    public final void onAnimationRepeat(@NonNull Animator animator) {
    }
}
