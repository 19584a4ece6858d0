/*
 * Holds one text to animate with a weakly held TextView, a color span and scheduling state; the
 * constructor only decides whether animation must wait for the view to be measured.
 */
package app.teltano;

import android.text.style.ForegroundColorSpan;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torviria.core.utils.VBlurLogger;
import com.torviria.widget.teltano.scheduler.FrameScheduler;

import java.lang.ref.WeakReference;

public final class EffectAnimateTask {
    public final CharSequence text;
    public final int index;
    public final ForegroundColorSpan colorSpan;
    public int state = 0;
    public boolean needWaitMeasure = false;
    public final WeakReference viewRef;
    public FrameScheduler scheduledTask;
    public boolean animating = false;

    public EffectAnimateTask(TextView view, CharSequence text) {
        index = 0;
        this.colorSpan = new ForegroundColorSpan(0);
        this.text = text;
        // A WeakReference lets the view be collected while this task still exists.
        this.viewRef = new WeakReference(view);
        new WeakReference(null);
        if (view.getLayoutParams() != null) {
            // A view that wraps its content has to be measured first
            this.needWaitMeasure = view.getLayoutParams().width == ViewGroup.LayoutParams.WRAP_CONTENT;
            VBlurLogger.info("GenerateEffectAnimateTask", "Need Wait for measure is " + this.needWaitMeasure);

        } else {
            // With no layout params, needWaitMeasure stays false.
            VBlurLogger.info("GenerateEffectAnimateTask", "mOwner.getLayoutParams() null");

        }
    }
}
