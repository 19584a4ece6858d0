/*
 * Keeps process-wide widget state and turns connectivity changes into broadcasts to the weather
 * app. One lazily created instance holds flags for network, location, unit and consent.
 * WidgetDataUpdateTask writes these flags while drawing widgets, and the two runnables read or
 * reset them. updateWidgetData queues that task on the application's executor.
 * netConnChangedRunnable acts only when the network goes from unavailable to available.
 */
package com.vivo.widgetweather;

import app.logger.LogUtils;

import com.vivo.widgetweather.utils.AppUtils;

import android.app.KeyguardManager;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.vivo.weathersdk.WeatherBaseManager;

import app.text.StringHelper;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ThreadPoolExecutor;

public final class WeatherAppWidgetManager {

    /**
     * Created by getInstance, which keeps the first caller's context for the life of the process.
     */
    public static WeatherAppWidgetManager instance;
    public final Context context;

    /**
     * Last connectivity result; netConnChangedRunnable compares it with a fresh check to detect an
     * offline-to-online change.
     */
    public boolean isNetConnected = false;
    /**
     * Set per widget from loaded data by WidgetDataUpdateTask and cleared by
     * updateCityDataRunnable; it decides between the location request and the update broadcast.
     */
    public boolean isLbs = false;
    public int currentUnit = 0;

    /**
     * Assigned at the start of each WidgetDataUpdateTask run, and null before the first run.
     */
    public AppWidgetManager appWidgetManager;

    private final ArrayList<Integer> widgetIdsToUpdate = new ArrayList<>();

    public boolean isOpenMy = false;
    public boolean isAgreePermission = false;

    public WeatherAppWidgetManager(Context context) {
        this.context = context;
    }

    /**
     * Double-checked creation under the class lock; later calls return the same instance and
     * ignore their context argument.
     */
    public static WeatherAppWidgetManager getInstance(Context context) {
        if (instance == null) {
            synchronized (WeatherAppWidgetManager.class) {
                if (instance == null) {
                    instance = new WeatherAppWidgetManager(context);
                }
            }
        }
        return instance;
    }
    public final Runnable netConnChangedRunnable = new Runnable() {
        @Override
        public final void run() {
            // Holds the previous value, read before the refresh below overwrites the field.
            boolean isNetConnectedChanged = isNetConnected;
            isNetConnected = WeatherAppWidgetManager.isNetAvailable(context);
            StringHelper.logBoolean(new StringBuilder("handleNetConnChangedRunnable.....isNetConnectedBak = ").append(isNetConnectedChanged).append(";isNetConnected = "), isNetConnected, "WeatherAppWidgetManager");
            // Only an offline-to-online change continues. Example: false then true sends a
            // broadcast; true then true, or any value then false, returns.
            if (isNetConnectedChanged || !isNetConnected) {
                return;
            }
            // With location enabled, the location request is sent only while the keyguard is
            // unlocked; when it is locked nothing is sent.
            if (isLbs) {
                if (context != null) {
                    KeyguardManager keyguardManager = (KeyguardManager) context.getSystemService("keyguard");
                    if (keyguardManager != null && !keyguardManager.isKeyguardLocked()) {
                        if (!isLbs || !WeatherAppWidgetManager.isNetAvailable(context)) {
                            StringHelper.logBoolean(new StringBuilder("isBecauseNetChanged , not send dingweiguangbo, isLBS = "), isLbs, "WeatherAppWidgetManager");
                            return;
                        }
                        AppUtils.sendBroadcastToWeatherApp(context, new Intent("com.vivo.weather.startlocation"));
                        LogUtils.logInfo("WeatherAppWidgetManager", "isBecauseNetChanged , send dingweiguangbo.");
                    }
                }
            } else {
                // Without location, the weather app gets an update-alarm broadcast instead.
                AppUtils weatherUtils = AppUtils.getInstance(context);
                Intent intent = new Intent("com.vivo.weather.update.ALARM_ALERT");
                AppUtils.sendBroadcastToWeatherApp(weatherUtils.context, intent);
            }
        }
    };

    public final Runnable updateCityDataRunnable = new Runnable() {
        @Override
        public final void run() {
            WeatherBaseManager.getInstance(context);
            // The location flag is cleared before the network check, so it stays false even when
            // this runnable returns early while offline.
            isLbs = false;
            isNetConnected = WeatherAppWidgetManager.isNetAvailable(context);
            StringHelper.logBoolean(new StringBuilder("handleUpdateWeatherProviderDataRunnable.....isNetConnected = ").append(isNetConnected).append(",isLBS = "), isLbs, "WeatherAppWidgetManager");
            if (!isNetConnected) {
                return;
            }
            Intent intent1 = new Intent();
            intent1.setAction("com.vivo.widgetweather.update.citydata");
            AppUtils.sendBroadcastToWeatherApp(context, intent1);
        }
    };

    /**
     * Queues one WidgetDataUpdateTask; a widgetId above zero limits it to that widget. The
     * executor must be a ThreadPoolExecutor, or the cast throws ClassCastException.
     */
    public final void updateWidgetData(final String cityId, final String cityName, final int widgetId, final boolean isCanUpdateUi) {
        ExecutorService executor = WidgetWeatherApplication.instance.getExecutor();
        WidgetDataUpdateTask task = new WidgetDataUpdateTask(this, widgetId, cityId, cityName, isCanUpdateUi);
        ((ThreadPoolExecutor)executor).execute(task);
    }

    public static boolean isNetAvailable(Context ctx) {
        // Asks the application context's connectivity service; a missing service or no active
        // network counts as unavailable.
        ConnectivityManager connectivityManager = (ConnectivityManager) ctx.getApplicationContext().getSystemService("connectivity");
        if (connectivityManager == null) {
            return false;
        }
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isAvailable();
    }
}
