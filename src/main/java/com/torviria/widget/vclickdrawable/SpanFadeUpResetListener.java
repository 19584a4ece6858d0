/*
 * Does the same per-frame recolouring as SpanFadeUpListener, installed by animateUp on every
 * release after the first. The range is fixed when it is built, while the colour is read fresh
 * from mCurrentColor on each frame.
 */
package com.torviria.widget.vclickdrawable;

import android.animation.ValueAnimator;
import android.text.Spannable;
import android.text.style.ForegroundColorSpan;

public final class SpanFadeUpResetListener implements ValueAnimator.AnimatorUpdateListener {
    final ClickableSpanTextView textView;
    final Spannable spannable;
    final int start;
    final int end;

    public SpanFadeUpResetListener(ClickableSpanTextView textView, Spannable buffer, int start, int end) {
        this.textView = textView;
        this.spannable = buffer;
        this.start = start;
        this.end = end;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        textView.foregroundColorSpan = new ForegroundColorSpan(textView.getDisableColor(textView.mCurrentColor, (float) animation.getAnimatedValue("alpha")));
        spannable.setSpan(textView.foregroundColorSpan, start, end, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
    }
}
