/*
 * Extends the edit text so that generated text can be revealed by a text effect and a loading
 * effect can be started. Both helpers are created lazily on first use. appendGeneratedText queues
 * animate tasks on the generate helper, and onDraw lets that helper draw a frame before the normal
 * text drawing. setTextLoading and interruptCurrentTask both branch on EffectSupport.isFallback.
 * The fallback loading path refuses to start while generate tasks are pending.
 */
package com.torviria.widget.teltano;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import com.torviria.core.utils.VBlurLogger;
import com.torviria.widget.edittext.VEditText;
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

public class VLuminEditText extends VEditText {

    public VLuminEditText(Context context) {
        super(context);
    }

    public VLuminEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VLuminEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public VLuminEditText(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Created by setGeneratedText or appendGeneratedText; onDraw and interruptCurrentTask treat
     * null as no generate effect.
     */
    private TextEffectHelper mGenerateTextEffectHelper;
    /**
     * Created by setTextLoading; setGeneratedText refuses to start while this helper reports it is
     * running.
     */
    private ReplaceTextEffectHelper mReplaceTextEffectHelper;

    @Override
    public void onDraw(Canvas canvas) {
        TextEffectHelper helper = mGenerateTextEffectHelper;
        if (helper != null) {
            // Called before super.onDraw, so the helper's frame work runs ahead of the normal text
            // drawing on every draw.
            helper.drawFrame();
        }
        super.onDraw(canvas);
    }

    public void setPerTextEffectValidStart(int start) {
    }

    public boolean interruptCurrentTask(InterruptCallback callback, boolean restoreFinalText) {
        // Without a generate helper there is nothing to interrupt: false is returned and the
        // callback is not invoked.
        if (mGenerateTextEffectHelper == null)
            return false;

        // In fallback mode the helper's interrupt decides the result, using restoreFinalText.
        // Otherwise the callback is notified directly and true is returned, so the callback must
        // be non-null on that path.
        if (EffectSupport.isFallback()) {
            return mGenerateTextEffectHelper.interrupt(restoreFinalText);
        } else {
            getText().length();

            callback.onInterrupted();

            return true;
        }

    }

    public void setGeneratedText(CharSequence text, TextEffectConfig config, GeneratedTextStateCallback callback) {
        // Only logs and returns while a replace effect is running, leaving the generate helper
        // untouched.
        if (mReplaceTextEffectHelper != null && mReplaceTextEffectHelper.isRunning()) {
            VBlurLogger.log("Can't loading two text at same time");
            return;
        }
        if (mGenerateTextEffectHelper == null) {
            mGenerateTextEffectHelper = new TextEffectHelper(this);
        }
        throw new NullPointerException();
    }

    /**
     * Queues the given text on the generate effect helper.
     *
     */
    public void appendGeneratedText(CharSequence text, TextEffectConfig config, GeneratedTextStateCallback callback) {
        if (mGenerateTextEffectHelper == null) {
            mGenerateTextEffectHelper = new TextEffectHelper(this);
        }
        // Each call wraps the text in a new task and adds it to the helper, so repeated calls add
        // more tasks.
        mGenerateTextEffectHelper.enqueue(new EffectAnimateTask(this, text));
    }

    /**
     * Starts a text loading effect; returns null while a generate task is still pending.
     */
    public DragCallback setTextLoading(LoadingConfig config) {
        // The replace helper is created even when the non-fallback path returns at once.
        if (mReplaceTextEffectHelper == null) {
            mReplaceTextEffectHelper = new ReplaceTextEffectHelper();
        }

        if (!EffectSupport.isFallback()) {
            // Outside fallback mode a new FfpmUtils built with 1 is returned as the DragCallback.
            return new FfpmUtils(1);
        } else {
            return setTextLoadingP(config);
        }
    }


    private DragCallback setTextLoadingP(LoadingConfig config) {
        TextEffectHelper helper = mGenerateTextEffectHelper;
        if (helper != null) {
            AbstractCollection pending = helper.pendingTasks;
            // Pending generate tasks block loading; the method logs and returns null, as the
            // method's own comment says.
            if (pending != null && !pending.isEmpty()) {
                VBlurLogger.log("Can't loading two text at same time");
                return null;
            }
        }
        throw new NullPointerException();
    }
}
