/*
 * Static forwarders to android.util.Log for the debug and error levels, with and without a
 * throwable; the private constructor prevents instances.
 */
package com.evmerel.widget.common.util;

import android.util.Log;

/**
 * The widget SDK's log: debug and error lines to the platform log.
 */
public final class VivoLog {
    private VivoLog() {
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void d(String tag, String msg, Throwable tr) {
        Log.d(tag, msg, tr);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void e(String tag, String msg, Throwable tr) {
        Log.e(tag, msg, tr);
    }
}
