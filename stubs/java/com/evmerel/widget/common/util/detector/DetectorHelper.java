// Stand-in for the launcher SDK's detector helper (com.evmerel.widget.common.util.detector.DetectorHelper).
package com.evmerel.widget.common.util.detector;

public final class DetectorHelper {
    private DetectorHelper() {
    }

    /** The trace section name of a scroll state of the named scroller. */
    public static String getTraceScrollState(int state, String name) {
        switch (state) {
            case 0:
                return name + "_idle";
            case 1:
                return name + "_dragging";
            case 2:
                return name + "_settling";
            default:
                return name + "_" + state;
        }
    }
}
