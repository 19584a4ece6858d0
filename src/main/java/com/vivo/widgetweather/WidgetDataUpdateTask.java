/*
 * Rebuilds the weather widgets bound to AppUtils.weatherAppWidgetProvider and pushes each one
 * through AppWidgetManager. For every widget it loads weather through one shared WeatherData and
 * takes the first fallback that matches: app not installed, app disabled, not authorized, data
 * missing, or offline with an empty temperature. Each fallback draws the no-data layout. Only a
 * widget that passes all five checks gets the full layout, whose custom views receive Bundles
 * through RemoteViews.setBundle. Along the way it writes the manager's shared fields.
 */
package com.vivo.widgetweather;

import android.appwidget.AppWidgetManager;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RemoteViews;

import app.text.StringHelper;

import com.vivo.weathersdk.bean.info.WeatherInfo;
import com.vivo.widgetweather.utils.FfpmUtils;
import com.vivo.widgetweather.utils.WidgetTheme;
import com.vivo.widgetweather.utils.AppUtils;

import app.logger.LogUtils;

import weather.data.WeatherData;

import java.util.ArrayList;

/**
 * One queued refresh. widgetId picks a single widget when above zero. cityId and cityName go to
 * loadWeather for every widget. canUpdateUi is only forwarded to the hour and day views in their
 * data Bundles.
 */
class WidgetDataUpdateTask implements Runnable {
    public final int widgetId;
    public final String cityId;
    public final String cityName;
    public final boolean canUpdateUi;
    public final WeatherAppWidgetManager manager;

    public WidgetDataUpdateTask(WeatherAppWidgetManager manager, int widgetId, String cityId, String cityName, boolean canUpdateUi) {
        this.manager = manager;
        this.widgetId = widgetId;
        this.cityId = cityId;
        this.cityName = cityName;
        this.canUpdateUi = canUpdateUi;
    }

    /**
     * Runs on the executor thread, so all widgets in one run are updated one after another with
     * the same loader and the same network and permission snapshot taken before the loop.
     */
    @Override
    public final void run() {
        int[] widgetIds;
        LogUtils.logInfo("WeatherAppWidgetManager", "updateWidgetDataLayout");
        // Stored on the manager rather than in a local, so the field is replaced on every run, and
        // each null check before updateAppWidget reads this value.
        manager.appWidgetManager = AppWidgetManager.getInstance(manager.context);
        // Only widgets bound to this provider are refreshed; a null or empty array falls through
        // to the log at the end and nothing is drawn.
        widgetIds = manager.appWidgetManager.getAppWidgetIds(AppUtils.weatherAppWidgetProvider);
        if (widgetIds != null && widgetIds.length > 0) {
            // One loader serves all widgets. Each loadWeather call below overwrites weatherInfo,
            // lbEnabled and tempUnit, so those fields must be read right after the call for the
            // widget they belong to.
            WeatherData data = new WeatherData(manager.context);

            // Network, the open-my flag and authorization are computed once per run, not per
            // widget; every fallback and bundle below reads these manager fields.
            manager.isNetConnected = WeatherAppWidgetManager.isNetAvailable(manager.context);
            manager.isOpenMy = false;
            manager.isAgreePermission = data.isAuthorized();
            int widgetId = -1;
            RemoteViews weatherAppWidgetLayout;
            // Captured once for the full layout's background and indicator bundles; the no-data
            // branches and the later data bundles call WidgetTheme.isSimpleIconModeEnabled again.
            boolean isSimpleIconMode = WidgetTheme.isSimpleIconModeEnabled();

            // Targeted refresh. A positive id that is bound narrows widgetIds to that one id, and
            // an unbound one returns without updating any widget. Example: with bound ids {12,
            // 15}, widgetId 15 loops only over {15}, widgetId 20 returns at once, and widgetId 0
            // or -1 keeps both.
            if (this.widgetId > 0) {
                boolean widgetIdMatch = false;
                for (int tmpId : widgetIds) {
                    if (tmpId == this.widgetId) {
                        widgetId = this.widgetId;
                        widgetIds = new int[] { widgetId };
                        widgetIdMatch = true;
                        break;
                    }
                }
                if (!widgetIdMatch) {
                    return;
                }
            }

            // A fresh RemoteViews is built for every widget, so actions set for one widget never
            // carry over into the next.
            for (int loopWidgetId : widgetIds) {
                WeatherInfo weatherInfo = null;
                boolean isLbs;
                Bundle backgroundData;
                ArrayList<Integer> visibleAlerts;
                // Alert strings start empty and stay so unless a visible alert is found, so the
                // bundles below always get non-null alert values.
                String alerttype = "";
                String alertlevel = "";
                String alertdescription = "";

                String alertcontent = "";
                String alerturl = "";
                String alertDescriptionEn = "";

                // The full layout id is read from the WidgetTheme singleton. The layout is built
                // before the fallback checks, so widgets that take a fallback never use it.
                weatherAppWidgetLayout = new RemoteViews(manager.context.getPackageName(), WidgetTheme.getInstance(manager.context).weatherAppWidgetLayout);
                // The task's cityId and cityName are the same for every widget in the loop; only
                // the widget id changes between calls.
                data.loadWeather(loopWidgetId, cityId, cityName);
                weatherInfo = data.weatherInfo;
                // Copied into the manager per widget, so currentUnit is this widget's unit while
                // its bundles are built, and after the loop the manager holds the last widget's
                // values.
                manager.isLbs = data.lbEnabled;
                manager.currentUnit = data.tempUnit;
                StringHelper.logWithValue(loopWidgetId, "updateNoDataLayout :", "WeatherAppWidgetManager");

                // First of five fallbacks, checked in this order: not installed, disabled, not
                // authorized, missing data, no network. Each one draws the no-data layout, pushes
                // it and continues with the next widget, so later checks never run for a widget
                // that matched an earlier one.
                if (!AppUtils.isWeatherAppInstalled(manager.context)) {
                    LogUtils.logInfo("WeatherAppWidgetManager", "updateNoDataLayout uninstall");
                    RemoteViews weatherUninstallLayout = new RemoteViews(manager.context.getPackageName(), WidgetTheme.getInstance(manager.context).noDataWidgetLayout);
                    // The click flag given to the root's setOnClick is false here and in the
                    // disabled case, but true in the permission and add-city cases.
                    String uninstallString = StringHelper.buildDescription(manager.context, R.string.app_name,
                            StringHelper.setBooleanAndNewBuilder(weatherUninstallLayout, R.id.root_layout, "setOnClick", false),
                            ",", R.string.uninstall_weather);
                    String content = StringHelper.setDescriptionAndGetString(weatherUninstallLayout,
                            R.id.no_date_text, uninstallString, manager.context, R.string.uninstall_weather);
                    weatherUninstallLayout.setTextViewText(R.id.no_date_text, content);
                    backgroundData = new Bundle();
                    // Overseas builds add the open-my flag and a fixed colour to the background
                    // bundle; other builds leave both keys unset.
                    if (AppUtils.isOverseas) {
                        backgroundData.putBoolean("KEY_IS_OPEN_MY", manager.isOpenMy);
                        // the overseas theme uses fixed ARGB colours
                        WidgetTheme.getInstance(manager.context);
                        backgroundData.putInt("KEY_COLOR_MY_S95", -3278095);
                    }
                    // Every fallback uses the same sun_day background whatever the weather or time
                    // of day, and KEY_BACKGROUND_ROUND takes the theme's weatherTextSize field.
                    backgroundData.putInt("KEY_BACKGROUND_RES", R.drawable.sun_day);
                    backgroundData.putInt("KEY_BACKGROUND_ROUND", WidgetTheme.getInstance(manager.context).weatherTextSize);
                    backgroundData.putInt("KEY_SIMPLE_BACK_COLOR", WidgetTheme.getInstance(manager.context).simpleBackColor);

                    // There are three styles. Overseas with open-my uses fixed colours and a
                    // tinted simple icon. Simple icon mode tints the text and icon with the
                    // theme's main colour. Otherwise the default text colour and a plain icon are
                    // used. Only the last two put KEY_IS_SIMPLE_MODE, so the first leaves it
                    // absent.
                    if (AppUtils.isOverseas && manager.isOpenMy) {
                        WidgetTheme.getInstance(manager.context);
                        weatherUninstallLayout.setTextColor(R.id.no_date_text, -16777216);
                        WidgetTheme.getInstance(manager.context);
                        StringHelper.setBitmapTinted(-16749473, manager.context, R.drawable.ic_no_data_icon_simple, weatherUninstallLayout, R.id.no_data_icon);
                    } else if (WidgetTheme.isSimpleIconModeEnabled()) {
                            backgroundData.putBoolean("KEY_IS_SIMPLE_MODE", true);
                            weatherUninstallLayout.setTextColor(R.id.no_date_text, WidgetTheme.getInstance(manager.context).simpleMainColor);
                        StringHelper.setBitmapTinted(WidgetTheme.getInstance(manager.context).simpleMainColor, manager.context, R.drawable.ic_no_data_icon_simple, weatherUninstallLayout, R.id.no_data_icon);
                    } else {
                            backgroundData.putBoolean("KEY_IS_SIMPLE_MODE", false);
                            weatherUninstallLayout.setTextColor(R.id.no_date_text, manager.context.getColor(R.color.day_high_temp_color));
                        weatherUninstallLayout.setImageViewResource(R.id.no_data_icon, R.drawable.no_date_icon);
                    }

                    // The Bundle is handed to the root view's setRoundBackground method when the
                    // host applies these RemoteViews.
                    weatherUninstallLayout.setBundle(R.id.root_layout, "setRoundBackground", backgroundData);
                    // Both paths continue, so a null manager only skips the push; the remaining
                    // checks are still bypassed for this widget.
                    if (manager.appWidgetManager != null) {
                        manager.appWidgetManager.updateAppWidget(loopWidgetId, weatherUninstallLayout);
                        continue;
                    }
                    continue;
                }

                boolean isDay;
                boolean isForegin;
                String cityName;

                Bundle airData;
                String hourlyText;
                // Second fallback: the weather app is installed but disabled. It uses the same
                // layout and styling as the uninstalled case, with the disabled message.
                boolean isWeatherAppEnable = AppUtils.isWeatherAppEnabled(manager.context);//应用未启用
                if(!isWeatherAppEnable) {
                    LogUtils.logInfo("WeatherAppWidgetManager", "updateNoDataLayout disable");
                    RemoteViews weatherInstallLayout = new RemoteViews(manager.context.getPackageName(), WidgetTheme.getInstance(manager.context).noDataWidgetLayout);
                        // hourlyText is only a temporary for the description here; the full-layout
                        // path assigns it again before using it.
                        hourlyText = StringHelper.buildDescription(manager.context, R.string.app_name, StringHelper.setBooleanAndNewBuilder(weatherInstallLayout, R.id.root_layout, "setOnClick", false),
                            ",", R.string.weather_disable);
                    String content = StringHelper.setDescriptionAndGetString(weatherInstallLayout, R.id.no_date_text, hourlyText, manager.context, R.string.weather_disable);
                    weatherInstallLayout.setTextViewText(R.id.no_date_text, content);
                    Bundle backgroundData2 = new Bundle();
                    if (AppUtils.isOverseas) {
                        backgroundData2.putBoolean("KEY_IS_OPEN_MY", manager.isOpenMy);
                        WidgetTheme.getInstance(manager.context);
                        backgroundData2.putInt("KEY_COLOR_MY_S95", -3278095);
                    }
                    backgroundData2.putInt("KEY_BACKGROUND_RES", R.drawable.sun_day);
                    backgroundData2.putInt("KEY_BACKGROUND_ROUND", WidgetTheme.getInstance(manager.context).weatherTextSize);
                    backgroundData2.putInt("KEY_SIMPLE_BACK_COLOR", WidgetTheme.getInstance(manager.context).simpleBackColor);
                    if ((AppUtils.isOverseas) && (manager.isOpenMy)) {
                        WidgetTheme.getInstance(manager.context);
                        weatherInstallLayout.setTextColor(R.id.no_date_text, -16777216);
                        WidgetTheme.getInstance(manager.context);
                        StringHelper.setBitmapTinted(-16749473, manager.context, R.drawable.ic_no_data_icon_simple, weatherInstallLayout, R.id.no_data_icon);
                    } else if (WidgetTheme.isSimpleIconModeEnabled()) {
                        backgroundData2.putBoolean("KEY_IS_SIMPLE_MODE", true);
                        weatherInstallLayout.setTextColor(R.id.no_date_text, WidgetTheme.getInstance(manager.context).simpleMainColor);
                        StringHelper.setBitmapTinted(WidgetTheme.getInstance(manager.context).simpleMainColor, manager.context, R.drawable.ic_no_data_icon_simple, weatherInstallLayout, R.id.no_data_icon);
                    } else {
                        backgroundData2.putBoolean("KEY_IS_SIMPLE_MODE", false);
                        weatherInstallLayout.setTextColor(R.id.no_date_text, manager.context.getColor(R.color.day_high_temp_color));
                        weatherInstallLayout.setImageViewResource(R.id.no_data_icon, R.drawable.no_date_icon);
                    }
                    weatherInstallLayout.setBundle(R.id.root_layout, "setRoundBackground", backgroundData2);
                    if (manager.appWidgetManager != null) {
                        manager.appWidgetManager.updateAppWidget(loopWidgetId, weatherInstallLayout);
                        continue;
                    }
                    continue;
                }
                // Third fallback. isAgreePermission came from WeatherData.isAuthorized before the
                // loop, so one answer applies to every widget. This case uses the get-weather-data
                // icon and an active click.
                if (!manager.isAgreePermission) {
                    LogUtils.logInfo("WeatherAppWidgetManager", "updateNoDataLayout isAgreePerssion, return.");
                    RemoteViews locationNoDataLayout = new RemoteViews(manager.context.getPackageName(), WidgetTheme.getInstance(manager.context).noDataWidgetLayout);
                        hourlyText = StringHelper.buildDescription(manager.context, R.string.app_name, StringHelper.setBooleanAndNewBuilder(locationNoDataLayout, R.id.root_layout, "setOnClick", true),
                            ",", R.string.please_get_weather_data);
                    String content = StringHelper.setDescriptionAndGetString(locationNoDataLayout, R.id.no_date_text,
                            hourlyText, manager.context, R.string.please_get_weather_data);
                    locationNoDataLayout.setTextViewText(R.id.no_date_text, content);
                    Bundle backgroundData2 = new Bundle();
                    if (AppUtils.isOverseas) {
                        backgroundData2.putBoolean("KEY_IS_OPEN_MY", manager.isOpenMy);
                        WidgetTheme.getInstance(manager.context);
                        backgroundData2.putInt("KEY_COLOR_MY_S95", -3278095);
                    }
                    backgroundData2.putInt("KEY_BACKGROUND_RES", R.drawable.sun_day);
                    backgroundData2.putInt("KEY_BACKGROUND_ROUND", WidgetTheme.getInstance(manager.context).weatherTextSize);
                    backgroundData2.putInt("KEY_SIMPLE_BACK_COLOR", WidgetTheme.getInstance(manager.context).simpleBackColor);
                    if ((AppUtils.isOverseas) && (manager.isOpenMy)) {
                        WidgetTheme.getInstance(manager.context);
                        locationNoDataLayout.setTextColor(R.id.no_date_text, -16777216);
                        WidgetTheme.getInstance(manager.context);
                        StringHelper.setBitmapTinted(-16749473, manager.context, R.drawable.ic_get_weather_data_3x2, locationNoDataLayout, R.id.no_data_icon);
                    } else if (WidgetTheme.isSimpleIconModeEnabled()) {
                        backgroundData2.putBoolean("KEY_IS_SIMPLE_MODE", true);
                        locationNoDataLayout.setTextColor(R.id.no_date_text, WidgetTheme.getInstance(manager.context).simpleMainColor);
                        StringHelper.setBitmapTinted(WidgetTheme.getInstance(manager.context).simpleMainColor, manager.context, R.drawable.ic_get_weather_data_3x2, locationNoDataLayout, R.id.no_data_icon);
                    } else {
                        backgroundData2.putBoolean("KEY_IS_SIMPLE_MODE", false);
                        locationNoDataLayout.setTextColor(R.id.no_date_text, manager.context.getColor(R.color.day_high_temp_color));
                        locationNoDataLayout.setImageViewResource(R.id.no_data_icon, R.drawable.ic_get_weather_data_3x2);
                    }

                    locationNoDataLayout.setBundle(R.id.root_layout, "setRoundBackground", backgroundData2);
                    if (manager.appWidgetManager != null) {
                        manager.appWidgetManager.updateAppWidget(loopWidgetId, locationNoDataLayout);
                        continue;
                    }
                    continue;
                }

                // The flag is true when weather data is missing, that is when the info, the live
                // bean or the city bean is null. Passing this check lets the code below call
                // getLiveBean and getCityBean without further null tests.
                boolean hasWeatherData = (weatherInfo == null) || (weatherInfo.getLiveBean() == null) || (weatherInfo.getCityBean() == null);
                if (hasWeatherData) {
                    LogUtils.logInfo("WeatherAppWidgetManager", "updateNoDataLayout firstCityWeatherInfo or LiveBean or CityBean is null , show no data, return.");
                    RemoteViews noWeatherDataLayout = new RemoteViews(manager.context.getPackageName(), WidgetTheme.getInstance(manager.context).noDataWidgetLayout);
                        hourlyText = StringHelper.buildDescription(manager.context, R.string.app_name, StringHelper.setBooleanAndNewBuilder(noWeatherDataLayout, R.id.root_layout, "setOnClick", true),
                            ",", R.string.please_add_city);
                    String content = StringHelper.setDescriptionAndGetString(noWeatherDataLayout, R.id.no_date_text, hourlyText, manager.context, R.string.please_add_city);
                    noWeatherDataLayout.setTextViewText(R.id.no_date_text, content);
                    Bundle backgroundData2 = new Bundle();
                    if (AppUtils.isOverseas) {
                        backgroundData2.putBoolean("KEY_IS_OPEN_MY", manager.isOpenMy);
                        WidgetTheme.getInstance(manager.context);
                        backgroundData2.putInt("KEY_COLOR_MY_S95", -3278095);
                    }
                    backgroundData2.putInt("KEY_BACKGROUND_RES", R.drawable.sun_day);
                    backgroundData2.putInt("KEY_BACKGROUND_ROUND", WidgetTheme.getInstance(manager.context).weatherTextSize);
                    backgroundData2.putInt("KEY_SIMPLE_BACK_COLOR", WidgetTheme.getInstance(manager.context).simpleBackColor);
                    if ((AppUtils.isOverseas) && (manager.isOpenMy)) {
                        WidgetTheme.getInstance(manager.context);
                        noWeatherDataLayout.setTextColor(R.id.no_date_text, -16777216);
                        WidgetTheme.getInstance(manager.context);
                        StringHelper.setBitmapTinted(-16749473, manager.context, R.drawable.ic_add_city_simple, noWeatherDataLayout, R.id.no_data_icon);
                    } else if (WidgetTheme.isSimpleIconModeEnabled()) {
                        backgroundData2.putBoolean("KEY_IS_SIMPLE_MODE", true);
                        noWeatherDataLayout.setTextColor(R.id.no_date_text, WidgetTheme.getInstance(manager.context).simpleMainColor);
                        StringHelper.setBitmapTinted(WidgetTheme.getInstance(manager.context).simpleMainColor, manager.context, R.drawable.ic_add_city_simple, noWeatherDataLayout, R.id.no_data_icon);
                    } else {
                        backgroundData2.putBoolean("KEY_IS_SIMPLE_MODE", false);
                        noWeatherDataLayout.setTextColor(R.id.no_date_text, manager.context.getColor(R.color.day_high_temp_color));
                        noWeatherDataLayout.setImageViewResource(R.id.no_data_icon, R.drawable.selcet_city_icon);
                    }
                    noWeatherDataLayout.setBundle(R.id.root_layout, "setRoundBackground", backgroundData2);
                    if (manager.appWidgetManager != null) {
                        manager.appWidgetManager.updateAppWidget(loopWidgetId, noWeatherDataLayout);
                        continue;
                    }
                    continue;
                }

                // The no-network layout needs both conditions: offline and an empty live
                // temperature. Example: offline with a cached temp "23" still draws the full
                // layout; offline with temp "" draws this one; online always passes.
                boolean isNetEnable = (manager.isNetConnected) || !weatherInfo.getLiveBean().getTemp().equals("");
                if (!isNetEnable) {
                    LogUtils.logInfo("WeatherAppWidgetManager", "NetConnected error , show no net, return.");
                    RemoteViews noNetDataLayout = new RemoteViews(manager.context.getPackageName(), WidgetTheme.getInstance(manager.context).noDataWidgetLayout);
                        // Unlike the other fallbacks, the root here gets setClickToSetting rather
                        // than setOnClick.
                        hourlyText = StringHelper.buildDescription(manager.context, R.string.app_name, StringHelper.setBooleanAndNewBuilder(noNetDataLayout, R.id.root_layout, "setClickToSetting", true),
                            ",", R.string.set_net);
                    String content = StringHelper.setDescriptionAndGetString(noNetDataLayout, R.id.no_date_text, hourlyText, manager.context, R.string.set_net);
                    noNetDataLayout.setTextViewText(R.id.no_date_text, content);
                    Bundle backgroundData2 = new Bundle();
                    if (AppUtils.isOverseas) {
                        backgroundData2.putBoolean("KEY_IS_OPEN_MY", manager.isOpenMy);
                        WidgetTheme.getInstance(manager.context);
                        backgroundData2.putInt("KEY_COLOR_MY_S95", -3278095);
                    }
                    backgroundData2.putInt("KEY_BACKGROUND_RES", R.drawable.sun_day);
                    // KEY_IS_SIMPLE_MODE defaults to false here. The simple-icon branch overwrites
                    // it with true, the plain branch writes false again, and the overseas open-my
                    // branch keeps this default.
                    backgroundData2.putBoolean("KEY_IS_SIMPLE_MODE", false);
                    backgroundData2.putInt("KEY_BACKGROUND_ROUND", WidgetTheme.getInstance(manager.context).weatherTextSize);
                    backgroundData2.putInt("KEY_SIMPLE_BACK_COLOR", WidgetTheme.getInstance(manager.context).simpleBackColor);
                    if ((AppUtils.isOverseas) && (manager.isOpenMy)) {
                        WidgetTheme.getInstance(manager.context);
                        noNetDataLayout.setTextColor(R.id.no_date_text, -16777216);
                        WidgetTheme.getInstance(manager.context);
                        StringHelper.setBitmapTinted(-16749473, manager.context, R.drawable.ic_no_net_icon_simple, noNetDataLayout, R.id.no_data_icon);
                    } else if (WidgetTheme.isSimpleIconModeEnabled()) {
                        backgroundData2.putBoolean("KEY_IS_SIMPLE_MODE", true);
                        noNetDataLayout.setTextColor(R.id.no_date_text, WidgetTheme.getInstance(manager.context).simpleMainColor);
                        StringHelper.setBitmapTinted(WidgetTheme.getInstance(manager.context).simpleMainColor, manager.context, R.drawable.ic_no_net_icon_simple, noNetDataLayout, R.id.no_data_icon);
                    } else {
                        backgroundData2.putBoolean("KEY_IS_SIMPLE_MODE", false);
                        noNetDataLayout.setTextColor(R.id.no_date_text, manager.context.getColor(R.color.day_high_temp_color));
                        noNetDataLayout.setImageViewResource(R.id.no_data_icon, R.drawable.no_net_icon);
                    }
                    noNetDataLayout.setBundle(R.id.root_layout, "setRoundBackground", backgroundData2);
                    if (manager.appWidgetManager != null) {
                        manager.appWidgetManager.updateAppWidget(loopWidgetId, noNetDataLayout);
                        continue;
                    }
                    continue;
                }

                // newBg and newBg1 read the same live-bean value. newBg picks the background
                // resource and index; newBg1 is sent as KEY_IS_NEW_BG and to the view pager.
                int newBg = weatherInfo.getLiveBean().getNew_bg();
                AppUtils.getInstance(manager.context);
                // isDay comes from the loaded info and drives the background choice, the
                // indicator, the live or air data and both view bundles.
                isDay = AppUtils.isDaytime(weatherInfo);
                isLbs = weatherInfo.getCityBean().isLocal();
                // A city counts as domestic only when countryname equals "China" or "china"
                // exactly. "CHINA" or an empty name is treated as foreign, which affects
                // KEY_FOREIGN and the forecast description.
                boolean isChinese = weatherInfo.getLiveBean().getCountryname().equals("China") || weatherInfo.getLiveBean().getCountryname().equals("china");
                isForegin = !isChinese;
                String liveTemp = weatherInfo.getLiveBean().getTemp();
                // These locals shadow the task's cityName and cityId fields, so from here on the
                // name and id come from the loaded city bean, not from the request.
                cityName = weatherInfo.getCityBean().getCityName();
                String cityId = weatherInfo.getCityBean().getCityId();
                String conditionInfo = weatherInfo.getLiveBean().getCondition();
                String conditionCode = weatherInfo.getLiveBean().getConditionCode();
                int newBg1 = weatherInfo.getLiveBean().getNew_bg();
                // The setWidgetId bundle tells the root view which widget and city it shows; the
                // widget tag is always 0.
                backgroundData = new Bundle();
                backgroundData.putInt("KEY_WIDGET_ID", loopWidgetId);
                backgroundData.putInt("KEY_WIDGET_TAG", 0);
                backgroundData.putString("KEY_CITY_NAME", cityName);
                backgroundData.putString("KEY_CITY_ID", cityId);
                weatherAppWidgetLayout.setBundle(R.id.root_layout, "setWidgetId", backgroundData);
                airData = new Bundle();
                Bundle weatherData = new Bundle();
                if (isSimpleIconMode) {
                    airData.putBoolean("KEY_IS_SIMPLE_MODE", true);
                    weatherData.putBoolean("KEY_IS_SIMPLE_MODE", true);
                } else {
                    airData.putBoolean("KEY_IS_SIMPLE_MODE", false);
                    weatherData.putBoolean("KEY_IS_SIMPLE_MODE", false);
                }
                airData.putInt("KEY_BACKGROUND_RES_INDEX", newBg);
                if (AppUtils.isOverseas) {
                    airData.putBoolean("KEY_IS_OPEN_MY", manager.isOpenMy);
                    WidgetTheme.getInstance(manager.context);
                    airData.putInt("KEY_COLOR_MY_S95", -3278095);
                }
                airData.putBoolean("KEY_IS_DAY", isDay);
                // The background drawable comes from getDayOrNightIcon, given the background index
                // and the day flag computed above.
                airData.putInt("KEY_BACKGROUND_RES", AppUtils.getDayOrNightIcon(newBg, isDay));
                airData.putInt("KEY_BACKGROUND_ROUND", WidgetTheme.getInstance(manager.context).weatherTextSize);
                airData.putInt("KEY_SIMPLE_BACK_COLOR", WidgetTheme.getInstance(manager.context).simpleBackColor);
                airData.putString("KEY_CONDITION_CODE", conditionCode);
                airData.putInt("KEY_IS_NEW_BG", newBg1);
                weatherAppWidgetLayout.setBundle(R.id.root_layout, "setRoundBackground", airData);

                weatherData.putInt("KEY_SIMPLE_FORE_COLOR", WidgetTheme.getInstance(manager.context).simpleForeColor);
                weatherData.putBoolean("KEY_ISDAY", isDay);
                // The day layout's line indicator gets the simple-mode flag, the foreground colour
                // and the day flag.
                weatherAppWidgetLayout.setBundle(R.id.daily_layout, "setLineIndicatorBackGround", weatherData);

                Bundle clickToWeatherData = new Bundle();

                // The hour and day layouts share one click Bundle holding the loaded city's id and
                // name.
                clickToWeatherData.putString("area_id", cityId);
                clickToWeatherData.putString("city", cityName);
                weatherAppWidgetLayout.setBundle(R.id.hour_layout, "setClickToWeather", clickToWeatherData);
                weatherAppWidgetLayout.setBundle(R.id.daily_layout, "setClickToWeather", clickToWeatherData);
                weatherAppWidgetLayout.setInt(R.id.viewpager, "setNewBg", newBg1);

                // hourlyText holds the AQI label. It is formatted from the air level and value
                // when an air bean exists, is otherwise empty, and is replaced by "--" further
                // down.
                if (weatherInfo.getAirBean() != null) {
                    hourlyText = AppUtils.formatAqiValue(weatherInfo.getAirBean().getAirLevel(), weatherInfo.getAirBean().getAirValue(), manager.context);
                } else {
                    hourlyText = "";
                }

                // Only the first visible alert is shown. getVisibleAlertIndices returns positions
                // in the alert list, and the first position supplies all six fields. Example:
                // indices [2, 4] read every field from list element 2; an empty result keeps the
                // empty defaults.
                if (weatherInfo.getAlertBeanList() != null) {
                    visibleAlerts = AppUtils.getVisibleAlertIndices(weatherInfo.getAlertBeanList());

                    if (visibleAlerts.size() > 0) {
                        alerttype = weatherInfo.getAlertBeanList().get(visibleAlerts.get(0).intValue()).getType();
                        alertlevel = weatherInfo.getAlertBeanList().get(visibleAlerts.get(0).intValue()).getLevel();
                        alertdescription = weatherInfo.getAlertBeanList().get(visibleAlerts.get(0).intValue()).getDescription();
                        alertcontent = weatherInfo.getAlertBeanList().get(visibleAlerts.get(0).intValue()).getContent();
                        alerturl = weatherInfo.getAlertBeanList().get(visibleAlerts.get(0).intValue()).getUrl();
                        alertDescriptionEn = weatherInfo.getAlertBeanList().get(visibleAlerts.get(0).intValue()).getDescriptionEn();
                    }
                }

                // An empty temperature is reported with its own error code and shown as "--". The
                // report needs a non-empty name and id; cityName has not been replaced yet here,
                // so an empty name suppresses the report.
                if (TextUtils.isEmpty(liveTemp)) {
                    if (!TextUtils.isEmpty(cityName) && !TextUtils.isEmpty(cityId)){
                        FfpmUtils.getInstance();
                        FfpmUtils.reportGetDataError(loopWidgetId,"10012_30_1");
                    }
                    liveTemp = "--";
                }
                if (TextUtils.isEmpty(cityName)) {
                    cityName = "--";
                }
                // By this point an empty cityName has already become "--", so only cityId decides
                // whether this report is sent.
                if (TextUtils.isEmpty(conditionInfo)) {
                    if (!TextUtils.isEmpty(cityName) && !TextUtils.isEmpty(cityId)){
                        FfpmUtils.getInstance();
                        FfpmUtils.reportGetDataError(loopWidgetId,"10012_30_2");
                    }
                    conditionInfo = "--";
                }
                if (TextUtils.isEmpty(hourlyText)) {
                    hourlyText = "--";
                }

                boolean isChineseLocale = AppUtils.isChineseLocale();
                // Overseas path: alert icons appear only when the first visible alert has a
                // description, and the live data goes to setLiveData on both layouts. The domestic
                // path sends alert details, AQI and colours through setAirData instead.
                if (AppUtils.isOverseas) {
                    if (!TextUtils.isEmpty(alertdescription)) {
                        weatherAppWidgetLayout.setViewVisibility(R.id.hour_alert_icon_overseas, View.VISIBLE);
                        weatherAppWidgetLayout.setViewVisibility(R.id.day_alert_icon_overseas, View.VISIBLE);
                        if (manager.isOpenMy) {
                            WidgetTheme.getInstance(manager.context);
                            weatherAppWidgetLayout.setImageViewBitmap(R.id.hour_alert_icon_overseas, AppUtils.getBitmapFromTintDrawable(manager.context, R.drawable.alert_icon_def, ColorStateList.valueOf(-16777216)));
                            WidgetTheme.getInstance(manager.context);
                            weatherAppWidgetLayout.setImageViewBitmap(R.id.day_alert_icon_overseas, AppUtils.getBitmapFromTintDrawable(manager.context, R.drawable.alert_icon_def, ColorStateList.valueOf(-16777216)));
                        } else {
                            weatherAppWidgetLayout.setImageViewBitmap(R.id.hour_alert_icon_overseas, AppUtils.getBitmapFromTintDrawable(manager.context, R.drawable.alert_icon_def, ColorStateList.valueOf(manager.context.getColor(R.color.alert_default))));
                            weatherAppWidgetLayout.setImageViewBitmap(R.id.day_alert_icon_overseas, AppUtils.getBitmapFromTintDrawable(manager.context, R.drawable.alert_icon_def, ColorStateList.valueOf(manager.context.getColor(R.color.alert_default))));
                        }
                    } else {
                        weatherAppWidgetLayout.setViewVisibility(R.id.hour_alert_icon_overseas, View.GONE);
                        weatherAppWidgetLayout.setViewVisibility(R.id.day_alert_icon_overseas, View.GONE);
                    }

                    String currentTemp = liveTemp;
                    backgroundData = new Bundle();
                    backgroundData.putString("KEY_ALERT_CONTENT", alertcontent);
                    backgroundData.putString("KEY_CITY_NAME", cityName);
                    backgroundData.putString("KEY_ALERT_EN", alertDescriptionEn);
                    backgroundData.putBoolean("KEY_IS_CHINESE", isChineseLocale);
                    backgroundData.putBoolean("KEY_IS_OPEN_MY", manager.isOpenMy);
                    // The locate-icon key is written only for a local city: a tinted icon with
                    // open-my, an explicit null without it, and nothing at all for other cities.
                    if (isLbs) {
                        if (manager.isOpenMy) {
                            WidgetTheme.getInstance(manager.context);
                            backgroundData.putParcelable("BLUR_ANIM_LOCATE_ICON", AppUtils.getBitmapFromTintDrawable(manager.context, R.drawable.ic_city_location_icon, ColorStateList.valueOf(-11289428)));
                        } else {
                            backgroundData.putParcelable("BLUR_ANIM_LOCATE_ICON", null);
                        }
                    }
                    // KEY_AQI carries the condition text on this path, not the AQI label.
                    backgroundData.putString("KEY_AQI", conditionInfo);
                    backgroundData.putString("KEY_CITY_ID", cityId);
                    backgroundData.putBoolean("KEY_FOREIGN", isForegin);
                    backgroundData.putString("KEY_CURRENT_TEMP", currentTemp);
                    backgroundData.putString("KEY_CURRENT_CONDITION", conditionInfo);
                    backgroundData.putInt("KEY_CURRENT_UNIT", manager.currentUnit);
                    backgroundData.putBoolean("KEY_IS_DAY", isDay);
                    backgroundData.putBoolean("KEY_IS_LOCAL", isLbs);
                    backgroundData.putInt("KEY_IS_NEW_BG", newBg1);
                    // The same Bundle object is handed to both the day and hour layouts.
                    weatherAppWidgetLayout.setBundle(R.id.daily_layout, "setLiveData", backgroundData);
                    weatherAppWidgetLayout.setBundle(R.id.hour_layout, "setLiveData", backgroundData);
                    // Open-my uses fixed colours for the city and AQI text on both layouts;
                    // otherwise resource colours are used.
                    if (manager.isOpenMy) {
                        WidgetTheme.getInstance(manager.context);
                        weatherAppWidgetLayout.setTextColor(R.id.hour_city_text, -11289428);
                        WidgetTheme.getInstance(manager.context);
                        weatherAppWidgetLayout.setTextColor(R.id.hour_aqi_text, -16749473);
                        WidgetTheme.getInstance(manager.context);
                        weatherAppWidgetLayout.setTextColor(R.id.day_city_text, -11289428);
                        WidgetTheme.getInstance(manager.context);
                        weatherAppWidgetLayout.setTextColor(R.id.day_aqi_text, -16749473);
                    } else {
                        weatherAppWidgetLayout.setTextColor(R.id.hour_city_text, manager.context.getColor(R.color.day_low_temp_color));
                        weatherAppWidgetLayout.setTextColor(R.id.hour_aqi_text, manager.context.getColor(R.color.day_high_temp_color));
                        weatherAppWidgetLayout.setTextColor(R.id.day_city_text, manager.context.getColor(R.color.day_low_temp_color));
                        weatherAppWidgetLayout.setTextColor(R.id.day_aqi_text, manager.context.getColor(R.color.day_high_temp_color));
                    }
                    // The overseas content description is the temperature plus the unit string
                    // only, without the condition.
                    StringBuilder builder = StringHelper.newBuilderWith(currentTemp);
                    builder.append(manager.context.getString(R.string.description_temp_unit));
                    weatherAppWidgetLayout.setContentDescription(R.id.day_live_temp_image, builder.toString());
                    // overseas widgets show the condition in the aqi slot
                    hourlyText = conditionInfo;
                } else {
                    // Domestic path: the bundle carries the alert type, level, text, content and
                    // URL, together with the AQI label and the simple-mode colours.
                    backgroundData = new Bundle();
                    backgroundData.putString("KEY_ALERT_TEXT", alertdescription);
                    backgroundData.putString("KEY_ALERT_TYPE", alerttype);
                    backgroundData.putString("KEY_ALERT_LEVEL", alertlevel);
                    backgroundData.putString("KEY_CITY_NAME", cityName);
                    backgroundData.putString("KEY_ALERT_EN", alertDescriptionEn);
                    backgroundData.putBoolean("KEY_IS_CHINESE", isChineseLocale);
                    backgroundData.putString("KEY_AQI", hourlyText);
                    backgroundData.putString("KEY_CITY_ID", cityId);
                    backgroundData.putBoolean("KEY_FOREIGN", isForegin);
                    backgroundData.putString("KEY_ALERT_CONTENT", alertcontent);
                    backgroundData.putString("KEY_ALERT_URL", alerturl);
                    backgroundData.putBoolean("KEY_IS_SIMPLE_MODE", WidgetTheme.isSimpleIconModeEnabled());
                    backgroundData.putInt("KEY_SIMPLE_MAIN_COLOR", WidgetTheme.getInstance(manager.context).simpleMainColor);
                    backgroundData.putInt("KEY_SIMPLE_FORE_COLOR", WidgetTheme.getInstance(manager.context).simpleForeColor);
                    backgroundData.putString("KEY_CURRENT_TEMP", liveTemp);
                    backgroundData.putString("KEY_CURRENT_CONDITION", conditionInfo);
                    backgroundData.putInt("KEY_CURRENT_UNIT", manager.currentUnit);
                    backgroundData.putBoolean("KEY_IS_DAY", isDay);
                    backgroundData.putBoolean("KEY_IS_LOCAL", isLbs);
                    backgroundData.putInt("KEY_IS_NEW_BG", newBg1);
                    weatherAppWidgetLayout.setBundle(R.id.daily_layout, "setAirData", backgroundData);
                    weatherAppWidgetLayout.setBundle(R.id.hour_layout, "setAirData", backgroundData);
                    // Example: temperature "23", the unit string and condition "Sunny" give "23",
                    // then the unit, then ",Sunny" as the spoken description.
                    weatherAppWidgetLayout.setContentDescription(R.id.day_live_temp_image, liveTemp + manager.context.getString(R.string.description_temp_unit) + "," + conditionInfo);
                }

                // Hour view data: the whole WeatherInfo goes in as a Serializable, along with
                // theme layout values, the unit, the simple-mode colours, the task's canUpdateUi,
                // the run's network snapshot and the hourly interval from the loader.
                Bundle hourlyData = new Bundle();
                    hourlyData.putSerializable("KEY_WEATHERINFO", weatherInfo);
                    hourlyData.putBoolean("KEY_ISDAY", isDay);
                    hourlyData.putInt("KEY_DESK_LAYOUT", WidgetTheme.getInstance(manager.context).currentDesktopLayout);
                    hourlyData.putInt("KEY_DESK_TYPE", WidgetTheme.getInstance(manager.context).currentDesktopType);
                    hourlyData.putInt("KEY_EXPLOR_DESK", WidgetTheme.getInstance(manager.context).deformIconsSize);
                    hourlyData.putInt("KEY_TEMP_UNIT", manager.currentUnit);
                    hourlyData.putBoolean("KEY_IS_SIMPLE_MODE", WidgetTheme.isSimpleIconModeEnabled());
                    hourlyData.putInt("KEY_SIMPLE_MAIN_COLOR", WidgetTheme.getInstance(manager.context).simpleMainColor);
                    hourlyData.putInt("KEY_SIMPLE_FORE_COLOR", WidgetTheme.getInstance(manager.context).simpleForeColor);
                    hourlyData.putBoolean("KEY_IS_CAN_UPDATE_UI", canUpdateUi);
                    hourlyData.putBoolean("KEY_IS_NET_CONNECT", manager.isNetConnected);
                    hourlyData.putInt("KEY_IS_HOUR_INTERVAL", data.hourForecastInterval);
                    // Overseas builds add the open-my flag and five fixed colours.
                    if (AppUtils.isOverseas) {
                        hourlyData.putBoolean("KEY_IS_OPEN_MY", manager.isOpenMy);
                        WidgetTheme.getInstance(manager.context);
                        hourlyData.putInt("KEY_COLOR_MY_P40", -16749473);
                        WidgetTheme.getInstance(manager.context);
                        hourlyData.putInt("KEY_COLOR_MY_N50", -9079435);
                        WidgetTheme.getInstance(manager.context);
                        hourlyData.putInt("KEY_COLOR_MY_N10", -16777216);
                        WidgetTheme.getInstance(manager.context);
                        hourlyData.putInt("KEY_COLOR_MY_P70", -11289428);
                        WidgetTheme.getInstance(manager.context);
                        hourlyData.putInt("KEY_COLOR_MY_S90", -4199453);
                    }
                    // On overseas builds the logged aqi is the condition text assigned above.
                    LogUtils.logInfo("WeatherAppWidgetManager", "setData temp:" + liveTemp + " city: " + cityName + " condition:" + conditionInfo + " aqi:" + hourlyText);
                    weatherAppWidgetLayout.setBundle(R.id.hour_view, "setData", hourlyData);

                    // Day view data mirrors the hour bundle but adds the foreign-city flag, leaves
                    // out the hourly interval and carries three fixed overseas colours.
                    Bundle dailyData = new Bundle();
                    dailyData.putSerializable("KEY_WEATHERINFO", weatherInfo);
                    dailyData.putBoolean("KEY_ISDAY", isDay);
                    dailyData.putInt("KEY_DESK_LAYOUT", WidgetTheme.getInstance(manager.context).currentDesktopLayout);
                    dailyData.putInt("KEY_DESK_TYPE", WidgetTheme.getInstance(manager.context).currentDesktopType);
                    dailyData.putInt("KEY_EXPLOR_DESK", WidgetTheme.getInstance(manager.context).deformIconsSize);
                    dailyData.putInt("KEY_TEMP_UNIT", manager.currentUnit);
                    dailyData.putBoolean("KEY_IS_FOREIGN_CITY", isForegin);
                    dailyData.putBoolean("KEY_IS_SIMPLE_MODE",  WidgetTheme.isSimpleIconModeEnabled());
                    dailyData.putInt("KEY_SIMPLE_MAIN_COLOR", WidgetTheme.getInstance(manager.context).simpleMainColor);
                    dailyData.putInt("KEY_SIMPLE_FORE_COLOR", WidgetTheme.getInstance(manager.context).simpleForeColor);
                    dailyData.putBoolean("KEY_IS_CAN_UPDATE_UI", canUpdateUi);
                    dailyData.putBoolean("KEY_IS_NET_CONNECT", manager.isNetConnected);
                    if (AppUtils.isOverseas) {
                        dailyData.putBoolean("KEY_IS_OPEN_MY", manager.isOpenMy);
                        WidgetTheme.getInstance(manager.context);
                        dailyData.putInt("KEY_COLOR_MY_P40", -16749473);
                        WidgetTheme.getInstance(manager.context);
                        dailyData.putInt("KEY_COLOR_MY_N10", -16777216);
                        WidgetTheme.getInstance(manager.context);
                        dailyData.putInt("KEY_COLOR_MY_N50", -9079435);
                    }

                    // Logging only; a null day list still reaches setDayData.
                    if (weatherInfo.getDayBeans() != null) {
                        LogUtils.logInfo("WeatherAppWidgetManager", "updateDayDataLayoutSingleId setDaydata size: " + weatherInfo.getDayBeans().size());
                    } else {
                        LogUtils.logInfo("WeatherAppWidgetManager", "setData");
                    }
                    weatherAppWidgetLayout.setBundle(R.id.day_view, "setDayData", dailyData);

                    // The day_view description is built in order: the multi-day label, a comma,
                    // the city bean's raw name (not the "--" fallback), the forecast text built
                    // from the day list with the current unit and foreign flag, a comma, and the
                    // click hint.
                    StringBuilder builder = new StringBuilder();
                    builder.append(manager.context.getResources().getString(R.string.future_multidays_weather));
                    builder.append(",");
                    builder.append(weatherInfo.getCityBean().getCityName());
                    builder.append(DescriptionCreator.createForecastDescription(weatherInfo.getDayBeans(), manager.currentUnit, isForegin));
                    builder.append(",");
                    builder.append(manager.context.getString(R.string.click_des));
                    String dayDescription = builder.toString();
                    weatherAppWidgetLayout.setContentDescription(R.id.day_view, dayDescription);
                    // One-shot animation. It starts only when requested, when defaultIndex equals
                    // this widget's id, and when canStartAnimator allows it. The flag is cleared,
                    // defaultIndex set to -1 and the count increased before the push, so later
                    // widgets in this loop do not start it. Example: defaultIndex 15 with widgets
                    // {12, 15} animates only widget 15.
                    if (AppUtils.needStartAnimator && (AppUtils.defaultIndex == loopWidgetId) && AppUtils.canStartAnimator(manager.context)) {
                        AppUtils.needStartAnimator = false;
                        AppUtils.defaultIndex = -1;
                        AppUtils.increaseAnimatorCount(manager.context);
                        weatherAppWidgetLayout.setBoolean(R.id.viewpager, "startAnimator", true);
                    }
                    // The full layout is pushed only when the manager's AppWidgetManager is
                    // non-null.
                    if (manager.appWidgetManager != null) {
                        manager.appWidgetManager.updateAppWidget(loopWidgetId, weatherAppWidgetLayout);
                        continue;
                    }
                }
        } else {
            // Reached when no widget is bound to the provider.
            LogUtils.logInfo("WeatherAppWidgetManager", "not have weatherwidget3X2!");
        }
    }
}
