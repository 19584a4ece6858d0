/*
 * Holds the state shared by UpdateListener and EndListener: the throttle timer, the animator, a
 * delay and the current callback.
 */
package com.torviria.widget.teltano.scheduler;

import android.animation.ValueAnimator;

public final class FrameScheduler {
    public final ThrottleTimer throttle= new ThrottleTimer();
    public  ValueAnimator animator;
    public final long delayMillis;
    public UpdateCallback callback;

    public FrameScheduler(long delayMillis) {
        this.delayMillis = delayMillis;
    }

    /** 取消接受更新 */
    public final void cancel(){
        // Clearing the field before onEnd means a nested cancel or end sees null and skips it.
        UpdateCallback current = callback;
        if (current != null) {
            callback = null;
            current.onEnd();
        }
    }
}
