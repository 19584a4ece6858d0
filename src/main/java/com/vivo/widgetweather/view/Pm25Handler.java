/*
 * Forwards messages to a Pm25ParentLayout through a weak reference, so queued messages do not keep
 * the layout reachable; once it is collected, messages are dropped.
 */
package com.vivo.widgetweather.view;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

public final class Pm25Handler extends Handler {
    public WeakReference layoutRef;

    public Pm25Handler(Pm25ParentLayout layout) {
        // The no-argument Handler constructor binds to the current thread's Looper, so this must
        // be created on a thread that has one.
        super();
        this.layoutRef = null;
        this.layoutRef = new WeakReference(layout);
    }

    @Override
    public final void handleMessage(Message message) {
        Pm25ParentLayout parent = (Pm25ParentLayout) this.layoutRef.get();
        if (parent != null) {
            parent.handleMessage(message);
        }
    }
}
