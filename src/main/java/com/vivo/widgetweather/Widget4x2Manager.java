/*
 * Renders every 4x2 weather home-screen widget, or one requested widget, by building RemoteViews
 * on a background executor and pushing them through AppWidgetManager. updateWidgets queues a
 * Runnable. The Runnable lists the ids bound to the 4x2 provider, refreshes the shared
 * connectivity and authorization fields, and narrows the list to the requested id. It then loads
 * weather for each id through a single WeatherData and picks either one of five message layouts or
 * the full data layout. The singleton fields are written by the worker thread, and getInstance
 * must have supplied a context before updateWidgets runs.
 */
package com.vivo.widgetweather;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.RemoteViews;

import com.vivo.weathersdk.bean.info.WeatherInfo;
import com.vivo.widgetweather.utils.AppUtils;
import com.vivo.widgetweather.utils.FfpmUtils;
import com.vivo.widgetweather.utils.WidgetTheme;

import app.text.StringHelper;

import app.logger.LogUtils;

import weather.data.WeatherData;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * Process-wide singleton that turns stored weather into widget layouts. Its public fields hold the
 * state of the latest update pass, so readers see whatever the last run wrote, per pass or per
 * widget.
 */
public final class Widget4x2Manager {
    /**
     * Lazily created by getInstance and reused for the life of the process.
     */
    public static Widget4x2Manager instance;
    /**
     * Set only when the singleton is first created, so a context passed to any later getInstance
     * call is ignored.
     */
    public Context mContext;
    /**
     * Refreshed at the start of each update pass from the active network. It selects the
     * no-network layout when the current temperature is empty and is also forwarded to the hourly
     * list as KEY_IS_NET_CONNECT.
     */
    public boolean mNetConnected = false;
    /**
     * Overwritten for each widget from WeatherData.tempUnit after loadWeather. It is forwarded
     * under both KEY_CURRENT_UNIT and KEY_TEMP_UNIT, so both child views get the same unit.
     */
    public int mTempUnit = 0;
    /**
     * Fetched again inside each run instead of being cached at construction. Every updateAppWidget
     * call is guarded by a null check on it.
     */
    public AppWidgetManager mAppWidgetManager;
    /**
     * Copied from WeatherData.isAuthorized on every pass. While it is false, every installed and
     * enabled widget shows the get-weather-data prompt instead of weather.
     */
    public boolean mAgreePermission;

    private Widget4x2Manager() {
        new ArrayList();
        mAgreePermission = false;
    }

    /**
     * Double-checked creation under the class lock, so concurrent first calls build only one
     * instance. Only the winning caller's context is stored.
     */
    public static Widget4x2Manager getInstance(Context context) {
        if (instance == null) {
            synchronized (Widget4x2Manager.class) {
                if (instance == null) {
                    instance = new Widget4x2Manager();
                    instance.mContext = context;
                }
            }
        }
        return instance;
    }

    /**
     * Returns at once and does the work on the application executor. A positive appWidgetId limits
     * the pass to that widget, but only if it is bound to the 4x2 provider; zero or negative
     * updates all of them. isCanUpdateUi is passed through untouched to the hourly list as
     * KEY_IS_CAN_UPDATE_UI.
     */
    public final void updateWidgets(int appWidgetId, boolean isCanUpdateUi) {
        // The cast requires getExecutor to return a ThreadPoolExecutor; any other ExecutorService
        // would throw ClassCastException here on the caller's thread.
        ExecutorService executorService = WidgetWeatherApplication.instance.getExecutor();
        ((ThreadPoolExecutor) executorService).execute(new Runnable() {
            @Override
            public final void run() {
                LogUtils.logInfo("Widget4x2Manager", "update4X2WidgetDataLayout");
                mAppWidgetManager = AppWidgetManager.getInstance(mContext);
                // Lists only widgets bound to the 4x2 provider component. A null or empty result
                // skips all rendering and falls through to the "not have 4x2Widget" log.
                int[] widgetIds = mAppWidgetManager.getAppWidgetIds(AppUtils.widget4x2Provider);
                boolean isNetConnected;
                int i = 0;
                if (widgetIds != null && widgetIds.length > 0) {
                    // One WeatherData is shared by every widget in the pass. Each loadWeather call
                    // overwrites weatherInfo, tempUnit and hourForecastInterval, so those values
                    // must be read right after loading the widget they belong to.
                    WeatherData weatherData = new WeatherData(mContext);
                    // Connectivity is judged once per pass: a missing ConnectivityManager or no
                    // active network counts as offline, and otherwise NetworkInfo.isAvailable
                    // decides.
                    ConnectivityManager cm = (ConnectivityManager) mContext.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
                    if (cm != null) {
                        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
                        isNetConnected = networkInfo != null && networkInfo.isAvailable();
                    } else {
                        isNetConnected = false;
                    }
                    mNetConnected = isNetConnected;
                    mAgreePermission = weatherData.isAuthorized();
                    // Read once and used only by the full data layout. The message layouts query
                    // WidgetTheme.isSimpleIconModeEnabled again on their own.
                    boolean isSimpleMode = WidgetTheme.isSimpleIconModeEnabled();
                    int searchWidgetId = appWidgetId;
                    // Linear search for the requested id. For example, with provider ids {12, 40},
                    // a request for 40 matches at index 1 and the list becomes {40}. A request for
                    // 7 runs past the end and returns without updating anything and without
                    // logging.
                    if (searchWidgetId > 0) {
                        // A requested id that is not a 4x2 widget means there is nothing to update
                        int length = widgetIds.length;
                        while (true) {
                            if (i >= length) {
                                return;
                            } else if (widgetIds[i] == searchWidgetId) {
                                widgetIds = new int[]{searchWidgetId};
                                break;
                            } else {
                                i++;
                            }
                        }
                    }
                    // Each widget is rendered independently, so one widget's missing data does not
                    // stop the others from updating.
                    int length2 = widgetIds.length;
                    for (int i2 = 0; i2 < length2; i2++) {
                        int appWidgetId = widgetIds[i2];
                        // Built for every widget but filled and pushed only in the final data
                        // branch. The message branches build their own views from
                        // noDataWidgetLayout.
                        RemoteViews remoteViews = new RemoteViews(mContext.getPackageName(),
                                WidgetTheme.getInstance(mContext).widget4x2Layout);
                        // The two empty strings are passed for every widget; which city is loaded
                        // depends on WeatherData and the widget id.
                        weatherData.loadWeather(appWidgetId, "", "");
                        WeatherInfo weatherInfo = weatherData.weatherInfo;
                        mTempUnit = weatherData.tempUnit;
                        StringHelper.logWithValue(appWidgetId, "updateNoDataLayout :", "Widget4x2Manager");
                        // The checks run in priority order: weather app not installed, app
                        // disabled, permission not granted, weather or its live or city part
                        // missing, offline with an empty temperature, and only then real data. The
                        // first match wins, so a disabled app with no permission still shows the
                        // disabled message.
                        if (!AppUtils.isWeatherAppInstalled(mContext)) {
                            LogUtils.logInfo("Widget4x2Manager", "updateNoDataLayout uninstall");
                            RemoteViews widget4x2Uninstall = new RemoteViews(mContext.getPackageName(),
                                    WidgetTheme.getInstance(mContext).noDataWidgetLayout);
                            // The shown text is the uninstall_weather string produced through the
                            // nested StringHelper calls. The same calls receive the root layout
                            // with the "setOnClick" method name and false, whereas the permission
                            // and add-city branches pass true.
                            widget4x2Uninstall.setTextViewText(R.id.no_date_text,
                                    StringHelper.setDescriptionAndGetString(widget4x2Uninstall, R.id.no_date_text,
                                            StringHelper.buildDescription(mContext, R.string.app_name,
                                                    StringHelper.setBooleanAndNewBuilder(widget4x2Uninstall, R.id.root_layout, "setOnClick", false),
                                                    ",", R.string.uninstall_weather),
                                            mContext,
                                            R.string.uninstall_weather));
                            // Each message layout gets a "setRoundBackground" bundle with the
                            // fixed sun_day drawable, the theme's weatherTextSize under
                            // KEY_BACKGROUND_ROUND, and the simple-mode back color.
                            Bundle extra = new Bundle();
                            extra.putInt("KEY_BACKGROUND_RES", R.drawable.sun_day);
                            extra.putInt("KEY_BACKGROUND_ROUND", WidgetTheme.getInstance(mContext).weatherTextSize);
                            extra.putInt("KEY_SIMPLE_BACK_COLOR", WidgetTheme.getInstance(mContext).simpleBackColor);
                            // In simple icon mode the text and icon are tinted with the theme's
                            // simpleMainColor; otherwise a fixed day color and an untinted
                            // drawable are used.
                            if (WidgetTheme.isSimpleIconModeEnabled()) {
                                extra.putBoolean("KEY_IS_SIMPLE_MODE", true);
                                widget4x2Uninstall.setTextColor(R.id.no_date_text,
                                        WidgetTheme.getInstance(mContext).simpleMainColor);
                                StringHelper.setBitmapTinted(WidgetTheme.getInstance(mContext).simpleMainColor,
                                        mContext,
                                        R.drawable.ic_no_data_icon_simple,
                                        widget4x2Uninstall,
                                        R.id.no_data_icon);
                            } else {
                                extra.putBoolean("KEY_IS_SIMPLE_MODE", false);
                                widget4x2Uninstall.setTextColor(R.id.no_date_text,
                                        mContext.getColor(R.color.day_high_temp_color));
                                widget4x2Uninstall.setImageViewResource(R.id.no_data_icon, R.drawable.no_date_icon);
                            }
                            // RemoteViews.setBundle records a call to the named method, which runs
                            // on the root view in the host process. Any rename of
                            // setRoundBackground there must be matched here.
                            widget4x2Uninstall.setBundle(R.id.root_layout, "setRoundBackground", extra);
                            if (mAppWidgetManager != null) {
                                mAppWidgetManager.updateAppWidget(appWidgetId, widget4x2Uninstall);
                            }
                        } else if (!AppUtils.isWeatherAppEnabled(mContext)) {
                            LogUtils.logInfo("Widget4x2Manager", "updateNoDataLayout disable");
                            RemoteViews widget4x2Disable = new RemoteViews(mContext.getPackageName(),
                                    WidgetTheme.getInstance(mContext).noDataWidgetLayout);
                            widget4x2Disable.setTextViewText(R.id.no_date_text,
                                    StringHelper.setDescriptionAndGetString(widget4x2Disable, R.id.no_date_text,
                                            StringHelper.buildDescription(mContext, R.string.app_name,
                                                    StringHelper.setBooleanAndNewBuilder(widget4x2Disable, R.id.root_layout, "setOnClick", false),
                                                    ",", R.string.weather_disable),
                                            mContext,
                                            R.string.weather_disable));
                            Bundle extra = new Bundle();
                            extra.putInt("KEY_BACKGROUND_RES", R.drawable.sun_day);
                            extra.putInt("KEY_BACKGROUND_ROUND", WidgetTheme.getInstance(mContext).weatherTextSize);
                            extra.putInt("KEY_SIMPLE_BACK_COLOR", WidgetTheme.getInstance(mContext).simpleBackColor);
                            if (WidgetTheme.isSimpleIconModeEnabled()) {
                                extra.putBoolean("KEY_IS_SIMPLE_MODE", true);
                                widget4x2Disable.setTextColor(R.id.no_date_text,
                                        WidgetTheme.getInstance(mContext).simpleMainColor);
                                StringHelper.setBitmapTinted(WidgetTheme.getInstance(mContext).simpleMainColor,
                                        mContext,
                                        R.drawable.ic_no_data_icon_simple,
                                        widget4x2Disable,
                                        R.id.no_data_icon);
                            } else {
                                extra.putBoolean("KEY_IS_SIMPLE_MODE", false);
                                widget4x2Disable.setTextColor(R.id.no_date_text,
                                        mContext.getColor(R.color.day_high_temp_color));
                                widget4x2Disable.setImageViewResource(R.id.no_data_icon, R.drawable.no_date_icon);
                            }
                            widget4x2Disable.setBundle(R.id.root_layout, "setRoundBackground", extra);
                            if (mAppWidgetManager != null) {
                                mAppWidgetManager.updateAppWidget(appWidgetId, widget4x2Disable);
                            }
                        } else if (!mAgreePermission) {
                            LogUtils.logInfo("Widget4x2Manager", "updateNoDataLayout isAgreePerssion, return.");
                            RemoteViews getWeather3X2 = new RemoteViews(mContext.getPackageName(),
                                    WidgetTheme.getInstance(mContext).noDataWidgetLayout);
                            getWeather3X2.setTextViewText(R.id.no_date_text,
                                    StringHelper.setDescriptionAndGetString(getWeather3X2, R.id.no_date_text,
                                            StringHelper.buildDescription(mContext, R.string.app_name,
                                                    StringHelper.setBooleanAndNewBuilder(getWeather3X2, R.id.root_layout, "setOnClick", true),
                                                    ",", R.string.please_get_weather_data),
                                            mContext,
                                            R.string.please_get_weather_data));
                            Bundle extra = new Bundle();
                            extra.putInt("KEY_BACKGROUND_RES", R.drawable.sun_day);
                            extra.putInt("KEY_BACKGROUND_ROUND", WidgetTheme.getInstance(mContext).weatherTextSize);
                            extra.putInt("KEY_SIMPLE_BACK_COLOR", WidgetTheme.getInstance(mContext).simpleBackColor);
                            if (WidgetTheme.isSimpleIconModeEnabled()) {
                                extra.putBoolean("KEY_IS_SIMPLE_MODE", true);
                                getWeather3X2.setTextColor(R.id.no_date_text,
                                        WidgetTheme.getInstance(mContext).simpleMainColor);
                                StringHelper.setBitmapTinted(WidgetTheme.getInstance(mContext).simpleMainColor,
                                        mContext,
                                        R.drawable.ic_get_weather_data_3x2,
                                        getWeather3X2,
                                        R.id.no_data_icon);
                            } else {
                                extra.putBoolean("KEY_IS_SIMPLE_MODE", false);
                                getWeather3X2.setTextColor(R.id.no_date_text,
                                        mContext.getColor(R.color.day_high_temp_color));
                                getWeather3X2.setImageViewResource(R.id.no_data_icon, R.drawable.ic_get_weather_data_3x2);
                            }
                            getWeather3X2.setBundle(R.id.root_layout, "setRoundBackground", extra);
                            if (mAppWidgetManager != null) {
                                mAppWidgetManager.updateAppWidget(appWidgetId, getWeather3X2);
                            }
                        } else if (weatherInfo == null || weatherInfo.getLiveBean() == null || weatherInfo.getCityBean() == null) {
                            LogUtils.logInfo("Widget4x2Manager",
                                    "updateNoDataLayout firstCityWeatherInfo or LiveBean or CityBean is null , show no data, return.");
                            RemoteViews noData3X2 = new RemoteViews(mContext.getPackageName(),
                                    WidgetTheme.getInstance(mContext).noDataWidgetLayout);
                            noData3X2.setTextViewText(R.id.no_date_text,
                                    StringHelper.setDescriptionAndGetString(noData3X2, R.id.no_date_text,
                                            StringHelper.buildDescription(mContext, R.string.app_name,
                                                    StringHelper.setBooleanAndNewBuilder(noData3X2, R.id.root_layout, "setOnClick", true),
                                                    ",", R.string.please_add_city),
                                            mContext,
                                            R.string.please_add_city));
                            Bundle extra = new Bundle();
                            extra.putInt("KEY_BACKGROUND_RES", R.drawable.sun_day);
                            extra.putInt("KEY_BACKGROUND_ROUND", WidgetTheme.getInstance(mContext).weatherTextSize);
                            extra.putInt("KEY_SIMPLE_BACK_COLOR", WidgetTheme.getInstance(mContext).simpleBackColor);
                            if (WidgetTheme.isSimpleIconModeEnabled()) {
                                extra.putBoolean("KEY_IS_SIMPLE_MODE", true);
                                noData3X2.setTextColor(R.id.no_date_text,
                                        WidgetTheme.getInstance(mContext).simpleMainColor);
                                StringHelper.setBitmapTinted(WidgetTheme.getInstance(mContext).simpleMainColor,
                                        mContext,
                                        R.drawable.ic_add_city_simple,
                                        noData3X2,
                                        R.id.no_data_icon);
                            } else {
                                extra.putBoolean("KEY_IS_SIMPLE_MODE", false);
                                noData3X2.setTextColor(R.id.no_date_text,
                                        mContext.getColor(R.color.day_high_temp_color));
                                noData3X2.setImageViewResource(R.id.no_data_icon, R.drawable.selcet_city_icon);
                            }
                            noData3X2.setBundle(R.id.root_layout, "setRoundBackground", extra);
                            if (mAppWidgetManager != null) {
                                mAppWidgetManager.updateAppWidget(appWidgetId, noData3X2);
                            }
                        } else if (!mNetConnected && weatherInfo.getLiveBean().getTemp().equals("")) {
                            LogUtils.logInfo("Widget4x2Manager", "NetConnected error , show no net, return.");
                            RemoteViews noNet3X2 = new RemoteViews(mContext.getPackageName(),
                                    WidgetTheme.getInstance(mContext).noDataWidgetLayout);
                            // This branch passes "setClickToSetting" instead of "setOnClick" and
                            // shows the set_net prompt.
                            noNet3X2.setTextViewText(R.id.no_date_text,
                                    StringHelper.setDescriptionAndGetString(noNet3X2, R.id.no_date_text,
                                            StringHelper.buildDescription(mContext, R.string.app_name,
                                                    StringHelper.setBooleanAndNewBuilder(noNet3X2, R.id.root_layout, "setClickToSetting", true),
                                                    ",", R.string.set_net),
                                            mContext,
                                            R.string.set_net));
                            Bundle extra = new Bundle();
                            extra.putInt("KEY_BACKGROUND_RES", R.drawable.sun_day);
                            // Written as false first and then overwritten by one of the two mode
                            // branches below; a Bundle keeps the last value put for a key.
                            extra.putBoolean("KEY_IS_SIMPLE_MODE", false);
                            extra.putInt("KEY_BACKGROUND_ROUND", WidgetTheme.getInstance(mContext).weatherTextSize);
                            extra.putInt("KEY_SIMPLE_BACK_COLOR", WidgetTheme.getInstance(mContext).simpleBackColor);
                            if (WidgetTheme.isSimpleIconModeEnabled()) {
                                extra.putBoolean("KEY_IS_SIMPLE_MODE", true);
                                noNet3X2.setTextColor(R.id.no_date_text,
                                        WidgetTheme.getInstance(mContext).simpleMainColor);
                                StringHelper.setBitmapTinted(WidgetTheme.getInstance(mContext).simpleMainColor,
                                        mContext,
                                        R.drawable.ic_no_net_icon_simple,
                                        noNet3X2,
                                        R.id.no_data_icon);
                            } else {
                                extra.putBoolean("KEY_IS_SIMPLE_MODE", false);
                                noNet3X2.setTextColor(R.id.no_date_text,
                                        mContext.getColor(R.color.day_high_temp_color));
                                noNet3X2.setImageViewResource(R.id.no_data_icon, R.drawable.no_net_icon);
                            }
                            noNet3X2.setBundle(R.id.root_layout, "setRoundBackground", extra);
                            if (mAppWidgetManager != null) {
                                mAppWidgetManager.updateAppWidget(appWidgetId, noNet3X2);
                            }
                        } else {
                            // new_bg serves both as the index into the day and night background
                            // arrays and as the value sent as KEY_IS_NEW_BG and to the viewpager.
                            int newBgResId = weatherInfo.getLiveBean().getNew_bg();
                            AppUtils.getInstance(mContext);
                            boolean isDay = AppUtils.isDaytime(weatherInfo);
                            boolean isLocalCity = weatherInfo.getCityBean().isLocal();
                            String countryName = weatherInfo.getLiveBean().getCountryname();
                            // Only the exact strings "China" and "china" count as domestic; any
                            // other country name, including an empty one, sets KEY_FOREIGN to
                            // true.
                            boolean isOversea = (countryName.equals("China") || countryName.equals("china")) ? false : true;
                            String temp = weatherInfo.getLiveBean().getTemp();
                            // The "--" defaults survive only when there is no day forecast. The
                            // first day's values replace them and are re-checked for emptiness
                            // further down.
                            String lowTemp = "--";
                            String highTemp = "--";
                            if (weatherInfo.getDayBeans() != null && weatherInfo.getDayBeans().size() > 0) {
                                lowTemp = weatherInfo.getDayBeans().get(0).getLowTemp();
                                highTemp = weatherInfo.getDayBeans().get(0).getHighTemp();
                            }
                            String cityName = weatherInfo.getCityBean().getCityName();
                            String cityId = weatherInfo.getCityBean().getCityId();
                            String condiction = weatherInfo.getLiveBean().getCondition();
                            String conditionCode = weatherInfo.getLiveBean().getConditionCode();
                            int newBgRingCode = weatherInfo.getLiveBean().getNew_bg();
                            // Tags the root view with its widget id, a fixed tag of 0, and the
                            // city name and id through "setWidgetId". The city name here is the
                            // raw value, before the "--" fallback below.
                            Bundle getWeatherLiveBg = new Bundle();
                            getWeatherLiveBg.putInt("KEY_WIDGET_ID", appWidgetId);
                            getWeatherLiveBg.putInt("KEY_WIDGET_TAG", 0);
                            getWeatherLiveBg.putString("KEY_CITY_NAME", cityName);
                            getWeatherLiveBg.putString("KEY_CITY_ID", cityId);
                            remoteViews.setBundle(R.id.root_layout, "setWidgetId", getWeatherLiveBg);
                            Bundle getLiveBg = new Bundle();
                            Bundle getSimpleColor = new Bundle();
                            if (isSimpleMode) {
                                getLiveBg.putBoolean("KEY_IS_SIMPLE_MODE", true);
                                getSimpleColor.putBoolean("KEY_IS_SIMPLE_MODE", true);
                            } else {
                                getLiveBg.putBoolean("KEY_IS_SIMPLE_MODE", false);
                                getSimpleColor.putBoolean("KEY_IS_SIMPLE_MODE", false);
                            }
                            getLiveBg.putInt("KEY_BACKGROUND_RES_INDEX", newBgResId);
                            getLiveBg.putBoolean("KEY_IS_DAY", isDay);
                            // A negative new_bg is clamped to 0; for example, -1 selects the first
                            // background. A value at or beyond the length of dayIcons4x2 or
                            // nightIcons4x2 would throw ArrayIndexOutOfBoundsException, so new_bg
                            // must stay below both lengths.
                            int backgoudIndex = newBgResId;
                            if (newBgResId < 0) {
                                backgoudIndex = 0;
                            }
                            // The night background is the default and is replaced by the day entry
                            // at the same index when isDaytime reports daytime.
                            int backgoudRes = AppUtils.nightIcons4x2[backgoudIndex];
                            if (isDay) {
                                backgoudRes = AppUtils.dayIcons4x2[backgoudIndex];
                            }
                            getLiveBg.putInt("KEY_BACKGROUND_RES", backgoudRes);
                            getLiveBg.putInt("KEY_BACKGROUND_ROUND",
                                    WidgetTheme.getInstance(mContext).weatherTextSize);
                            getLiveBg.putInt("KEY_SIMPLE_BACK_COLOR",
                                    WidgetTheme.getInstance(mContext).simpleBackColor);
                            getLiveBg.putString("KEY_CONDITION_CODE", conditionCode);
                            getLiveBg.putInt("KEY_IS_NEW_BG", newBgRingCode);
                            remoteViews.setBundle(R.id.root_layout, "setRoundBackground", getLiveBg);
                            getSimpleColor.putInt("KEY_SIMPLE_FORE_COLOR",
                                    WidgetTheme.getInstance(mContext).simpleForeColor);
                            getSimpleColor.putBoolean("KEY_ISDAY", isDay);
                            // The click on the hourly area carries the city id and the raw city
                            // name as area_id and city, taken before any "--" substitution.
                            Bundle hourClickEvent = new Bundle();
                            hourClickEvent.putString("area_id", cityId);
                            hourClickEvent.putString("city", cityName);
                            remoteViews.setBundle(R.id.hour_layout_4x2, "setClickToWeather", hourClickEvent);
                            remoteViews.setInt(R.id.viewpager, "setNewBg", newBgRingCode);
                            // Left empty when there is no air section and turned into "--" below,
                            // so the hourly view never receives an empty AQI string.
                            String aqiStr = "";
                            if (weatherInfo.getAirBean() != null) {
                                aqiStr = AppUtils.formatAqiValue(
                                        weatherInfo.getAirBean().getAirLevel(),
                                        weatherInfo.getAirBean().getAirValue(),
                                        mContext);
                            }
                            String stringType = "";
                            String content = "";
                            String url = "";
                            String stringDescriptionEn = "";
                            String levelType = "";
                            String stringDescription = "";
                            // Only the first index returned by getVisibleAlertIndices is shown.
                            // With no alert list, or no visible alerts, every alert field stays an
                            // empty string in the bundle.
                            if (weatherInfo.getAlertBeanList() != null) {
                                ArrayList<Integer> list = AppUtils.getVisibleAlertIndices(weatherInfo.getAlertBeanList());
                                if (list.size() > 0) {
                                    stringType = weatherInfo.getAlertBeanList().get(list.get(0)).getType();
                                    levelType = weatherInfo.getAlertBeanList().get(list.get(0)).getLevel();
                                    stringDescription = weatherInfo.getAlertBeanList().get(list.get(0)).getDescription();
                                    content = weatherInfo.getAlertBeanList().get(list.get(0)).getContent();
                                    url = weatherInfo.getAlertBeanList().get(list.get(0)).getUrl();
                                    stringDescriptionEn = weatherInfo.getAlertBeanList().get(list.get(0)).getDescriptionEn();
                                }
                            }
                            // An empty current temperature is reported with code 10012_30_1, but
                            // only when both city name and id are present, and is then shown as
                            // "--". The city check here still sees the raw name because its
                            // fallback comes later.
                            if (TextUtils.isEmpty(temp)) {
                                if (!TextUtils.isEmpty(cityName) && !TextUtils.isEmpty(cityId)) {
                                    FfpmUtils.getInstance();
                                    FfpmUtils.reportGetDataError(appWidgetId, "10012_30_1");
                                }
                                temp = "--";
                            }
                            if (TextUtils.isEmpty(lowTemp)) {
                                lowTemp = "--";
                            }
                            if (TextUtils.isEmpty(highTemp)) {
                                highTemp = "--";
                            }
                            if (TextUtils.isEmpty(cityName)) {
                                cityName = "--";
                            }
                            // By this point cityName has already been replaced with "--" if empty,
                            // so only an empty cityId suppresses the 10012_30_2 report.
                            if (TextUtils.isEmpty(condiction)) {
                                if (!TextUtils.isEmpty(cityName) && !TextUtils.isEmpty(cityId)) {
                                    FfpmUtils.getInstance();
                                    FfpmUtils.reportGetDataError(appWidgetId, "10012_30_2");
                                }
                                condiction = "--";
                            }
                            if (TextUtils.isEmpty(aqiStr)) {
                                aqiStr = "--";
                            }
                            // Carries the current conditions, the first visible alert, the AQI and
                            // the theme colors to the hourly header through its "setData" method.
                            // Every text value has been defaulted to "--" except the alert fields,
                            // which may be empty.
                            Bundle getCityWeatherExtra = new Bundle();
                            getCityWeatherExtra.putString("KEY_ALERT_TEXT", stringDescription);
                            getCityWeatherExtra.putString("KEY_ALERT_TYPE", stringType);
                            getCityWeatherExtra.putString("KEY_ALERT_LEVEL", levelType);
                            getCityWeatherExtra.putString("KEY_CITY_NAME", cityName);
                            getCityWeatherExtra.putString("KEY_ALERT_EN", stringDescriptionEn);
                            getCityWeatherExtra.putBoolean("KEY_IS_CHINESE", AppUtils.isChineseLocale());
                            getCityWeatherExtra.putString("KEY_AQI", aqiStr);
                            getCityWeatherExtra.putString("KEY_CITY_ID", cityId);
                            getCityWeatherExtra.putBoolean("KEY_FOREIGN", isOversea);
                            getCityWeatherExtra.putString("KEY_ALERT_CONTENT", content);
                            getCityWeatherExtra.putString("KEY_ALERT_URL", url);
                            getCityWeatherExtra.putBoolean("KEY_IS_SIMPLE_MODE",
                                    WidgetTheme.isSimpleIconModeEnabled());
                            getCityWeatherExtra.putInt("KEY_SIMPLE_MAIN_COLOR",
                                    WidgetTheme.getInstance(mContext).simpleMainColor);
                            getCityWeatherExtra.putInt("KEY_SIMPLE_FORE_COLOR",
                                    WidgetTheme.getInstance(mContext).simpleForeColor);
                            getCityWeatherExtra.putString("KEY_CURRENT_TEMP", temp);
                            getCityWeatherExtra.putString("KEY_DAYS_LOW_TEMP", lowTemp);
                            getCityWeatherExtra.putString("KEY_DAYS_HIGH_TEMP", highTemp);
                            getCityWeatherExtra.putString("KEY_CURRENT_CONDITION", condiction);
                            getCityWeatherExtra.putInt("KEY_CURRENT_UNIT", mTempUnit);
                            getCityWeatherExtra.putBoolean("KEY_IS_DAY", isDay);
                            getCityWeatherExtra.putBoolean("KEY_IS_LOCAL", isLocalCity);
                            getCityWeatherExtra.putInt("KEY_IS_NEW_BG", newBgRingCode);
                            remoteViews.setBundle(R.id.hour_layout_4x2, "setData", getCityWeatherExtra);
                            // Passes the whole WeatherInfo as a Serializable together with the
                            // desktop layout, type and icon-size settings for the hourly list's
                            // "setData". WeatherInfo must therefore remain Serializable.
                            Bundle forecastExtra = new Bundle();
                            forecastExtra.putSerializable("KEY_WEATHERINFO", weatherInfo);
                            forecastExtra.putBoolean("KEY_ISDAY", isDay);
                            forecastExtra.putInt("KEY_DESK_LAYOUT",
                                    WidgetTheme.getInstance(mContext).currentDesktopLayout);
                            forecastExtra.putInt("KEY_DESK_TYPE",
                                    WidgetTheme.getInstance(mContext).currentDesktopType);
                            forecastExtra.putInt("KEY_EXPLOR_DESK",
                                    WidgetTheme.getInstance(mContext).deformIconsSize);
                            forecastExtra.putInt("KEY_TEMP_UNIT", mTempUnit);
                            forecastExtra.putBoolean("KEY_IS_SIMPLE_MODE",
                                    WidgetTheme.isSimpleIconModeEnabled());
                            forecastExtra.putInt("KEY_SIMPLE_MAIN_COLOR",
                                    WidgetTheme.getInstance(mContext).simpleMainColor);
                            forecastExtra.putInt("KEY_SIMPLE_FORE_COLOR",
                                    WidgetTheme.getInstance(mContext).simpleForeColor);
                            forecastExtra.putBoolean("KEY_IS_CAN_UPDATE_UI", isCanUpdateUi);
                            forecastExtra.putBoolean("KEY_IS_NET_CONNECT", mNetConnected);
                            // Taken from the WeatherData state left by this widget's loadWeather
                            // call.
                            forecastExtra.putInt("KEY_IS_HOUR_INTERVAL", weatherData.hourForecastInterval);
                            LogUtils.logInfo("Widget4x2Manager", "setData temp:" + temp + " city: " + cityName
                                    + " condition:" + condiction + " aqi:" + aqiStr);
                            remoteViews.setBundle(R.id.list_hour_view_4x2, "setData", forecastExtra);
                            // The animation fires only when one is pending, this widget is the
                            // default target, and AppUtils allows another start. Clearing the flag
                            // and resetting defaultIndex to -1 makes it a one-shot, so a single
                            // widget animates per request, and the start is counted.
                            if (AppUtils.animatorPending
                                    && AppUtils.defaultIndex == appWidgetId
                                    && AppUtils.canStartAnimator(mContext)) {
                                AppUtils.animatorPending = false;
                                AppUtils.defaultIndex = -1;
                                AppUtils.increaseAnimatorCount(mContext);
                                remoteViews.setBoolean(R.id.viewpager, "startAnimator", true);
                            }
                            // Pushes the fully built data layout for this widget, replacing
                            // whatever layout it showed before.
                            if (mAppWidgetManager != null) {
                                mAppWidgetManager.updateAppWidget(appWidgetId, remoteViews);
                            }
                        }
                    }
                    // Ends the run after all widgets are handled, skipping the "not have
                    // 4x2Widget" log below.
                    return;
                }
                // Reached only when the provider has no bound widget ids (null or empty list).
                LogUtils.logInfo("Widget4x2Manager", "not have 4x2Widget!");
            }
        });
    }
}
