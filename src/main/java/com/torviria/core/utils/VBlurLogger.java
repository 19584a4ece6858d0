/*
 * Static logging entry points that all end in android.util.Log; the many names only forward to a
 * few methods, and all but the one-argument forms build the tag from the library tag, a slash and
 * the caller's tag.
 */
package com.torviria.core.utils;

import android.util.Log;

/**
 * The control library's logger. Callers reach it under several names (and through the subclass
 * ErrorLogger): every name writes to android.util.Log under the library tag "TorviRia/" + the
 * caller's tag. Debug lines are written only while debug logging is on ("TorviRia" loggable at
 * DEBUG).
 */
public class VBlurLogger {
    public static final String TAG = "TorviRia";

    /**
     * Read once when the class loads, so turning the log level on later has no effect until the
     * process starts again; DEBUG and isDebug copy this value.
     */
    public static final boolean debugEnabled = Log.isLoggable(TAG, Log.DEBUG);
    public static final boolean DEBUG = debugEnabled;
    public static final boolean isDebug = debugEnabled;

    protected VBlurLogger() {
    }

    private static String tag(String tag) {
        // For a caller tag of "Dialog" this gives "TorviRia/Dialog".
        return TAG + "/" + tag;
    }

    /**
     * Not gated by debugEnabled: this method and log(tag, msg) write at debug level every time,
     * and only debug, logDebug and logCaller check the flag.
     */
    public static void log(String msg) {
        Log.d(TAG, msg);
    }

    public static void log(String tag, String msg) {
        Log.d(tag(tag), msg);
    }

    public static void debug(String tag, String msg) {
        if (debugEnabled) {
            Log.d(tag(tag), msg);
        }
    }

    public static void logDebug(String tag, String msg) {
        debug(tag, msg);
    }

    public static void info(String tag, String msg) {
        Log.i(tag(tag), msg);
    }

    public static void logInfo(String tag, String msg) {
        info(tag, msg);
    }

    public static void warn(String tag, String msg) {
        Log.w(tag(tag), msg);
    }

    public static void warn(String msg) {
        Log.w(TAG, msg);
    }

    public static void error(String tag, String msg, Throwable t) {
        Log.e(tag(tag), msg, t);
    }

    public static void error(String tag, String msg) {
        Log.e(tag(tag), msg);
    }

    public static void logError(String tag, String msg) {
        error(tag, msg);
    }

    public static void logE(String tag, String msg) {
        error(tag, msg);
    }

    public static void logException(String tag, String msg, Throwable t) {
        error(tag, msg, t);
    }

    /** Writes the caller's place (the frame that called into the logger) at debug level. */
    public static void logCaller() {
        if (debugEnabled) {
            // Element 0 is logCaller itself, so element 1 is the method that called it; the length
            // check covers a runtime that returns a short or empty trace.
            StackTraceElement[] trace = new Throwable().getStackTrace();
            if (trace.length > 1) {
                Log.d(TAG, String.valueOf(trace[1]));
            }
        }
    }
}
