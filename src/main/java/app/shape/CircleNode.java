/*
 * Builds a circle node whose radius is attribute r scaled by density, e.g. r 10 at density 2 gives
 * 20.
 */
package app.shape;

import com.vivo.oricollision.box2d.CircleShape;
import org.jbox2d.common.Vec2;

import app.xml.ShapeAttributes;

/**
 * 圆形节点
 */
public final class CircleNode {
    public final float radius; // 半径
    public final CircleShape shape = new CircleShape();

    public CircleNode(ShapeAttributes attrs, float density) {
        new Vec2();
        attrs.getFloat("x");
        attrs.getFloat("y");
        radius = attrs.getFloat("r") * density;
    }
}
