// Stand-in for the engine's trace helper (imported as app.trace/app.xml/util/trace.Trace2): wraps
// android.os.Trace sections, on only while tracing is set.
package app.trace;

import android.os.Trace;

public final class Trace2 {
    public static boolean enabled = false;
    public static boolean debug = false;
    public static boolean verbose = false;
    public static boolean tracing = false;

    private Trace2() {
    }

    public static void beginSection(String name) {
        if (tracing) {
            Trace.beginSection(name);
        }
    }

    public static void endSection() {
        if (tracing) {
            Trace.endSection();
        }
    }
}
