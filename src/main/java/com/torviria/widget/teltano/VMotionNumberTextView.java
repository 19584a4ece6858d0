/*
 * Animates the change from a view's current text to new text. setTeltaNo builds a TextEffectTask
 * from the old text, the new text, a diff strategy and the current config. When the task's state
 * is 0, it shows the task's text as spannable and applies the task's span effects. If any effect
 * is a DelayedCharEffect, a FrameScheduler drives them with a linear 0-to-1 animator. mRunningTask
 * keeps the last task so that interruptCurrentAnim can cancel its scheduler. With effects disabled
 * the text is simply set.
 */
package com.torviria.widget.teltano;

import android.animation.ValueAnimator;
import android.content.Context;
import android.text.Spannable;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;
import android.widget.TextView;

import com.torviria.core.utils.VBlurLogger;
import com.torviria.widget.teltano.scheduler.EndListener;
import com.torviria.widget.teltano.scheduler.FrameScheduler;
import com.torviria.widget.teltano.scheduler.UpdateListener;

import java.util.List;

import app.teltano.DelayedCharEffect;
import app.teltano.DiffStrategy;
import app.teltano.NumberChangeListener;
import app.teltano.SimpleDiffStrategy;
import app.teltano.SpanEffect;
import app.teltano.TextEffectTask;

import app.render.state.NumberChangeEffectConfig;

import support.EffectSupport;

public class VMotionNumberTextView extends TextView {

    public VMotionNumberTextView(Context context) {
        super(context);
    }

    public VMotionNumberTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VMotionNumberTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public VMotionNumberTextView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * The last task started by setTeltaNo, replaced on each effect-enabled call and cleared by
     * interruptCurrentAnim.
     */
    private TextEffectTask mRunningTask;
    /**
     * Passed into each new task, so setConfig only affects tasks started after it.
     */
    private NumberChangeEffectConfig mConfig = NumberChangeEffectConfig.DEFAULT;

    public void setConfig(NumberChangeEffectConfig config) {
        mConfig = config;
    }

    public void setCountDownText(CharSequence text) {
        // Count-down and clock text differ only in the argument given to SimpleDiffStrategy.
        setTeltaNo(text, new SimpleDiffStrategy(1));
    }

    public void setClockText(CharSequence text) {
        setTeltaNo(text, new SimpleDiffStrategy(0));
    }

    public void interruptCurrentAnim() {
        TextEffectTask task = mRunningTask;
        // Only a task whose state is 1 is interrupted; otherwise, or with no task, nothing
        // changes.
        if (task == null || task.state != 1) return;
        FrameScheduler scheduledTask = task.scheduledTask;
        if (scheduledTask != null) {
            // Cancels the scheduler and drops the task's reference to it before the running task
            // is cleared.
            scheduledTask.cancel();
            task.scheduledTask = null;
        }
        mRunningTask = null;
    }

    public void setTeltaNo(CharSequence text, DiffStrategy strategy) {
        // With effects disabled the text is set directly and mRunningTask keeps its previous
        // value.
        if (!EffectSupport.isEnabled()) {
            setText(text);
            return;
        }
        // The old text is read before any setText call, so the task can compare the old text
        // against the new.
        TextEffectTask task = new TextEffectTask(this, getText().toString(), text, strategy, mConfig);
        if (task.state == 0) {
            // The SPANNABLE buffer type makes getText return a Spannable, which the cast below
            // relies on.
            setText(task.text, BufferType.SPANNABLE);

            List<SpanEffect> effects = task.effects;
            if (effects != null && !effects.isEmpty()) {
                Spannable spannable = (Spannable) getText();
                boolean hasDelay = false;
                for (SpanEffect effect: effects) {
                    if (effect instanceof DelayedCharEffect) {
                        hasDelay = true;
                    }

                }
                if (hasDelay) {
                    // The animation runs from the earliest delay to the latest total duration. For
                    // example, delays 100 and 150 with totals 300 and 450 give 450 - 100 = 350 ms.
                    long delayMin = Long.MAX_VALUE;
                    long delayMax = -1;
                    for (SpanEffect effect: effects) {
                        if (effect instanceof DelayedCharEffect) {
                            DelayedCharEffect delayedChar = (DelayedCharEffect) effect;
                            if (delayMin > delayedChar.delay) {
                                delayMin = delayedChar.delay;
                            }
                            if (delayMax < delayedChar.totalDuration) {
                                delayMax = delayedChar.totalDuration;
                            }
                        }
                    }

                    FrameScheduler scheduledTask = new FrameScheduler(delayMax - delayMin);
                    scheduledTask.callback = new NumberChangeListener(task, spannable);

                    // Effects are applied to the spannable before the animator starts.
                    for (SpanEffect effect: effects) {
                        effect.apply(spannable);
                    }
                    // Linear progress from 0 to 1 over the scheduler's delayMillis. The update and
                    // end listeners both receive the scheduler, which holds the
                    // NumberChangeListener callback.
                    scheduledTask.animator = ValueAnimator.ofFloat(0.0f, 1.0f);
                    scheduledTask.animator.setInterpolator(new LinearInterpolator());
                    scheduledTask.animator.setDuration(scheduledTask.delayMillis);
                    scheduledTask.animator.addUpdateListener(new UpdateListener(scheduledTask));
                    scheduledTask.animator.addListener(new EndListener(scheduledTask));
                    scheduledTask.animator.start();
                    // Kept on the task so that interruptCurrentAnim can cancel the scheduler
                    // later.
                    task.scheduledTask = scheduledTask;
                } else {
                    for (SpanEffect effect: effects) {
                        effect.apply(spannable);
                    }
                    // Without delayed effects, spans are applied at once and one invalidate
                    // redraws the view.
                    invalidate();
                }
            }
        }

        // Recorded even when the task's state is not 0 and no text or spans were applied.
        mRunningTask = task;
        if (VBlurLogger.DEBUG) {
            VBlurLogger.debug("NumberTest", "Start number change task");
        }
    }
}
