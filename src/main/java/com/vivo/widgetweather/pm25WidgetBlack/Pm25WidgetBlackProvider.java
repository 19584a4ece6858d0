/*
 * Refreshes the black-layout PM2.5 home-screen widget with the same flow as the light one, but
 * with its own state. It uses layout pm25WidgetLayoutBlack, the app.widget.pm252 Pm25WidgetManager
 * and its submitUpdate, and the static flags pm25BlackFirstLoad and pm25BlackDisabled. Each path
 * calls WidgetTheme.updateLayout before building a RemoteViews. It then passes that view and a
 * widget id to submitUpdate.
 */
package com.vivo.widgetweather.pm25WidgetBlack;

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

import app.widget.pm252.Pm25WidgetManager;

import util.BezierPathFactory;

public class Pm25WidgetBlackProvider extends AppWidgetProvider {
    /**
     * Shares its tag string with the light provider, so log lines from the two carry the same tag.
     */
    private static final String TAG = "Pm25WidgetProvider";

    @Override
    public final void onReceive(Context context, Intent intent) {
        // The base class routes standard widget broadcasts to the callbacks below; only the two
        // custom actions are handled in this method.
        super.onReceive(context, intent);
        String action = intent.getAction();
        LogUtils.logInfo(TAG, "onReceive:" + action);
        BaseBundle bundle = intent.getExtras();
        // Defaults to 0 when widgetID is absent or there are no extras.
        int widgetId = 0;
        if (bundle != null && bundle.containsKey("widgetID")) {
            widgetId = bundle.getInt("widgetID");
        }
        if ("com.vivo.widgetweather.action.updateview".equals(action)) {
            WidgetTheme.getInstance(context).updateLayout();
            boolean forceUpdate = bundle != null && bundle.containsKey("force_update") ?
                    bundle.getBoolean("force_update") : false;
            boolean shouldUpdate = AppUtils.getInstance(context).checkAndUpdateData();
            LogUtils.logInfo(TAG, "firstLoad updateUI: " + AppUtils.pm25BlackFirstLoad + ", id: " + widgetId);
            // Any of the three being true triggers submitUpdate. The black first-load flag is
            // cleared afterwards, so a later unforced broadcast refreshes only when
            // checkAndUpdateData returns true. That call runs even when force_update is true.
            if (forceUpdate || shouldUpdate || AppUtils.pm25BlackFirstLoad) {
                RemoteViews remoteViews = new RemoteViews(context.getPackageName(), WidgetTheme.getInstance(context).pm25WidgetLayoutBlack);
                Pm25WidgetManager.getInstance(context).submitUpdate(remoteViews, widgetId);
                AppUtils.pm25BlackFirstLoad = false;
            }
        } else if ("com.widget.color.changed".equals(action)) {
            WidgetTheme.getInstance(context).updateLayout();
            String wholeColor = intent.getStringExtra("color_whole");
            // A null colour is passed through when the extra is missing; the update below is
            // submitted with id 0.
            BezierPathFactory.setWholeColor(wholeColor);
            LogUtils.logInfo(TAG, "title color:" + wholeColor);
            RemoteViews remoteViews = new RemoteViews(context.getPackageName(), WidgetTheme.getInstance(context).pm25WidgetLayoutBlack);
            Pm25WidgetManager.getInstance(context).submitUpdate(remoteViews, 0);
        }
    }

    @Override
    public final void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        super.onUpdate(context, appWidgetManager, appWidgetIds);
        LogUtils.logInfo(TAG, "onUpdate.");
        // Called once for every onUpdate, whatever ids arrive, and its result is discarded.
        WeatherBroadcastManager.getInstance(context);
        WidgetTheme.getInstance(context).updateLayout();
        for (int widgetId : appWidgetIds) {
            // A new RemoteViews is built for each id rather than shared across the loop.
            RemoteViews remoteViews = new RemoteViews(context.getPackageName(), WidgetTheme.getInstance(context).pm25WidgetLayoutBlack);
            Pm25WidgetManager.getInstance(context).submitUpdate(remoteViews, widgetId);
        }
    }

    @Override
    public final void onEnabled(Context context) {
        LogUtils.logVerbose(TAG, "onEnabled.");
        AppUtils.pm25BlackDisabled = false;
        Settings.Secure.putInt(context.getContentResolver(), "is_can_send_data_change_to_weather_widget", 1);
    }

    @Override
    public final void onDisabled(Context context) {
        LogUtils.logVerbose(TAG, "onDisabled.");
        // Set before killProcessIfNoWidgets is called.
        AppUtils.pm25BlackDisabled = true;
        AppUtils.killProcessIfNoWidgets(context);
    }

    @Override
    public final void onDeleted(Context context, int[] appWidgetIds) {
        super.onDeleted(context, appWidgetIds);
        AppUtils.killProcessIfNoWidgets(context);
    }
}
