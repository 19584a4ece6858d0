/*
 * A Handler on the given looper that holds its context only through a WeakReference, so users must
 * null-check the result of get() before use.
 */
package com.vivo.widgetweather.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.lang.ref.WeakReference;

public final class ContextHandler extends Handler {
    public WeakReference contextRef = null;

    public ContextHandler(Looper looper, Context context) {
        super(looper);
        contextRef = new WeakReference(context);
    }
}
