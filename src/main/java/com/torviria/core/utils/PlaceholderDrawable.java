/*
 * Drawable that reports TRANSPARENT and ignores alpha and colour filters, since it has nothing to
 * draw.
 */
package com.torviria.core.utils;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

/** An empty layer: it keeps a slot in a layer drawable and draws nothing. */
public class PlaceholderDrawable extends Drawable {
    @Override
    public void draw(Canvas canvas) {
    }

    @Override
    public void setAlpha(int alpha) {
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
    }

    @Override
    public int getOpacity() {
        // TRANSPARENT tells containers that this layer adds no pixels.
        return PixelFormat.TRANSPARENT;
    }
}
