/*
 * Refreshes a home-screen PM2.5 widget. Framework callbacks and two custom broadcasts each build a
 * fresh RemoteViews from the layout id held by WidgetTheme and pass it, with a widget id, to
 * Pm25WidgetManager.scheduleUpdate. WidgetTheme.updateLayout runs before that layout id is read on
 * every path. The static AppUtils.pm25FirstLoad flag lets the first update-view broadcast through.
 * The enable and disable callbacks set AppUtils.pm25Disabled.
 */
package com.vivo.widgetweather.pm25Widget;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.os.BaseBundle;
import android.provider.Settings;
import android.widget.RemoteViews;

import com.vivo.widgetweather.WeatherBroadcastManager;
import com.vivo.widgetweather.utils.WidgetTheme;
import com.vivo.widgetweather.utils.AppUtils;

import app.logger.LogUtils;

import app.widget.pm25.Pm25WidgetManager;

import util.BezierPathFactory;

public class Pm25WidgetProvider extends AppWidgetProvider {
    private static final String TAG = "Pm25WidgetProvider";

    @Override
    public final void onReceive(Context context, Intent intent) {
        // super.onReceive passes the standard widget broadcasts to onUpdate, onEnabled, onDisabled
        // and onDeleted below; the two custom actions are handled by the checks that follow.
        super.onReceive(context, intent);
        String action = intent.getAction();
        LogUtils.logInfo(TAG, "onReceive:" + action);
        BaseBundle bundle = intent.getExtras();
        // Stays 0 when the intent has no extras or no widgetID key.
        int widgetId = 0;
        if (bundle != null && bundle.containsKey("widgetID")) {
            widgetId = bundle.getInt("widgetID");
        }
        if ("com.vivo.widgetweather.action.updateview".equals(action)) {
            WidgetTheme.getInstance(context).updateLayout();
            boolean forceUpdate = bundle != null && bundle.containsKey("force_update") ?
                    bundle.getBoolean("force_update") : false;
            boolean shouldUpdate = AppUtils.getInstance(context).checkAndUpdateData();
            LogUtils.logInfo(TAG, "firstLoad updateUI: " + AppUtils.pm25FirstLoad + ", id: " + widgetId);
            // A refresh happens if any of the three is true. For example, with force_update
            // absent, checkAndUpdateData false and first load still true, it refreshes once; a
            // repeat of the same broadcast then does nothing until one of the first two is true.
            // checkAndUpdateData runs even when forceUpdate is already true.
            if (forceUpdate || shouldUpdate || AppUtils.pm25FirstLoad) {
                RemoteViews remoteViews = new RemoteViews(context.getPackageName(), WidgetTheme.getInstance(context).pm25WidgetLayout);
                Pm25WidgetManager.getInstance(context).scheduleUpdate(remoteViews, widgetId);
                AppUtils.pm25FirstLoad = false;
            }
        } else if ("com.widget.color.changed".equals(action)) {
            WidgetTheme.getInstance(context).updateLayout();
            String wholeColor = intent.getStringExtra("color_whole");
            // The colour is set before the update is scheduled; a missing color_whole extra passes
            // null.
            BezierPathFactory.setWholeColor(wholeColor);
            LogUtils.logInfo(TAG, "title color:" + wholeColor);
            RemoteViews remoteViews = new RemoteViews(context.getPackageName(), WidgetTheme.getInstance(context).pm25WidgetLayout);
            // Id 0 is always passed here, whatever widgetID the intent held.
            Pm25WidgetManager.getInstance(context).scheduleUpdate(remoteViews, 0);
        }
    }

    @Override
    public final void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        super.onUpdate(context, appWidgetManager, appWidgetIds);
        WidgetTheme.getInstance(context).updateLayout();
        LogUtils.logInfo(TAG, "onUpdate.");
        for (int widgetId : appWidgetIds) {
            // WeatherBroadcastManager.getInstance is called only for its side effect, and only for
            // ids AppUtils.isAddedToHealth rejects; the returned instance is discarded.
            if (!AppUtils.isAddedToHealth(widgetId, appWidgetManager)) {
                WeatherBroadcastManager.getInstance(context);
            }
            RemoteViews remoteViews = new RemoteViews(context.getPackageName(), WidgetTheme.getInstance(context).pm25WidgetLayout);
            Pm25WidgetManager.getInstance(context).scheduleUpdate(remoteViews, widgetId);
        }
    }

    @Override
    public final void onEnabled(Context context) {
        LogUtils.logVerbose(TAG, "onEnabled.");
        AppUtils.pm25Disabled = false;
        Settings.Secure.putInt(context.getContentResolver(), "is_can_send_data_change_to_weather_widget", 1);
    }

    @Override
    public final void onDisabled(Context context) {
        LogUtils.logVerbose(TAG, "onDisabled.");
        // The flag is set before killProcessIfNoWidgets runs.
        AppUtils.pm25Disabled = true;
        AppUtils.killProcessIfNoWidgets(context);
    }

    @Override
    public final void onDeleted(Context context, int[] appWidgetIds) {
        super.onDeleted(context, appWidgetIds);
        AppUtils.killProcessIfNoWidgets(context);
    }
}
