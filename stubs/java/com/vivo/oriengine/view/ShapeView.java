// Stand-in for the engine's physics template loader (com.vivo.oriengine.view.ShapeView): reads
// the parsed template file, <bodies><body name=".."><fixture
// density friction restitution><polygon points="x,y,..."/><circle x y r/></fixture></body></bodies>,
// into owner, a map from body name to app.shape.PhysicsTemplate. Points are scaled by the first
// size given (x by its x, y by its y).
package com.vivo.oriengine.view;

import org.jbox2d.common.Vec2;

import app.shape.PhysicsTemplate;
import app.xml.MapEntries;
import app.xml.ShapeAttributes;
import p0.KeyedMap;

public class ShapeView {
    public final KeyedMap owner = new KeyedMap();

    public ShapeView(ShapeAttributes root, Vec2... resourceSize) {
        Vec2 scale = resourceSize.length > 0 ? resourceSize[0] : new Vec2(1f, 1f);
        MapEntries bodies = root.findChildren("body");
        for (int i = 0; i < bodies.size; i++) {
            ShapeAttributes body = (ShapeAttributes) bodies.get(i);
            owner.put(body.requireAttribute("name"), new PhysicsTemplate(body, scale));
        }
    }
}
