/*
 * Holds one thread's frame-loop state: the animation list, their delayed start times, a dirty flag
 * for the list and the frame provider. All of it is public, so the animation code reads and
 * changes it in place.
 */
package animation;

import androidx.collection.SimpleArrayMap;

import com.vivo.widgetweather.utils.WidgetAdapter;

import gfx.CameraTransform;

import java.util.ArrayList;

/**
 * One per thread: the running animations and the frame provider that posts the frame callback
 * (app.dialog.DialogFrameCallback of type 1) which steps them.
 */
public final class AnimationScheduler {
    /**
     * Each thread sees only its own scheduler, and nothing in this class fills the slot.
     */
    public static final ThreadLocal<AnimationScheduler> threadInstance = new ThreadLocal<>();
    public final ArrayList<AnimationCallback> callbacks = new ArrayList<>();
    public final SimpleArrayMap<AnimationCallback, Long> delayedStartTimes = new SimpleArrayMap<>();
    public boolean listDirty = false;
    public CameraTransform frameProvider;
    // The frame callback reaches this scheduler through the dispatcher's target.
    public final WidgetAdapter dispatcher = new WidgetAdapter(this, 2);
}
