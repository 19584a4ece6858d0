/*
 * Feeds a PM2.5 card on the lock screen. onUpdate calls AppUtils.checkAndUpdateData and ignores
 * its result. For each widget id it then builds a TextCardRemoteViews, takes the alternate
 * WeatherWidgetState, and runs a Pm25WidgetUpdater on the shared application executor. The other
 * callbacks only log, except onEnabled, which writes 1 to the secure setting
 * is_can_send_data_change_to_weather_widget.
 */
package com.vivo.widgetweather.tempKeyguard;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import com.vivo.widgetext.template.TextCardRemoteViews;
import com.vivo.widgetweather.WidgetWeatherApplication;
import com.vivo.widgetweather.utils.AppUtils;

import widgetbase.BaseKeyguardProvider;

import app.logger.LogUtils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.ThreadPoolExecutor;

import app.keyguard.widget.Pm25WidgetUpdater;
import app.keyguard.widget.WeatherWidgetState;

public class Pm25KeyguardWidgetProvider extends BaseKeyguardProvider {
    private static final String TAG = "Pm25KeyguardWidgetProvider";

    @Override
    public final void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        super.onUpdate(context, appWidgetManager, appWidgetIds);
        LogUtils.logInfo(TAG, "onUpdate, appWidgetIds.length: " + appWidgetIds.length);
        AppUtils.getInstance(context).checkAndUpdateData();

        for (int widgetId : appWidgetIds) {
            LogUtils.logInfo(TAG, "onUpdate, id: " + widgetId);
            LogUtils.logInfo(TAG, "onUpdate");
            TextCardRemoteViews views = new TextCardRemoteViews(context.getPackageName());
            // getAltInstance is used here, while the sunrise card asks for getInstance; the state
            // is fetched again on each pass of the loop.
            WeatherWidgetState state = WeatherWidgetState.getAltInstance(context);
            ExecutorService service = WidgetWeatherApplication.instance.getExecutor();
            ((ThreadPoolExecutor) service).execute(new Pm25WidgetUpdater(state, views, appWidgetManager, widgetId));
        }
    }

    @Override
    public final void onKeyguardExposureChanged(boolean exposed) {
        LogUtils.logInfo(TAG, "onKeyguardExposureChanged:" + exposed);
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // After the base class dispatches the broadcast, no action gets any handling of its own
        // here.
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
        // Only logs: no flag is cleared and no process check is made.
        LogUtils.logVerbose(TAG, "onDisabled.");
    }
}
