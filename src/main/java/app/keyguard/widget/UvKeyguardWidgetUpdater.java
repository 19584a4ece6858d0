/*
 * Refreshes one keyguard UV widget: run loads weather data, stores the permission and network
 * state on the shared manager, then picks a layout and pushes it with updateAppWidget. Every
 * layout shows the UV label with the default ring and color. Only a known UV level fills the ring
 * and shows the value. The other layouts show zero progress, and most add a badge whose tap
 * launches the app, opens the weather app's main activity or offers installation. The constructor
 * only captures the manager, views, widget manager and id; all work happens in run.
 */
package app.keyguard.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.Intent;

import app.logger.LogUtils;
import app.text.StringHelper;
import weather.data.WeatherData;
import com.vivo.weathersdk.bean.info.WeatherInfo;
import com.vivo.widgetext.template.ProgressDigitalCardRemoteViews;
import com.vivo.widgetweather.R;
import com.vivo.widgetweather.utils.AppUtils;

public final class UvKeyguardWidgetUpdater implements Runnable {
    public final AppWidgetManager appWidgetManager;
    public final int appWidgetId;
    public final UvKeyguardWidgetManager manager;
    public final ProgressDigitalCardRemoteViews remoteViews;

    public UvKeyguardWidgetUpdater(UvKeyguardWidgetManager manager, ProgressDigitalCardRemoteViews remoteViews,
                                   AppWidgetManager appWidgetManager, int appWidgetId) {

        super();
        this.manager = manager;
        this.remoteViews = remoteViews;
        this.appWidgetManager = appWidgetManager;
        this.appWidgetId = appWidgetId;
    }

    @Override
    public final void run() {
        int uvIndex;
        WeatherData weatherData = new WeatherData(this.manager.context);
        // The permission flag and weatherInfo are read from this object only after this load call.
        weatherData.loadWeather(0, "", "");
        // These writes land on the shared manager, so any other updater holding the same manager
        // sees or overwrites them.
        this.manager.permissionGranted = weatherData.isAuthorized();
        this.manager.netConnected = AppUtils.isNetworkAvailable(this.manager.context);
        WeatherInfo wi = weatherData.weatherInfo;
        if (AppUtils.isWeatherAppInstalled(this.manager.context)) {
            int progress;
            // The cases are tried in order: no permission, then no weather info, then offline with
            // an empty live temperature. The UV level is read only after all three are ruled out.
            if (true != this.manager.permissionGranted) {
                LogUtils.logInfo("UvKeyguardWidgetManager", "updateKeyguardAllaDex permission not accepted");
                this.remoteViews.setText(this.manager.context.getResources().getText(R.string.uv_name_en));
                this.remoteViews.setProgress(0);
                this.remoteViews.setRingTypeDefault();
                this.remoteViews.setColorTypeDefault();
                this.remoteViews.disableFullRing();

                // Without permission the badge launches the app itself, unlike the next two cases,
                // whose badge opens the weather app.
                this.remoteViews.setBadgeWithIntent(AppUtils.getLaunchPendingIntent(this.manager.context), 0);
                this.appWidgetManager.updateAppWidget(this.appWidgetId, this.remoteViews);
            } else if (wi == null) {
                LogUtils.logInfo("UvKeyguardWidgetManager", "updateKeyguardAllaDex no first city info");
                this.remoteViews.setText(this.manager.context.getResources().getText(R.string.uv_name_en));
                this.remoteViews.setProgress(0);
                this.remoteViews.setRingTypeDefault();
                this.remoteViews.setColorTypeDefault();
                this.remoteViews.disableFullRing();

                this.remoteViews.setBadgeWithIntent(UvKeyguardWidgetManager.buildWeatherPendingIntent(this.manager), 0);
                this.appWidgetManager.updateAppWidget(this.appWidgetId, this.remoteViews);
            } else if (!this.manager.netConnected && wi.getLiveBean() != null && wi.getLiveBean().getTemp().equals("")) {
                LogUtils.logInfo("UvKeyguardWidgetManager", "updateKeyguardAllaDex netConnected error");
                this.remoteViews.setText(this.manager.context.getResources().getText(R.string.uv_name_en));
                this.remoteViews.setProgress(0);
                this.remoteViews.setRingTypeDefault();
                this.remoteViews.setColorTypeDefault();
                this.remoteViews.disableFullRing();

                this.remoteViews.setBadgeWithIntent(UvKeyguardWidgetManager.buildWeatherPendingIntent(this.manager), 0);
                this.appWidgetManager.updateAppWidget(this.appWidgetId, this.remoteViews);
            } else {
                if (wi.getLiveBean() != null) {
                    uvIndex = wi.getLiveBean().getUvIndex();
                } else {
                    // -1 marks a missing value; uvIndex is only logged below and never drawn.
                    uvIndex = -1;
                }
                int uvLevel;
                if (wi.getCityBean() != null) {
                    // uvLevel, not uvIndex, drives the ring and the shown number; -1 here sends
                    // the code to the placeholder layout.
                    uvLevel = wi.getCityBean().getUvIndexLevel();
                } else {
                    uvLevel = -1;
                }
                StringHelper.logInt(
                        new StringBuilder("updateKeyguardAllaDex: uvLevel: ")
                                .append(uvLevel)
                                .append(", uvIndex: ")
                                .append(uvIndex)
                                .append(", appWidgetId: "),
                        this.appWidgetId, "UvKeyguardWidgetManager");

                try {
                    if (uvLevel != -1) {
                        // UV level scaled to a percentage of 5
                        progress = (uvLevel * 100) / 5;
                        LogUtils.logInfo("UvKeyguardWidgetManager", new StringBuilder()
                                .append("updateKeyguardAllaDex: progress: ")
                                .append(progress)
                                .toString());
                        this.remoteViews.setText(this.manager.context.getResources().getText(R.string.uv_name_en));
                        this.remoteViews.setProgress(progress);
                        this.remoteViews.setRingTypeDefault();
                        this.remoteViews.setValueWithSign(uvLevel);
                        this.remoteViews.setColorTypeDefault();
                        this.remoteViews.disableFullRing();
                        // With a known level the card gets a click intent that launches the app,
                        // in place of the badge the other layouts use.
                        this.remoteViews.setClickIntent(AppUtils.getLaunchPendingIntent(this.manager.context));
                        this.remoteViews.clearText();
                    } else {
                        // Reached when the city bean is missing: zero progress and a badge that
                        // opens the weather app.
                        this.remoteViews.setText(this.manager.context.getResources().getText(R.string.uv_name_en));
                        this.remoteViews.setProgress(0);
                        this.remoteViews.setRingTypeDefault();
                        this.remoteViews.setColorTypeDefault();
                        this.remoteViews.disableFullRing();
                        this.remoteViews.setBadgeWithIntent(UvKeyguardWidgetManager.buildWeatherPendingIntent(this.manager), 0);
                    }
                } catch (Exception e) {
                    StringHelper.logException(e, new StringBuilder("updateKeyguardAllaDex, calculate progress error: "), "UvKeyguardWidgetManager");
                    this.remoteViews.setText(this.manager.context.getResources().getText(R.string.uv_name_en));
                    this.remoteViews.setProgress(0);
                    this.remoteViews.setRingTypeDefault();
                    this.remoteViews.setColorTypeDefault();
                    this.remoteViews.disableFullRing();
                }
                // One update covers both the try and the catch outcomes.
                this.appWidgetManager.updateAppWidget(this.appWidgetId, this.remoteViews);
            }
        } else {
            LogUtils.logInfo("UvKeyguardWidgetManager", "updateKeyguardAllaDex weather app not installed");
            this.remoteViews.setText(this.manager.context.getResources().getText(R.string.uv_name_en));
            this.remoteViews.setProgress(0);
            this.remoteViews.setRingTypeDefault();
            this.remoteViews.setColorTypeDefault();
            this.remoteViews.disableFullRing();
            // This empty intent backs the badge only when no install PendingIntent is obtained.
            Intent intent = new Intent();
            PendingIntent install = null;
            // The install PendingIntent is looked up only with a non-null context. A null result
            // falls through to the empty-intent badge.
            if (this.manager.context != null) {
                install = AppUtils.getInstance(this.manager.context).getInstallPendingIntent(this.manager.context);
            }
            if (install != null) {
                this.remoteViews.setBadgeWithIntent(install, 0);
            } else {
                this.remoteViews.setBadgeWithIntent(PendingIntent.getActivity(this.manager.context, 1, intent, PendingIntent.FLAG_IMMUTABLE), 0);
            }
            this.appWidgetManager.updateAppWidget(this.appWidgetId, this.remoteViews);
        }
    }
}
