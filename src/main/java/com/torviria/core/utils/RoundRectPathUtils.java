/*
 * Static builder of round-rect paths with per-corner rounding, appending to the caller's path when
 * one is given.
 */
package com.torviria.core.utils;

import android.graphics.Path;
import android.graphics.RectF;

/** Round-rect paths with a chosen set of rounded corners. */
public class RoundRectPathUtils {
    protected RoundRectPathUtils() {
    }

    /**
     * The rect (left, top, right, bottom) with the corners whose flag is set (top-left, top-right,
     * bottom-right, bottom-left) rounded by the radius; added to the given path, or a new one.
     */
    public static Path createRoundRectPath(Path path, float left, float top, float right, float bottom, float radius,
                                           boolean topLeft, boolean topRight, boolean bottomRight, boolean bottomLeft) {
        Path p = path != null ? path : new Path();
        // The radius is clamped to half the shorter side and to zero: a 100×40 rect with radius 30
        // gets 20, and a rect with negative width gets 0.
        float r = Math.max(0.0f, Math.min(radius, Math.min(right - left, bottom - top) / 2.0f));
        float tl = topLeft ? r : 0.0f;
        float tr = topRight ? r : 0.0f;
        float br = bottomRight ? r : 0.0f;
        float bl = bottomLeft ? r : 0.0f;
        // Each corner takes an x and y pair, clockwise from top-left, as addRoundRect expects.
        p.addRoundRect(new RectF(left, top, right, bottom), new float[]{tl, tl, tr, tr, br, br, bl, bl}, Path.Direction.CW);
        return p;
    }
}
