/*
 * Hosts the black-themed variant of the widget and redraws it from framework update callbacks and
 * two custom broadcasts. Each redraw refreshes WidgetTheme's layout choice and builds a
 * RemoteViews from allaDexLayoutBlack. It then posts that view to ForecastWidgetUpdater with a
 * widget id. Static AppUtils fields carry its state. uvBlackWidgetDisabled follows
 * onEnabled/onDisabled. uvBlackWidgetFirstLoad lets the first "updateview" broadcast redraw
 * without new data. Disabling the last instance also asks AppUtils whether the process can be
 * killed.
 */
package com.vivo.widgetweather.allaDexBlack;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.os.BaseBundle;
import android.provider.Settings;
import android.widget.RemoteViews;

import app.logger.LogUtils;

import com.vivo.widgetweather.WeatherBroadcastManager;
import com.vivo.widgetweather.utils.AppUtils;
import com.vivo.widgetweather.utils.WidgetTheme;

import widget.uv.ForecastWidgetUpdater;

import util.BezierPathFactory;

public class AllaDexBlackProvider extends AppWidgetProvider {

    private static final String TAG = "AllaDexBlackProvider";

    @Override
    public final void onDeleted(Context context, int[] appWidgetIds) {
        super.onDeleted(context, appWidgetIds);
        // Runs after the framework's deletion handling, so AppUtils sees the widget set without
        // the deleted ids.
        AppUtils.killProcessIfNoWidgets(context);
    }

    @Override
    public final void onDisabled(Context context) {
            LogUtils.logVerbose(TAG, "onDisabled.");
        // Sets the shared static flag before the kill check, so killProcessIfNoWidgets can see
        // this widget type as disabled.
        AppUtils.uvBlackWidgetDisabled = true;
        AppUtils.killProcessIfNoWidgets(context);
    }

    @Override
    public final void onEnabled(Context context) {
        LogUtils.logVerbose(TAG, "onEnabled.");
        AppUtils.uvBlackWidgetDisabled = false;
        AppUtils.saveHealthSkinInfo(context);
        // Sets this secure flag to 1 on every first enable; onDisabled does not clear it.
        Settings.Secure.putInt(context.getContentResolver(), "is_can_send_data_change_to_weather_widget", 1);
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // The null check must come before super.onReceive, which routes standard widget broadcasts
        // to the other callbacks using the intent's action.
        if (intent == null) {
            return;
        }
        super.onReceive(context, intent);
        String action = intent.getAction();
        LogUtils.logInfo(TAG, "onReceive:" + action);

        // Stays 0 (INVALID_APPWIDGET_ID) when no "widgetID" extra was sent.
        int id = 0;
        BaseBundle extras = intent.getExtras();
        if (extras != null && extras.containsKey("widgetID")) {
            id = extras.getInt("widgetID");
        }
        if ("com.vivo.widgetweather.action.updateview".equals(action)) {

            // Must run before allaDexLayoutBlack is read, so the view uses the current theme.
            WidgetTheme.getInstance(context).updateLayout();

            //是否强制更新
            boolean forceUpdate = false;
            if (extras != null && extras.containsKey("force_update")) {
                forceUpdate = extras.getBoolean("force_update");
            }

            //数据更新检测
            boolean canUpdate = AppUtils.getInstance(context).checkAndUpdateData();
            LogUtils.logInfo(TAG, "firstLoad updateUI: " + AppUtils.uvBlackWidgetFirstLoad + ", id: " + id);
            // Example: force_update false, no new data, first-load true: one redraw happens and
            // the flag is cleared, so the next such broadcast does nothing.
            if (forceUpdate || canUpdate || AppUtils.uvBlackWidgetFirstLoad) {
                RemoteViews views = new RemoteViews(context.getPackageName(), WidgetTheme.getInstance(context).allaDexLayoutBlack);
                ForecastWidgetUpdater.getInstance(context).postUpdate(views, id);
                AppUtils.uvBlackWidgetFirstLoad = false;
            }
        } else if ("com.widget.color.changed".equals(action)) {
            WidgetTheme.getInstance(context).updateLayout();
            String s = intent.getStringExtra("color_whole");
            // Colour is applied before the view below is built, so the redraw picks it up.
            BezierPathFactory.applyColor(s);
            LogUtils.logInfo(TAG, "title color:" + s);
            RemoteViews views = new RemoteViews(context.getPackageName(), WidgetTheme.getInstance(context).allaDexLayoutBlack);
            // Always targets id 0 here, ignoring the "widgetID" extra.
            ForecastWidgetUpdater.getInstance(context).postUpdate(views, 0);
        }
    }

    @Override
    public final void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        LogUtils.logInfo(TAG, "onUpdate.");

        // Obtains the broadcast manager once for every onUpdate, unconditionally, before any
        // widget is posted.
        WeatherBroadcastManager.getInstance(context);
        WidgetTheme.getInstance(context).updateLayout();

        for (int appWidgetId : appWidgetIds) {
            // A separate RemoteViews is created for each id.
            RemoteViews views = new RemoteViews(context.getPackageName(), WidgetTheme.getInstance(context).allaDexLayoutBlack);
            ForecastWidgetUpdater.getInstance(context).postUpdate(views, appWidgetId);
        }
    }
}
