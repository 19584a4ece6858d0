/*
 * A spring-driven animation whose spring and any queued new end position are public fields read by
 * the frame step.
 */
package animation;

import physics.spring.SpringForce;
import ui.scale.Scale;

/**
 * A property animation driven by a spring. pendingPosition holds a new final position to switch to
 * on the next frame; Float.MAX_VALUE means none.
 */
public final class SpringMotion extends PropertyAnimation {
    public SpringForce spring;
    public float pendingPosition = Float.MAX_VALUE;

    public SpringMotion(Scale target) {
        super(target);
    }
}
