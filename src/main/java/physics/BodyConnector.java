/*
 * Mirrors a physics body's pose onto a display object on every progress tick, so the display
 * follows the simulation. Both references are fixed in the constructor, and onEnd does nothing.
 */
package physics;

import entity.Body2;
import app.engine.ProgressListener;
import engine.sprite.ShapeProxy;
import org.jbox2d.dynamics.Body;
import org.jbox2d.common.Vec2;
import braviren.FastMath;

import java.util.Random;

public final class BodyConnector implements ProgressListener {
    public final Body body;
    public final Body2 target;

    public BodyConnector(ShapeProxy target, Body body) {
        this.target = target;
        this.body = body;
    }

    @Override
    public final void onEnd() {
    }

    @Override
    public final void onProgress(float progress) {
        Body body;
        Body2 target;
        // A null body or target turns the tick into a no-op instead of failing.
        if ((body = this.body) != null && (target = this.target) != null) {
            Vec2 transform = body.getPosition();
            // physics units are scaled by 64 pixels, rotation goes from radians to degrees
            target.setPosition(transform.x * 64.0F, transform.y * 64.0F);
            float rotation = body.getAngle();
            Random random = FastMath.random;
            target.setRotation(rotation * 57.295776F);
            boolean isProxy = target instanceof ShapeProxy;
        }
    }
}
