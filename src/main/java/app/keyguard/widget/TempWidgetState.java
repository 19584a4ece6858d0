/*
 * Holds the context and the network and authorization flags used by the temperature widget
 * updater. The instance is created lazily on first request and shared. It also builds the
 * PendingIntent that opens the weather app's main activity.
 */
package app.keyguard.widget;

import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

public final class TempWidgetState {

    public static TempWidgetState instance;

    public Context context;
    public boolean netConnected;
    public boolean permissionGranted;

    public static PendingIntent getLaunchPendingIntent(TempWidgetState state) {
        Intent intent = new Intent();
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setComponent(new ComponentName("com.vivo.weather", "com.vivo.weather.WeatherMain"));
        intent.putExtra("come_from", "com.vivo.widgetweather");
        // Request code 1 with an equal intent makes the system return the same PendingIntent on
        // repeated calls, not a new one.
        return PendingIntent.getActivity(state.context, 1, intent, PendingIntent.FLAG_IMMUTABLE);
    }

    /**
     * Only the first call's context is stored. Later calls return that same instance whatever
     * context they pass.
     */
    public static TempWidgetState getInstance(Context context) {
        if (TempWidgetState.instance == null) {
            synchronized (TempWidgetState.class) {
                if (TempWidgetState.instance == null) {
                    TempWidgetState state = new TempWidgetState();
                    state.netConnected = false;
                    state.permissionGranted = false;
                    state.context = context;
                    TempWidgetState.instance = state;
                }
            }
        }
        return TempWidgetState.instance;
    }
}
