/*
 * Drives a TextEffectTask frame by frame through its state field: 0 before the first update, 1
 * while running and 2 after onEnd. Each update advances every DelayedCharEffect on the shared
 * spannable and redraws the view, and onEnd gives every effect its delayed pass.
 */
package app.teltano;

import android.os.Trace;
import android.text.Spannable;

import com.torviria.core.utils.VBlurLogger;
import com.torviria.widget.teltano.scheduler.UpdateCallback;

import java.util.List;

public final class NumberChangeListener implements UpdateCallback {

    public final TextEffectTask task;
    public final Spannable text;

    public NumberChangeListener(TextEffectTask task, Spannable text) {
        this.task = task;
        this.text = text;
    }

    @Override
    public void onUpdate(Float progress) {
        // Only the first update stamps all delayed effects with one shared clock time, so their
        // delays stay relative to each other.
        if (TextEffectTask.getState(task) == 0) {
            long currentTimeMillis = System.currentTimeMillis();
            for (SpanEffect spanEffect : (List<SpanEffect>) TextEffectTask.getEffects(task)) {
                if (spanEffect instanceof DelayedCharEffect) {
                    ((DelayedCharEffect)spanEffect).start(currentTimeMillis);
                }
            }
            TextEffectTask.setState(task, 1);
            // The same name and identity cookie are passed to asyncTraceEnd in onEnd, which pairs
            // the two.
            Trace.asyncTraceBegin(8L, "NumberChangeTask#task", System.identityHashCode(this));
        }
        for (SpanEffect spanEffect : (List<SpanEffect>) TextEffectTask.getEffects(task)) {
            if (spanEffect instanceof DelayedCharEffect) {
                ((DelayedCharEffect)spanEffect).animateFrame(text);
            }
        }
        // Span changes show only after the view is redrawn.
        TextEffectTask.getView(task).invalidate();
    }

    @Override
    public void onEnd() {
        for (SpanEffect spanEffect : (List<SpanEffect>) TextEffectTask.getEffects(task)) {
            spanEffect.applyDelayed(text);
        }
        TextEffectTask.setState(task, 2);
        Trace.asyncTraceEnd(8L, "NumberChangeTask#task", System.identityHashCode(this));
        if (VBlurLogger.debugEnabled) {
            VBlurLogger.debug("NumberTest", " Number change task end");
        }
    }
}
