/*
 * On each frame of the down fade that ClickableSpanTextView.animateDown starts, colours one fixed
 * character range with the view's current colour at the animated alpha. It is attached only when
 * the down animator is first created.
 */
package com.torviria.widget.vclickdrawable;

import android.animation.ValueAnimator;
import android.text.Spannable;
import android.text.style.ForegroundColorSpan;

public final class SpanFadeDownListener implements ValueAnimator.AnimatorUpdateListener {
    final ClickableSpanTextView textView;
    final Spannable spannable;
    final int start;
    final int end;

    public SpanFadeDownListener(ClickableSpanTextView textView, Spannable buffer, int start, int end) {
        this.textView = textView;
        this.spannable = buffer;
        this.start = start;
        this.end = end;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // At alpha 0.65 with mCurrentColor 0xFF2080FF, getDisableColor gives 0xA52080FF.
        textView.foregroundColorSpan = new ForegroundColorSpan(textView.getDisableColor(textView.mCurrentColor, (float) animation.getAnimatedValue("alpha")));
        spannable.setSpan(textView.foregroundColorSpan, start, end, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
    }
}
