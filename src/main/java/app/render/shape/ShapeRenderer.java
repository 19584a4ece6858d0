/*
 * Outline drawing target offering flush, line and polygon calls, plus a callback, integer flags, a
 * transform and a start call returning a boolean.
 */
package app.render.shape;

import org.jbox2d.common.Transform;
import org.jbox2d.common.Vec2;
import com.vivo.widgetweather.utils.WidgetAdapter;

import gfx.RgbColor;

public interface ShapeRenderer {
    void flush();

    void drawLine(Vec2 p1, Vec2 p2, RgbColor color);

    void drawPolygon(Vec2[] vertices, int vertexCount, RgbColor color);

    void setCallback(WidgetAdapter callback);

    int getFlags();

    void setFlags(int flags);

    void setTransform(Transform transform);

    boolean start();
}
