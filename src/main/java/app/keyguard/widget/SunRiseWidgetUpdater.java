/*
 * Refreshes one icon-card widget with the next sun event time. It follows the same order of cases
 * as the other updaters: weather app missing, not authorized, no weather info, offline with an
 * empty live temperature, then data. The data case compares the current time with today's sunrise
 * and sunset and shows either one of them or tomorrow's sunrise, together with the matching icon.
 * Unparseable times fall back to a "--:--" placeholder. Each case ends with one updateAppWidget
 * call.
 */
package app.keyguard.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.Intent;

import com.vivo.weathersdk.bean.info.WeatherInfo;
import com.vivo.widgetext.template.IconCardRemoteViews;
import com.vivo.widgetweather.R;
import com.vivo.widgetweather.utils.AppUtils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import app.logger.LogUtils;
import weather.data.WeatherData;

public final class SunRiseWidgetUpdater implements Runnable {
    public final int appWidgetId;
    public final WeatherWidgetState state;
    public final AppWidgetManager appWidgetManager;
    public final IconCardRemoteViews views;

    public SunRiseWidgetUpdater(WeatherWidgetState state, IconCardRemoteViews views,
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
        // The flags are written into the state object before they are tested, so the branch below
        // always uses this run's values.
        state.permissionGranted = weatherData.isAuthorized();
        state.netConnected = AppUtils.isNetworkAvailable(state.context);
        WeatherInfo weatherInfo = weatherData.weatherInfo;
        if (!AppUtils.isWeatherAppInstalled(state.context)) {
            LogUtils.logInfo("SunRiseAndSetKeyguardManager", "updateKeyguardWeatherWidget weather app not installed");
            Intent intent = new Intent();
            // With no context or no install intent, the badge falls back to a PendingIntent over
            // an empty Intent with request code 1.
            PendingIntent installPendingIntent = state.context == null ? null : AppUtils.getInstance(state.context).getInstallPendingIntent(state.context);
            if (installPendingIntent != null) {
                views.setBadgeWithIntent(installPendingIntent, 0);
            } else views.setBadgeWithIntent(PendingIntent.getActivity(state.context, 1, intent, PendingIntent.FLAG_IMMUTABLE), 0);
            appWidgetManager.updateAppWidget(appWidgetId, views);
        } else if (!state.permissionGranted) {
            LogUtils.logInfo("SunRiseAndSetKeyguardManager", "updateKeyguardWeatherWidget permission not accepted");
            // Only the badge is set here; this run leaves the title and icon untouched.
            views.setBadgeWithIntent(AppUtils.getLaunchPendingIntent(state.context), 1);
            appWidgetManager.updateAppWidget(appWidgetId, views);
        } else if (weatherInfo == null) {
            LogUtils.logInfo("SunRiseAndSetKeyguardManager", "updateKeyguardWeatherWidget no first city info");
            // With no weather info the title becomes the "--:--" placeholder and the click opens
            // the weather app's main activity.
            views.setIconResource(0);
            views.setTitleText("--:--");
            views.setClickIntent(WeatherWidgetState.getLaunchPendingIntent(state));
            views.clearText();
            appWidgetManager.updateAppWidget(appWidgetId, views);
        } else if (!state.netConnected && weatherInfo.getLiveBean() != null && weatherInfo.getLiveBean().getTemp().equals("")) {
            LogUtils.logInfo("SunRiseAndSetKeyguardManager", "updateKeyguardWeatherWidget netConnected error");
            views.setBadgeWithIntent(WeatherWidgetState.getLaunchPendingIntent(state), 1);
            appWidgetManager.updateAppWidget(appWidgetId, views);
        } else {
            // Read once, so all three comparisons below use the same instant.
            long systemCurrentTimeMillis = System.currentTimeMillis();
            // Two day entries are needed because tomorrow's sunrise is read from index 1. Fewer
            // entries lead to a badge-only update.
            if (weatherInfo.getDayBeans() != null && weatherInfo.getDayBeans().size() >= 2) {
                String sunrise = weatherInfo.getDayBeans().get(0).getSunrise();
                String sunset = weatherInfo.getDayBeans().get(0).getSunset();
                LogUtils.logInfo("SunRiseAndSetKeyguardManager", "todaySunset:" + sunset + " todaySunrise:" + sunrise + ", appWidgetId: " + appWidgetId);
                String sunrise2 = weatherInfo.getDayBeans().get(1).getSunrise();
                // Times must match "yyyy-MM-dd HH:mm" and are parsed in the device's default time
                // zone. Locale.ENGLISH keeps digit parsing independent of the user's locale.
                DateFormat yyyyMMddHHmm = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ENGLISH);
                DateFormat hhmmFormat = new SimpleDateFormat("HH:mm", Locale.ENGLISH);
                try {
                    Date sunriseDate = yyyyMMddHHmm.parse(sunrise);
                    Date sunsetDate = yyyyMMddHHmm.parse(sunset);
                    Date sunriseTomorrowDate = yyyyMMddHHmm.parse(sunrise2);
                    // Each difference is now minus the event time, and 60000 ms is one minute.
                    // Example with sunrise 06:00 and sunset 18:30: at 12:00 this case shows 18:30
                    // with the sunset icon, at 05:50 the next case shows 06:00, and at 19:00 the
                    // third case shows tomorrow's sunrise.
                    if (systemCurrentTimeMillis - sunriseDate.getTime() >= 60000 && systemCurrentTimeMillis - sunsetDate.getTime() < 60000) {
                        views.setTitleText(hhmmFormat.format(sunsetDate));
                        views.setIconResource(R.drawable.sunset_flag);
                    } else if (systemCurrentTimeMillis - sunriseDate.getTime() < 60000) {
                        views.setTitleText(hhmmFormat.format(sunriseDate));
                        views.setIconResource(R.drawable.sunrise_flag);
                    } else if (systemCurrentTimeMillis - sunsetDate.getTime() >= 60000) {
                        views.setTitleText(hhmmFormat.format(sunriseTomorrowDate));
                        views.setIconResource(R.drawable.sunrise_flag);
                    } else {
                        views.setTitleText(hhmmFormat.format(sunsetDate));
                        views.setIconResource(R.drawable.sunrise_flag);
                    }
                    views.setClickIntent(AppUtils.getLaunchPendingIntent(state.context));
                    views.clearText();
                } catch (Exception e) {
                    // A parse failure, including a null time string, resets the title to "--:--"
                    // and points the click at the weather app.
                    LogUtils.logDebug("SunRiseAndSetKeyguardManager", e.getMessage());
                    views.setIconResource(0);
                    views.setTitleText("--:--");
                    views.setClickIntent(WeatherWidgetState.getLaunchPendingIntent(state));
                    views.clearText();
                }
            } else views.setBadgeWithIntent(WeatherWidgetState.getLaunchPendingIntent(state), 1);
            appWidgetManager.updateAppWidget(appWidgetId, views);
        }
    }
}
