/*
 * Runs on each Choreographer frame. It wakes every registered listener, then posts itself again
 * while any listener remains, because a posted frame callback fires only once; otherwise it stops
 * frame delivery.
 */
package app.render;

import android.os.SystemClock;
import android.view.Choreographer;

public final class FrameDispatcher implements Choreographer.FrameCallback {
    @Override
    public final void doFrame(long frameTimeNanos) {
        long uptimeMillis = SystemClock.uptimeMillis();
        FrameLoop frameLoop = FrameLoop.getInstance();
        frameLoop.notifyListeners(uptimeMillis);
        if (FrameLoop.getInstance().listeners.size() > 0) {
            FrameLoop.getFrameRenderer().startFrames();
        } else {
            FrameLoop.getFrameRenderer().stopFrames();
        }
    }
}
