/*
 * Builds the effects for one change of a TextView's text. In RTL layouts both texts are wrapped in
 * a bidi embedding, the config may switch to digit mode 1, and the DiffStrategy turns the pair
 * into effects. NumberChangeListener then reads the effects and the view, and moves state through
 * the static accessors.
 */
package app.teltano;

import android.view.View;
import android.widget.TextView;

import app.render.state.NumberChangeEffectConfig;
import app.logger.EffectUtils;
import com.torviria.widget.teltano.scheduler.FrameScheduler;

import java.util.List;

public final class TextEffectTask {
    public final TextView view;
    public final CharSequence text;
    public final List effects;
    public int state = 0;
    public FrameScheduler scheduledTask;

    public TextEffectTask(TextView view, String oldText, CharSequence newText, DiffStrategy travelMode, NumberChangeEffectConfig effectConfig) {
        // Keeps the unwrapped new text for the Myanmar digit check below.
        CharSequence charSequence = newText;
        this.view = view;
        // Throws NullPointerException early when effectConfig is null.
        effectConfig.getClass();

        // In RTL layouts, wrap the new text unless it is already wrapped
        if (view.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
            if (newText != null) {
                String strB = newText.toString();
                if (!strB.startsWith("\u202d") || !strB.endsWith("\u202c")) {
                    newText = EffectUtils.wrapInBidiEmbedding(newText);
                }
            } else {
                newText = EffectUtils.wrapInBidiEmbedding(newText);
            }
        }

        // In RTL layouts, wrap the old text unless it is already wrapped
        if (view.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
            if (oldText != null) {
                String strA = oldText.toString();
                if (!strA.startsWith("\u202d") || !strA.endsWith("\u202c")) {
                    oldText = EffectUtils.wrapInBidiEmbedding(oldText);
                }
            } else {
                oldText = EffectUtils.wrapInBidiEmbedding(oldText);
            }
        }

        this.text = newText;
        // Only a digitMode of 0 is changed, and the change is made on the caller's config object,
        // which the diff then reads.
        if (effectConfig.digitMode == 0 && charSequence != null && EffectUtils.containsMyanmarDigit(charSequence.toString())) {
            effectConfig.digitMode = 1;
        }

        // The diff receives the wrapped strings, and SimpleDiffStrategy detects and strips the
        // wrapper.
        this.effects = travelMode.diff(view, oldText.toString(), this.text.toString(), effectConfig);
    }

    /**
     * Static accessors used by NumberChangeListener, where state 0, 1 and 2 mean not started,
     * running and ended.
     */
    public static int getState(TextEffectTask task) {
        return task.state;
    }

    public static void setState(TextEffectTask task, int newState) {
        task.state = newState;
    }

    public static List getEffects(TextEffectTask task) {
        return task.effects;
    }

    public static TextView getView(TextEffectTask task) {
        return task.view;
    }
}
