/*
 * Hosts one home-screen widget and redraws it from framework update callbacks and two custom
 * broadcasts. onUpdate and the "updateview" and colour-change branches of onReceive all follow the
 * same steps. They refresh WidgetTheme's layout choice, build a fresh RemoteViews from
 * WidgetTheme's allaDexLayout, and hand it to AllaDexManager with a widget id. State is kept in
 * static AppUtils fields. allaDexDisabled is flipped by onEnabled/onDisabled. allaDexFirstLoad
 * lets the first "updateview" broadcast redraw even when no new data arrived.
 */
package com.vivo.widgetweather.allaDex;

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

import alladex.AllaDexManager;

import util.BezierPathFactory;

public class AllaDexProvider extends AppWidgetProvider {

    private static final String TAG = "AllaDexProvider";

    @Override
    public final void onDeleted(Context context, int[] appWidgetIds) {
        super.onDeleted(context, appWidgetIds);
        // Runs after the framework's own deletion handling, so AppUtils sees the widget set
        // without the deleted ids.
        AppUtils.killProcessIfNoWidgets(context);
    }

    @Override
    public final void onDisabled(Context context) {
        LogUtils.logVerbose(TAG, "onDisabled.");
        AppUtils.allaDexDisabled = true;
    }

    @Override
    public final void onEnabled(Context context) {
        LogUtils.logVerbose(TAG, "onEnabled.");
        AppUtils.allaDexDisabled = false;
        AppUtils.saveHealthSkinInfo(context);
        // Sets this secure flag to 1 every time the first instance is enabled; disabling never
        // resets it here.
        Settings.Secure.putInt(context.getContentResolver(), "is_can_send_data_change_to_weather_widget", 1);
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // The null check must come before super.onReceive, which reads the intent's action to
        // route framework broadcasts to onUpdate/onDeleted/onEnabled/onDisabled.
        if (intent == null) {
            return;
        }
        super.onReceive(context, intent);
        String action = intent.getAction();
        LogUtils.logInfo(TAG, "onReceive:" + action);

        // Stays 0 (AppWidgetManager.INVALID_APPWIDGET_ID) when the sender added no "widgetID"
        // extra.
        int id = 0;
        BaseBundle extras = intent.getExtras();
        if (extras != null && extras.containsKey("widgetID")) {
            id = extras.getInt("widgetID");
        }
        if ("com.vivo.widgetweather.action.updateview".equals(action)) {

            WidgetTheme.getInstance(context).updateLayout();

            //是否强制更新
            boolean forceUpdate = false;
            if (extras != null && extras.containsKey("force_update")) {
                forceUpdate = extras.getBoolean("force_update");
            }

            //数据更新检测
            boolean canUpdate = AppUtils.getInstance(context).checkAndUpdateData();

            LogUtils.logInfo(TAG, "firstLoad updateUI: " + AppUtils.allaDexFirstLoad + ", id: " + id);
            // Example: force_update absent, checkAndUpdateData false, first-load flag true: the
            // widget is redrawn once and the flag cleared, so an identical broadcast later is
            // ignored.
            if (forceUpdate || canUpdate || AppUtils.allaDexFirstLoad) {
                RemoteViews views = new RemoteViews(context.getPackageName(), WidgetTheme.getInstance(context).allaDexLayout);
                AllaDexManager.getInstance(context).updateWidget(views, id);
                AppUtils.allaDexFirstLoad = false;
            }
        } else if ("com.widget.color.changed".equals(action)) {
            WidgetTheme.getInstance(context).updateLayout();
            String s = intent.getStringExtra("color_whole");
            // Applies the colour before the redraw below, so the new RemoteViews is built with it.
            BezierPathFactory.applyColor(s);
            LogUtils.logInfo(TAG, "title color:" + s);
            RemoteViews views = new RemoteViews(context.getPackageName(), WidgetTheme.getInstance(context).allaDexLayout);
            // Always passes id 0 here, not the "widgetID" extra read above.
            AllaDexManager.getInstance(context).updateWidget(views, 0);
        }
    }

    @Override
    public final void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        LogUtils.logInfo(TAG, "onUpdate.");

        WidgetTheme.getInstance(context).updateLayout();

        for (int appWidgetId : appWidgetIds) {
            if (!AppUtils.isAddedToHealth(appWidgetId, appWidgetManager)) {
                // Only touches the WeatherBroadcastManager singleton for ids that isAddedToHealth
                // reports as not added.
                WeatherBroadcastManager.getInstance(context);
            }
            // A new RemoteViews is built per id rather than shared across the loop.
            RemoteViews views = new RemoteViews(context.getPackageName(), WidgetTheme.getInstance(context).allaDexLayout);
            AllaDexManager.getInstance(context).updateWidget(views, appWidgetId);
        }
    }
}
