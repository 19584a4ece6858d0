/*
 * Does the same per-frame recolouring as SpanFadeDownListener for every press after the first.
 * animateDown installs it so the frames follow the start and end of the span pressed now, not the
 * range captured first.
 */
package com.torviria.widget.vclickdrawable;

import android.animation.ValueAnimator;
import android.text.Spannable;
import android.text.style.ForegroundColorSpan;

public final class SpanFadeDownResetListener implements ValueAnimator.AnimatorUpdateListener {
    final ClickableSpanTextView textView;
    final Spannable spannable;
    final int start;
    final int end;

    public SpanFadeDownResetListener(ClickableSpanTextView textView, Spannable buffer, int start, int end) {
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
