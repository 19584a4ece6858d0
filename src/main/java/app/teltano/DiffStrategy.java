/*
 * Turns an old and a new string into the span effects that animate their difference.
 */
package app.teltano;

import android.widget.TextView;

import java.util.List;

import app.render.state.NumberChangeEffectConfig;

public interface DiffStrategy {
    List diff(TextView textView, String oldText, String newText, NumberChangeEffectConfig effectConfig);
}
