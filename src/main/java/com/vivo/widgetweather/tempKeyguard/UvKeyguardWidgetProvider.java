/*
 * Feeds a UV card on the lock screen. onUpdate calls AppUtils.checkAndUpdateData, ignoring its
 * result. For each widget id it builds a ProgressDigitalCardRemoteViews, takes
 * UvKeyguardWidgetManager, and queues a UvKeyguardWidgetUpdater on the shared application
 * executor. That is the same view type the temperature card uses. Exposure changes and other
 * broadcasts are only logged. onEnabled writes 1 to is_can_send_data_change_to_weather_widget.
 */
package com.vivo.widgetweather.tempKeyguard;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import com.vivo.widgetext.template.ProgressDigitalCardRemoteViews;
import com.vivo.widgetweather.WidgetWeatherApplication;
import com.vivo.widgetweather.utils.AppUtils;

import widgetbase.BaseKeyguardProvider;

import app.logger.LogUtils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.ThreadPoolExecutor;

import app.keyguard.widget.UvKeyguardWidgetUpdater;
import app.keyguard.widget.UvKeyguardWidgetManager;

public class UvKeyguardWidgetProvider extends BaseKeyguardProvider {
    private static final String TAG = "UvKeyguardWidgetProvider";

    @Override
    public final void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        super.onUpdate(context, appWidgetManager, appWidgetIds);
        LogUtils.logInfo(TAG, "onUpdate, appWidgetIds.length: " + appWidgetIds.length);
        // The return value is ignored; every id in the array is queued regardless.
        AppUtils.getInstance(context).checkAndUpdateData();

        for (int widgetId : appWidgetIds) {
            LogUtils.logInfo(TAG, "onUpdate, id: " + widgetId);
            LogUtils.logInfo(TAG, "onUpdate");
            ProgressDigitalCardRemoteViews views = new ProgressDigitalCardRemoteViews(context.getPackageName());
            // A manager object, not a state object, is what this updater receives; it is looked up
            // again for each id.
            UvKeyguardWidgetManager widgetManager = UvKeyguardWidgetManager.getInstance(context);
            ExecutorService service = WidgetWeatherApplication.instance.getExecutor();
            ((ThreadPoolExecutor) service).execute(new UvKeyguardWidgetUpdater(widgetManager, views, appWidgetManager, widgetId));
        }
    }

    @Override
    public final void onKeyguardExposureChanged(boolean exposed) {
        LogUtils.logInfo(TAG, "onKeyguardExposureChanged:" + exposed);
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // Only the base class acts on the broadcast; the action is logged here.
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
        // Logs only; nothing is reset.
        LogUtils.logVerbose(TAG, "onDisabled.");
    }
}
