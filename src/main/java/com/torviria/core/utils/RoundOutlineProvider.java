/*
 * Supplies a view's outline from its current size: a rounded path, or a plain rectangle when the
 * radii array is unusable.
 */
package com.torviria.core.utils;

import android.graphics.Outline;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.View;
import android.view.ViewOutlineProvider;

/** A view outline rounded by the given corner radii (8 values, as Path.addRoundRect takes). */
public class RoundOutlineProvider extends ViewOutlineProvider {
    private final float[] radii;

    public RoundOutlineProvider(float[] radii) {
        this.radii = radii;
    }

    @Override
    public void getOutline(View view, Outline outline) {
        RectF r = new RectF(0, 0, view.getWidth(), view.getHeight());
        // A null array or fewer than 8 values falls back to a square-cornered rect over the full
        // view.
        if (radii == null || radii.length < 8) {
            outline.setRect(0, 0, view.getWidth(), view.getHeight());
            return;
        }
        Path p = new Path();
        p.addRoundRect(r, radii, Path.Direction.CW);
        outline.setPath(p);
    }
}
