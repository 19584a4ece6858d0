/*
 * Copies each animated float into the new TextView's alpha on every frame, and skips the write
 * when no TextView was supplied.
 */
package com.vivo.widgetweather.view;

import android.animation.ValueAnimator;
import android.widget.TextView;

import androidx.annotation.NonNull;

public final class BlurAnimTextViewAlphaListener implements ValueAnimator.AnimatorUpdateListener {
    final BlurAnimTextView blurAnimTextView;
    final TextView newTextView;

    public BlurAnimTextViewAlphaListener(BlurAnimTextView blurAnimTextView, TextView textView) {
        this.blurAnimTextView = blurAnimTextView;
        this.newTextView = textView;
    }

    @Override // android.animation.ValueAnimator.AnimatorUpdateListener
    public final void onAnimationUpdate(@NonNull ValueAnimator valueAnimator) {
        // This is an unboxing cast, so the animator must produce Float values, for example from
        // ValueAnimator.ofFloat, or it throws ClassCastException.
        float alpha = (float) valueAnimator.getAnimatedValue();
        TextView textView = this.newTextView;
        if (textView != null) {
            textView.setAlpha(alpha);
        }
    }
}
