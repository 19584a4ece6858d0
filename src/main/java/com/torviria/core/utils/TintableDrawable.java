/*
 * Fills its bounds with one colour picked from a state list for the drawable's current state.
 * updateColor resolves that colour into the paint, and a state change calls updateColor, so draw
 * only reads the paint. After assigning colors directly, call updateColor once, or the paint keeps
 * its old colour until the next state change.
 */
package com.torviria.core.utils;

import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

/** A solid fill whose colour is a state list (the cursor and handles of the edit text). */
public class TintableDrawable extends Drawable {
    public ColorStateList colors;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /** Re-resolves the fill colour for the current state. */
    public void updateColor() {
        // With no list the fill colour is 0, which is fully transparent.
        paint.setColor(colors == null ? 0 : colors.getColorForState(getState(), colors.getDefaultColor()));
    }

    public int getColor() {
        return paint.getColor();
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.drawRect(getBounds(), paint);
    }

    @Override
    public boolean isStateful() {
        return colors != null && colors.isStateful();
    }

    @Override
    protected boolean onStateChange(int[] state) {
        updateColor();
        return true;
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
