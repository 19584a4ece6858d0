/*
 * Feeds a weather-info panel on the lock screen. onUpdate calls AppUtils.checkAndUpdateData,
 * ignoring its result. For each widget id it builds a TextPanelRemoteViews, takes
 * WeatherInfoKeyguardManager, and queues a WeatherInfoKeyguardUpdater on the shared application
 * executor. Exposure changes and other broadcasts are only logged. onEnabled writes 1 to
 * is_can_send_data_change_to_weather_widget.
 */
package com.vivo.widgetweather.tempKeyguard;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import com.vivo.widgetext.template.TextPanelRemoteViews;
import com.vivo.widgetweather.WidgetWeatherApplication;
import com.vivo.widgetweather.utils.AppUtils;

import widgetbase.BaseKeyguardProvider;

import app.logger.LogUtils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.ThreadPoolExecutor;

import app.keyguard.widget.WeatherInfoKeyguardManager;
import app.keyguard.widget.WeatherInfoKeyguardUpdater;

public class WeatherInfoKeyguardProvider extends BaseKeyguardProvider {
    private static final String TAG = "WeatherInfoKeyguardProvider";

    @Override
    public final void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        super.onUpdate(context, appWidgetManager, appWidgetIds);
        LogUtils.logInfo(TAG, "onUpdate, appWidgetIds.length: " + appWidgetIds.length);
        // Its result does not gate the loop; every id gets an updater.
        AppUtils.getInstance(context).checkAndUpdateData();

        for (int widgetId : appWidgetIds) {
            LogUtils.logInfo(TAG, "onUpdate, id: " + widgetId);
            LogUtils.logInfo(TAG, "onUpdate");
            TextPanelRemoteViews views = new TextPanelRemoteViews(context.getPackageName());
            // Looked up again for each id and passed to that id's updater.
            WeatherInfoKeyguardManager keyguardManager = WeatherInfoKeyguardManager.getInstance(context);
            ExecutorService service = WidgetWeatherApplication.instance.getExecutor();
            ((ThreadPoolExecutor) service).execute(new WeatherInfoKeyguardUpdater(keyguardManager, views, appWidgetManager, widgetId));
        }
    }

    @Override
    public final void onKeyguardExposureChanged(boolean exposed) {
        LogUtils.logInfo(TAG, "onKeyguardExposureChanged:" + exposed);
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // Dispatch is left to the base class; this override adds only the log line.
        super.onReceive(context, intent);
        String action = intent.getAction();
        LogUtils.logInfo(TAG, "onReceive:" + action);
    }

    @Override
    public final void onEnabled(Context context) {
        LogUtils.logVerbose(TAG, "onEnabled.");
        Settings.Secure.putInt(context.getContentResolver(), "is_can_send_data_change_to_weather_widget", 1);
    }

    @Override
    public final void onDisabled(Context context) {
        // Logs only; no state is cleared here.
        LogUtils.logVerbose(TAG, "onDisabled.");
    }
}
