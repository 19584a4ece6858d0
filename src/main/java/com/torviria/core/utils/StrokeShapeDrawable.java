/*
 * Draws an optionally resized fill and an inset stroke on a rounded rect whose corners can each be
 * square. Colours come from the two state lists, and refresh re-resolves them on every draw and
 * state change, so the paint colours always match the current state. The drawable alpha then
 * scales the resolved colour alpha at draw time.
 */
package com.torviria.core.utils;

import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

/**
 * A rounded rectangle with a solid fill and a stroke, each a state list resolved against the
 * drawable's state. The fields are set directly by the owner; refresh() re-resolves the colours.
 * solidWidth/solidHeight (when > 0) size the fill, centred horizontally and bottom-aligned.
 */
public class StrokeShapeDrawable extends TintableDrawable {
    public ColorStateList solidColor;
    public ColorStateList strokeColor;
    public int strokeWidth;
    public float cornerRadius;
    /**
     * -1 means the fill takes the full bounds on that axis.
     */
    public int solidWidth = -1;
    public int solidHeight = -1;
    public boolean roundTopLeft = true;
    public boolean roundTopRight = true;
    public boolean roundBottomLeft = true;
    public boolean roundBottomRight = true;

    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    /**
     * Drawable alpha is kept apart from the paints, since refresh resets their colour alpha.
     */
    private int alpha = 255;

    public StrokeShapeDrawable() {
        fillPaint.setStyle(Paint.Style.FILL);
        strokePaint.setStyle(Paint.Style.STROKE);
    }

    /** Re-resolves the fill and stroke colours for the current state. */
    public void refresh() {
        int[] state = getState();
        // A missing list gives colour 0, so that part draws nothing.
        fillPaint.setColor(solidColor == null ? 0 : solidColor.getColorForState(state, solidColor.getDefaultColor()));
        strokePaint.setColor(strokeColor == null ? 0 : strokeColor.getColorForState(state, strokeColor.getDefaultColor()));
        strokePaint.setStrokeWidth(strokeWidth);
    }

    /** Tinting the shape (TintableDrawable.colors) sets its solid fill. */
    @Override
    public void updateColor() {
        // Tinting replaces any solidColor set earlier.
        solidColor = colors;
        refresh();
    }

    public int getFillColor() {
        return fillPaint.getColor();
    }

    public int getStrokePaintColor() {
        return strokePaint.getColor();
    }

    private void shape(RectF r) {
        float c = cornerRadius;
        float tl = roundTopLeft ? c : 0, tr = roundTopRight ? c : 0, br = roundBottomRight ? c : 0, bl = roundBottomLeft ? c : 0;
        path.reset();
        path.addRoundRect(r, new float[]{tl, tl, tr, tr, br, br, bl, bl}, Path.Direction.CW);
    }

    @Override
    public void draw(Canvas canvas) {
        // Refreshing first restores each paint's alpha from its colour, so the scaling below does
        // not compound across draws.
        refresh();
        Rect b = getBounds();
        RectF r = new RectF(b);
        if (solidWidth > 0 || solidHeight > 0) {
            float w = solidWidth > 0 ? Math.min(solidWidth, b.width()) : b.width();
            float h = solidHeight > 0 ? Math.min(solidHeight, b.height()) : b.height();
            // Example: bounds of 100×60 with solidWidth 40 and no height give a 40×60 fill centred
            // horizontally; the stroke then follows this smaller rect.
            r.set(b.centerX() - w / 2f, b.bottom - h, b.centerX() + w / 2f, b.bottom);
        }
        // Colour alpha 200 with drawable alpha 128 gives 25600/255, truncated to 100.
        fillPaint.setAlpha(fillPaint.getAlpha() * alpha / 255);
        shape(r);
        canvas.drawPath(path, fillPaint);
        if (strokeWidth > 0) {
            float half = strokeWidth / 2f;
            // A stroke is centred on its path, so insetting by half its width keeps it inside the
            // rect: width 4 insets 2 on each side.
            r.inset(half, half);
            shape(r);
            strokePaint.setAlpha(strokePaint.getAlpha() * alpha / 255);
            canvas.drawPath(path, strokePaint);
        }
    }

    @Override
    public boolean isStateful() {
        return (solidColor != null && solidColor.isStateful()) || (strokeColor != null && strokeColor.isStateful());
    }

    @Override
    protected boolean onStateChange(int[] state) {
        refresh();
        // Always reports a change, so the caller treats every state change as needing a redraw.
        return true;
    }

    @Override
    public void setAlpha(int alpha) {
        this.alpha = alpha;
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        fillPaint.setColorFilter(colorFilter);
        strokePaint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        // TRANSLUCENT because the colours and rounded corners can leave pixels partly covered.
        return PixelFormat.TRANSLUCENT;
    }
}
