/*
 * Reads the refresh rate through BezierPathFactory with the process's current application context,
 * so callers need no Context of their own.
 */
package display;

import android.app.ActivityThread;
import android.content.Context;

import util.BezierPathFactory;

/**
 * The refresh rate of the default display, for pacing frame callbacks that have no context of
 * their own. Before the application exists, a 60 Hz display is assumed.
 */
public final class CircleShape2 {
    private CircleShape2() {
    }

    public static float getRefreshRate() {
        Context context = ActivityThread.currentApplication();
        return context == null ? 60.0f : BezierPathFactory.getRefreshRate(context);
    }
}
