/*
 * A circle collision shape whose local center is kept in tmpVec and whose radius comes from the
 * base class. It can copy itself and can report its world-space bounding box for a body transform.
 * Both constructors start with radius zero, so the box is a single point until radius is set.
 */
package app.render.shape2;

import com.torviria.widget.teltano.effect.EffectHolder;
import com.vivo.oriengine.entity.shapes.IEShape;
import org.jbox2d.common.Rot;
import org.jbox2d.common.Transform;
import org.jbox2d.common.Vec2;

import app.render.shape.ShapeRasterizer;

public final class CircleBodyDef extends BaseShape {
    public final Vec2 tmpVec = new Vec2();

    public CircleBodyDef(float x, float y, IEShape.BodyType bodyType, ShapeRasterizer shapeRasterizer) {
        this(x, y, 0.0f, 0.0f, bodyType, shapeRasterizer);
    }

    public CircleBodyDef(float x, float y, float width, float height, IEShape.BodyType bodyType, ShapeRasterizer shapeRasterizer) {
        super(x, y, width, height, IEShape.ShapeType.CIRCLE, bodyType, shapeRasterizer);
        this.radius = 0.0f;
    }

    @Override
    public final Object clone() {
        // The copy gets its own tmpVec filled with the same x and y, so moving one circle's center
        // later does not move the other's.
        CircleBodyDef circleBodyDef = new CircleBodyDef(this.x, this.y, this.width, this.height, this.bodyType, this.renderContext);
        Vec2 source = this.tmpVec;
        float sourceX = source.x;
        Vec2 target = circleBodyDef.tmpVec;
        target.x = sourceX;
        target.y = source.y;
        circleBodyDef.radius = this.radius;
        return circleBodyDef;
    }

    // Writes the lower bound into aabb.effect and the upper bound into aabb.holder.
    @Override
    public final void computeAabb(EffectHolder aabb, Transform transform) {
        // The local center is rotated by the transform's cosine and sine and then shifted by its
        // position. For example, cos 0, sin 1, center (1, 0) and position (2, 3) give world (2,
        // 4). A radius of 0.5 then gives bounds (1.5, 3.5) to (2.5, 4.5).
        Rot rot = transform.q;
        Vec2 position = transform.p;
        float cos = rot.c;
        Vec2 center = this.tmpVec;
        float localX = center.x;
        float sin = rot.s;
        float localY = center.y;
        float worldX = (cos * localX) - (sin * localY) + position.x;
        float worldY = (cos * localY) + (sin * localX) + position.y;
        Vec2 lower = (Vec2) aabb.effect;
        float radiusValue = this.radius;
        lower.x = worldX - radiusValue;
        lower.y = worldY - radiusValue;
        Vec2 upper = (Vec2) aabb.holder;
        upper.x = worldX + radiusValue;
        upper.y = worldY + radiusValue;
    }
}
