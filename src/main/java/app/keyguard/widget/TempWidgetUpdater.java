/*
 * Refreshes one progress-ring widget with the current temperature placed between today's low and
 * high. run loads weather data and records authorization and network status in the state object.
 * It then falls back in order on: app missing, not authorized, no weather info or live bean, and
 * offline with an empty temperature. Each fallback resets the ring and adds a badge. The data case
 * fills in the value, the unit sign, the range and the progress. Each case pushes the views once.
 */
package app.keyguard.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.Intent;

import com.vivo.weathersdk.bean.info.WeatherInfo;
import com.vivo.widgetext.template.ProgressDigitalCardRemoteViews;
import com.vivo.widgetweather.utils.AppUtils;

import app.logger.LogUtils;
import weather.data.WeatherData;

public final class TempWidgetUpdater implements Runnable {
    public final int appWidgetId;
    public final TempWidgetState state;
    public final AppWidgetManager appWidgetManager;
    public final ProgressDigitalCardRemoteViews views;

    public TempWidgetUpdater(TempWidgetState state, ProgressDigitalCardRemoteViews views,
            AppWidgetManager appWidgetManager, int widgetId) {
        this.state = state;
        this.views = views;
        this.appWidgetManager = appWidgetManager;
        appWidgetId = widgetId;
    }

    @Override
    public final void run() {
        WeatherData weatherData = new WeatherData(state.context);
        weatherData.loadWeather(0, "", "");
        state.permissionGranted = weatherData.isAuthorized();
        state.netConnected = AppUtils.isNetworkAvailable(state.context);
        WeatherInfo weatherInfo = weatherData.weatherInfo;
        if (!AppUtils.isWeatherAppInstalled(state.context)) {
            LogUtils.logInfo("TempKeyguardWidgetManager", "updateKeyguardTempWidget weather app not installed");
            // Each fallback sets zero progress, the default ring and colour types, and no full
            // ring before attaching a badge.
            views.setProgress(0);
            views.setRingTypeDefault();
            views.setColorTypeDefault();
            views.disableFullRing();
            Intent intent = new Intent();
            PendingIntent installPendingIntent = state.context == null ? null : AppUtils.getInstance(state.context).getInstallPendingIntent(state.context);
            if (installPendingIntent != null) {
                views.setBadgeWithIntent(installPendingIntent, 1);
            } else views.setBadgeWithIntent(PendingIntent.getActivity(state.context, 1, intent, PendingIntent.FLAG_IMMUTABLE), 1);
            appWidgetManager.updateAppWidget(appWidgetId, views);
        } else if (!state.permissionGranted) {
            LogUtils.logInfo("TempKeyguardWidgetManager", "updateKeyguardTempWidget permission not accepted");
            views.setProgress(0);
            views.setRingTypeDefault();
            views.setColorTypeDefault();
            views.disableFullRing();
            views.setBadgeWithIntent(AppUtils.getLaunchPendingIntent(state.context), 1);
            appWidgetManager.updateAppWidget(appWidgetId, views);
        } else if (weatherInfo == null || weatherInfo.getLiveBean() == null) {
            LogUtils.logInfo("TempKeyguardWidgetManager", "updateKeyguardTempWidget no first city info");
            views.setProgress(0);
            views.setRingTypeDefault();
            views.setColorTypeDefault();
            views.disableFullRing();
            views.setBadgeWithIntent(TempWidgetState.getLaunchPendingIntent(state), 1);
            appWidgetManager.updateAppWidget(appWidgetId, views);
        } else if (!state.netConnected && weatherInfo.getLiveBean().getTemp().equals("")) {
            LogUtils.logInfo("TempKeyguardWidgetManager", "updateKeyguardTempWidget netConnected error");
            views.setProgress(0);
            views.setRingTypeDefault();
            views.setColorTypeDefault();
            views.disableFullRing();
            views.setBadgeWithIntent(TempWidgetState.getLaunchPendingIntent(state), 1);
            appWidgetManager.updateAppWidget(appWidgetId, views);
        } else {
            String temperature = weatherInfo.getLiveBean().getTemp();
            String highTemp = "";
            String lowTemp = "";
            // High and low stay empty strings when there are no day entries. If formatTemperature
            // then returns text parseInt can't read, the catch resets the ring.
            if (weatherInfo.getDayBeans() != null && !weatherInfo.getDayBeans().isEmpty()) {
                highTemp = weatherInfo.getDayBeans().get(0).getHighTemp();
                lowTemp = weatherInfo.getDayBeans().get(0).getLowTemp();
            }
            LogUtils.logInfo("TempKeyguardWidgetManager", "updateKeyguardTempWidget: temperature: " + temperature + ", highTemp: " + highTemp + ", lowTemp: " + lowTemp + ", appWidgetId: " + appWidgetId);
            try {
                int tempUnit = weatherData.tempUnit;
                // All three values go through formatTemperature with the same unit, so the range
                // and progress are in one unit.
                int realTemperature = Integer.parseInt(AppUtils.formatTemperature(tempUnit, temperature));
                int highTemperature = Integer.parseInt(AppUtils.formatTemperature(tempUnit, highTemp));
                int lowTemperature = Integer.parseInt(AppUtils.formatTemperature(tempUnit, lowTemp));
                int tempRange = highTemperature - lowTemperature;
                // percentage of the current temperature between today's low and high
                int progress = (tempRange != 0 ? ((realTemperature - lowTemperature) * 100 ) / tempRange : 0);
                // Integer division truncates, and out-of-range results show as 0 rather than being
                // clamped. Example: low 10, high 20 and now 15 give 500/10 = 50; now 25 gives 150,
                // shown as 0; low 10, high 13 and now 11 give 100/3 = 33.
                views.setProgress((progress < 0 || progress > 100) ? 0 : progress);
                views.setRingTypeDefault();
                views.setValueWithSign(realTemperature);
                // Unit 1 shows the Fahrenheit sign and any other value shows Celsius; both cases
                // set the same boolean on view -10001.
                if (tempUnit == 1) {
                    views.setTextViewText(-10104, "℉");
                    views.setBoolean(-10001, "setUnitSymbolTopOrBottom", true);
                } else {
                    views.setTextViewText(-10104, "℃");
                    views.setBoolean(-10001, "setUnitSymbolTopOrBottom", true);
                }
                views.setColorTypeDefault();
                views.disableFullRing();
                views.setRange(lowTemperature, highTemperature);
                views.setClickIntent(AppUtils.getLaunchPendingIntent(state.context));
                views.clearText();
            } catch (Exception e) {
                // This path resets the ring but sets no click intent or badge.
                LogUtils.logDebug("TempKeyguardWidgetManager", "updateKeyguardTempWidget, calculate progress error: " + e.getMessage());
                views.setProgress(0);
                views.setRingTypeDefault();
                views.setColorTypeDefault();
                views.disableFullRing();
            }
            appWidgetManager.updateAppWidget(appWidgetId, views);
        }
    }
}
