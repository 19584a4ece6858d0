/*
 * Queues text effect tasks for a TextView and runs them one at a time; each task adds or replaces
 * text and fades it in. enqueue adds to the queue and requests a redraw. drawFrame acts only on
 * the head task: a new task is started with processTask, a running one stops the loop, and
 * finished ones are dropped. processTask can leave a task new and only invalidate while layout is
 * missing or unmeasured, so a later drawFrame retries it. interrupt cancels a running head. Shared
 * state is the queue plus each task's state, animating and scheduledTask fields.
 */
package textEffect;

import android.animation.ValueAnimator;
import android.graphics.Color;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.animation.LinearInterpolator;
import android.widget.TextView;

import com.torviria.core.utils.VBlurLogger;
import com.torviria.widget.teltano.scheduler.EndListener;
import com.torviria.widget.teltano.scheduler.FrameScheduler;
import com.torviria.widget.teltano.scheduler.UpdateCallback;
import com.torviria.widget.teltano.scheduler.UpdateListener;

import app.teltano.EffectAnimateTask;

import java.util.LinkedList;

public final class TextEffectHelper {
    /** How long the new text of a task takes to light up, in ms. */
    public static final long GLOW_DURATION = 500L;
    /**
     * Only the head task is ever acted on; later tasks wait until every task before them is
     * removed.
     */
    public final LinkedList<EffectAnimateTask> pendingTasks = new LinkedList<>();
    public final TextView textView;
    public TextEffectHelper(TextView textView) {
        this.textView = textView;
    }

    public void enqueue(EffectAnimateTask ts) {
        if (TextUtils.isEmpty(ts.text)) {
            VBlurLogger.debug("GenerateTextEffectHelper", "Can't input empty text on generate!");
            return;
        }
        pendingTasks.add(ts);
        // A redraw is requested only when the head is not running, because a running head
        // invalidates when its animation ends.
        if (pendingTasks.peekFirst().state != 1) {
            textView.invalidate();
        }
    }

    /**
     * With clearAll the queue is emptied first, but the head is still handled. The result is true
     * only when the head was running and has been cancelled and marked 3; otherwise it is false,
     * even if the queue was cleared.
     */
    public boolean interrupt(boolean clearAll) {
        if (pendingTasks.isEmpty()) {
            return false;
        }
        final EffectAnimateTask current = pendingTasks.peekFirst();
        if (clearAll) {
            pendingTasks.clear();
        }
        if (current.state == 1) {
            current.state = 3;
            if (current.scheduledTask != null) {
                current.scheduledTask.cancel();
            }
            current.scheduledTask = null;
            pendingTasks.remove(current);
            return true;
        }
        return false;
    }

    public void drawFrame() {
        if (pendingTasks.isEmpty()) {
            return;
        }
        do {
            if (pendingTasks.isEmpty()) {
                return;
            }
            EffectAnimateTask task = pendingTasks.peekFirst();
            // States: 0 new, 1 running, 2 and 3 done
            switch (task.state) {
                case 0:
                    VBlurLogger.info("VLuminTextView", "New Task");
                    processTask(task);
                    return;
                case 1:
                    VBlurLogger.info("VLuminTextView", "Task running");
                    return;
                // Case 2 has no break and falls into the removal below, so finished tasks are
                // polled and the loop moves on to the next head.
                case 2:
                    VBlurLogger.info("VLuminTextView", "Task done");

                case 3:
                default:
                    if (pendingTasks.peekFirst() != null) {
                        pendingTasks.pollFirst();
                    }
            }
        } while (true);
    }

    private void processTask(EffectAnimateTask task) {
        final SpannableStringBuilder incomeText = new SpannableStringBuilder(task.text);
        final TextView textView = (TextView) task.viewRef.get();
        if (textView == null) {
            return;
        }
        // index chooses the mode: 0 appends to the current text, 1 replaces it, and any other
        // value gives a one-character span at 0.
        final int type = task.index;
        final int spanStart;
        final int spanEnd;
        switch (type) {
            case 0:
                // animating means the text was already inserted on an earlier pass that waited for
                // layout. The span is then recomputed over the tail instead of appending again: a
                // view holding "Hi" with task "abc" gives 2 to 4 on both passes.
                if (task.animating) {
                    spanStart = textView.getText().length() - incomeText.length();
                    spanEnd = textView.getText().length() - 1;
                } else {
                    spanStart = textView.getText().length();
                    spanEnd = incomeText.length() + textView.getText().length() - 1;
                    textView.append(incomeText);
                    task.animating = true;
                }
                break;
            case 1:
                if (!task.animating) {
                    textView.setText(incomeText, TextView.BufferType.SPANNABLE);
                    task.animating = true;
                }
                // The task text replaced the whole text, so the span covers all of it.
                spanStart = 0;
                spanEnd = incomeText.length() - 1;
                break;
            default:
                spanStart = 0;
                spanEnd = 0;
        }
        final Layout layout = textView.getLayout();
        final ForegroundColorSpan dummySpan = task.colorSpan;
        // While layout is missing, the task's span covers the new text and the task stays new (0),
        // so the next drawFrame retries it; the casts require spannable view text.
        if (layout == null) {
            VBlurLogger.debug("GenerateEffectAnimateTask", "Wait for layout init");
            ((Spannable) textView.getText()).setSpan(dummySpan, spanStart, spanEnd + 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            textView.invalidate();
            return;
        }
        // needWaitMeasure forces exactly one extra waiting pass, because it is cleared here.
        if (layout.getWidth() == 0 || task.needWaitMeasure) {
            VBlurLogger.debug("GenerateEffectAnimateTask", "Wait for measure");
            task.needWaitMeasure = false;
            ((Spannable) textView.getText()).setSpan(dummySpan, spanStart, spanEnd + 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            textView.invalidate();
            return;
        }
        ((Spannable) textView.getText()).removeSpan(dummySpan);

        final TextPaint textPaint = layout.getPaint();
        final int textColor = textView.getCurrentTextColor();
        // The layout paint is synced to the view's current text colour before the glow starts.
        if (textColor != textPaint.getColor()) {
            textPaint.setColor(textView.getCurrentTextColor());
        }
        final Spannable s = (Spannable) textView.getText();
        // The glow: the new text lights up from transparent to the text colour. Each frame a new
        // colour span replaces the last; at the end the span goes, so the text shows plainly, the
        // task is done (state 2) and a redraw starts the next task.
        task.state = 1;
        final int end = spanEnd + 1;
        // A one-element array lets the callback swap the span it set last, since captured locals
        // must stay effectively final.
        final ForegroundColorSpan[] glow = {dummySpan};
        final FrameScheduler scheduler = new FrameScheduler(GLOW_DURATION);
        scheduler.callback = new UpdateCallback() {
            @Override
            public void onUpdate(Float progress) {
                s.removeSpan(glow[0]);
                // Alpha scales with progress, e.g. alpha 255 at progress 0.5 gives
                // Math.round(127.5) = 128.
                glow[0] = new ForegroundColorSpan(Color.argb(Math.round(Color.alpha(textColor) * progress),
                        Color.red(textColor), Color.green(textColor), Color.blue(textColor)));
                s.setSpan(glow[0], spanStart, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                textView.invalidate();
            }

            @Override
            public void onEnd() {
                s.removeSpan(glow[0]);
                // A task interrupted to state 3 keeps that state; only a still-running task
                // becomes 2.
                if (task.state == 1) {
                    task.state = 2;
                }
                task.scheduledTask = null;
                textView.invalidate();
            }
        };
        scheduler.animator = ValueAnimator.ofFloat(0.0f, 1.0f);
        scheduler.animator.setInterpolator(new LinearInterpolator());
        scheduler.animator.setDuration(scheduler.delayMillis);
        scheduler.animator.addUpdateListener(new UpdateListener(scheduler));
        scheduler.animator.addListener(new EndListener(scheduler));
        // Kept on the task so interrupt can cancel it.
        task.scheduledTask = scheduler;
        scheduler.animator.start();
    }
}
