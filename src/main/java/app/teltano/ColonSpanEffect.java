/*
 * Puts the holder's colon span over one character of the text; the delayed pass does nothing.
 */
package app.teltano;

import android.text.Spannable;

import com.torviria.widget.teltano.effect.ColonSpan;
import com.torviria.widget.teltano.effect.EffectHolder;

import java.util.Locale;

public final class ColonSpanEffect implements SpanEffect {
    public final EffectHolder effect;

    public ColonSpanEffect(int index, Locale locale) {
        this.effect = new EffectHolder(new int[]{index, index}, locale);
    }

    @Override
    public void apply(Spannable text) {
        ColonSpan colonSpan = (ColonSpan) this.effect.holder;
        if (text.getSpanStart(colonSpan) == -1) {
            int[] params = (int[]) this.effect.effect;
            // The end is exclusive, hence params[1] + 1: a pair {5, 5} covers index 5 only, and a
            // getSpanStart of -1 above means the span is not yet attached.
            text.setSpan(colonSpan, params[0], params[1] + 1, 17);
        }
    }

    @Override
    public void applyDelayed(Spannable text) {
    }
}
