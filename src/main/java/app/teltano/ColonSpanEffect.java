package app.teltano;

import android.text.Spannable;

import com.torviria.widget.teltano.effect.a_2;
import com.torviria.widget.teltano.effect.b_2;

import java.util.Locale;

public final class ColonSpanEffect implements SpanEffect {
    public final b_2 effect;

    public ColonSpanEffect(int index, Locale locale) {
        this.effect = new b_2(new int[]{index, index}, locale);
    }

    @Override
    public void apply(Spannable text) {
        a_2 colonSpan = (a_2) this.effect.c;
        // Adds the colon span only once; a span already attached to the text is left in place.
        if (text.getSpanStart(colonSpan) == -1) {
            int[] params = (int[]) this.effect.b;
            // The end is exclusive, so +1 covers the single colon character; flag 17 is passed to
            // setSpan unchanged.
            text.setSpan(colonSpan, params[0], params[1] + 1, 17);
        }
    }

    @Override
    public void applyDelayed(Spannable text) {
    }
}
