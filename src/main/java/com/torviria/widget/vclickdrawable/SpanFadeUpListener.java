/*
 * On each frame of the up fade from animateUp, recolours the span from the starting alpha up to
 * 1.0; it is attached only when the up animator is first created.
 */
package com.torviria.widget.vclickdrawable;

import android.animation.ValueAnimator;
import android.text.Spannable;
import android.text.style.ForegroundColorSpan;

public final class SpanFadeUpListener implements ValueAnimator.AnimatorUpdateListener {
    final ClickableSpanTextView textView;
    final Spannable spannable;
    final int start;
    final int end;

    public SpanFadeUpListener(ClickableSpanTextView textView, Spannable buffer, int start, int end) {
        this.textView = textView;
        this.spannable = buffer;
        this.start = start;
        this.end = end;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // At the final value 1.0, getDisableColor returns mCurrentColor unchanged.
        textView.foregroundColorSpan = new ForegroundColorSpan(textView.getDisableColor(textView.mCurrentColor, (float) animation.getAnimatedValue("alpha")));
        spannable.setSpan(textView.foregroundColorSpan, start, end, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
    }
}
