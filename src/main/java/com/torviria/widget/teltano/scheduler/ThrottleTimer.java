package com.torviria.widget.teltano.scheduler;

/**
 * At a 60 Hz refresh rate the interval is 1000 / 60, truncated to 16 ms.
 */
public final class ThrottleTimer {
    /** Earliest time the next onUpdate may run, in milliseconds. */
    public long lastUpdateTime = -1;
    /** The desired period between calls to onUpdate, in milliseconds. */
    public final int intervalMillis = (int) (1000.0F / display.CircleShape2.getRefreshRate());
}
