/*
 * Models a rectangle with rounded corners as a full-size box polygon plus four corner circles,
 * built by setRoundRect from half extents and corner radii. The pieces are separate PolygonShape2
 * and CircleBodyDef objects that share this shape's body type, rasterizer and color.
 */
package app.render.shape2;

import com.torviria.widget.teltano.effect.EffectHolder;
import com.vivo.oriengine.entity.shapes.IEShape;
import com.vivo.oriengine.entity.shapes.IEShape;
import org.jbox2d.common.Transform;
import org.jbox2d.common.Vec2;
import app.logger.LogUtils;
import app.render.shape.ShapeRasterizer;

public final class RoundRectShape extends BaseShape {

    /**
     * Null until setRoundRect runs with equal radii. With y growing upward, indices 0 to 3 are
     * top-right, top-left, bottom-left and bottom-right.
     */
    public CircleBodyDef[] corners;
    public float radiusX, radiusY;
    public PolygonShape2 polygon;

    public RoundRectShape(float x, float y, IEShape.BodyType bt, ShapeRasterizer renderContext) {
        super(x, y, 0, 0, IEShape.ShapeType.ROUND_RECT, bt, renderContext);
    }

    @Override
    public final void computeAabb(EffectHolder aabb, Transform xf) {
    }

    public final void setRoundRect(float hx, float hy, float rx, float ry) {
        width = 2 * hx;
        height = 2 * hy;
        this.radiusX = rx;
        this.radiusY = ry;

        // A single radius only describes circular corners. When rx and ry differ, radius becomes 0
        // and corner creation below is skipped, leaving corners as they were.
        if (rx == ry) {
            radius = rx;
        } else {
            radius = 0;
        }

        // build polygon
        polygon = new PolygonShape2(x, y, width, height, bodyType, renderContext);
        // The box spans the full width and height without being inset by the radius, so the corner
        // circles lie inside it.
        polygon.setAsBox(width / 2, height / 2);
        polygon.setColor(this.color);
        LogUtils.logOriDebug("DrawDebug", "createPolygonShape mWidth=" + width + " , mHeight=" + height + " , mX=" + x + " , mY=" + y);

        // build corners
        LogUtils.logOriDebug("DrawDebug", "createCircleShape mRadius=" + radius);
        if (this.radiusX == this.radiusY) {
            corners = new CircleBodyDef[4];

            float w_ = width * 0.5f;
            float h_ = height * 0.5f;

            Vec2 v = new Vec2();
            // Loop, in order to get four corner positions
            for (int i = 0; i < 4; i++) {
                switch (i) {
                    case 0:
                        // Each center is inset by radius from both edges, so its circle touches
                        // them. With x 0, y 0, hx 10, hy 5 and radius 2, corner 0 lands at (8, 3).
                        v.x = x + w_ - radius;
                        v.y = y + h_ - radius;
                        break;
                    case 1:
                        v.x = x - w_ + radius;
                        v.y = y + h_ - radius;
                        break;
                    case 2:
                        v.x = x - w_ + radius;
                        v.y = y - h_ + radius;
                        break;
                    case 3:
                        v.x = x + w_ - radius;
                        v.y = y - h_ + radius;
                        break;
                    default:
                        v.x = x;
                        v.y = y;
                        break;
                }

                // v is reused scratch, but its coordinates are passed by value, so each corner
                // keeps its own position.
                corners[i] = new CircleBodyDef(v.x, v.y, bodyType, renderContext);
                corners[i].radius = radius;
                corners[i].width = radius;
                corners[i].height = radius;
                corners[i].setColor(this.color);
                LogUtils.logOriDebug("DrawDebug", "circlePosition x=" + v.x + " , y=" + v.y);
            }
        }
    }

    @Override
    public final Object clone() {
        return null;
    }
}
