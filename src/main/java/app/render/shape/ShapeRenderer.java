package app.render.shape;

import com.vivo.oriengine.render.common.Transform;
import com.vivo.oriengine.render.common.Vec2;
import com.vivo.widgetweather.utils.WidgetAdapter;

import app.render.color.RgbColor;

/**
 * Contract for drawing lines and polygons; flags and transform are state the caller sets before
 * drawing.
 */
public interface ShapeRenderer {
    void flush();

    void drawLine(Vec2 p1, Vec2 p2, RgbColor color);

    void drawPolygon(Vec2[] vertices, int vertexCount, RgbColor color);

    void beginCanvas(WidgetAdapter callback);

    int getFlags();

    void setFlags(int flags);

    void setTransform(Transform transform);

    boolean start();
}
