/*
 * Keeps one process-wide manager for the keyguard weather text-panel widget: the Context used for
 * intents and resources, plus network and permission flags that each updater run rewrites.
 * getInstance builds it lazily with double-checked locking, and buildWeatherPendingIntent wraps
 * the context into a tap target for the weather app's main activity.
 */
package app.keyguard.widget;

import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

public final class WeatherInfoKeyguardManager {

    /**
     * volatile, so a thread that skips the lock sees a fully set-up manager. All of the manager's
     * fields are assigned before this reference is published.
     */
    public static volatile WeatherInfoKeyguardManager instance;

    public Context context;
    public boolean netConnected = false;
    public boolean permissionGranted = false;

    public static PendingIntent buildWeatherPendingIntent(WeatherInfoKeyguardManager manager) {
        Intent intent = new Intent();
        // A new task is needed to start an activity from a widget context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        String str = ".WeatherMain";
        intent.setComponent(new ComponentName("com.vivo.weather", new StringBuilder().append("com.vivo.weather").append(str).toString()));
        intent.putExtra("come_from", "com.vivo.widgetweather");
        return PendingIntent.getActivity(manager.context, 1, intent, PendingIntent.FLAG_IMMUTABLE);
    }

    public static WeatherInfoKeyguardManager getInstance(Context context) {
        if (WeatherInfoKeyguardManager.instance == null) {
            synchronized (WeatherInfoKeyguardManager.class) {
                if (WeatherInfoKeyguardManager.instance == null) {
                    WeatherInfoKeyguardManager manager = new WeatherInfoKeyguardManager();
                    manager.netConnected = false;
                    manager.permissionGranted = false;
                    manager.context = context;
                    WeatherInfoKeyguardManager.instance = manager;
                }
            }
        }
        return WeatherInfoKeyguardManager.instance;
    }
}
