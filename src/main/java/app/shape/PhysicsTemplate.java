/*
 * Turns one parsed body element into a static body definition and builds one fixture per fixture
 * child, in document order, each scaled by the same vector.
 */
package app.shape;

import org.jbox2d.common.Vec2;
import org.jbox2d.dynamics.BodyDef;
import org.jbox2d.dynamics.BodyType;

import app.xml.MapEntries;
import app.xml.ShapeAttributes;
import p0.ItemArray;

/**
 * One body of a physics template file: a static BodyDef and its fixtures, each a
 * TemplateFixture.
 */
public final class PhysicsTemplate {
    public final BodyDef bodyDef = new BodyDef();
    public final ItemArray fixtures = new ItemArray();

    public PhysicsTemplate(ShapeAttributes body, Vec2 scale) {
        // Every template body is static; no body type is read from the element.
        bodyDef.type = BodyType.STATIC;
        MapEntries list = body.findChildren("fixture");
        for (int i = 0; i < list.size; i++) {
            fixtures.add(new TemplateFixture((ShapeAttributes) list.get(i), scale));
        }
    }
}
