// Stand-in for the engine's native Box2D binding (com.vivo.oricollision.box2d.World): a thin
// adapter over org.jbox2d.dynamics.World for the two members named differently there.
package com.vivo.oricollision.box2d;

import org.jbox2d.common.Vec2;
import org.jbox2d.dynamics.Body;

public class World extends org.jbox2d.dynamics.World {
    public World(Vec2 gravity, boolean doSleep) {
        super(gravity);
        setAllowSleep(doSleep);
    }

    /** Frees the world: every body still in it is destroyed. */
    public void dispose() {
        Body body = getBodyList();
        while (body != null) {
            Body next = body.getNext();
            destroyBody(body);
            body = next;
        }
    }
}
