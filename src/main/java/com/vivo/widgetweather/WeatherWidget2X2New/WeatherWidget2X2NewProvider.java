/*
 * Drives the lifecycle of a second 2x2 weather widget type, whose redraws go through the
 * refreshWidget method of the widgetupdate WeatherWidget2X2Manager. Deletion, enabling and new-id
 * marking work like the other 2x2 provider, but they use the widget2x2NewDisabled flag and the
 * weatherWidget2x2NewLayout. In onReceive, the base class handles the standard widget broadcasts
 * first. The custom refresh and move actions are then handled inside a try block, so any exception
 * is only logged. There is no pending-update flag, so a refresh depends only on the current
 * broadcast and the data check.
 */
package com.vivo.widgetweather.WeatherWidget2X2New;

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

import widgetupdate.WeatherWidget2X2Manager;

import util.BezierPathFactory;

public class WeatherWidget2X2NewProvider extends AppWidgetProvider {
    private static final String TAG = "WeatherWidget2X2NewProvider";

    @Override
    public final void onDeleted(Context context, int[] iArr) {
        // Each removed id is reported to the weather app and its per-id marker is removed, so a
        // reused id counts as new in onUpdate.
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
        // The flag is set before the process check is asked to run.
        AppUtils.widget2x2NewDisabled = true;
        AppUtils.killProcessIfNoWidgets(context);
    }

    @Override
    public final void onEnabled(Context context) {
        LogUtils.logInfo(TAG, "onEnable");
        AppUtils.widget2x2NewDisabled = false;
        // Enabling makes sure the broadcast manager singleton exists and writes 1 to the secure
        // setting that allows data-change broadcasts to the widgets.
        WeatherBroadcastManager.getInstance(context);
        Settings.Secure.putInt(context.getContentResolver(), "is_can_send_data_change_to_weather_widget", 1);
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        if (intent == null) {
            return;
        }
        super.onReceive(context, intent);
        String action = intent.getAction();
        LogUtils.logInfo(TAG, "onReceive:" + action);
        // Any exception from the custom handling is caught and only logged at debug level, so it
        // never propagates out of the receiver.
        try {
            // A null action skips all custom handling; the standard callbacks have already run in
            // super.onReceive.
            if (action != null) {

                Bundle extras = intent.getExtras();
                // Without a widgetID extra, id 0 is passed to refreshWidget.
                int widgetId = 0;
                if (extras != null && extras.containsKey("widgetID")) {
                    widgetId = extras.getInt("widgetID");
                }
                if ("com.vivo.widgetweather.action.updateview".equals(action)) {
                    WidgetTheme.getInstance(context).updateLayout();
                    boolean forceUpdate = false;
                    if (extras != null && extras.containsKey("force_update")) {
                        forceUpdate = extras.getBoolean("force_update");
                    }
                    boolean update = AppUtils.getInstance(context).checkAndUpdateData();
                    // A redraw happens only when force_update is true or checkAndUpdateData
                    // returns true; unlike the other 2x2 provider, no pending flag can trigger
                    // one.
                    if (forceUpdate || update) {
                        RemoteViews views = new RemoteViews(
                                context.getPackageName(),
                                WidgetTheme.getInstance(context).weatherWidget2x2NewLayout);
                        WeatherWidget2X2Manager.getInstance(context).refreshWidget(widgetId, "", "");
                    }
                } else if (AppWidgetManager.ACTION_APPWIDGET_UPDATE.equals(action)) {

                    if (extras != null && extras.containsKey("widget_change_type")) {
                        int widgetChangeType = extras.getInt("widget_change_type");
                        // Only change type 3 is forwarded, with the full extras bundle nested
                        // under widget_easy_transfer.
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
        } catch (Exception e) {
            LogUtils.logDebug(TAG, "onReceive error: " + e.getMessage());
            LogUtils.logDebug(TAG, "ActionUtils.ACTION_UPDATE_VIEW is null: " + true);
        }
    }

    @Override
    public final void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        WidgetTheme.getInstance(context).updateLayout();
        final int N = appWidgetIds.length;
        for (int i = 0; i < N; i++) {
            int appWidgetId = appWidgetIds[i];
            LogUtils.logInfo(TAG, "onUpdate." + appWidgetId);
            // An id with no stored marker reads as the default 0 and is marked with 1 before its
            // first redraw.
            if (BezierPathFactory.getIntPref(appWidgetId + "", 0) == 0) {
                // add widget
                BezierPathFactory.putIntPref(1, appWidgetId + "");
            }
            RemoteViews views = new RemoteViews(
                    context.getPackageName(),
                    WidgetTheme.getInstance(context).weatherWidget2x2NewLayout);
            WeatherWidget2X2Manager.getInstance(context).refreshWidget(appWidgetId, "", "");
        }
    }
}
