/*
 * Drives the lifecycle of one 2x2 weather widget type. Removed widget ids are reported to the
 * weather app, and each newly seen id is recorded in a per-id preference. Redraws are handed to
 * WeatherWidget2X2Manager.updateWidget. Enable and disable toggle the static
 * AppUtils.widget2x2Disabled flag, and enabling also writes the secure setting that allows
 * data-change broadcasts to reach the widgets. Broadcasts arrive through onReceive, which lets the
 * base class dispatch the standard widget callbacks first and then handles the custom refresh
 * action and the widget move case.
 */
package com.vivo.widgetweather.WeatherWidget2X2;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.widget.RemoteViews;

import com.vivo.widgetweather.WeatherBroadcastManager;
import com.vivo.widgetweather.utils.WidgetTheme;
import com.vivo.widgetweather.utils.AppUtils;

import app.logger.LogUtils;

import widget.weather2x2.WeatherWidget2X2Manager;

import util.BezierPathFactory;

public class WeatherWidget2X2Provider extends AppWidgetProvider {
    private static final String TAG = "WeatherWidget2X2Provider";
    @Override
    public final void onDeleted(Context context, int[] iArr) {
        // Each removed id is announced to the weather app and its per-id marker is dropped, so a
        // later widget that reuses the id is treated as new by onUpdate.
        for (int i : iArr) {
            LogUtils.logInfo(TAG, "onDeleted." + i);
            Intent data = new Intent("com.vivo.widgetweather.delet.data");
            data.putExtra("widgetID", i);
            AppUtils.sendBroadcastToWeatherApp(context, data);
            BezierPathFactory.removePref(i + "");
        }
    }

    @Override
    public final void onDisabled(Context context) {
        LogUtils.logInfo(TAG, "onDisabled");
        AppUtils.widget2x2Disabled = true;
        // The disabled flag is set before the process check runs.
        AppUtils.killProcessIfNoWidgets(context);
    }

    @Override
    public final void onEnabled(Context context) {
        LogUtils.logInfo(TAG, "onEnable");
        AppUtils.widget2x2Disabled = false;
        WeatherBroadcastManager.getInstance(context);
        Settings.Secure.putInt(context.getContentResolver(), "is_can_send_data_change_to_weather_widget", 1);
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        if (intent == null) {
            return;
        }
        // super.onReceive dispatches the standard update, delete, enable and disable broadcasts to
        // the callbacks in this class before the custom actions are examined.
        super.onReceive(context, intent);
        String action = intent.getAction();
        LogUtils.logInfo(TAG, "onReceive:" + action);
        Bundle extras = intent.getExtras();
        // A missing widgetID extra leaves the id at 0, and that 0 is passed on to updateWidget
        // unchanged.
        int widgetId = 0;
        if (extras != null && extras.containsKey("widgetID")) {
            widgetId = extras.getInt("widgetID");
        }
        if ("com.vivo.widgetweather.action.updateview".equals(action)) {
            boolean forceUpdate = false;
            if (extras != null && extras.containsKey("force_update")) {
                forceUpdate = extras.getBoolean("force_update");
            }
            WidgetTheme.getInstance(context).updateLayout();
            boolean update = AppUtils.getInstance(context).checkAndUpdateData();
            // Redraws when the sender forced it, when checkAndUpdateData reports new data, or when
            // an earlier caller left widget2x2NeedUpdate set; the flag is cleared afterwards so
            // one pending request yields one redraw. Example: with force_update absent, data
            // unchanged and the flag true, one redraw happens and the flag becomes false.
            if (forceUpdate || update || AppUtils.widget2x2NeedUpdate) {
                RemoteViews views = new RemoteViews(
                        context.getPackageName(),
                        WidgetTheme.getInstance(context).weatherWidget2x2Layout);
                WeatherWidget2X2Manager.getInstance(context).updateWidget(widgetId, "", "");
                AppUtils.widget2x2NeedUpdate = false;
            }
        } else if (AppWidgetManager.ACTION_APPWIDGET_UPDATE.equals(action)) {

                if (extras != null && extras.containsKey("widget_change_type")) {
                    int widgetChangeType = extras.getInt("widget_change_type");
                    // Only change type 3 is forwarded, with the whole extras bundle nested under
                    // widget_easy_transfer in a move broadcast to the weather app.
                    if (widgetChangeType == 3) {
                        LogUtils.logInfo(TAG, "onReceive: + widgetChange");
                        Intent transferInfo = new Intent("com.vivo.widgetweather.id.move");
                        transferInfo.putExtra("widget_easy_transfer", extras);
                        if (context != null) {
                            AppUtils.sendBroadcastToWeatherApp(context, transferInfo);
                        }
                    }
                }

        }
    }

    @Override
    public final void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        WidgetTheme.getInstance(context).updateLayout();
        final int N = appWidgetIds.length;
        for (int i = 0; i < N; i++) {
            int appWidgetId = appWidgetIds[i];
            LogUtils.logInfo(TAG,"onUpdate." + appWidgetId);
            // A stored 0, which is also the default for an unknown id, means this id has not been
            // seen yet, so it is marked with 1.
            if (BezierPathFactory.getIntPref(appWidgetId + "", 0) == 0) {
                // add widget
                BezierPathFactory.putIntPref(1, appWidgetId + "");
            }
            RemoteViews views = new RemoteViews(
                    context.getPackageName(),
                    WidgetTheme.getInstance(context).weatherWidget2x2Layout);
            WeatherWidget2X2Manager.getInstance(context).updateWidget(appWidgetId, "", "");
        }
    }
}
