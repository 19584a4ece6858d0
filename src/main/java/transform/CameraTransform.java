/*
 * Holds a Mat22 typed as Object, so readers must cast it before use.
 */
package transform;

import org.jbox2d.common.Mat22;

/**
 * A camera's 2x2 view matrix; WidgetAdapter mode 3 sets it to the identity.
 */
public final class CameraTransform {
    public Object matrix = new Mat22();
}
