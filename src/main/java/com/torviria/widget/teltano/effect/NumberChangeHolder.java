/*
 * Pairs a NumberChangeSpan with the text range it covers. range holds the inclusive first and last
 * index of the new text, so offset 4 with "123" gives 4 and 6. attach then sets the span
 * exclusively from 4 to 7.
 */
package com.torviria.widget.teltano.effect;

import android.text.Spannable;
import android.text.Spanned;

import app.ui.progress.RingLayoutConfig;

public final class NumberChangeHolder {
    public final int[] range;
    public final NumberChangeSpan span;
    public long startTime;

    public NumberChangeHolder(int offset, String oldText, String newText, RingLayoutConfig ringLayoutConfig) {
        int length = newText.length() + offset;
        this.range = new int[]{offset, length - 1};
        this.span = new NumberChangeSpan(oldText, newText, ringLayoutConfig);
    }

    public final void attach(Spannable spannable) {
        this.span.elapsedTime = this.startTime;
        int[] bounds = this.range;
        // The span reads startTime as its elapsed time when attached.
        spannable.setSpan(this.span, bounds[0], bounds[1] + 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
    }
}
