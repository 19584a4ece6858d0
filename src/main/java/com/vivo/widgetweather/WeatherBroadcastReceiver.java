/*
 * Handles the broadcasts that WeatherBroadcastManager registers and redraws the widgets in
 * response. Package added, changed, removed or data-cleared events are acted on only for two
 * weather package names. Those events, as well as theme and font-size changes, run the same
 * sequence: WidgetTheme.updateLayout, then the main app widget and the 4x2 widget, then six more
 * widgets only when AppUtils.isOverseas is false, and finally the four flip and BraviLin widgets.
 * A theme change also empties the WidgetAdapter cache first, and a connectivity broadcast matches
 * a branch that does nothing.
 */
package com.vivo.widgetweather;

import android.appwidget.AppWidgetManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.util.LruCache;
import android.widget.RemoteViews;

import com.vivo.widgetweather.utils.WidgetTheme;
import com.vivo.widgetweather.utils.WidgetAdapter;
import com.vivo.widgetweather.utils.AppUtils;

import app.logger.LogUtils;

import app.widget.pm25.Pm25WidgetManager;
import alladex.AllaDexManager;
import widget.uv.ForecastWidgetUpdater;
import widget.weather2x2.WeatherWidget2X2Manager;

import app.bradavo.Xflip1x1WidgetManager;
import app.bravilin.BraviLinWidgetManager;
import app.widget.XflipWidgetManager;
import xflip.XflipMainWidgetManager;

public class WeatherBroadcastReceiver extends BroadcastReceiver {
    private static final String TAG = "WeatherBroadcastReceiver";

    @Override
    public final void onReceive(Context context, Intent intent) {
        // A null intent is ignored before getAction is read.
        if (intent == null) {
            return;
        }

        String action = intent.getAction();
        LogUtils.logInfo(TAG, "onReceive:" + action);

        // All four package actions share one branch, so adding, removing, changing or clearing the
        // data of a matched package causes the same full redraw.
        if (Intent.ACTION_PACKAGE_CHANGED.equals(action)
                || Intent.ACTION_PACKAGE_ADDED.equals(action)
                || Intent.ACTION_PACKAGE_REMOVED.equals(action)
                || Intent.ACTION_PACKAGE_DATA_CLEARED.equals(action)) {

            // The package: data URI's scheme-specific part is the bare package name, so a URI
            // package:a.b yields a.b for the comparison below.
            String packageName = intent.getData().getSchemeSpecificPart();
            // Events for any other package return here, so installing or removing unrelated apps
            // causes no redraw.
            if (!"com.vivo.weather".equals(packageName)
                    && !"com.vivo.weather.provider".equals(packageName)) {
                return;
            }

            LogUtils.logInfo(TAG, "clear data,refresh.");
            // Layout ids are refreshed before any RemoteViews is built, so each one below reads
            // the current WidgetTheme fields.
            WidgetTheme.getInstance(context).updateLayout();
            RemoteViews appWidgetRV = new RemoteViews(context.getPackageName(),
                    WidgetTheme.getInstance(context).weatherAppWidgetLayout);
            WeatherAppWidgetManager.getInstance(context).updateWidgetData("", "", AppWidgetManager.INVALID_APPWIDGET_ID, false);
            RemoteViews widget4x2RV = new RemoteViews(context.getPackageName(),
                    WidgetTheme.getInstance(context).widget4x2Layout);
            Widget4x2Manager.getInstance(context).updateWidgets(0, false);
            // These six widgets are skipped when AppUtils.isOverseas is true, while the main and
            // 4x2 widgets above are refreshed in every case.
            if (!AppUtils.isOverseas) {
                RemoteViews pm25RV = new RemoteViews(context.getPackageName(),
                        WidgetTheme.getInstance(context).pm25WidgetLayout);
                Pm25WidgetManager.getInstance(context)
                        .scheduleUpdate(pm25RV, AppWidgetManager.INVALID_APPWIDGET_ID);
                RemoteViews uvRV = new RemoteViews(context.getPackageName(),
                        WidgetTheme.getInstance(context).allaDexLayout);
                AllaDexManager.getInstance(context).updateWidget(uvRV, AppWidgetManager.INVALID_APPWIDGET_ID);

                RemoteViews pm25NewRV = new RemoteViews(context.getPackageName(),
                        WidgetTheme.getInstance(context).pm25WidgetLayoutBlack);
                app.widget.pm252.Pm25WidgetManager.getInstance(context).submitUpdate(pm25NewRV, AppWidgetManager.INVALID_APPWIDGET_ID);
                RemoteViews uvNewRV = new RemoteViews(context.getPackageName(),
                        WidgetTheme.getInstance(context).allaDexLayoutBlack);
                ForecastWidgetUpdater.getInstance(context).postUpdate(uvNewRV, AppWidgetManager.INVALID_APPWIDGET_ID);

                RemoteViews weatherWidget2x2RV = new RemoteViews(context.getPackageName(),
                        WidgetTheme.getInstance(context).weatherWidget2x2Layout);
                WeatherWidget2X2Manager.getInstance(context).updateWidget(
                        AppWidgetManager.INVALID_APPWIDGET_ID, "", "");

                RemoteViews weatherWidget2x2RVNew = new RemoteViews(context.getPackageName(),
                        WidgetTheme.getInstance(context).weatherWidget2x2NewLayout);
                widgetupdate.WeatherWidget2X2Manager.getInstance(context).refreshWidget(AppWidgetManager.INVALID_APPWIDGET_ID, "", "");
            }
            // These four refreshes run regardless of isOverseas and do not appear in the manager's
            // icon color listener.
            Xflip1x1WidgetManager.getInstance(context).updateWidget();
            XflipWidgetManager.getInstance(context).updateWidget();
            BraviLinWidgetManager.getInstance(context).updateWidget();
            XflipMainWidgetManager.getInstance(context).updateMainWidget();
        } else if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
            // Connectivity changes need no widget refresh.
        } else if ("intent.action.theme.changed".equals(action)
                || "com.android.settings.font_size_changed".equals(action)) {
            // Only theme changes clear the cache; font-size changes go straight to the relayout.
            if ("intent.action.theme.changed".equals(action)) {
                LogUtils.logInfo(TAG, "theme change widget cache clear!!");
                // evictAll drops every entry in the adapter's LruCache, so nothing cached before
                // the theme change is returned afterward; a null target skips the eviction.
                LruCache cache = (LruCache) WidgetAdapter.getInstance().target;
                if (cache != null) {
                    cache.evictAll();
                }
            }
            // Relayout happens after the cache is emptied, so the redraw below starts with no
            // cached entries from before the theme change.
            WidgetTheme.getInstance(context).updateLayout();
            RemoteViews appWidgetRV = new RemoteViews(context.getPackageName(),
                    WidgetTheme.getInstance(context).weatherAppWidgetLayout);
            WeatherAppWidgetManager.getInstance(context).updateWidgetData("", "", AppWidgetManager.INVALID_APPWIDGET_ID, false);

            RemoteViews widget4x2RV = new RemoteViews(context.getPackageName(),
                    WidgetTheme.getInstance(context).widget4x2Layout);
            Widget4x2Manager.getInstance(context).updateWidgets(0, false);
            // Same gate as the package branch: with isOverseas true only the main, 4x2 and four
            // flip and BraviLin widgets are redrawn.
            if (!AppUtils.isOverseas) {
                RemoteViews pm25RV = new RemoteViews(context.getPackageName(),
                        WidgetTheme.getInstance(context).pm25WidgetLayout);
                Pm25WidgetManager.getInstance(context)
                        .scheduleUpdate(pm25RV, AppWidgetManager.INVALID_APPWIDGET_ID);
                RemoteViews uvRV = new RemoteViews(context.getPackageName(),
                        WidgetTheme.getInstance(context).allaDexLayout);
                AllaDexManager.getInstance(context).updateWidget(uvRV, AppWidgetManager.INVALID_APPWIDGET_ID);

                RemoteViews pm25NewRV = new RemoteViews(context.getPackageName(),
                        WidgetTheme.getInstance(context).pm25WidgetLayoutBlack);
                app.widget.pm252.Pm25WidgetManager.getInstance(context).submitUpdate(pm25NewRV, AppWidgetManager.INVALID_APPWIDGET_ID);
                RemoteViews uvNewRV = new RemoteViews(context.getPackageName(),
                        WidgetTheme.getInstance(context).allaDexLayoutBlack);
                ForecastWidgetUpdater.getInstance(context).postUpdate(uvNewRV, AppWidgetManager.INVALID_APPWIDGET_ID);

                RemoteViews weatherWidget2x2RV = new RemoteViews(context.getPackageName(),
                        WidgetTheme.getInstance(context).weatherWidget2x2Layout);
                WeatherWidget2X2Manager.getInstance(context).updateWidget(
                        AppWidgetManager.INVALID_APPWIDGET_ID, "", "");

                RemoteViews weatherWidget2x2RVNew = new RemoteViews(context.getPackageName(),
                        WidgetTheme.getInstance(context).weatherWidget2x2NewLayout);
                widgetupdate.WeatherWidget2X2Manager.getInstance(context).refreshWidget(AppWidgetManager.INVALID_APPWIDGET_ID, "", "");
            }
            // Run for both theme and font-size changes, after the region-gated block.
            Xflip1x1WidgetManager.getInstance(context).updateWidget();
            XflipWidgetManager.getInstance(context).updateWidget();
            BraviLinWidgetManager.getInstance(context).updateWidget();
            XflipMainWidgetManager.getInstance(context).updateMainWidget();
        }
    }
}
