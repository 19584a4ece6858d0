/*
 * Forwards animator values to the scheduler's callback at most once per throttle interval and
 * drops frames that arrive earlier.
 */
package com.torviria.widget.teltano.scheduler;

import android.animation.ValueAnimator;

public final class UpdateListener implements ValueAnimator.AnimatorUpdateListener {

    final FrameScheduler scheduler;

    public UpdateListener(FrameScheduler scheduler) {
        this.scheduler = scheduler;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        FrameScheduler frameScheduler = this.scheduler;
        ThrottleTimer throttleTimer =  frameScheduler.throttle;
        // Only update if enough time passed.
        long currentTimeMillis = System.currentTimeMillis();
        // lastUpdateTime holds the earliest next time, so with an interval of 16 an update at 1000
        // sets it to 1016, and only a frame after 1016 passes.
        if (currentTimeMillis > throttleTimer.lastUpdateTime) {
            throttleTimer.lastUpdateTime = currentTimeMillis + throttleTimer.intervalMillis;
            // The animator must produce Float values, or this cast throws.
            Float animatedValue = (Float) animation.getAnimatedValue();
            if ( frameScheduler.callback != null) frameScheduler.callback.onUpdate(animatedValue);
        }
    }
}
