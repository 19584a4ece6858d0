/*
 * Process-wide registry of update listeners and holder of the single frame driver. FrameDispatcher
 * calls notifyListeners each frame, then starts or stops the driver from getFrameRenderer
 * depending on whether listeners remain. removeListener stops the driver as soon as the list
 * becomes empty.
 */
package app.render;

import android.view.Choreographer;

import app.engine.UpdateController;

import java.util.concurrent.CopyOnWriteArrayList;

public final class FrameLoop {
    public static IndexedMesh frameRenderer;

    public static volatile FrameLoop instance = null;
    public final CopyOnWriteArrayList listeners = new CopyOnWriteArrayList<>();

    static {
        new ThreadLocal<>();
    }

    /**
     * Created lazily on first use with the Choreographer of the calling thread, so the first call
     * must come from a thread that has a Looper.
     */
    public static IndexedMesh getFrameRenderer() {
        if (frameRenderer == null) {
            frameRenderer = new IndexedMesh(Choreographer.getInstance());
        }
        return frameRenderer;
    }

    /**
     * Double-checked locking; because instance is volatile, other threads see the object only
     * after it is fully built.
     */
    public static FrameLoop getInstance() {
        if (instance == null) {
            synchronized (FrameLoop.class) {
                if (instance == null) {
                    instance = new FrameLoop();
                }
            }
        }
        return instance;
    }

    public final void removeListener(UpdateController controller) {
        CopyOnWriteArrayList list = listeners;
        list.remove(controller);
        if (list.size() <= 0) {
            getFrameRenderer().stopFrames();
        }
    }

    public final void notifyListeners(long frameTimeMillis) {
        // The list is copy-on-write, so listeners removed during the loop do not throw; the loop
        // walks a snapshot.
        for (Object listener : this.listeners) {
            UpdateController updateController = (UpdateController) listener;
            if (updateController != null) {
                // notifyAll requires holding the monitor of the object it wakes, so each
                // listener's thread is locked first; this wakes whatever waits on that object.
                synchronized (updateController.thread) {
                    updateController.thread.notifyAll();
                }
            }
        }
    }
}
