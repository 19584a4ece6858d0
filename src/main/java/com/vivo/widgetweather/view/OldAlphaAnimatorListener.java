/*
 * Manages the fade-out of the old text in a BlurAnimTextView. Starting the animator marks the view
 * as animating. Ending or cancelling it makes the old TextView transparent, empties it, hides it
 * with GONE and redraws the parent view. OldTextFadeUpdateListener supplies the alphas in between.
 * A null TextView is skipped, but the parent is still redrawn.
 */
package com.vivo.widgetweather.view;

import android.animation.Animator;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.logger.LogUtils;

public final class OldAlphaAnimatorListener implements Animator.AnimatorListener {
    final BlurAnimTextView blurAnimTextView;
    /**
     * May be null; every use in this listener is guarded.
     */
    final TextView curTextView;

    public OldAlphaAnimatorListener(BlurAnimTextView blurAnimTextView, TextView textView) {
        this.blurAnimTextView = blurAnimTextView;
        this.curTextView = textView;
    }

    @Override // android.animation.Animator.AnimatorListener
    public final void onAnimationCancel(@NonNull Animator animator) {
        LogUtils.logDebug("BlurAnimTextView", "oldAlphaAnim onAnimationCancel");
        TextView textView = this.curTextView;
        if (textView != null) {
            textView.setAlpha(0.0f);
            // Alpha 0, empty text and visibility GONE leave nothing behind in the layout.
            this.curTextView.setText("");
            this.curTextView.setVisibility(View.GONE);
        }
        this.blurAnimTextView.invalidate();
    }

    @Override // android.animation.Animator.AnimatorListener
    public final void onAnimationEnd(@NonNull Animator animator) {
        LogUtils.logVerbose("BlurAnimTextView", "oldAlphaAnim onAnimationEnd");
        TextView textView = this.curTextView;
        if (textView != null) {
            textView.setAlpha(0.0f);
            this.curTextView.setText("");
            this.curTextView.setVisibility(View.GONE);
        }
        this.blurAnimTextView.invalidate();
    }

    @Override // android.animation.Animator.AnimatorListener
    public final void onAnimationRepeat(@NonNull Animator animator) {
    }

    @Override // android.animation.Animator.AnimatorListener
    public final void onAnimationStart(@NonNull Animator animator) {
        // Only sets the flag; this listener never clears mIsAnimating.
        this.blurAnimTextView.mIsAnimating = true;
    }
}
