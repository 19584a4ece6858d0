package physics;

import app.body.Body2;
import app.engine.ProgressListener;
import app.proxy.ShapeProxy;
import com.vivo.oricollision.box2d.Body;
import com.vivo.oriengine.render.common.Vec3;
import braviren.FastMath;

import java.util.Random;

/**
 * Mirrors a physics body's pose onto a render target on every progress tick, converting physics
 * units to pixels and radians to degrees.
 */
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
        // Does nothing when either end is null, so a connector outliving its body is harmless.
        if ((body = this.body) != null && (target = this.target) != null) {
            Vec3 transform = body.getVec3();
            // physics units are scaled by 64 pixels, rotation goes from radians to degrees
            target.setPosition(transform.x * 64.0F, transform.y * 64.0F);
            float rotation = transform.z;
            Random random = FastMath.random;
            target.setRotation(rotation * 57.295776F);
            boolean isProxy = target instanceof ShapeProxy;
        }
    }
}
