/*
 * Refreshes one keyguard weather text panel. run loads current weather, records permission and
 * network state on the shared manager, makes four panel views visible, then fills the panel
 * according to what data is present. With permission and live data it shows the condition icon,
 * current temperature with unit, condition text, today's low-to-high range and city name, and a
 * tap launches the app. Missing permission, missing live data, being offline with an empty
 * temperature, or a missing weather app each get placeholders or a badge that leads to the app,
 * the weather app or installation. Each case ends with one updateAppWidget call.
 */
package app.keyguard.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.view.View;

import app.logger.LogUtils;
import app.text.StringHelper;
import weather.data.WeatherData;
import com.vivo.weathersdk.bean.info.DayBean;
import com.vivo.weathersdk.bean.info.WeatherInfo;
import com.vivo.widgetext.template.TextPanelRemoteViews;
import com.vivo.widgetweather.R;
import com.vivo.widgetweather.utils.AppUtils;
import com.vivo.widgetweather.utils.WidgetTheme;

import java.util.HashMap;

public final class WeatherInfoKeyguardUpdater implements Runnable {
    public final AppWidgetManager appWidgetManager;
    public final int appWidgetId;
    public final WeatherInfoKeyguardManager manager;
    public final TextPanelRemoteViews remoteViews;

    public WeatherInfoKeyguardUpdater(WeatherInfoKeyguardManager manager, TextPanelRemoteViews remoteViews,
                                      AppWidgetManager appWidgetManager, int appWidgetId) {

        super();
        this.manager = manager;
        this.remoteViews = remoteViews;
        this.appWidgetManager = appWidgetManager;
        this.appWidgetId = appWidgetId;
    }

    @Override
    public final void run() {
        WeatherData weatherData = new WeatherData(this.manager.context);
        weatherData.loadWeather(0, "", "");
        // The flags are written to the shared manager and then read back by the cases below; other
        // updaters on the same manager see them too.
        this.manager.permissionGranted = weatherData.isAuthorized();
        this.manager.netConnected = AppUtils.isNetworkAvailable(this.manager.context);
        WeatherInfo info = weatherData.weatherInfo;
        // Read once up front; it decides between a tinted and a full-color icon bitmap further
        // down.
        boolean isSimpleIconModeEnable = WidgetTheme.isSimpleIconModeEnabled();
        // All four views are made visible first. The cases below then hide only what they leave
        // empty, such as the city name when there is no info, or the separator line under a short
        // condition.
        this.remoteViews.setViewVisibility(R.id.text_panel_view_info_locate, View.VISIBLE);
        this.remoteViews.setViewVisibility(R.id.text_panel_city_name, View.VISIBLE);
        this.remoteViews.setViewVisibility(R.id.text_panel_line, View.VISIBLE);
        this.remoteViews.setViewVisibility(-10072, View.VISIBLE);
        if (AppUtils.isWeatherAppInstalled(this.manager.context)) {
            if (true != this.manager.permissionGranted) {
                LogUtils.logInfo("WeatherInfoKeyguardManager", "updateKeyguardWeatherWidget permission not accepted");
                this.remoteViews.setBadgeWithIntent(AppUtils.getLaunchPendingIntent(this.manager.context), 1);
                this.appWidgetManager.updateAppWidget(this.appWidgetId, this.remoteViews);
            } else if (info == null || info.getLiveBean() == null) {
                LogUtils.logInfo("WeatherInfoKeyguardManager", "updateKeyguardWeatherWidget no first city info");
                this.remoteViews.setViewVisibility(R.id.text_panel_city_name, View.GONE);
                // "--" stands in for temperature, condition and range, and a tap on the card opens
                // the weather app.
                this.remoteViews.setTextViewText(R.id.text_panel_city_temp, "--");
                this.remoteViews.setTextViewText(R.id.text_panel_city_condition, "--");
                this.remoteViews.setTextViewText(R.id.text_panel_city_range, "--");
                this.remoteViews.setClickIntent(WeatherInfoKeyguardManager.buildWeatherPendingIntent(this.manager));
                this.remoteViews.clearText();
                this.appWidgetManager.updateAppWidget(this.appWidgetId, this.remoteViews);
            } else if (this.manager.netConnected || !info.getLiveBean().getTemp().equals("")) {
                String temperature = "";
                String condition = "";
                int liveNewIcon = 0;
                if (info.getLiveBean() != null) {
                    String temperatureText = info.getLiveBean().getTemp();
                    // The temperature string is formatted by tempUnit before display; the high and
                    // low below go through the same call.
                    temperature = AppUtils.formatTemperature(weatherData.tempUnit, temperatureText);
                    condition = info.getLiveBean().getCondition();
                    liveNewIcon = info.getLiveBean().getLiveNewIcon();
                }
                AppUtils.getInstance(this.manager.context);
                // isNightTime is true between sunrise and sunset (see its doc): the day flag the icon lookup takes.
                boolean isDayTime = AppUtils.isNightTime(info);
                AppUtils instance2 = AppUtils.getInstance(this.manager.context);
                // Builds the icon maps lazily, only while the day map is null. The night map is
                // not checked here, which is why its own null check appears below.
                if (instance2.staticSeDayMap == null) {
                    instance2.staticSeDayMap = new HashMap<>();
                    instance2.initConditionMap();
                }
                // condition icon code -> drawable, day or night set
                int resId = R.drawable.s_nodata;
                // s_nodata stays the result when the icon code is absent from the chosen map.
                if (isDayTime) {
                    if (instance2.staticSeDayMap != null && instance2.staticSeDayMap.containsKey(liveNewIcon)) {
                        resId = (Integer) instance2.staticSeDayMap.get(liveNewIcon);
                    }
                } else {
                    if (instance2.staticSeNightMap != null && instance2.staticSeNightMap.containsKey(liveNewIcon)) {
                        resId = (Integer) instance2.staticSeNightMap.get(liveNewIcon);
                    }
                }
                String temperatureHighText = "";
                String temperatureLowText = "";
                // Only the first day bean feeds the range. With no day beans both ends stay empty
                // and the range reads " ~ " followed by the unit.
                if (!(info.getDayBeans() == null || info.getDayBeans().size() <= 0)) {
                    String temperatureTextHigh_string = ((DayBean) info.getDayBeans().get(0)).getHighTemp();
                    temperatureHighText = AppUtils.formatTemperature(weatherData.tempUnit, temperatureTextHigh_string);
                    String temperatureTextLow_string = ((DayBean) info.getDayBeans().get(0)).getLowTemp();
                    temperatureLowText = AppUtils.formatTemperature(weatherData.tempUnit, temperatureTextLow_string);
                }
                int tempUnit;
                // tempUnit 1 selects the Fahrenheit unit string; any other value uses the default
                // unit string.
                if (weatherData.tempUnit == 1) {
                    tempUnit = R.string.temperature_unit_fahrenheit;
                } else {
                    tempUnit = R.string.temperature_unit;
                }
                String temperatureUnit = this.manager.context.getString(tempUnit);
                LogUtils.logInfo("WeatherInfoKeyguardManager", new StringBuilder()
                        .append("updateKeyguardWeatherWidget show ")
                        .append("city: " + (info.getCityBean() != null ? info.getCityBean().getCityName() : ""))
                        .append(", temp: " + temperature)
                        .append(", condition: " + condition)
                        .append(", highTemp: " + temperatureHighText)
                        .append(", lowTemp: " + temperatureLowText)
                        .append(", appWidgetId: " + this.appWidgetId).toString());

                Bitmap iconShow;
                // Simple icon mode tints the drawable with the theme's foreground color; otherwise
                // the drawable is rendered unchanged.
                if (isSimpleIconModeEnable) {
                    Context context = this.manager.context;
                    iconShow = AppUtils.getBitmapFromTintDrawable(context, resId, ColorStateList.valueOf(WidgetTheme.getInstance(context).simpleForeColor));
                } else {
                    iconShow = AppUtils.getBitmapFromDrawable(this.manager.context, resId);
                }
                // On a null bitmap both image views are left untouched. Otherwise the bitmap view
                // is set and the SVG view is cleared, so only one icon shows.
                if (iconShow != null) {
                    this.remoteViews.setImageViewBitmap(R.id.text_panel_city_cover_img, iconShow);
                    this.remoteViews.setImageViewBitmap(R.id.text_panel_city_cover_img_svg, null);
                }
                // A condition longer than five characters, such as "Light rain" (10), gets its own
                // line at 0.91 scale with the separator visible. A shorter one, such as "Sunny"
                // (5), is appended to the temperature after two spaces and the separator is
                // hidden.
                if (!TextUtils.isEmpty(condition) && condition.length() > 5) {
                    this.remoteViews.setTextViewText(R.id.text_panel_city_temp, temperature + temperatureUnit);
                    this.remoteViews.setViewVisibility(R.id.text_panel_line, View.VISIBLE);
                    SpannableString s1 = new SpannableString(condition);
                    s1.setSpan(new RelativeSizeSpan(0.91f), 0, s1.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                    this.remoteViews.setTextViewText(R.id.text_panel_city_condition, s1);
                    SpannableString s2 = new SpannableString(temperatureLowText + " ~ " + StringHelper.concatPlain(temperatureHighText, temperatureUnit));
                    s2.setSpan(new RelativeSizeSpan(0.91f), 0, s2.length(), 33);
                    this.remoteViews.setTextViewText(R.id.text_panel_city_range, s2);
                } else {
                    this.remoteViews.setTextViewText(R.id.text_panel_city_temp, temperature + temperatureUnit + "  " + condition);
                    this.remoteViews.setViewVisibility(R.id.text_panel_line, View.GONE);
                    // The range reads low, " ~ ", then high plus unit, scaled to 0.916 here versus
                    // 0.91 in the long-condition layout.
                    SpannableString s2 = new SpannableString(temperatureLowText + " ~ " + StringHelper.concatPlain(temperatureHighText, temperatureUnit));
                    s2.setSpan(new RelativeSizeSpan(0.916f), 0, s2.length(), 33);
                    this.remoteViews.setTextViewText(R.id.text_panel_city_range, s2);
                }
                // The city name falls back to an empty string when the city bean is missing.
                this.remoteViews.setTextViewText(R.id.text_panel_city_name, info.getCityBean() != null ? info.getCityBean().getCityName() : "");
                this.remoteViews.setClickIntent(AppUtils.getLaunchPendingIntent(this.manager.context));
                this.remoteViews.clearText();
                this.appWidgetManager.updateAppWidget(this.appWidgetId, this.remoteViews);
            } else {
                LogUtils.logInfo("WeatherInfoKeyguardManager", "updateKeyguardWeatherWidget netConnected error");
                // Offline with an empty temperature: a badge that opens the weather app, passing 1
                // as the second argument, as the no-permission case does.
                this.remoteViews.setBadgeWithIntent(WeatherInfoKeyguardManager.buildWeatherPendingIntent(this.manager), 1);
                this.appWidgetManager.updateAppWidget(this.appWidgetId, this.remoteViews);
            }
        } else {
            LogUtils.logInfo("WeatherInfoKeyguardManager", "updateKeyguardWeatherWidget weather app not installed");
            // This empty intent backs the badge only when the context is null or no install
            // PendingIntent is returned.
            Intent intent = new Intent();
            PendingIntent install = null;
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
