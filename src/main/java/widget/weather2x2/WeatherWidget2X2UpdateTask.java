/*
 * Rebuilds the RemoteViews of placed 2x2 weather widgets on a worker thread and pushes them
 * through AppWidgetManager. run first limits the widget ids to the requested one when widgetId is
 * positive. For each widget it loads weather, then takes the first matching case in a fixed order:
 * weather app not installed, weather app disabled, no permission, no usable weather info, offline
 * with an empty temperature, or real data. Each of the first five cases shows a message layout.
 * The data case packs a WeatherWidget2X2Entry into a Bundle for the widget view and sets a
 * description from WeatherWidget2X2Manager.buildDescription.
 */
package widget.weather2x2;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.RemoteViews;

import com.vivo.weathersdk.bean.info.AlertBean;
import com.vivo.weathersdk.bean.info.DayBean;
import com.vivo.weathersdk.bean.info.WeatherInfo;
import com.vivo.widgetweather.R;
import com.vivo.widgetweather.dataentry.WeatherWidget2X2Entry;
import com.vivo.widgetweather.utils.WidgetTheme;
import com.vivo.widgetweather.utils.AppUtils;

import app.logger.LogUtils;
import app.text.StringHelper;
import weather.data.WeatherData;

import java.util.ArrayList;

public final class WeatherWidget2X2UpdateTask implements Runnable {
    /**
     * Shared singleton manager: run writes its network flag, permission flag and AppWidgetManager,
     * so concurrent tasks overwrite the same fields.
     */
    public final WeatherWidget2X2Manager manager;

    /**
     * Passed with cityName to WeatherData.loadWeather for every widget this task updates.
     */
    public final String cityId;

    public final String cityName;

    /**
     * A positive value refreshes only that widget; zero or a negative value refreshes every placed
     * 2x2 widget.
     */
    public final int widgetId;

    public WeatherWidget2X2UpdateTask(WeatherWidget2X2Manager manager, int widgetId, String cityId, String cityName) {
        this.manager = manager;
        this.widgetId = widgetId;
        this.cityId = cityId;
        this.cityName = cityName;
    }

    @Override
    public final void run() {
        WeatherWidget2X2Manager manager = this.manager;
        LogUtils.logInfo("WeatherWidget2X2Manager", "updateWeatherWidget2X2!");
        // The AppWidgetManager is stored on the manager before the branches below read it back
        // through manager.appWidgetManager.
        AppWidgetManager widgetManager = AppWidgetManager.getInstance(manager.context);
        manager.appWidgetManager = widgetManager;
        int[] appWidgetIds = widgetManager.getAppWidgetIds(AppUtils.weatherWidget2x2Component);
        // A null or empty id array skips all work and falls through to the "not have" log at the
        // end.
        if (appWidgetIds != null && appWidgetIds.length > 0) {
            Context context = manager.context;
            WeatherData weatherData = new WeatherData(context);
            // The flags are computed once per run and shared by all widgets in the loop, so a
            // network change during the loop is not seen.
            manager.isNetConnected = AppUtils.isNetworkAvailable(context);
            manager.hasPermission = weatherData.isAuthorized();
            int requestedId = this.widgetId;
            // Linear search for the requested id. With ids {12, 15} and requestedId 15 the array
            // becomes {15}; with requestedId 7 the method returns without updating anything.
            if (requestedId > 0) {
                int index = 0;
                while (true) {
                    if (index >= appWidgetIds.length) {
                        // The requested widget is not one of ours, nothing to update
                        return;
                    } else if (appWidgetIds[index] == requestedId) {
                        appWidgetIds = new int[]{requestedId};
                        break;
                    } else {
                        index++;
                    }
                }
            }
            // Read once for the data case. The message cases below query the mode again on their
            // own.
            boolean isSimpleIconModeEnabled = WidgetTheme.isSimpleIconModeEnabled();
            for (int i = 0; i < appWidgetIds.length; i++) {
                String cityId = this.cityId;
                String cityName = this.cityName;
                int appWidgetId = appWidgetIds[i];
                // Built for every widget but only used by the data case; the message cases build
                // their own views from noDataWidgetLayout.
                RemoteViews remoteViews = new RemoteViews(manager.context.getPackageName(), WidgetTheme.getInstance(context).weatherWidget2x2Layout);
                // weatherData is reused across iterations, so weatherInfo must be read right after
                // this call to get this widget's result.
                weatherData.loadWeather(appWidgetId, cityId, cityName);
                WeatherInfo weatherInfo = weatherData.weatherInfo;
                StringHelper.logWithValue(appWidgetId, "updateNoDataLayout :", "WeatherWidget2X2Manager");
                // The cases are checked in priority order, so an uninstalled app hides every later
                // state, including missing permission or data.
                if (!AppUtils.isWeatherAppInstalled(context)) {
                    LogUtils.logInfo("WeatherWidget2X2Manager", "updateNoDataLayout uninstall");
                    // The helper chain sets the click flag on root_layout (false here), builds a
                    // description of the app name and the message joined by a comma, and returns
                    // the message text shown in no_date_text.
                    RemoteViews remoteViews2 = new RemoteViews(context.getPackageName(), WidgetTheme.getInstance(context).noDataWidgetLayout);
                    remoteViews2.setTextViewText(R.id.no_date_text, StringHelper.setDescriptionAndGetString(remoteViews2, R.id.no_date_text,
                            StringHelper.buildDescription(context, R.string.app_name,
                                    StringHelper.setBooleanAndNewBuilder(remoteViews2, R.id.root_layout, "setOnClick", false),
                                    ",", R.string.uninstall_weather),
                            context, R.string.uninstall_weather));
                    // Background settings are passed as one Bundle to the root view's
                    // setRoundBackground method, so the key names must match what that view reads.
                    Bundle bundle = new Bundle();
                    bundle.putInt("KEY_BACKGROUND_RES", R.drawable.sun_day);
                    bundle.putInt("KEY_BACKGROUND_ROUND", WidgetTheme.getInstance(context).weatherTextSize);
                    bundle.putInt("KEY_SIMPLE_BACK_COLOR", WidgetTheme.getInstance(context).simpleBackColor);
                    // Simple mode tints a bitmap of the simple icon with simpleMainColor;
                    // otherwise it uses the fixed text color and the regular drawable.
                    if (WidgetTheme.isSimpleIconModeEnabled()) {
                        bundle.putBoolean("KEY_IS_SIMPLE_MODE", true);
                        remoteViews2.setTextColor(R.id.no_date_text, WidgetTheme.getInstance(context).simpleMainColor);
                        StringHelper.setBitmapTinted(WidgetTheme.getInstance(context).simpleMainColor, context, R.drawable.ic_no_data_icon_simple, remoteViews2, R.id.no_data_icon);
                    } else {
                        bundle.putBoolean("KEY_IS_SIMPLE_MODE", false);
                        remoteViews2.setTextColor(R.id.no_date_text, context.getColor(R.color.day_high_temp_color));
                        remoteViews2.setImageViewResource(R.id.no_data_icon, R.drawable.no_date_icon);
                    }
                    remoteViews2.setBundle(R.id.root_layout, "setRoundBackground", bundle);
                    AppWidgetManager appWidgetManager = manager.appWidgetManager;
                    // Guarded because the field is shared; every case pushes its views the same
                    // way.
                    if (appWidgetManager != null) {
                        appWidgetManager.updateAppWidget(appWidgetId, remoteViews2);
                    }
                } else if (!AppUtils.isWeatherAppEnabled(context)) {
                    LogUtils.logInfo("WeatherWidget2X2Manager", "updateNoDataLayout disable");
                    RemoteViews remoteViews3 = new RemoteViews(context.getPackageName(), WidgetTheme.getInstance(context).noDataWidgetLayout);
                    remoteViews3.setTextViewText(R.id.no_date_text, StringHelper.setDescriptionAndGetString(remoteViews3, R.id.no_date_text,
                            StringHelper.buildDescription(context, R.string.app_name,
                                    StringHelper.setBooleanAndNewBuilder(remoteViews3, R.id.root_layout, "setOnClick", false),
                                    ",", R.string.weather_disable),
                            context, R.string.weather_disable));
                    Bundle bundle2 = new Bundle();
                    bundle2.putInt("KEY_BACKGROUND_RES", R.drawable.sun_day);
                    bundle2.putInt("KEY_BACKGROUND_ROUND", WidgetTheme.getInstance(context).weatherTextSize);
                    bundle2.putInt("KEY_SIMPLE_BACK_COLOR", WidgetTheme.getInstance(context).simpleBackColor);
                    if (WidgetTheme.isSimpleIconModeEnabled()) {
                        bundle2.putBoolean("KEY_IS_SIMPLE_MODE", true);
                        remoteViews3.setTextColor(R.id.no_date_text, WidgetTheme.getInstance(context).simpleMainColor);
                        StringHelper.setBitmapTinted(WidgetTheme.getInstance(context).simpleMainColor, context, R.drawable.ic_no_data_icon_simple, remoteViews3, R.id.no_data_icon);
                    } else {
                        bundle2.putBoolean("KEY_IS_SIMPLE_MODE", false);
                        remoteViews3.setTextColor(R.id.no_date_text, context.getColor(R.color.day_high_temp_color));
                        remoteViews3.setImageViewResource(R.id.no_data_icon, R.drawable.no_date_icon);
                    }
                    remoteViews3.setBundle(R.id.root_layout, "setRoundBackground", bundle2);
                    AppWidgetManager appWidgetManager = manager.appWidgetManager;
                    if (appWidgetManager != null) {
                        appWidgetManager.updateAppWidget(appWidgetId, remoteViews3);
                    }
                } else if (!manager.hasPermission) {
                    LogUtils.logInfo("WeatherWidget2X2Manager", "updateNoDataLayout is not agree permission , return.");
                    RemoteViews remoteViews4 = new RemoteViews(context.getPackageName(), WidgetTheme.getInstance(context).noDataWidgetLayout);
                    remoteViews4.setTextViewText(R.id.no_date_text, StringHelper.setDescriptionAndGetString(remoteViews4, R.id.no_date_text,
                            StringHelper.buildDescription(context, R.string.app_name,
                                    StringHelper.setBooleanAndNewBuilder(remoteViews4, R.id.root_layout, "setOnClick", true),
                                    ",", R.string.please_get_weather_data),
                            context, R.string.please_get_weather_data));
                    Bundle bundle3 = new Bundle();
                    bundle3.putInt("KEY_BACKGROUND_RES", R.drawable.sun_day);
                    bundle3.putInt("KEY_BACKGROUND_ROUND", WidgetTheme.getInstance(context).weatherTextSize);
                    bundle3.putInt("KEY_SIMPLE_BACK_COLOR", WidgetTheme.getInstance(context).simpleBackColor);
                    if (WidgetTheme.isSimpleIconModeEnabled()) {
                        bundle3.putBoolean("KEY_IS_SIMPLE_MODE", true);
                        remoteViews4.setTextColor(R.id.no_date_text, WidgetTheme.getInstance(context).simpleMainColor);
                        // This case uses the same get-weather-data drawable in both modes; only
                        // simple mode tints it.
                        StringHelper.setBitmapTinted(WidgetTheme.getInstance(context).simpleMainColor, context, R.drawable.ic_get_weather_data_3x2, remoteViews4, R.id.no_data_icon);
                    } else {
                        bundle3.putBoolean("KEY_IS_SIMPLE_MODE", false);
                        remoteViews4.setTextColor(R.id.no_date_text, context.getColor(R.color.day_high_temp_color));
                        remoteViews4.setImageViewResource(R.id.no_data_icon, R.drawable.ic_get_weather_data_3x2);
                    }
                    remoteViews4.setBundle(R.id.root_layout, "setRoundBackground", bundle3);
                    AppWidgetManager appWidgetManager = manager.appWidgetManager;
                    if (appWidgetManager != null) {
                        appWidgetManager.updateAppWidget(appWidgetId, remoteViews4);
                    }
                } else if (weatherInfo == null || weatherInfo.getLiveBean() == null || weatherInfo.getCityBean() == null) {
                    LogUtils.logInfo("WeatherWidget2X2Manager", "updateNoDataLayout firstCityWeatherInfo or LiveBean or CityBean is null , show no data, return.");
                    RemoteViews remoteViews5 = new RemoteViews(context.getPackageName(), WidgetTheme.getInstance(context).noDataWidgetLayout);
                    remoteViews5.setTextViewText(R.id.no_date_text, StringHelper.setDescriptionAndGetString(remoteViews5, R.id.no_date_text,
                            StringHelper.buildDescription(context, R.string.app_name,
                                    StringHelper.setBooleanAndNewBuilder(remoteViews5, R.id.root_layout, "setOnClick", true),
                                    ",", R.string.please_add_city),
                            context, R.string.please_add_city));
                    Bundle bundle4 = new Bundle();
                    bundle4.putInt("KEY_BACKGROUND_RES", R.drawable.sun_day);
                    bundle4.putInt("KEY_BACKGROUND_ROUND", WidgetTheme.getInstance(context).weatherTextSize);
                    bundle4.putInt("KEY_SIMPLE_BACK_COLOR", WidgetTheme.getInstance(context).simpleBackColor);
                    if (WidgetTheme.isSimpleIconModeEnabled()) {
                        bundle4.putBoolean("KEY_IS_SIMPLE_MODE", true);
                        remoteViews5.setTextColor(R.id.no_date_text, WidgetTheme.getInstance(context).simpleMainColor);
                        StringHelper.setBitmapTinted(WidgetTheme.getInstance(context).simpleMainColor, context, R.drawable.ic_add_city_simple, remoteViews5, R.id.no_data_icon);
                    } else {
                        bundle4.putBoolean("KEY_IS_SIMPLE_MODE", false);
                        remoteViews5.setTextColor(R.id.no_date_text, context.getColor(R.color.day_high_temp_color));
                        remoteViews5.setImageViewResource(R.id.no_data_icon, R.drawable.selcet_city_icon);
                    }
                    remoteViews5.setBundle(R.id.root_layout, "setRoundBackground", bundle4);
                    AppWidgetManager appWidgetManager = manager.appWidgetManager;
                    if (appWidgetManager != null) {
                        appWidgetManager.updateAppWidget(appWidgetId, remoteViews5);
                    }
                } else if (!manager.isNetConnected && weatherInfo.getLiveBean().getTemp().equals("")) {
                    LogUtils.logInfo("WeatherWidget2X2Manager", "NetConnected error , show no net, return.");
                    RemoteViews remoteViews6 = new RemoteViews(context.getPackageName(), WidgetTheme.getInstance(context).noDataWidgetLayout);
                    remoteViews6.setTextViewText(R.id.no_date_text, StringHelper.setDescriptionAndGetString(remoteViews6, R.id.no_date_text,
                            StringHelper.buildDescription(context, R.string.app_name,
                                    StringHelper.setBooleanAndNewBuilder(remoteViews6, R.id.root_layout, "setClickToSetting", true),
                                    ",", R.string.set_net),
                            context, R.string.set_net));
                    Bundle bundle5 = new Bundle();
                    bundle5.putInt("KEY_BACKGROUND_RES", R.drawable.sun_day);
                    // Both branches of the mode test below put KEY_IS_SIMPLE_MODE again, and the
                    // later put replaces this value.
                    bundle5.putBoolean("KEY_IS_SIMPLE_MODE", false);
                    bundle5.putInt("KEY_BACKGROUND_ROUND", WidgetTheme.getInstance(context).weatherTextSize);
                    bundle5.putInt("KEY_SIMPLE_BACK_COLOR", WidgetTheme.getInstance(context).simpleBackColor);
                    if (WidgetTheme.isSimpleIconModeEnabled()) {
                        bundle5.putBoolean("KEY_IS_SIMPLE_MODE", true);
                        remoteViews6.setTextColor(R.id.no_date_text, WidgetTheme.getInstance(context).simpleMainColor);
                        StringHelper.setBitmapTinted(WidgetTheme.getInstance(context).simpleMainColor, context, R.drawable.ic_no_net_icon_simple, remoteViews6, R.id.no_data_icon);
                    } else {
                        bundle5.putBoolean("KEY_IS_SIMPLE_MODE", false);
                        remoteViews6.setTextColor(R.id.no_date_text, context.getColor(R.color.day_high_temp_color));
                        remoteViews6.setImageViewResource(R.id.no_data_icon, R.drawable.no_net_icon);
                    }
                    remoteViews6.setBundle(R.id.root_layout, "setRoundBackground", bundle5);
                    AppWidgetManager appWidgetManager = manager.appWidgetManager;
                    if (appWidgetManager != null) {
                        appWidgetManager.updateAppWidget(appWidgetId, remoteViews6);
                    }
                } else {
                    // The widget id is passed to the layout's root view through setWidgetId before
                    // the data Bundle is set.
                    Bundle bundle6 = new Bundle();
                    bundle6.putInt("KEY_WIDGET_ID", appWidgetId);
                    remoteViews.setBundle(R.id.weather_widget_2x2_parent, "setWidgetId", bundle6);
                    LogUtils.logInfo("WeatherWidget2X2Manager", "setWidgetId:" + appWidgetId);
                    String temp = weatherInfo.getLiveBean().getTemp();
                    String cityName2 = weatherInfo.getCityBean().getCityName();
                    String cityId2 = weatherInfo.getCityBean().getCityId();
                    String condition = weatherInfo.getLiveBean().getCondition();
                    String conditionCode = weatherInfo.getLiveBean().getConditionCode();
                    int liveNewIcon = weatherInfo.getLiveBean().getLiveNewIcon();
                    int new_bg = weatherInfo.getLiveBean().getNew_bg();
                    AppUtils.getInstance(manager.context);
                    // Day or night chooses both the static icon and the background resource below,
                    // so both agree for the same weatherInfo.
                    boolean isDayTime = AppUtils.isDayTime(weatherInfo);
                    int staticIcon = AppUtils.getInstance(manager.context).getStaticIcon(liveNewIcon, isDayTime, isSimpleIconModeEnabled);
                    int dayOrNightIcon = AppUtils.getDayOrNightIcon(new_bg, isDayTime);
                    boolean isLocal = weatherInfo.getCityBean().isLocal();
                    String countryname = weatherInfo.getLiveBean().getCountryname();
                    // A city counts as foreign unless the country name is exactly "China" or
                    // "china". A null country name also counts as foreign, since equals is called
                    // on the literal.
                    boolean isForeign = !"China".equals(countryname) && !"china".equals(countryname);
                    String lowTemp = "";
                    String highTemp = "";
                    // Only the first DayBean supplies the high and low. A null or empty list
                    // leaves both empty, and they are shown as "--" later.
                    if (!(weatherInfo.getDayBeans() == null || weatherInfo.getDayBeans().size() <= 0)) {
                        highTemp = ((DayBean) weatherInfo.getDayBeans().get(0)).getHighTemp();
                        lowTemp = ((DayBean) weatherInfo.getDayBeans().get(0)).getLowTemp();
                    }
                    int currentTempUnit = weatherData.tempUnit;
                    // An absent air bean gives an empty AQI string, which becomes "--" below.
                    String formatAqiValue = weatherInfo.getAirBean() != null ? AppUtils.formatAqiValue(weatherInfo.getAirBean().getAirLevel(), weatherInfo.getAirBean().getAirValue(), manager.context) : "";
                    String alertType = "";
                    String alertLevel = "";
                    String alertDescription = "";
                    String alertDescriptionEn = "";
                    String alertUrl = "";
                    String alertContent = "";
                    ArrayList alertIndices;
                    // Only the first visible alert is shown. The helper returns indices into
                    // getAlertBeanList, so each field is read at alertIndices.get(0). With no
                    // visible alert, all six values stay empty.
                    if (weatherInfo.getAlertBeanList() != null && (alertIndices = AppUtils.getVisibleAlertIndices(weatherInfo.getAlertBeanList())).size() > 0) {
                        alertType = ((AlertBean) weatherInfo.getAlertBeanList().get((Integer) alertIndices.get(0))).getType();
                        alertLevel = ((AlertBean) weatherInfo.getAlertBeanList().get((Integer) alertIndices.get(0))).getLevel();
                        alertDescription = ((AlertBean) weatherInfo.getAlertBeanList().get((Integer) alertIndices.get(0))).getDescription();
                        alertContent = ((AlertBean) weatherInfo.getAlertBeanList().get((Integer) alertIndices.get(0))).getContent();
                        alertUrl = ((AlertBean) weatherInfo.getAlertBeanList().get((Integer) alertIndices.get(0))).getUrl();
                        alertDescriptionEn = ((AlertBean) weatherInfo.getAlertBeanList().get((Integer) alertIndices.get(0))).getDescriptionEn();
                    }
                    // Simple mode tints the icon with simpleForeColor; otherwise the drawable is
                    // drawn as is.
                    Bitmap bitmap = isSimpleIconModeEnabled ? AppUtils.getBitmapFromTintDrawable(manager.context, staticIcon, ColorStateList.valueOf(WidgetTheme.getInstance(manager.context).simpleForeColor)) : AppUtils.getBitmapFromDrawable(manager.context, staticIcon);
                    // A null bitmap leaves the icon view as the layout defines it, without failing
                    // the update.
                    if (bitmap != null) {
                        remoteViews.setImageViewBitmap(R.id.weather_widget_2x2_icon, bitmap);
                    }
                    // Empty or null strings display as "--". Only text fields get this
                    // placeholder; cityId2, conditionCode and the alert values are stored
                    // unchanged.
                    String displayTemp = TextUtils.isEmpty(temp) ? "--" : temp;
                    String displayLowTemp = TextUtils.isEmpty(lowTemp) ? "--" : lowTemp;
                    String displayHighTemp = TextUtils.isEmpty(highTemp) ? "--" : highTemp;
                    String displayCityName = TextUtils.isEmpty(cityName2) ? "--" : cityName2;
                    String displayCondition = TextUtils.isEmpty(condition) ? "--" : condition;
                    String displayAqi = TextUtils.isEmpty(formatAqiValue) ? "--" : formatAqiValue;
                    WeatherWidget2X2Entry weatherWidget2X2Entry = new WeatherWidget2X2Entry();
                    weatherWidget2X2Entry.setTemp(displayTemp);
                    weatherWidget2X2Entry.setCityName(displayCityName);
                    weatherWidget2X2Entry.setCityID(cityId2);
                    weatherWidget2X2Entry.setCondition(displayCondition);
                    weatherWidget2X2Entry.setConditionCode(conditionCode);
                    weatherWidget2X2Entry.setLiveIcon(staticIcon);
                    weatherWidget2X2Entry.setBackground(dayOrNightIcon);
                    weatherWidget2X2Entry.setNewBg(new_bg);
                    weatherWidget2X2Entry.setDay(isDayTime);
                    weatherWidget2X2Entry.setLocal(isLocal);
                    weatherWidget2X2Entry.setAlertType(alertType);
                    weatherWidget2X2Entry.setAlertLevel(alertLevel);
                    weatherWidget2X2Entry.setAlertText(alertDescription);
                    weatherWidget2X2Entry.setAlertContent(alertContent);
                    weatherWidget2X2Entry.setAlertUrl(alertUrl);
                    weatherWidget2X2Entry.setAqi(displayAqi);
                    weatherWidget2X2Entry.setHighTemp(displayHighTemp);
                    weatherWidget2X2Entry.setLowTemp(displayLowTemp);
                    weatherWidget2X2Entry.setTempUnit(currentTempUnit);
                    weatherWidget2X2Entry.setAlertEn(alertDescriptionEn);
                    weatherWidget2X2Entry.setChineseLanguage(AppUtils.isChineseLocale());
                    weatherWidget2X2Entry.setForeignCity(isForeign);
                    LogUtils.logInfo("WeatherWidget2X2Manager", "updateWeatherWidget2X2 weatherWidget2X2Entry:" + weatherWidget2X2Entry.toString());
                    Bundle bundle7 = new Bundle();
                    // The entry travels inside the RemoteViews Bundle as a Serializable, so
                    // WeatherWidget2X2Entry must stay serializable for setData to receive it.
                    bundle7.putSerializable("KEY_IS_WEATHER_WIDGET2X2_ENTRY", weatherWidget2X2Entry);
                    bundle7.putBoolean("KEY_IS_SIMPLE_MODE", isSimpleIconModeEnabled);
                    bundle7.putInt("KEY_SIMPLE_MAIN_COLOR", WidgetTheme.getInstance(manager.context).simpleMainColor);
                    bundle7.putInt("KEY_SIMPLE_FORE_COLOR", WidgetTheme.getInstance(manager.context).simpleForeColor);
                    bundle7.putInt("KEY_SIMPLE_BACK_COLOR", WidgetTheme.getInstance(manager.context).simpleBackColor);
                    remoteViews.setBundle(R.id.weather_widget_2x2_parent, "setData", bundle7);
                    // Without an air bean an empty air level is passed, and buildDescription then
                    // leaves out the air text part.
                    if (weatherInfo.getAirBean() == null) {
                        remoteViews.setContentDescription(R.id.weather_widget_2x2_parent, WeatherWidget2X2Manager.buildDescription(manager, weatherWidget2X2Entry, ""));
                    } else {
                        remoteViews.setContentDescription(R.id.weather_widget_2x2_parent, WeatherWidget2X2Manager.buildDescription(manager, weatherWidget2X2Entry, weatherInfo.getAirBean().getAirLevel()));
                    }
                    LogUtils.logInfo("WeatherWidget2X2Manager", "updateWeatherWidget2X2 setData");
                    // Pushes the data views for this single widget id; the loop repeats the whole
                    // sequence for the next id.
                    AppWidgetManager appWidgetManager = manager.appWidgetManager;
                    if (appWidgetManager != null) {
                        appWidgetManager.updateAppWidget(appWidgetId, remoteViews);
                    }
                }
            }
            return;
        }
        // Reached only when no 2x2 widget is placed, because the branch above always returns.
        LogUtils.logInfo("WeatherWidget2X2Manager", "not have WeatherWidget2X2!");
    }
}
