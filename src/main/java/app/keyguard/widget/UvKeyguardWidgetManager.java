/*
 * Keeps one process-wide manager holding the Context used to build PendingIntents, plus network
 * and permission flags that each UV widget updater run overwrites before reading them. getInstance
 * creates the manager lazily under a class lock, and buildWeatherPendingIntent turns the stored
 * context into a tap target that opens the weather app's main activity.
 */
package app.keyguard.widget;

import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

public final class UvKeyguardWidgetManager {

    public static UvKeyguardWidgetManager instance;

    public Context context;
    public boolean netConnected = false;
    public boolean permissionGranted = false;

    public static PendingIntent buildWeatherPendingIntent(UvKeyguardWidgetManager manager) {
        Intent intent = new Intent();
        // A new task is needed to start an activity from a widget context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        String str = ".WeatherMain";
        intent.setComponent(new ComponentName("com.vivo.weather", new StringBuilder().append("com.vivo.weather").append(str).toString()));
        intent.putExtra("come_from", "com.vivo.widgetweather");
        // Request code 1 with FLAG_IMMUTABLE, so whoever fires this intent cannot fill in or
        // change its contents.
        return PendingIntent.getActivity(manager.context, 1, intent, PendingIntent.FLAG_IMMUTABLE);
    }

    public static UvKeyguardWidgetManager getInstance(Context context) {
        // The second null check inside the lock stops two threads that both passed the first check
        // from each creating a manager; once an instance exists, the Context argument is ignored.
        if (UvKeyguardWidgetManager.instance == null) {
            synchronized (UvKeyguardWidgetManager.class) {
                if (UvKeyguardWidgetManager.instance == null) {
                    UvKeyguardWidgetManager manager = new UvKeyguardWidgetManager();
                    manager.netConnected = false;
                    manager.permissionGranted = false;
                    manager.context = context;
                    UvKeyguardWidgetManager.instance = manager;
                }
            }
        }
        return UvKeyguardWidgetManager.instance;
    }
}
