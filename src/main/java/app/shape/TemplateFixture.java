/*
 * Reads a fixture element's physical attributes into a FixtureDef and builds its optional circle
 * and polygon shapes with the given scale.
 */
package app.shape;

import org.jbox2d.common.Vec2;
import org.jbox2d.dynamics.FixtureDef;

import app.xml.MapEntries;
import app.xml.ShapeAttributes;
import p0.ItemArray;

/**
 * One fixture of a template body: density, friction and restitution, and its shape, a circle
 * and/or convex polygons (null when absent).
 */
public final class TemplateFixture {
    public final FixtureDef fixtureDef = new FixtureDef();
    public final CircleNode circle;
    public final ItemArray polygons;

    public TemplateFixture(ShapeAttributes fixture, Vec2 scale) {
        fixtureDef.density = fixture.getFloat("density");
        fixtureDef.friction = fixture.getFloat("friction");
        fixtureDef.restitution = fixture.getFloat("restitution");
        ShapeAttributes circleAttrs = fixture.findChild("circle");
        // The circle takes only scale.x, so a non-uniform scale does not stretch it.
        circle = circleAttrs == null ? null : new CircleNode(circleAttrs, scale.x);
        MapEntries list = fixture.findChildren("polygon");
        // With no polygon children, polygons is null rather than empty, so callers must null-check
        // it just as they do circle.
        if (list.size == 0) {
            polygons = null;
        } else {
            polygons = new ItemArray();
            for (int i = 0; i < list.size; i++) {
                polygons.add(new PolygonNode((ShapeAttributes) list.get(i), scale));
            }
        }
    }
}
