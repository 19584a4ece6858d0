/*
 * Draws physics debug geometry (line segments, outlined polygons and a body's local axes) onto an
 * Android Canvas, mapping every world point to screen space through worldToScreen before drawing.
 * That mapping reads an origin, a 2x2 matrix and an offset from the camera passed to setCallback,
 * so a camera must be set before any draw call. start() reports false until a canvas is assigned.
 * All draw methods reuse the same scratch vectors, Paint and Path, so interleaved calls from
 * different threads would overwrite each other's points and style.
 */
package debugdraw;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;

import org.jbox2d.common.Mat22;
import org.jbox2d.common.Transform;
import org.jbox2d.common.Vec2;
import com.vivo.widgetweather.utils.WidgetAdapter;

import gfx.CameraTransform;
import gfx.RgbColor;
import app.render.shape.ShapeRenderer;

public final class PhysicsDebugDraw implements ShapeRenderer {

    /**
     * Only stored by setFlags and returned by getFlags; no drawing method reads it.
     */
    public int flags = 0;
    public Canvas canvas;
    public WidgetAdapter camera = null;
    public final Vec2 screenA = new Vec2();
    public final Vec2 screenB = new Vec2();
    public final Vec2 axisStart = new Vec2();
    public final Vec2 axisEnd = new Vec2();
    public final Paint paint = new Paint();
    public final Path path = new Path();

    public final ColorMatrix colorMatrix = new ColorMatrix();
    public final ColorMatrixColorFilter colorFilter = new ColorMatrixColorFilter(colorMatrix);

    public final float[] matrixValues = new float[20];

    /**
     * Turns on anti-aliasing once for the single shared paint that every draw call restyles.
     */
    public PhysicsDebugDraw() {
        new Matrix();
        paint.setAntiAlias(true);
    }

    /**
     * Packs 0..1 channels into ARGB bytes, rounding each by adding 0.5 before truncation, e.g.
     * alpha 1 gives 255 in bits 24-31 and red 0.5 gives (int)128.0 = 128 (0x80) in bits 16-23;
     * channels are expected within 0..1 so each fits its own byte.
     */
    public static int packColor(RgbColor argb, float alpha) {
        return ((int) (alpha * 255 + .5f) << 24) | ((int) (argb.red * 255 + .5f) << 16)
                | ((int) (argb.green * 255 + .5f) << 8) | (int) (argb.blue * 255 + .5f);
    }

    @Override
    public final boolean start() {
        return canvas != null;
    }

    @Override
    public final void flush() {
    }

    @Override
    public final void drawLine(Vec2 x, Vec2 y, RgbColor color) {
        final Vec2 p1 = screenA;
        worldToScreen(x, p1);

        final Vec2 p2 = screenB;
        worldToScreen(y, p2);

        Paint p = paint;
        p.setColor(packColor(color, 1));
        p.setStyle(Paint.Style.STROKE);
        canvas.drawLine(p1.x, p1.y, p2.x, p2.y, p);
    }

    /**
     * Draws the transform's local axes from its position: q.c and q.s are the rotation's cosine
     * and sine, so (c, s) is the local x axis (red) and (-s, c) the local y axis (green), each 0.4
     * world units long; at angle 0, c=1 and s=0, giving ends at p+(0.4,0) and p+(0,0.4).
     */
    @Override
    public final void setTransform(Transform other) {
        Vec2 start = axisStart;
        worldToScreen(other.p, start);

        axisEnd.x = axisEnd.y = 0.0f;
        Vec2 end = axisEnd;
        end.x = other.p.x + .4f * other.q.c;
        end.y = other.p.y + .4f * other.q.s;
        // Converting in place is valid because worldToScreen reads both input coordinates into
        // locals before it writes the output.
        worldToScreen(end, end);

        final Paint p = paint;
        p.setColor(Color.RED);
        p.setStyle(Paint.Style.STROKE);
        canvas.drawLine(start.x, start.y, end.x, end.y, p);

        end.x = other.p.x + (-.4f * other.q.s);
        end.y = other.p.y + (.4f * other.q.c);
        worldToScreen(end, end);

        p.setColor(Color.GREEN);
        canvas.drawLine(start.x, start.y, end.x, end.y, p);
    }

    @Override
    public final void drawPolygon(Vec2[] vertices, int vertexCount, RgbColor color) {
        final Path path = this.path;
        path.reset();
        // Only the first vertexCount entries are used, so the array may be longer than the
        // polygon; null entries are skipped and close() adds the edge back to the starting point.
        for (int i = 0; i < vertexCount; i++) {
            final Vec2 v = vertices[i];
            if (v == null)
                continue;

            // axisStart is borrowed as scratch here, so its value from a previous setTransform
            // call does not survive.
            worldToScreen(v, axisStart);

            if (i == 0)
                path.moveTo(axisStart.x, axisStart.y);
            else
                path.lineTo(axisStart.x, axisStart.y);
        }
        path.close();
        final Paint p = paint;
        p.setStyle(Paint.Style.STROKE);
        p.setColor(packColor(color, 1));
        canvas.drawPath(path, p);
    }

    @Override
    public final void setCallback(WidgetAdapter camera) {
        this.camera = camera;
    }

    // Subtracts the transform origin, applies its matrix, then adds its screen offset.
    public final void worldToScreen(Vec2 wx, Vec2 sx) {
        // The camera's target is expected to be a CameraTransform whose floats, layout and bytes
        // fields hold the world origin, the 2x2 matrix and the screen offset; e.g. origin (10,5),
        // ex=(20,0), ey=(0,-20), offset (240,400) maps world (11,5) to dx=1, dy=0 and screen
        // (260,400).
        CameraTransform transform = (CameraTransform) camera.target;
        Vec2 origin = (Vec2) transform.floats;
        // Both differences are taken before sx is written, which is what lets callers pass the
        // same vector as input and output.
        float dx = wx.x - origin.x;
        float dy = wx.y - origin.y;
        Mat22 matrix = (Mat22) transform.layout;
        Vec2 offset = (Vec2) transform.bytes;
        sx.x = matrix.ex.x * dx + matrix.ey.x * dy + offset.x;
        sx.y = matrix.ex.y * dx + matrix.ey.y * dy + offset.y;
    }

    @Override
    public final int getFlags() {
        return flags;
    }

    @Override
    public final void setFlags(int flags) {
        this.flags = flags;
    }
}
