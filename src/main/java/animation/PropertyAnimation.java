/*
 * Base state for an animation stepped per frame: value, velocity, limits, running flags and
 * listener lists. setPropertyValue is the one point where a new value reaches the target's scale
 * and goes out to the update listeners.
 */
package animation;

import ui.scale.Scale;

import java.util.ArrayList;

/**
 * A value animated on the frame scheduler. The value lives in target; setPropertyValue writes it
 * there and tells the update listeners.
 */
public abstract class PropertyAnimation implements AnimationCallback {
    public final Scale target;
    public long lastFrameTime = 0;
    public float value = 0.0f;
    public float velocity = 0.0f;
    /**
     * -Float.MAX_VALUE leaves the value unbounded below.
     */
    public float minValue = -Float.MAX_VALUE;
    // One pixel: the window position moves in whole pixels.
    public float minVisibleChange = 1.0f;
    public boolean running = false;
    public boolean startValueIsSet = false;
    public final ArrayList<Object> updateListeners = new ArrayList<>();
    public final ArrayList<Object> endListeners = new ArrayList<>();

    public interface UpdateListener {
        void onAnimationUpdate(PropertyAnimation animation, float value, float velocity);
    }

    public PropertyAnimation(Scale target) {
        this.target = target;
    }

    public void setPropertyValue(float value) {
        target.scale = value;
        // size() is read on each pass, so a listener added during dispatch is also called in this
        // pass; null entries are skipped.
        for (int i = 0; i < updateListeners.size(); i++) {
            Object listener = updateListeners.get(i);
            if (listener != null) {
                ((UpdateListener) listener).onAnimationUpdate(this, value, velocity);
            }
        }
    }
}
