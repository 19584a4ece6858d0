/*
 * Keeps a context and the network and authorization flags for the weather widget updaters. There
 * are two independent, lazily created instances. It also provides helpers that build
 * PendingIntents opening the weather app's main activity.
 */
package app.keyguard.widget;

import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

public final class WeatherWidgetState {

    public static volatile WeatherWidgetState instance;
    /**
     * Separate from instance. Each has its own context and flags, so updates written through one
     * are not seen through the other.
     */
    public static WeatherWidgetState altInstance;

    public Context context;
    public boolean netConnected;
    public boolean permissionGranted;

    public static PendingIntent getLaunchPendingIntent(WeatherWidgetState state) {
        Intent intent = new Intent();
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setComponent(new ComponentName("com.vivo.weather", "com.vivo.weather.WeatherMain"));
        intent.putExtra("come_from", "com.vivo.widgetweather");
        return PendingIntent.getActivity(state.context, 1, intent, PendingIntent.FLAG_IMMUTABLE);
    }

    /**
     * It builds the same intent with the same request code as getLaunchPendingIntent, so the
     * system treats the two results as the same PendingIntent.
     */
    public static PendingIntent getWeatherPendingIntent(WeatherWidgetState state) {
        Intent intent = new Intent();
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setComponent(new ComponentName("com.vivo.weather", "com.vivo.weather.WeatherMain"));
        intent.putExtra("come_from", "com.vivo.widgetweather");
        return PendingIntent.getActivity(state.context, 1, intent, PendingIntent.FLAG_IMMUTABLE);
    }

    /**
     * Only the first call's context is kept. Later calls return the stored instance regardless of
     * the argument.
     */
    public static WeatherWidgetState getInstance(Context context) {
        if (WeatherWidgetState.instance == null) {
            synchronized (WeatherWidgetState.class) {
                if (WeatherWidgetState.instance == null) {
                    WeatherWidgetState state = new WeatherWidgetState();
                    state.netConnected = false;
                    state.permissionGranted = false;
                    state.context = context;
                    WeatherWidgetState.instance = state;
                }
            }
        }
        return WeatherWidgetState.instance;
    }

    /**
     * This locks a different class object than getInstance does, so creating the two instances
     * never waits on the same lock.
     */
    public static WeatherWidgetState getAltInstance(Context context) {
        if (WeatherWidgetState.altInstance == null) {
            synchronized (UvKeyguardWidgetManager.class) {
                if (WeatherWidgetState.altInstance == null) {
                    WeatherWidgetState state = new WeatherWidgetState();
                    state.netConnected = false;
                    state.permissionGranted = false;
                    state.context = context;
                    WeatherWidgetState.altInstance = state;
                }
            }
        }
        return WeatherWidgetState.altInstance;
    }
}
