/*
 * Gives a plain text view the same text effect entry points as the edit text variant. The generate
 * and replace helpers are built lazily. appendGeneratedText adds animate tasks, and onDraw asks
 * the generate helper for a frame before TextView draws the text. EffectSupport.isFallback chooses
 * between the helper-driven path and the direct path in both interruptCurrentTask and
 * setTextLoading. In fallback mode, setTextLoadingP returns null while generate tasks are still
 * pending.
 */
package com.torviria.widget.teltano;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.TextView;

import com.torviria.core.utils.VBlurLogger;
import com.vivo.widgetweather.utils.FfpmUtils;

import java.util.AbstractCollection;

import callback.DragCallback;
import callback.GeneratedTextStateCallback;
import config.LoadingConfig;
import config.TextEffectConfig;
import textEffect.TextEffectHelper;
import helper.ReplaceTextEffectHelper;

import app.teltano.EffectAnimateTask;
import effect.InterruptCallback;

import support.EffectSupport;

public class VLuminTextView extends TextView {
    public VLuminTextView(Context context) {
        super(context);
    }

    public VLuminTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VLuminTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public VLuminTextView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Null until a generated text call creates it; onDraw skips frame drawing and
     * interruptCurrentTask returns false while it is null.
     */
    private TextEffectHelper mGenerateTextEffectHelper;
    /**
     * Built on the first setTextLoading call; while it is running, setGeneratedText only logs and
     * returns.
     */
    private ReplaceTextEffectHelper mReplaceTextEffectHelper;
    GeneratedTextStateCallback mGeneratedTextStateCallback;

    @Override
    public void onDraw(Canvas canvas) {
        TextEffectHelper helper = mGenerateTextEffectHelper;
        if (helper != null) {
            // Runs before super.onDraw, so effect work for the frame precedes TextView's own text
            // drawing.
            helper.drawFrame();
        }
        super.onDraw(canvas);
    }

    public void setPerTextEffectValidStart(int start) {
    }

    public boolean interruptCurrentTask(InterruptCallback callback, boolean restoreFinalText) {
        // No generate helper means no interrupt: the result is false and the callback is left
        // uncalled.
        if (mGenerateTextEffectHelper == null)
            return false;

        // The fallback path returns the helper's interrupt result for restoreFinalText; the other
        // path calls the callback, which must be non-null, and reports true.
        if (EffectSupport.isFallback()) {
            return mGenerateTextEffectHelper.interrupt(restoreFinalText);
        } else {
            getText().length();

            callback.onInterrupted();

            return true;
        }
    }

    public void setGeneratedText(CharSequence text, TextEffectConfig config, GeneratedTextStateCallback callback) {
        // A running replace effect blocks this request, which is only logged.
        if (mReplaceTextEffectHelper != null && mReplaceTextEffectHelper.isRunning()) {
            VBlurLogger.log("Can't loading two text at same time");
            return;
        }

        if (mGenerateTextEffectHelper == null) {
            mGenerateTextEffectHelper = new TextEffectHelper(this);
        }

        throw new NullPointerException();
    }


    public void appendGeneratedText(CharSequence text, TextEffectConfig config, GeneratedTextStateCallback callback) {
        if (mGenerateTextEffectHelper == null) {
            mGenerateTextEffectHelper = new TextEffectHelper(this);
        }
        // A new task is built from this view and the text on every call and added to the helper.
        mGenerateTextEffectHelper.enqueue(new EffectAnimateTask(this, text));
    }

    public DragCallback setTextLoading(LoadingConfig config) {
        // Created before the fallback branch, so it exists after any setTextLoading call.
        if (mReplaceTextEffectHelper == null) {
            mReplaceTextEffectHelper = new ReplaceTextEffectHelper();
        }

        if (!EffectSupport.isFallback()) {
            // When not in fallback mode, the DragCallback returned is a new FfpmUtils built with
            // 2.
            return new FfpmUtils(2);
        } else {
            return setTextLoadingP(config);
        }
    }

    private DragCallback setTextLoadingP(LoadingConfig config) {
        TextEffectHelper helper = mGenerateTextEffectHelper;
        if (helper != null) {
            AbstractCollection pending = helper.pendingTasks;
            // A null or empty pending collection lets loading continue; otherwise null is returned
            // after logging.
            if (pending != null && !pending.isEmpty()) {
                VBlurLogger.log("Can't loading two text at same time");
                return null;
            }
        }
        throw new NullPointerException();
    }

}
