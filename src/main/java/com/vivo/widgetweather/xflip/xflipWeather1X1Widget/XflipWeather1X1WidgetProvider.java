/*
 * Serves a 1x1 weather widget whose refresh is driven by update broadcasts that carry an
 * "exposure" extra, rather than through onUpdate. Placing the first instance obtains the broadcast
 * manager and sets a flag in secure settings. Each update broadcast either refreshes data, redraws
 * and reports an event, or only redraws. Removing the last instance calls
 * AppUtils.killProcessIfNoWidgets.
 */
package com.vivo.widgetweather.xflip.xflipWeather1X1Widget;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import com.vivo.widgetweather.WeatherBroadcastManager;
import com.vivo.widgetweather.utils.VcodeReporter;
import com.vivo.widgetweather.utils.AppUtils;

import app.logger.LogUtils;

import app.bradavo.Xflip1x1WidgetManager;

public class XflipWeather1X1WidgetProvider extends AppWidgetProvider {

    private static final String TAG = "XflipWeather-XflipWeather1X1WidgetProvider";

    @Override
    public final void onEnabled(Context context) {
        super.onEnabled(context);
        WeatherBroadcastManager.getInstance(context);
        // Writes 1 under this key in Settings.Secure, which needs the write-secure-settings
        // permission; without it the platform throws a SecurityException.
        Settings.Secure.putInt(context.getContentResolver(), "is_can_send_data_change_to_weather_widget", 1);
    }

    /**
     * Left empty on purpose: super.onReceive routes ACTION_APPWIDGET_UPDATE here, and the real
     * refresh happens in onReceive after that call returns.
     */
    @Override
    public final void onUpdate(Context context, AppWidgetManager appWidgetManager,
                         int[] appWidgetIds) {

    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // A null intent is dropped before the base class sees it.
        if (intent==null)return;
        super.onReceive(context, intent);
        String action = intent.getAction();
        LogUtils.logInfo(TAG,"onReceive:"+action);

        if(AppWidgetManager.ACTION_APPWIDGET_UPDATE.equals(action)){
            int exposure = -1;
            try {
                // When the intent has no extras, getExtras returns null and the exception is
                // caught, so exposure stays -1 and the widget is only redrawn.
                exposure =  intent.getExtras().getInt("exposure",-1);
            }catch (Exception e){
                LogUtils.logErrorWithException(TAG,"get Extras error!",e);
            }
            // Value 0 refreshes data before redrawing so the view shows fresh values, then reports
            // event type 1. Value -1 only redraws. Any other value does nothing.
            if (exposure == 0){
                //更新数据
                AppUtils.getInstance(context).checkAndUpdateData();
                //更新UI
                Xflip1x1WidgetManager.getInstance(context).updateWidget();

                VcodeReporter.getInstance(context).reportTypeEvent("1");
            }else if(exposure == -1){
                LogUtils.logInfo(TAG,"onUpdate :");
                Xflip1x1WidgetManager.getInstance(context).updateWidget();
            }
        }
    }

    @Override
    public final void onDisabled(Context context) {
        super.onDisabled(context);
        AppUtils.killProcessIfNoWidgets(context);
    }
}
