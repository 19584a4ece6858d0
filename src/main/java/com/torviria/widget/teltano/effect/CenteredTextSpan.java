/*
 * Lays out a stretch of text in a slot of fixed width and draws it centred in that slot. getSize
 * measures the slot, stores it in measuredWidth and returns it truncated to an int. draw reuses
 * the stored width, so getSize must have run for this span first. In monochrome mode the slot is
 * the digit-resolved text measured once and multiplied by the character count, so each character
 * gets an equal share.
 */
package com.torviria.widget.teltano.effect;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.style.ReplacementSpan;

import app.logger.WidgetUtils;
import textEffect.TextMeasureUtils;
import app.ui.progress.RingLayoutConfig;

public final class CenteredTextSpan extends ReplacementSpan {
    public Paint.FontMetricsInt fontMetrics;
    public float measuredWidth;
    public final RingLayoutConfig style;

    public CenteredTextSpan(RingLayoutConfig ringLayoutConfig) {
        this.style = ringLayoutConfig;
    }

    @Override // android.text.style.ReplacementSpan
    public final void draw(Canvas canvas, CharSequence charSequence, int i, int i2, float f, int i3, int i4, int i5, Paint paint) {
        String text = charSequence.toString();
        String spanTextNow;
        // Bounds that fall outside the text draw an empty string instead of throwing.
        if (text.length() >= i2 && i >= 0) {
            spanTextNow = text.substring(i, i2);
        } else {
            spanTextNow = "";
        }
        // The text starts half the unused slot width past x; a slot of 40 with text measuring 30
        // starts drawing at x + 5.
        canvas.drawText(spanTextNow, (this.measuredWidth - paint.measureText(spanTextNow)) / 2.0f + f, i4, paint);
    }

    @Override // android.text.style.ReplacementSpan
    public final int getSize(Paint paint, CharSequence charSequence, int i, int i2, Paint.FontMetricsInt fontMetricsInt) {
        RingLayoutConfig ringLayoutConfig = this.style;
        if (ringLayoutConfig.isMonochrome) {
            this.measuredWidth = paint.measureText(TextMeasureUtils.resolveDigits(charSequence.toString())) * (i2 - i);
        } else {
            this.measuredWidth = paint.measureText(charSequence.toString().substring(i, i2));
        }
        if (ringLayoutConfig.mIsFullLayout) {
            this.fontMetrics = WidgetUtils.fillFontMetrics(paint, fontMetricsInt, charSequence, this.fontMetrics);
        }
        return (int) this.measuredWidth;
    }
}
