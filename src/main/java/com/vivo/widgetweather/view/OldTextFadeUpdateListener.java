/*
 * Fades out the old TextView of a BlurAnimTextView by setting its alpha to 1 - v for the animated
 * value v. For example, v = 0.25 gives alpha 0.75 and v = 1 gives 0. A null TextView is ignored.
 */
package com.vivo.widgetweather.view;

import android.animation.ValueAnimator;
import android.widget.TextView;

import androidx.annotation.NonNull;

public final class OldTextFadeUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final BlurAnimTextView blurAnimTextView;
    final TextView curTextView;

    public OldTextFadeUpdateListener(BlurAnimTextView blurAnimTextView, TextView textView) {
        this.blurAnimTextView = blurAnimTextView;
        this.curTextView = textView;
    }

    @Override // android.animation.ValueAnimator.AnimatorUpdateListener
    public final void onAnimationUpdate(@NonNull ValueAnimator valueAnimator) {
        float floatValue = ((Float) valueAnimator.getAnimatedValue()).floatValue();
        TextView textView = this.curTextView;
        if (textView != null) {
            textView.setAlpha(1.0f - floatValue);
        }
    }
}
