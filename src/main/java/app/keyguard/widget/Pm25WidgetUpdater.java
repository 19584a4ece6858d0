/*
 * Refreshes one app widget with a PM2.5 reading. run loads weather data and stores authorization
 * and network status in the state object. It then takes the first case that matches, in this
 * order: weather app missing, not authorized, no weather info, offline with an empty live
 * temperature, and otherwise the data case. Every case sets a label built from the widget name
 * resource. The fallback cases attach a badge intent, while a readable number gets a click intent
 * instead. Each case ends with exactly one updateAppWidget call for the stored widget id.
 */
package app.keyguard.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.view.View;

import com.vivo.weathersdk.bean.info.WeatherInfo;
import com.vivo.widgetext.template.TextCardRemoteViews;
import com.vivo.widgetweather.R;
import com.vivo.widgetweather.utils.AppUtils;

import app.logger.LogUtils;
import weather.data.WeatherData;

public final class Pm25WidgetUpdater implements Runnable {
    public final int appWidgetId;
    /**
     * run overwrites this object's permissionGranted and netConnected on every call, so those
     * flags reflect the latest run, not the values at construction.
     */
    public final WeatherWidgetState state;
    public final AppWidgetManager appWidgetManager;
    public final TextCardRemoteViews views;

    public Pm25WidgetUpdater(WeatherWidgetState state, TextCardRemoteViews views,
            AppWidgetManager appWidgetManager, int widgetId) {
        this.state = state;
        this.views = views;
        this.appWidgetManager = appWidgetManager;
        appWidgetId = widgetId;
    }

    @Override
    public final void run() {
        // A new WeatherData is built and loaded on each run, so every case below works from this
        // run's load only; weatherInfo is read only after loadWeather returns.
        WeatherData weatherData = new WeatherData(state.context);
        weatherData.loadWeather(0, "", "");
        state.permissionGranted = weatherData.isAuthorized();
        state.netConnected = AppUtils.isNetworkAvailable(state.context);
        WeatherInfo weatherInfo = weatherData.weatherInfo;
        SpannableString mSpannableString;
        RelativeSizeSpan mRelativeSizeSpan;
        if (!AppUtils.isWeatherAppInstalled(state.context)) {
            LogUtils.logInfo("Pm25KeyguardWidgetManager", "updateKeyguardPm25Widget weather app not installed");
            // The label is the widget name resource with a RelativeSizeSpan of 0.81 over its full
            // length; every other case repeats this same label.
            mSpannableString = new SpannableString(state.context.getResources().getText(R.string.pm_widget_name));
            mRelativeSizeSpan = new RelativeSizeSpan(0.81f);
            mSpannableString.setSpan(mRelativeSizeSpan, 0, mSpannableString.length(), 0);
            views.setText(mSpannableString);
            views.disableHintOnTop();
            Intent intent = new Intent();
            // The install intent is requested only when a context exists. If none comes back, the
            // badge gets a PendingIntent over an empty Intent with request code 1.
            PendingIntent installPendingIntent = state.context == null ? null : AppUtils.getInstance(state.context).getInstallPendingIntent(state.context);
            if (installPendingIntent != null) {
                views.setBadgeWithIntent(installPendingIntent, 1);
            } else {
                views.setBadgeWithIntent(PendingIntent.getActivity(state.context, 1, intent, PendingIntent.FLAG_IMMUTABLE), 1);
            }
            appWidgetManager.updateAppWidget(appWidgetId, views);
        } else if (!state.permissionGranted) {
            LogUtils.logInfo("Pm25KeyguardWidgetManager", "updateKeyguardPm25Widget permission not accepted");
            mSpannableString = new SpannableString(state.context.getResources().getText(R.string.pm_widget_name));
            mRelativeSizeSpan = new RelativeSizeSpan(0.81f);
            mSpannableString.setSpan(mRelativeSizeSpan, 0, mSpannableString.length(), 0);
            views.setText(mSpannableString);
            views.disableHintOnTop();
            views.setBadgeWithIntent(AppUtils.getLaunchPendingIntent(state.context), 1);
            appWidgetManager.updateAppWidget(appWidgetId, views);
        } else if (weatherInfo == null) {
            LogUtils.logInfo("Pm25KeyguardWidgetManager", "updateKeyguardPm25Widget no first city info");
            mSpannableString = new SpannableString(state.context.getResources().getText(R.string.pm_widget_name));
            mRelativeSizeSpan = new RelativeSizeSpan(0.81f);
            mSpannableString.setSpan(mRelativeSizeSpan, 0, mSpannableString.length(), 0);
            views.setText(mSpannableString);
            views.disableHintOnTop();
            views.setBadgeWithIntent(WeatherWidgetState.getWeatherPendingIntent(state), 1);
            appWidgetManager.updateAppWidget(appWidgetId, views);
        } else if (!state.netConnected && weatherInfo.getLiveBean() != null && weatherInfo.getLiveBean().getTemp().equals("")) {
            LogUtils.logInfo("Pm25KeyguardWidgetManager", "updateKeyguardPm25Widget netConnected error");
            mSpannableString = new SpannableString(state.context.getResources().getText(R.string.pm_widget_name));
            mRelativeSizeSpan = new RelativeSizeSpan(0.81f);
            mSpannableString.setSpan(mRelativeSizeSpan, 0, mSpannableString.length(), 0);
            views.setText(mSpannableString);
            views.disableHintOnTop();
            views.setBadgeWithIntent(WeatherWidgetState.getWeatherPendingIntent(state), 1);
            appWidgetManager.updateAppWidget(appWidgetId, views);
        } else {
            // A missing air bean yields "--", which parseInt rejects, so that case ends in the
            // catch fallback rather than showing a number.
            String pm25Value = weatherInfo.getAirBean() != null ? weatherInfo.getAirBean().getPm25Value() : "--";
            LogUtils.logInfo("Pm25KeyguardWidgetManager", "updateKeyguardPm25Widget: pm25Value: " + pm25Value + ", appWidgetId: " + appWidgetId);
            try {
                // Example: "35" parses to 35 and is written back as "35"; "35.5" or a null value
                // throws NumberFormatException and lands in the catch block.
                int pm25Data = Integer.parseInt(pm25Value);
                views.setTextViewText(-10005, String.valueOf(pm25Data));
                views.setViewVisibility(-10005, View.VISIBLE);
                views.setViewVisibility(-10003, View.GONE);
                mSpannableString = new SpannableString(state.context.getResources().getText(R.string.pm_widget_name));
                mRelativeSizeSpan = new RelativeSizeSpan(0.81f);
                mSpannableString.setSpan(mRelativeSizeSpan, 0, mSpannableString.length(), 0);
                views.setText(mSpannableString);
                views.disableHintOnTop();
                PendingIntent launchPendingIntent = AppUtils.getLaunchPendingIntent(state.context);
                views.setClickIntent(launchPendingIntent);
                views.clearText();
            } catch (Exception e) {
                // Any exception in the try lands here, not only a parse failure; the fallback
                // attaches a launch badge instead of the click intent.
                LogUtils.logDebug("Pm25KeyguardWidgetManager", "updateKeyguardPm25Widget, calculate progress error: " + e.getMessage());
                mSpannableString = new SpannableString(state.context.getResources().getText(R.string.pm_widget_name));
                mRelativeSizeSpan = new RelativeSizeSpan(0.81f);
                mSpannableString.setSpan(mRelativeSizeSpan, 0, mSpannableString.length(), 0);
                views.setText(mSpannableString);
                views.disableHintOnTop();
                views.setBadgeWithIntent(AppUtils.getLaunchPendingIntent(state.context), 1);
            }
            // A single push serves both the success path and the fallback path of the data case.
            appWidgetManager.updateAppWidget(appWidgetId, views);
        }
    }
}
