// Stand-in for the launcher SDK's trace helper (com.evmerel.widget.common.util.TraceUtils):
// named sections on the platform trace.
package com.evmerel.widget.common.util;

import android.os.Trace;

public final class TraceUtils {
    private TraceUtils() {
    }

    public static void traceBegin(String name) {
        Trace.beginSection(name);
    }

    public static void traceEnd() {
        Trace.endSection();
    }
}
