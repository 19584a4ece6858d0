/*
 * Refreshes the placed 2x2 weather widgets, or just one when a positive widget id is given, by
 * building RemoteViews and pushing them through AppWidgetManager. It runs as a task queued by
 * WeatherWidget2X2Manager.refreshWidget and writes the AppWidgetManager, network state and
 * authorization result back into that shared manager before reading them in its loop. For each
 * widget id it loads weather, then takes the first matching state in a fixed order: weather app
 * not installed, app disabled, not authorized, missing city data, offline with an empty live
 * temperature, or full data. The first five states render the no-data layout with their own
 * message text; the last serializes a data entry into the widget's setData call and sets an
 * accessibility description.
 */
package widgetupdate;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.RemoteViews;

import app.logger.LogUtils;
import app.text.StringHelper;
import com.vivo.weathersdk.bean.info.WeatherInfo;
import com.vivo.widgetweather.R;
import com.vivo.widgetweather.dataentry.WeatherWidget2X2NewEntry;
import com.vivo.widgetweather.utils.AppUtils;
import com.vivo.widgetweather.utils.WidgetTheme;

import weather.data.WeatherData;

import java.util.ArrayList;

/**
 * All four fields are fixed at construction; a widgetId of zero or less means every placed widget,
 * and cityId and cityName go to loadWeather for each widget updated.
 */
public final class UpdateWidgetTask implements Runnable {

    private static final String TAG = "WeatherWidget2X2NewManager";

    public final WeatherWidget2X2Manager manager;
    public final int widgetId;
    public final String cityId;
    public final String cityName;

    public UpdateWidgetTask(WeatherWidget2X2Manager manager, int widgetId, String cityId, String cityName) {
        this.manager = manager;
        this.widgetId = widgetId;
        this.cityId = cityId;
        this.cityName = cityName;
    }

    @Override
    public final void run() {
        LogUtils.logInfo(TAG, "updateWeatherWidget2X2New!");
        manager.appWidgetManager = AppWidgetManager.getInstance(manager.context);
        // A null or empty id list skips all work and only logs the message in the final else
        // branch.
        int[] appWidgetIds = manager.appWidgetManager.getAppWidgetIds(AppUtils.WIDGET_2X2_NEW_COMPONENT);
        if (appWidgetIds != null && appWidgetIds.length > 0) {
            // One WeatherData serves the whole run; each loadWeather call replaces its
            // weatherInfo, so the info must be read right after loading for that widget id.
            WeatherData weatherData = new WeatherData(manager.context);

            // Both results are stored on the shared manager before the loop, and the permission
            // and network branches below read them back from there.
            manager.netConnected = AppUtils.isNetworkConnected(manager.context);

            // 判断授权
            manager.permissionGranted = weatherData.isAuthorized();
            // A positive id narrows the loop to that one widget only if it is currently placed;
            // e.g. ids {12, 15} with widgetId 15 become {15}, while widgetId 20 returns with
            // nothing updated.
            if (widgetId > 0) {
                boolean listRet = false;
                for (int id : appWidgetIds) {
                    if (id == widgetId) {
                        listRet = true;
                        break;
                    }
                }
                if (listRet) {
                    appWidgetIds = new int[]{widgetId};
                } else {
                    return;
                }
            }
            // 判断全局主题
            final boolean simpleMode = WidgetTheme.isSimpleMode();
            for (final int appWidgetId : appWidgetIds) {
                // Only the final data branch sends this layout; each other branch builds and sends
                // its own no-data RemoteViews.
                RemoteViews remoteViews = new RemoteViews(manager.context.getPackageName(), WidgetTheme.getInstance(manager.context).weatherWidget2x2NewLayout);
                weatherData.loadWeather(appWidgetId, cityId, cityName);
                WeatherInfo firstCityWeatherInfo = weatherData.weatherInfo;
                // 判断卸载
                StringHelper.logWithId(appWidgetId, "updateNoDataLayout :", TAG);
                Context context = manager.context;
                // The branch order decides which message wins: e.g. an unauthorised user with
                // cached city data still gets the permission prompt, because that check comes
                // before the data check; each early branch ends with continue so no later check
                // runs.
                if (!AppUtils.isWeatherInstalled(context)) {
                    LogUtils.logInfo(TAG, "updateNoDataLayout uninstall");
                    RemoteViews remoteViewsNoData = new RemoteViews(context.getPackageName(), WidgetTheme.getInstance(context).noDataWidgetLayout);
                    // The setBooleanAndNewBuilder call is placed inside the argument list, so the click
                    // flag is set on the view before the description text is built.
                    String description = StringHelper.buildDescription(context, R.string.app_name,
                            StringHelper.setBooleanAndNewBuilder(remoteViewsNoData, R.id.root_layout, "setOnClick", false), ",",
                            R.string.uninstall_weather);
                    remoteViewsNoData.setTextViewText(R.id.no_date_text, StringHelper.setDescriptionAndGetString(remoteViewsNoData,
                            R.id.no_date_text, description, context, R.string.uninstall_weather));
                    Bundle bundle = new Bundle();
                    // Every no-data branch uses the same background resource; only the text, icon
                    // and click setup differ between them.
                    bundle.putInt("KEY_BACKGROUND_RES", R.drawable.widget_2x2_new_cloudy_day);
                    bundle.putInt("KEY_BACKGROUND_ROUND", WidgetTheme.getInstance(context).weatherTextSize);

                    // In simple mode the icon is a bitmap tinted with the theme's main colour;
                    // otherwise fixed colour resources and a prebuilt drawable are used.
                    if (WidgetTheme.isSimpleMode()) {
                        bundle.putBoolean("KEY_IS_SIMPLE_MODE", true);
                        bundle.putInt("KEY_SIMPLE_BACK_COLOR", WidgetTheme.getInstance(context).simpleBackColor);
                        remoteViewsNoData.setTextColor(R.id.no_date_text, WidgetTheme.getInstance(context).simpleMainColor);
                        StringHelper.setBitmapTinted(WidgetTheme.getInstance(context).simpleMainColor, context,
                                R.drawable.ic_no_data_icon_simple, remoteViewsNoData, R.id.no_data_icon);
                    } else {
                        bundle.putBoolean("KEY_IS_SIMPLE_MODE", true);
                        bundle.putInt("KEY_SIMPLE_BACK_COLOR", context.getColor(R.color.day_high_temp_color));
                        remoteViewsNoData.setTextColor(R.id.no_date_text, context.getColor(R.color.widget22_new_no_data_text));
                        remoteViewsNoData.setImageViewResource(R.id.no_data_icon, R.drawable.weather_widget2x2_new_no_data_icon);
                    }
                    // RemoteViews.setBundle makes the widget host call a method of this name on
                    // root_layout with the bundle as its argument, so the keys above must match
                    // what that view reads.
                    remoteViewsNoData.setBundle(R.id.root_layout, "setRoundBackground", bundle);

                    // 更新控件
                    if (manager.appWidgetManager != null) {
                        manager.appWidgetManager.updateAppWidget(appWidgetId, remoteViewsNoData);
                    }
                    continue;
                } else if (!AppUtils.isWeatherEnabled(context)) {
                    LogUtils.logInfo(TAG, "updateNoDataLayout disable");
                    RemoteViews remoteViewsNoData = new RemoteViews(context.getPackageName(), WidgetTheme.getInstance(context).noDataWidgetLayout);
                    String description = StringHelper.buildDescription(context, R.string.app_name,
                            StringHelper.setBooleanAndNewBuilder(remoteViewsNoData, R.id.root_layout, "setOnClick", false), ",",
                            R.string.weather_disable);
                    remoteViewsNoData.setTextViewText(R.id.no_date_text, StringHelper.setDescriptionAndGetString(remoteViewsNoData,
                            R.id.no_date_text, description, context, R.string.weather_disable));
                    Bundle bundle = new Bundle();
                    bundle.putInt("KEY_BACKGROUND_RES", R.drawable.widget_2x2_new_cloudy_day);
                    bundle.putInt("KEY_BACKGROUND_ROUND", WidgetTheme.getInstance(context).weatherTextSize);

                    if (WidgetTheme.isSimpleMode()) {
                        bundle.putBoolean("KEY_IS_SIMPLE_MODE", true);
                        bundle.putInt("KEY_SIMPLE_BACK_COLOR", WidgetTheme.getInstance(context).simpleBackColor);
                        remoteViewsNoData.setTextColor(R.id.no_date_text, WidgetTheme.getInstance(context).simpleMainColor);
                        StringHelper.setBitmapTinted(WidgetTheme.getInstance(context).simpleMainColor, context,
                                R.drawable.ic_no_data_icon_simple, remoteViewsNoData, R.id.no_data_icon);
                    } else {
                        bundle.putBoolean("KEY_IS_SIMPLE_MODE", true);
                        bundle.putInt("KEY_SIMPLE_BACK_COLOR", context.getColor(R.color.day_high_temp_color));
                        remoteViewsNoData.setTextColor(R.id.no_date_text, context.getColor(R.color.widget22_new_no_data_text));
                        remoteViewsNoData.setImageViewResource(R.id.no_data_icon, R.drawable.weather_widget2x2_new_no_data_icon);
                    }
                    remoteViewsNoData.setBundle(R.id.root_layout, "setRoundBackground", bundle);

                    // 更新控件
                    if (manager.appWidgetManager != null) {
                        manager.appWidgetManager.updateAppWidget(appWidgetId, remoteViewsNoData);
                    }
                    continue;
                } else if (!manager.permissionGranted) {
                    LogUtils.logInfo(TAG, "updateNoDataLayout is not agree permission, return.");
                    RemoteViews remoteViewsNoData = new RemoteViews(context.getPackageName(), WidgetTheme.getInstance(context).noDataWidgetLayout);
                    String description = StringHelper.buildDescription(context, R.string.app_name,
                            StringHelper.setBooleanAndNewBuilder(remoteViewsNoData, R.id.root_layout, "setOnClick", true), ",",
                            R.string.please_get_weather_data);
                    remoteViewsNoData.setTextViewText(R.id.no_date_text, StringHelper.setDescriptionAndGetString(remoteViewsNoData,
                            R.id.no_date_text, description, context, R.string.please_get_weather_data));
                    Bundle bundle = new Bundle();

                    bundle.putInt("KEY_BACKGROUND_RES", R.drawable.widget_2x2_new_cloudy_day);
                    // Bundle.putInt with an existing key replaces the value, so outside simple
                    // mode this theme colour is overwritten by day_high_temp_color below.
                    bundle.putInt("KEY_SIMPLE_BACK_COLOR", WidgetTheme.getInstance(context).simpleBackColor);
                    if (WidgetTheme.isSimpleMode()) {
                        bundle.putBoolean("KEY_IS_SIMPLE_MODE", true);
                        bundle.putInt("KEY_BACKGROUND_ROUND", WidgetTheme.getInstance(context).weatherTextSize);
                        remoteViewsNoData.setTextColor(R.id.no_date_text, WidgetTheme.getInstance(context).simpleMainColor);
                        StringHelper.setBitmapTinted(WidgetTheme.getInstance(context).simpleMainColor, context,
                                R.drawable.ic_get_weather_data_2x2_new, remoteViewsNoData, R.id.no_data_icon);
                    } else {
                        bundle.putBoolean("KEY_IS_SIMPLE_MODE", true);
                        bundle.putInt("KEY_SIMPLE_BACK_COLOR", context.getColor(R.color.day_high_temp_color));
                        remoteViewsNoData.setTextColor(R.id.no_date_text, context.getColor(R.color.widget22_new_no_data_text));
                        remoteViewsNoData.setImageViewResource(R.id.no_data_icon, R.drawable.ic_get_weather_data_2x2_new);
                    }

                    remoteViewsNoData.setBundle(R.id.root_layout, "setRoundBackground", bundle);

                    // 更新控件
                    if (manager.appWidgetManager != null) {
                        manager.appWidgetManager.updateAppWidget(appWidgetId, remoteViewsNoData);
                    }
                    continue;
                } else if (firstCityWeatherInfo ==null || firstCityWeatherInfo.getLiveBean() == null
                        || firstCityWeatherInfo.getCityBean() == null) {
                    LogUtils.logInfo(TAG, "updateNoDataLayout firstCityWeatherInfo or LiveBean or CityBean " +
                            "is null , show no data, return.");
                    RemoteViews remoteViewsNoData = new RemoteViews(context.getPackageName(), WidgetTheme.getInstance(context).noDataWidgetLayout);
                    String description = StringHelper.buildDescription(context, R.string.app_name,
                            StringHelper.setBooleanAndNewBuilder(remoteViewsNoData, R.id.root_layout, "setOnClick", true), ",",
                            R.string.please_add_city);
                    remoteViewsNoData.setTextViewText(R.id.no_date_text, StringHelper.setDescriptionAndGetString(remoteViewsNoData,
                            R.id.no_date_text, description, context, R.string.please_add_city));
                    Bundle bundle = new Bundle();

                    bundle.putInt("KEY_BACKGROUND_RES", R.drawable.widget_2x2_new_cloudy_day);
                    bundle.putInt("KEY_SIMPLE_BACK_COLOR", WidgetTheme.getInstance(context).simpleBackColor);
                    if (WidgetTheme.isSimpleMode()) {
                        bundle.putBoolean("KEY_IS_SIMPLE_MODE", true);
                        bundle.putInt("KEY_BACKGROUND_ROUND", WidgetTheme.getInstance(context).weatherTextSize);
                        remoteViewsNoData.setTextColor(R.id.no_date_text, WidgetTheme.getInstance(context).simpleMainColor);

                        StringHelper.setBitmapTinted(WidgetTheme.getInstance(context).simpleMainColor, context,
                                R.drawable.ic_add_city_simple, remoteViewsNoData, R.id.no_data_icon);
                    } else {
                        bundle.putBoolean("KEY_IS_SIMPLE_MODE", true);
                        bundle.putInt("KEY_SIMPLE_BACK_COLOR", context.getColor(R.color.day_high_temp_color));
                        remoteViewsNoData.setTextColor(R.id.no_date_text, context.getColor(R.color.widget22_new_no_data_text));
                        remoteViewsNoData.setImageViewResource(R.id.no_data_icon, R.drawable.weather_widget2x2_new_add_city);
                    }
                    remoteViewsNoData.setBundle(R.id.root_layout, "setRoundBackground", bundle);

                    // 更新控件
                    if (manager.appWidgetManager != null) {
                        manager.appWidgetManager.updateAppWidget(appWidgetId, remoteViewsNoData);
                    }
                    continue;
                } else if (!manager.netConnected && firstCityWeatherInfo.getLiveBean().getTemp().equals("")) {
                    // 判断网络连接
                    LogUtils.logInfo(TAG, "NetConnected error , show no net, return.");
                    RemoteViews remoteViewsNoNet = new RemoteViews(context.getPackageName(), WidgetTheme.getInstance(context).noDataWidgetLayout);
                    String description = StringHelper.buildDescription(context, R.string.app_name,
                            StringHelper.setBooleanAndNewBuilder(remoteViewsNoNet, R.id.root_layout, "setClickToSetting", true), ",",
                            R.string.set_net);
                    remoteViewsNoNet.setTextViewText(R.id.no_date_text, StringHelper.setDescriptionAndGetString(remoteViewsNoNet,
                            R.id.no_date_text, description, context, R.string.set_net));
                    Bundle bundle = new Bundle();

                    bundle.putInt("KEY_BACKGROUND_RES", R.drawable.widget_2x2_new_cloudy_day);
                    // The puts inside the branches below replace the simple-mode flag and back
                    // colour set here.
                    bundle.putBoolean("KEY_IS_SIMPLE_MODE", false);
                    bundle.putInt("KEY_SIMPLE_BACK_COLOR", WidgetTheme.getInstance(context).simpleBackColor);
                    if (WidgetTheme.isSimpleMode()) {
                        bundle.putBoolean("KEY_IS_SIMPLE_MODE", true);
                        bundle.putInt("KEY_BACKGROUND_ROUND", WidgetTheme.getInstance(context).weatherTextSize);
                        remoteViewsNoNet.setTextColor(R.id.no_date_text, WidgetTheme.getInstance(context).simpleMainColor);

                        StringHelper.setBitmapTinted(WidgetTheme.getInstance(context).simpleMainColor, context,
                                R.drawable.ic_no_net_icon_simple, remoteViewsNoNet, R.id.no_data_icon);
                    } else {
                        bundle.putBoolean("KEY_IS_SIMPLE_MODE", true);
                        bundle.putInt("KEY_SIMPLE_BACK_COLOR", context.getColor(R.color.day_high_temp_color));
                        remoteViewsNoNet.setTextColor(R.id.no_date_text, context.getColor(R.color.widget22_new_no_data_text));
                        remoteViewsNoNet.setImageViewResource(R.id.no_data_icon, R.drawable.weather_widget2x2_new_no_net);
                    }
                    remoteViewsNoNet.setBundle(R.id.root_layout, "setRoundBackground", bundle);

                    // 更新控件
                    if (manager.appWidgetManager != null) {
                        // No continue is needed here because this is the last branch before the
                        // data case, so the loop moves on to the next id anyway.
                        manager.appWidgetManager.updateAppWidget(appWidgetId, remoteViewsNoNet);
                    }
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putInt("KEY_WIDGET_ID", appWidgetId);
                    // The widget id is handed to the parent view first, in its own bundle,
                    // separately from the data bundle sent later.
                    remoteViews.setBundle(R.id.weather_widget_2x2_new_parent, "setWidgetId", bundle);
                    LogUtils.logInfo(TAG, "setWidgetId:" + appWidgetId);
                    String temp = firstCityWeatherInfo.getLiveBean().getTemp();
                    String city = firstCityWeatherInfo.getCityBean().getCityName();
                    String cityId = firstCityWeatherInfo.getCityBean().getCityId();
                    String weatherType = firstCityWeatherInfo.getLiveBean().getCondition();
                    int newBg = firstCityWeatherInfo.getLiveBean().getNew_bg();
                    AppUtils.checkNightMode(manager.context);
                    boolean isDay = AppUtils.isDayTime(firstCityWeatherInfo);
                    boolean isLocaltion = firstCityWeatherInfo.getCityBean().isLocal();
                    String countryName = firstCityWeatherInfo.getLiveBean().getCountryname();
                    // Any country name other than exactly "China" or "china" marks the city as
                    // foreign, including null or a different case such as "CHINA".
                    boolean isOver = !"China".equals(countryName) && !"china".equals(countryName);
                    // 获取最高最低温
                    String highTemp = "";
                    String lowTemp = "";
                    // High and low come from the first day entry; with no day entries they stay
                    // empty and become "--" further down.
                    if (firstCityWeatherInfo.getDayBeans() != null && firstCityWeatherInfo.getDayBeans().size() > 0) {
                        highTemp = firstCityWeatherInfo.getDayBeans().get(0).getHighTemp();
                        lowTemp = firstCityWeatherInfo.getDayBeans().get(0).getLowTemp();
                    }
                    int tempUnit = weatherData.tempUnit;
                    String type = "";
                    String level = "";
                    String description = "";
                    String descriptionEn = "";
                    String content = "";
                    String url = "";
                    // Alert fields come from the bean at the first index that getAlertIndexList
                    // returns; with no alert list or no indices they stay empty strings.
                    if (firstCityWeatherInfo.getAlertBeanList() != null) {
                        ArrayList<Integer> alertIndexList = AppUtils.getAlertIndexList(firstCityWeatherInfo.getAlertBeanList());
                        if (alertIndexList.size() > 0) {
                            type = firstCityWeatherInfo.getAlertBeanList().get(alertIndexList.get(0)).getType();
                            level = firstCityWeatherInfo.getAlertBeanList().get(alertIndexList.get(0)).getLevel();
                            description = firstCityWeatherInfo.getAlertBeanList().get(alertIndexList.get(0)).getDescription();
                            content = firstCityWeatherInfo.getAlertBeanList().get(alertIndexList.get(0)).getContent();
                            url = firstCityWeatherInfo.getAlertBeanList().get(alertIndexList.get(0)).getUrl();
                            descriptionEn = firstCityWeatherInfo.getAlertBeanList().get(alertIndexList.get(0)).getDescriptionEn();
                        }
                    }
                    bundle = new Bundle();
                    // The condition is sent to the view before the "--" defaulting below, so an
                    // empty condition reaches this view as is while the data entry gets "--".
                    bundle.putString("BLUR_ANIM_TEXTVIEW_TEXT", weatherType);
                    remoteViews.setBundle(R.id.weather_widget_2x2_new_live_condition, "setText", bundle);
                    // At night both modes use the night colour; by day simple mode uses the
                    // theme's main colour and the normal mode the city-name colour.
                    if (simpleMode) {
                        if (isDay) {
                            remoteViews.setTextColor(R.id.weather_widget_2x2_new_live_condition, WidgetTheme.getInstance(manager.context).simpleMainColor);
                        } else {
                            remoteViews.setTextColor(R.id.weather_widget_2x2_new_live_condition,
                                    manager.context.getColor(R.color.weather_2x2_new_temp_night_color));
                        }
                    } else {
                        if (isDay) {
                            remoteViews.setTextColor(R.id.weather_widget_2x2_new_live_condition,
                                    manager.context.getColor(R.color.widget22_new_city_name));
                        } else {
                            remoteViews.setTextColor(R.id.weather_widget_2x2_new_live_condition,
                                    manager.context.getColor(R.color.weather_2x2_new_temp_night_color));
                        }
                    }
                    // TextUtils.isEmpty is true for both null and "", so either becomes the "--"
                    // placeholder; cityId gets no placeholder.
                    if (TextUtils.isEmpty(temp)) {
                        temp = "--";
                    }
                    if (TextUtils.isEmpty(lowTemp)) {
                        lowTemp = "--";
                    }
                    if (TextUtils.isEmpty(highTemp)) {
                        highTemp = "--";
                    }
                    if (TextUtils.isEmpty(city)) {
                        city = "--";
                    }
                    if (TextUtils.isEmpty(weatherType)) {
                        weatherType = "--";
                    }
                    // The entry gathers every display value; putSerializable below requires it to
                    // be Serializable so it can travel inside the bundle to the widget view.
                    WeatherWidget2X2NewEntry weatherWidget2X2NewEntry = new WeatherWidget2X2NewEntry();
                    weatherWidget2X2NewEntry.setTemp(temp);
                    weatherWidget2X2NewEntry.setCityName(city);
                    weatherWidget2X2NewEntry.setCityID(cityId);
                    weatherWidget2X2NewEntry.setCondition(weatherType);
                    weatherWidget2X2NewEntry.setNewBg(newBg);
                    weatherWidget2X2NewEntry.setDay(isDay);
                    weatherWidget2X2NewEntry.setLocal(isLocaltion);
                    weatherWidget2X2NewEntry.setAlertType(type);
                    weatherWidget2X2NewEntry.setAlertLevel(level);
                    weatherWidget2X2NewEntry.setAlertText(description);
                    weatherWidget2X2NewEntry.setAlertEn(descriptionEn);
                    weatherWidget2X2NewEntry.setAlertContent(content);
                    weatherWidget2X2NewEntry.setAlertUrl(url);
                    weatherWidget2X2NewEntry.setHighTemp(highTemp);
                    weatherWidget2X2NewEntry.setLowTemp(lowTemp);
                    weatherWidget2X2NewEntry.setTempUnit(tempUnit);
                    weatherWidget2X2NewEntry.setForeignCity(isOver);
                    weatherWidget2X2NewEntry.setChineseLanguage(AppUtils.isChineseLocale());
                    weatherWidget2X2NewEntry.setLastHourTemp(firstCityWeatherInfo.getLiveBean().getLastHourTemp());
                    LogUtils.logInfo(TAG, "updateWeatherWidget2X2New weatherWidget2X2NewEntry:" + weatherWidget2X2NewEntry);
                    // 给控件数据赋值
                    bundle = new Bundle();
                    bundle.putSerializable("KEY_IS_WEATHER_WIDGET2X2_NEW_ENTRY", weatherWidget2X2NewEntry);
                    // The simpleMode value read before the loop is used here, together with the
                    // three theme colours.
                    bundle.putBoolean("KEY_IS_SIMPLE_MODE", simpleMode);
                    bundle.putInt("KEY_SIMPLE_MAIN_COLOR", WidgetTheme.getInstance(manager.context).simpleMainColor);
                    bundle.putInt("KEY_SIMPLE_FORE_COLOR", WidgetTheme.getInstance(manager.context).simpleForeColor);
                    bundle.putInt("KEY_SIMPLE_BACK_COLOR", WidgetTheme.getInstance(manager.context).simpleBackColor);
                    remoteViews.setBundle(R.id.weather_widget_2x2_new_parent, "setData", bundle);

                    // Builds the accessibility text as components name, city, temperature plus
                    // unit, condition, the optional alert text, then the range, all comma
                    // separated; e.g. temp "25" is written as "25" followed by the
                    // description_temp_unit string.
                    StringBuilder buffer = new StringBuilder();
                    buffer.append(manager.context.getString(R.string.weather_components));
                    buffer.append(",");
                    buffer.append(weatherWidget2X2NewEntry.getCityName());
                    buffer.append(",");
                    buffer.append(weatherWidget2X2NewEntry.getTemp() + manager.context.getString(R.string.description_temp_unit));
                    buffer.append(",");
                    buffer.append(weatherWidget2X2NewEntry.getCondition());
                    buffer.append(",");
                    if (!TextUtils.isEmpty(weatherWidget2X2NewEntry.getAlertText())) {
                        buffer.append(weatherWidget2X2NewEntry.getAlertText());
                        buffer.append(",");
                    }
                    // The format string receives the low temperature first and the high second,
                    // after both have had their "--" defaults applied.
                    buffer.append(manager.context.getString(R.string.temp_range_detail, weatherWidget2X2NewEntry.getLowTemp(), weatherWidget2X2NewEntry.getHighTemp()));
                    remoteViews.setContentDescription(R.id.weather_widget_2x2_new_parent, buffer.toString());
                    LogUtils.logInfo(TAG, "updateWeatherWidget2X2New setData");

                    // 更新控件
                    if (manager.appWidgetManager != null) {
                        manager.appWidgetManager.updateAppWidget(appWidgetId, remoteViews);
                    }
                }
            }
        } else {
            LogUtils.logInfo(TAG, "not have WeatherWidget2X2New!");
        }
    }
}
