/*
 * Handler bound to a given Looper, with a public WeakReference field for an owner; a weak
 * reference does not stop its referent from being collected.
 */
package com.vivo.widgetweather.view;

import android.os.Handler;
import android.os.Looper;

import java.lang.ref.WeakReference;

public final class WeakHandler extends Handler {
    public WeakReference owner;

    public WeakHandler(Looper looper) {
        super(looper);
    }
}
