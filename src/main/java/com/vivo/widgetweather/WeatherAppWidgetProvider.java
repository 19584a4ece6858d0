/*
 * App widget provider that answers system widget callbacks and three custom broadcast actions. It
 * refreshes the WidgetTheme layout, runs AppUtils.checkAndUpdateData and asks the
 * WeatherAppWidgetManager singleton to redraw. Each new widget id is announced once to the weather
 * app, guarded by an int preference keyed by the id's string, and that key is removed when the
 * widget is deleted. Repeated first-load requests are debounced by a stored timestamp and a
 * delayed Handler message that redraws widget 0 with the last argument true. State shared with
 * other code lives in static AppUtils fields such as defaultIndex, widgetUpdated and
 * widgetDisabled.
 */
package com.vivo.widgetweather;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.os.BaseBundle;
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

public class WeatherAppWidgetProvider extends AppWidgetProvider
{
    private static final String TAG = "WeatherAppWidgetProvider";
    public MyHandler handler = null;

    /**
     * Holds the context only through a WeakReference, so a queued message does not keep it alive.
     * Message 0 triggers the first-load redraw and is ignored once the reference is missing or
     * cleared.
     */
    public static class MyHandler extends Handler
    {
        public WeakReference contextRef;

        @Override
        public final void handleMessage(Message msg)
        {
            WeakReference weakReference = this.contextRef;
            if (weakReference == null)
            {
                return;
            }
            Context context = (Context)weakReference.get();
            if (context == null)
            {
                return;
            }
            if (msg.what == 0)
            {
                LogUtils.logInfo(TAG, "first load update!");
                RemoteViews remoteViews = new RemoteViews(context.getPackageName(), WidgetTheme.getInstance(context).weatherAppWidgetLayout);
                WeatherAppWidgetManager.getInstance(context).updateWidgetData("", "", 0, true);
            }
        }
    }

    @Override
    public final void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] array)
    {
        int i;
        int length;

        LogUtils.logInfo(TAG, "onUpdate.");
        WidgetTheme.getInstance(context).updateLayout();
        AppUtils.getInstance(context).checkAndUpdateData();
        WidgetTheme.getInstance(context);
        StringBuilder sb;
        for (i = 0, length = array.length; i < length; i++)
        {
            LogUtils.logInfo(TAG, "updateAppWidget:" + array[i]);
            if (AppUtils.canStartAnimator(context))
            {
                AppUtils.defaultIndex = array[i];
            }
            sb = new StringBuilder();
            sb.append("");
            sb.append(array[i]);
            // The id's decimal string is the preference key, read with default 0. A zero value
            // sends the add.data broadcast with type 1, and the key is then written with 1, so a
            // later onUpdate for the same id skips the broadcast.
            if (BezierPathFactory.getIntPref(sb.toString(), 0) == 0)
            {
                Intent intent = new Intent("com.vivo.widgetweather.add.data");
                intent.putExtra("widgetID", array[i]);
                intent.putExtra("type", 1);
                AppUtils.sendBroadcastToWeatherApp(context, intent);
                sb = new StringBuilder();
                sb.append("");
                sb.append(array[i]);
                BezierPathFactory.putIntPref(1, sb.toString());
            }
            AppUtils.widgetUpdated = true;
            RemoteViews remoteViews = new RemoteViews(context.getPackageName(), WidgetTheme.getInstance(context).weatherAppWidgetLayout);
            WeatherAppWidgetManager.getInstance(context).updateWidgetData("", "", array[i], false);
        }
    }

    @Override
    public final void onReceive(Context context, Intent intent)
    {
        if (intent == null)
        {
            return;
        }
        super.onReceive(context, intent);
        String action = intent.getAction();
        LogUtils.logInfo(TAG, "onReceive:".concat(String.valueOf(action)));
        BaseBundle baseBundle = intent.getExtras();
        if("com.vivo.widgetweather.action.updateview".equals(action))
        {
            int intExtra = intent.getIntExtra("widgetID", -1);
            WidgetTheme.getInstance(context).updateLayout();
            boolean force_update;
            if (baseBundle != null && baseBundle.containsKey("force_update"))
            {
                force_update = baseBundle.getBoolean("force_update");
            }
            else
            {
                force_update = false;
            }
            boolean update = AppUtils.getInstance(context).checkAndUpdateData();
            // The redraw is skipped only when force_update is false, the id differs from
            // AppUtils.defaultIndex, checkAndUpdateData returned false, and the desktop type and
            // layout are unchanged. For example, with defaultIndex 3, a plain broadcast for widget
            // 7 returns here, while the same broadcast for widget 3 redraws.
            if (!force_update && AppUtils.defaultIndex != intExtra && !update)
            {
                WidgetTheme widgetLayoutConfig = WidgetTheme.getInstance(context);
                if (widgetLayoutConfig.previousDesktopType == widgetLayoutConfig.currentDesktopType && widgetLayoutConfig.previousDesktopLayout == widgetLayoutConfig.currentDesktopLayout)
                {
                    return;
                }
                else
                {
                    LogUtils.logInfo("UpdataLayoutUtils", "isDesktopConfigChange");
                }
            }
            RemoteViews remoteViews = new RemoteViews(context.getPackageName(), WidgetTheme.getInstance(context).weatherAppWidgetLayout);
            WeatherAppWidgetManager.getInstance(context).updateWidgetData("", "", intExtra, false);
        }
        else if ("com.vivo.widgetweather.action.updatefirstload".equals(action))
        {
            // Debounce on elapsed realtime. If the stored time is 5000 ms, a request at 5400 ms is
            // not scheduled unless must_update is true, and the stored time is kept; a request at
            // 6200 ms is scheduled and stores 6200. Math.abs makes a stored time larger than the
            // current clock count as a gap too.
            long j = BezierPathFactory.getLongPref("firstLoadTime");
            long elapsedRealtime = SystemClock.elapsedRealtime();
            int i = 1;
            if (Math.abs(elapsedRealtime - j) > 1000)
            {
                BezierPathFactory.putLongPref("firstLoadTime", elapsedRealtime);
                LogUtils.logInfo(TAG, "first load because time > 10s,");
            }
            else
            {
                LogUtils.logInfo(TAG, "first load date because time < 10s");
                i = 0;
            }
            boolean booleanExtra = intent.getBooleanExtra("must_update", false);
            if (this.handler == null)
            {
                MyHandler myHandler = new MyHandler();
                WeakReference weakReference = new WeakReference(context);
                this.handler = myHandler;
                this.handler.contextRef = weakReference;
            }
            if (i != 0 || booleanExtra)
            {
                // Removing before sending keeps at most one pending first-load message, so
                // requests arriving within 300 ms collapse into a single redraw.
                this.handler.removeMessages(0);
                this.handler.sendEmptyMessageDelayed(0, 300L);
            }
        }
        else if ("com.vivo.widgetweather.action.updateview.orientation".equals(action))
        {
            int intExtra2 = intent.getIntExtra("widgetID", -1);
            int orientation = intent.getIntExtra("launcher_orientation_changed", 1);
            // launcher_orientation_changed defaults to 1, and only a different value sets
            // needForceUpdate. The flag is set before checkAndUpdateData runs below.
            if (orientation == 1)
            {
                AppUtils.getInstance(context).needForceUpdate = false;
            }
            else
            {
                AppUtils.getInstance(context).needForceUpdate = true;
            }
            WidgetTheme.getInstance(context).updateLayout();
            AppUtils.getInstance(context).checkAndUpdateData();
            RemoteViews remoteViews = new RemoteViews(context.getPackageName(), WidgetTheme.getInstance(context).weatherAppWidgetLayout);
            WeatherAppWidgetManager.getInstance(context).updateWidgetData("", "", 0, false);
        }
    }

    @Override
    public final void onEnabled(Context context)
    {
        LogUtils.logVerbose(TAG, "onEnabled.");
        AppUtils.widgetDisabled = false;
        WeatherBroadcastManager.getInstance(context);
        // Clears the static widgetDisabled flag, obtains the WeatherBroadcastManager singleton and
        // writes 1 to the secure setting is_can_send_data_change_to_weather_widget.
        Settings.Secure.putInt(context.getContentResolver(), "is_can_send_data_change_to_weather_widget", 1);
    }

    @Override
    public final void onDisabled(Context context)
    {
        LogUtils.logVerbose(TAG, "onDisabled.");
        AppUtils.widgetDisabled = true;
        AppUtils.killProcessIfNoWidgets(context);
        // Cancels pending messages and drops the handler so no delayed first-load redraw fires
        // after the last widget is gone.
        if (this.handler != null)
        {
            this.handler.removeCallbacksAndMessages(null);
            this.handler = null;
        }
    }

    @Override
    public final void onDeleted(Context context, int[] array)
    {
        // For each deleted id, the delet.data broadcast goes to the weather app and the preference
        // key written in onUpdate is removed. If onUpdate later sees that id, it reads 0 and
        // announces it again.
        for (int widgetID : array)
        {
            LogUtils.logInfo(TAG, "onDeleted.".concat(String.valueOf(widgetID)));
            Intent intent = new Intent("com.vivo.widgetweather.delet.data");
            intent.putExtra("widgetID", widgetID);
            AppUtils.sendBroadcastToWeatherApp(context, intent);
            BezierPathFactory.removePref(String.valueOf(widgetID));
        }
    }
}
