/*
 * Manages the 4x2 weather widget, with redraws going through Widget4x2Manager.updateWidgets. Its
 * lifecycle callbacks mirror the 2x2 providers, except that new ids are also announced to the
 * weather app with an add broadcast. onReceive handles three custom actions. A view refresh is
 * skipped unless it is forced or the launcher's desktop type or layout changed. A first-load
 * request is debounced and delayed through MyHandler. An orientation change sets AppUtils'
 * needForceUpdate before all widgets are redrawn. The handler is created lazily by the first
 * first-load broadcast and torn down in onDisabled.
 */
package com.vivo.widgetweather;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.provider.Settings;
import android.widget.RemoteViews;

import com.vivo.widgetweather.utils.WidgetTheme;
import com.vivo.widgetweather.utils.AppUtils;

import app.logger.LogUtils;

import java.lang.ref.WeakReference;

import util.BezierPathFactory;

public class Widget4x2Provider extends AppWidgetProvider {
    /**
     * Created on the first updatefirstload broadcast; onDisabled clears its queue and drops it.
     */
    public MyHandler handler = null;


    @Override
    public final void onDeleted(Context context, int[] iArr) {
        for (int i : iArr) {
            LogUtils.logInfo("Widget4x2Provider", "onDeleted." + i);
            Intent intent = new Intent("com.vivo.widgetweather.delet.data");
            intent.putExtra("widgetID", i);
            AppUtils.sendBroadcastToWeatherApp(context, intent);
            BezierPathFactory.removePref(i + "");
        }
    }

    @Override
    public final void onDisabled(Context context) {
        LogUtils.logVerbose("Widget4x2Provider", "onDisabled.");
        AppUtils.widget4x2Disabled = true;
        AppUtils.killProcessIfNoWidgets(context);
        // Pending first-load messages are removed so that no delayed redraw fires after the last
        // widget is gone.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    @Override
    public final void onEnabled(Context context) {
        LogUtils.logVerbose("Widget4x2Provider", "onEnabled.");
        AppUtils.widget4x2Disabled = false;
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
        LogUtils.logInfo("Widget4x2Provider", "onReceive:" + action);
        Bundle bundle = intent.getExtras();
        if ("com.vivo.widgetweather.action.updateview".equals(action)) {
            // Here a missing widgetID extra becomes -1, while the orientation branch below always
            // passes 0.
            int widgetId = intent.getIntExtra("widgetID", -1);
            WidgetTheme.getInstance(context).updateLayout();
            // without a forced update, only redraw when the desktop config changed
            boolean checkDesktopConfig = bundle == null || !bundle.containsKey("force_update") || !bundle.getBoolean("force_update");
            if (checkDesktopConfig) {
                WidgetTheme mWidgetLayoutConfig = WidgetTheme.getInstance(context);
                // Compares the theme's previous and current desktop type and layout. For example,
                // an unchanged type but a different layout makes updateDesk true and the widgets
                // redraw; with both unchanged, the method returns without redrawing.
                boolean updateDesk = mWidgetLayoutConfig.previousDesktopType != mWidgetLayoutConfig.currentDesktopType || mWidgetLayoutConfig.previousDesktopLayout != mWidgetLayoutConfig.currentDesktopLayout;
                if (updateDesk) {
                    LogUtils.logInfo("UpdataLayoutUtils", "isDesktopConfigChange");
                } else {
                    return;
                }
            }
            RemoteViews mRemoteViews = new RemoteViews(context.getPackageName(), WidgetTheme.getInstance(context).widget4x2Layout);
            Widget4x2Manager.getInstance(context).updateWidgets(widgetId, false);
        } else if ("com.vivo.widgetweather.action.updatefirstload".equals(action)) {
            boolean updateAtOnce = true;
            // The debounce schedules a redraw only if more than 1000 ms of elapsedRealtime
            // separate this broadcast from the last stored time, and only then is firstLoadTime
            // moved forward. Example: with the last time at 5000 and now at 5600, the gap is 600
            // and nothing is scheduled; now at 6200 gives 1200 and a redraw is scheduled. Math.abs
            // also treats a stored time more than 1000 ms ahead of the clock as expired.
            long lastTime = BezierPathFactory.getLongPref("firstLoadTime");
            long curTime = SystemClock.elapsedRealtime();
            if (Math.abs(curTime - lastTime) > 1 * 1000) {
                BezierPathFactory.putLongPref("firstLoadTime", curTime);
                LogUtils.logInfo("Widget4x2Provider", "first load because time > 10s,");
            } else {
                LogUtils.logInfo("Widget4x2Provider", "first load date because time < 10s");
                updateAtOnce = false;
            }
            // The handler keeps the context only through a WeakReference, so a pending message
            // does not keep the context reachable.
            if (handler == null) {
                MyHandler myHandler = new MyHandler();
                myHandler.contextRef = null;
                myHandler.contextRef = new WeakReference(context);
                handler = myHandler;
            }
            if (updateAtOnce) {
                // Removing any pending message 0 before posting restarts the 300 ms delay, so a
                // burst of accepted requests collapses into one redraw.
                handler.removeMessages(0);
                handler.sendEmptyMessageDelayed(0, 3 * 100);
            }
        } else if ("com.vivo.widgetweather.action.updateview.orientation".equals(action)) {
            int widgetId = intent.getIntExtra("widgetID", -1);
            // The default 0x01 equals Configuration.ORIENTATION_PORTRAIT, so a broadcast without
            // the extra is treated as portrait and clears needForceUpdate; any other value, such
            // as landscape 2, sets it.
            int orientation = intent.getIntExtra("launcher_orientation_changed", 0x01);
            if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                AppUtils.getInstance(context).needForceUpdate = false;
            } else {
                AppUtils.getInstance(context).needForceUpdate = true;
            }
            WidgetTheme.getInstance(context).updateLayout();
            // The result of checkAndUpdateData is ignored here; the redraw for id 0 happens either
            // way.
            AppUtils.getInstance(context).checkAndUpdateData();
            RemoteViews mRemoteViews = new RemoteViews(context.getPackageName(), WidgetTheme.getInstance(context).widget4x2Layout);
            Widget4x2Manager.getInstance(context).updateWidgets(0, false);
        }
    }

    @Override
    public final void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        LogUtils.logInfo("Widget4x2Provider", "onUpdate.");
        WidgetTheme.getInstance(context);
        WidgetTheme.getInstance(context).updateLayout();
        // Layout and data are refreshed once before the loop, not once per widget.
        AppUtils.getInstance(context).checkAndUpdateData();
        for (int widgetId : appWidgetIds) {
            LogUtils.logInfo("Widget4x2Provider", "updateAppWidget:" + widgetId);
            // A new id gets an add broadcast with type 1 and is then marked with 1, so the
            // broadcast is sent once per id until onDeleted removes the marker.
            if (BezierPathFactory.getIntPref(widgetId + "", 0) == 0) {
                // add widget
                Intent intent = new Intent("com.vivo.widgetweather.add.data");
                intent.putExtra("widgetID", widgetId);
                intent.putExtra("type", 1);
                AppUtils.sendBroadcastToWeatherApp(context, intent);
                BezierPathFactory.putIntPref(1, widgetId + "");
            }
            RemoteViews mRemoteViews = new RemoteViews(context.getPackageName(), WidgetTheme.getInstance(context).widget4x2Layout);
            Widget4x2Manager.getInstance(context).updateWidgets(widgetId, false);

        }
    }

    /**
     * MyHandler is bound to the looper of the thread that creates it and runs the delayed
     * first-load redraw. Message 0 redraws the 4x2 widgets through updateWidgets(0, true), and
     * nothing happens once the weak context is missing or cleared.
     */
    public static class MyHandler extends Handler {
        public WeakReference contextRef;

        @Override
        public final void handleMessage(Message msg) {
            if (contextRef == null) {
                return;
            }
            Context context = (Context) contextRef.get();
            if (context == null) {
                return;
            }
            int whatValue = msg.what;
            if (whatValue == 0) {
                LogUtils.logInfo("Widget4x2Provider", "first load update!");
                RemoteViews mRemoteViews = new RemoteViews(context.getPackageName(), WidgetTheme.getInstance(context).widget4x2Layout);
                Widget4x2Manager.getInstance(context).updateWidgets(0, true);
            }
        }
    }
}
