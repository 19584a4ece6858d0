/*
 * Styles one fixed range of the text with a RingLayoutConfig through TextMeasureUtils when
 * applied; the delayed pass does nothing.
 */
package app.teltano;

import android.text.Spannable;

import app.logger.TextBounds;
import textEffect.TextMeasureUtils;
import app.ui.progress.RingLayoutConfig;

public final class SpanRangeEffect implements SpanEffect {

    public final TextBounds range;
    public final RingLayoutConfig spanStyle;

    /**
     * The style object is shared with the other effects built by the same diff.
     */
    public SpanRangeEffect(TextBounds range, RingLayoutConfig spanStyle) {
        this.range = range;
        this.spanStyle = spanStyle;
    }

    @Override
    public void apply(Spannable text) {
        TextMeasureUtils.applySpans(text, range, spanStyle);
    }

    @Override
    public void applyDelayed(Spannable text) {
    }
}
