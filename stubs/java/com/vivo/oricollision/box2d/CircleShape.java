// Stand-in for the engine's native Box2D binding (com.vivo.oricollision.box2d.CircleShape): a
// thin adapter over org.jbox2d.collision.shapes.CircleShape.
package com.vivo.oricollision.box2d;

import org.jbox2d.common.Vec2;

public class CircleShape extends org.jbox2d.collision.shapes.CircleShape {
    public void setPosition(Vec2 position) {
        m_p.set(position);
    }

    /** The Java shape holds no native memory; fixtures keep their own copy. */
    public void dispose() {
    }
}
