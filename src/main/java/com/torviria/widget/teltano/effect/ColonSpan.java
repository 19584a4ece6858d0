/*
 * Renders a colon whose glyph matches the one used between localized digits. The constructor
 * formats the number 1 with the locale's NumberFormat and joins two copies with a colon. getSize
 * reports the rounded width of a plain colon, and draw clips to that width.
 */
package com.torviria.widget.teltano.effect;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.style.ReplacementSpan;

import java.text.NumberFormat;
import java.util.Locale;

public final class ColonSpan extends ReplacementSpan {
    public final String oneText;
    public final String sampleText;

    public ColonSpan(Locale locale) {
        String strFormat = NumberFormat.getInstance(locale).format(1L);
        this.oneText = strFormat;
        this.sampleText = strFormat + ":" + strFormat;
    }

    @Override // android.text.style.ReplacementSpan
    public final void draw(Canvas canvas, CharSequence charSequence, int i, int i2, float f, int i3, int i4, int i5, Paint paint) {
        // Draws the localized "1:1" shifted left and clipped so that only the colon shows.
        canvas.save();
        canvas.clipRect(f, 0.0f, paint.measureText(":") + f, canvas.getHeight());
        // Starting the sample one formatted-digit width left of x puts its colon exactly inside
        // the clip rectangle.
        canvas.drawText(this.sampleText, f - paint.measureText(this.oneText), i4, paint);
        canvas.restore();
    }

    @Override // android.text.style.ReplacementSpan
    public final int getSize(Paint paint, CharSequence charSequence, int i, int i2, Paint.FontMetricsInt fontMetricsInt) {
        return Math.round(paint.measureText(":"));
    }
}
