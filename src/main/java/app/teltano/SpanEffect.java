/*
 * An effect on spannable text, with an immediate pass and a delayed pass.
 */
package app.teltano;

import android.text.Spannable;

public interface SpanEffect {
    void apply(Spannable spannable);

    void applyDelayed(Spannable spannable);
}
