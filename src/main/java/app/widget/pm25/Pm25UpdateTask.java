/*
 * Rebuilds the PM2.5 home-screen widgets on a worker thread. It loads the first weather record,
 * stores authorization and network state on the shared manager, then gives each target widget the
 * first outcome that applies, in this order: weather app missing, permission not granted, no
 * network with an empty live temperature, full data, or no city. Each no-data outcome inflates a
 * fresh small layout from the theme and sets its text, icon, accessibility description, click
 * action and colors. The data outcome instead fills the views handed in, through named bundle
 * methods on custom views. Every widget is then pushed with updateAppWidget.
 */
package app.widget.pm25;

import android.appwidget.AppWidgetManager;
import android.os.Bundle;
import android.widget.RemoteViews;

import com.vivo.weathersdk.bean.info.WeatherInfo;
import com.vivo.widgetweather.R;
import com.vivo.widgetweather.utils.BlurManager;
import com.vivo.widgetweather.utils.WidgetTheme;
import com.vivo.widgetweather.utils.AppUtils;

import app.widget2.AccessibilityHelper;
import app.logger.LogUtils;
import app.text.StringHelper;
import weather.data.WeatherData;

/**
 * 任务：执行 PM2.5 小组件的实际 UI 填充逻辑
 */
public final class Pm25UpdateTask implements Runnable {
    /**
     * Supplies the context, receives the permission and network flags this task computes, and is
     * handed to applyTextColors.
     */
    public final Pm25WidgetManager manager;
    /**
     * Filled only by the data outcome; each no-data outcome builds its own RemoteViews instead.
     */
    public final RemoteViews views;
    /**
     * A positive id that is currently bound limits the update to that one widget. Zero, a negative
     * id or an unbound id updates every bound widget.
     */
    public final int widgetId;

    public Pm25UpdateTask(Pm25WidgetManager manager, RemoteViews views, int widgetId) {
        this.manager = manager;
        this.views = views;
        this.widgetId = widgetId;
    }

    @Override
    public final void run() {
        LogUtils.logInfo("Pm25WidgetManager", "updatePm25Widget.");
        Pm25WidgetManager mgr = manager;
        RemoteViews remoteViews = views;
        int widgetId = this.widgetId;

        // The bound ids are queried fresh on each run, so the widget set is whatever is bound when
        // the task executes, not when it was scheduled.
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(mgr.context);
        int[] ids = appWidgetManager.getAppWidgetIds(AppUtils.pm25WidgetProvider);
        
        // With no bound widget, nothing is loaded and nothing is pushed. A null array and an empty
        // array are treated alike.
        if (ids == null || ids.length <= 0) {
            LogUtils.logInfo("Pm25WidgetManager", "not have Pm25Widget.");
            return;
        }

        // The weather must be loaded before isAuthorized and weatherInfo are read below, since
        // both come from this object.
        WeatherData weatherData = new WeatherData(mgr.context);
        weatherData.loadWeather(0, "", "");
        // Written to the shared manager fields rather than to locals, then read back in the branch
        // chain inside the loop, so the manager keeps the latest run's values.
        mgr.permissionGranted = weatherData.isAuthorized();
        mgr.netConnected = AppUtils.isNetworkAvailable(mgr.context);
        
        // May be null. A null value skips the data outcome and leads to the add-city layout,
        // unless the app-missing or permission branch is taken first.
        WeatherInfo weather = weatherData.weatherInfo;
        boolean isSimpleMode = WidgetTheme.isSimpleIconModeEnabled();
        boolean isNightMode = AppUtils.isSystemNightMode(mgr.context);
        
        // These empty defaults are what reach the title and the detail bundle when the weather or
        // its city or air bean is absent.
        String cityName = "";
        String pm25Value = "";
        String pm25Url = "";
        
        if (weather != null) {
            LogUtils.logInfo("Pm25WidgetManager", "firstCityWeatherInfo:" + weather.toString());
            if (weather.getLiveBean() != null) {
                // A live bean with no country name skips the comparison below.
                String countryName = weather.getLiveBean().getCountryname();
                if (countryName != null && !countryName.equals("China")) {
                    countryName.equals("china");
                }
            }
            
            if (weather.getAirBean() != null) {
                // pm25Value is only written to the log below; the data outcome passes the whole
                // WeatherInfo to the view instead.
                pm25Value = weather.getAirBean().getPm25Value();
            }
            
            if (weather.getCityBean() != null) {
                cityName = weather.getCityBean().getCityName();
                pm25Url = weather.getCityBean().getPm25Url();
            }
            
            StringBuilder infoBuilder = StringHelper.newBuilderConcat3("updatePm25Widget: ", pm25Value, "//");
            infoBuilder.append(weather.getHourBeans());
            LogUtils.logInfo("Pm25WidgetManager", infoBuilder.toString());
        }
        
        // Both bundles are created once and reused for every widget in the loop. Per-widget keys
        // are overwritten on each pass, but a key put on one pass stays in the bundle for the
        // passes after it.
        Bundle layoutBundle = new Bundle();
        layoutBundle.putInt("KEY_WIDGET_TAG", 2);
        // Carries the theme flags that each layout's set21WidgetRoundBackground call receives.
        Bundle oparationBundle = new Bundle();
        
        int[] filteredIds = ids;
        // Example: bound ids {5, 9} with widgetId 9 gives {9}; widgetId 7 or 0 leaves {5, 9}, so
        // both widgets are redrawn.
        if (widgetId > 0) {
            boolean found = false;
            for (int id : ids) {
                if (id == widgetId) {
                    found = true;
                    break;
                }
            }
            if (found) {
                filteredIds = new int[]{widgetId};
            }
        }
        
        // Read once per run and used for every widget in the loop.
        boolean showRealTimeBlur = new BlurManager(mgr.context).showRealTimeBlur;
        int length = filteredIds.length;
        // Starts as the caller's views. Each no-data outcome replaces it with a freshly inflated
        // layout, and the data outcome writes onto whatever it holds at that point.
        RemoteViews currentViews = remoteViews;
        
        for (int i = 0; i < length; i++) {
            int appWidgetId = filteredIds[i];
            StringHelper.logWithValue(appWidgetId, "updatePm25Widget widgetID:", "Pm25WidgetManager");
            // Replaced on each pass so that every setWidgetId call sees the id of the widget being
            // drawn.
            layoutBundle.putInt("KEY_WIDGET_ID", appWidgetId);
            
            // Checked per widget because the same run can draw widgets with different health
            // states.
            boolean isAddedToHealth = AppUtils.isAddedToHealth(appWidgetId, appWidgetManager);
            // Dark only when night mode is on and simple mode is off; simple styling only when
            // simple mode is on and the widget is not added to health. Example: simple on and
            // health added gives false for both, which selects the default light styling.
            boolean isBlackBackground = isNightMode && !isSimpleMode;
            boolean simpleConfigActive = isSimpleMode && !isAddedToHealth;
            
            oparationBundle.putBoolean("KEY_IS_SIMPLE_MODE", simpleConfigActive);
            oparationBundle.putBoolean("KEY_UV_IS_BLACK_TAG", isBlackBackground);
            oparationBundle.putInt("KEY_SIMPLE_BACK_COLOR", WidgetTheme.getInstance(mgr.context).simpleBackColor);
            // The provider class name is sent as a fixed string rather than read from
            // AppUtils.pm25WidgetProvider.
            oparationBundle.putString("KEY_CLASS_NAME_TAG", "com.vivo.widgetweather.pm25Widget.Pm25WidgetProvider");
            
            // First outcome: without the weather app, neither the permission nor the data is
            // consulted.
            if (!AppUtils.isWeatherAppInstalled(mgr.context)) {
                LogUtils.logInfo("Pm25WidgetManager", "update no weather app, return.");
                // The dark layout always uses the fixed black-theme text color and the untinted
                // icon. The tinted simple style cannot apply here, because a dark background
                // requires simple mode to be off.
                if (isBlackBackground) {
                    currentViews = new RemoteViews(mgr.context.getPackageName(), 
                        WidgetTheme.getInstance(mgr.context).noData21WidgetLayoutBlackAlt);
                    currentViews.setTextViewText(R.id.no_date_text_21_widget, 
                        mgr.context.getResources().getString(R.string.uninstall_weather));
                    // The message text is set directly above, so this builder is seeded through a
                    // different helper. It is then passed through appendResourceString and
                    // appendDescription together with the message's text view id.
                    StringBuilder descBuilder = StringHelper.setBooleanAndNewBuilder(currentViews, R.id.no_data_root_21_widget, "setOnClick", true);
                    StringHelper.appendResourceString(mgr.context, R.string.desc_pm_widget, descBuilder, ",");
                    AccessibilityHelper.appendDescription(mgr.context, R.string.uninstall_weather, descBuilder, currentViews, R.id.no_date_text_21_widget);
                    currentViews.setBundle(R.id.no_data_root_21_widget, "setWidgetId", layoutBundle);
                    currentViews.setBundle(R.id.no_data_root_21_widget, "set21WidgetRoundBackground", oparationBundle);
                    currentViews.setImageViewResource(R.id.no_data_icon_21_widget, R.drawable.ic_no_data_icon_simple);
                    currentViews.setTextColor(R.id.no_date_text_21_widget, mgr.context.getColor(R.color.widget21_black_text_default));
                } else {
                    // In the light layout the icon and text colour depend on simple mode: simple
                    // mode tints the icon and text with the theme's main colour, otherwise the
                    // stock icon and default text colour are used.
                    currentViews = new RemoteViews(mgr.context.getPackageName(), 
                        WidgetTheme.getInstance(mgr.context).noData21WidgetLayoutAlt);
                    currentViews.setTextViewText(R.id.no_date_text_21_widget, 
                        mgr.context.getResources().getString(R.string.uninstall_weather));
                    StringBuilder descBuilder = StringHelper.setBooleanAndNewBuilder(currentViews, R.id.no_data_root_21_widget, "setOnClick", true);
                    StringHelper.appendResourceString(mgr.context, R.string.desc_pm_widget, descBuilder, ",");
                    AccessibilityHelper.appendDescription(mgr.context, R.string.uninstall_weather, descBuilder, currentViews, R.id.no_date_text_21_widget);
                    currentViews.setBundle(R.id.no_data_root_21_widget, "setWidgetId", layoutBundle);
                    currentViews.setBundle(R.id.no_data_root_21_widget, "set21WidgetRoundBackground", oparationBundle);
                    // simpleConfigActive is false for widgets added to health, so those keep the
                    // default colors even when simple mode is on.
                    if (simpleConfigActive) {
                        currentViews.setTextColor(R.id.no_date_text_21_widget, 
                            WidgetTheme.getInstance(mgr.context).simpleMainColor);
                        StringHelper.setBitmapTinted(WidgetTheme.getInstance(mgr.context).simpleMainColor, 
                            mgr.context, R.drawable.ic_no_data_icon_simple, currentViews, R.id.no_data_icon_21_widget);
                    } else {
                        currentViews.setImageViewResource(R.id.no_data_icon_21_widget, R.drawable.ic_no_data_icon_simple);
                        currentViews.setTextColor(R.id.no_date_text_21_widget, mgr.context.getColor(R.color.uv_text_defalut));
                    }
                }
                // Added after the per-theme text color, so with real-time blur on it overrides
                // that color on the message view.
                if (showRealTimeBlur && !isSimpleMode && !isAddedToHealth) {
                    Pm25WidgetManager.applyTextColors(mgr, currentViews, true);
                }
                // Only this widget is updated; the loop goes on to the next id.
                appWidgetManager.updateAppWidget(appWidgetId, currentViews);
            } else if (!mgr.permissionGranted) {
                LogUtils.logInfo("Pm25WidgetManager", "update is not agree permission, return.");
                if (isBlackBackground) {
                    currentViews = new RemoteViews(mgr.context.getPackageName(), 
                        WidgetTheme.getInstance(mgr.context).noData21WidgetLayoutBlackAlt);
                    // Widgets added to health get the PM2.5-specific prompt; others get the
                    // generic get-weather prompt. The same prompt string also feeds the
                    // accessibility description.
                    if (isAddedToHealth) {
                        StringBuilder descBuilder = StringHelper.setTextViewFromResource(mgr.context, R.string.click_for_pm2_5_data, 
                            currentViews, R.id.no_date_text_21_widget);
                        StringHelper.appendResourceString(mgr.context, R.string.desc_pm_widget, descBuilder, ",");
                        AccessibilityHelper.appendDescription(mgr.context, R.string.click_for_pm2_5_data, 
                            descBuilder, currentViews, R.id.no_date_text_21_widget);
                    } else {
                        StringBuilder descBuilder = StringHelper.setTextViewFromResource(mgr.context, R.string.please_get_weather_data, 
                            currentViews, R.id.no_date_text_21_widget);
                        StringHelper.appendResourceString(mgr.context, R.string.desc_pm_widget, descBuilder, ",");
                        AccessibilityHelper.appendDescription(mgr.context, R.string.please_get_weather_data, 
                            descBuilder, currentViews, R.id.no_date_text_21_widget);
                    }
                    // The root gets the same setOnClick action as the app-missing layout.
                    currentViews.setBoolean(R.id.no_data_root_21_widget, "setOnClick", true);
                    currentViews.setBundle(R.id.no_data_root_21_widget, "setWidgetId", layoutBundle);
                    currentViews.setBundle(R.id.no_data_root_21_widget, "set21WidgetRoundBackground", oparationBundle);
                    // Dark layouts use the untinted get-data icon. The light branch below tints
                    // that same drawable in simple mode.
                    currentViews.setImageViewResource(R.id.no_data_icon_21_widget, R.drawable.ic_get_weather_data_2x1);
                    currentViews.setTextColor(R.id.no_date_text_21_widget, mgr.context.getColor(R.color.widget21_black_text_default));
                } else {
                    currentViews = new RemoteViews(mgr.context.getPackageName(), 
                        WidgetTheme.getInstance(mgr.context).noData21WidgetLayoutAlt);
                    if (isAddedToHealth) {
                        StringBuilder descBuilder = StringHelper.setTextViewFromResource(mgr.context, R.string.click_for_pm2_5_data, 
                            currentViews, R.id.no_date_text_21_widget);
                        StringHelper.appendResourceString(mgr.context, R.string.desc_pm_widget, descBuilder, ",");
                        AccessibilityHelper.appendDescription(mgr.context, R.string.click_for_pm2_5_data, 
                            descBuilder, currentViews, R.id.no_date_text_21_widget);
                    } else {
                        StringBuilder descBuilder = StringHelper.setTextViewFromResource(mgr.context, R.string.please_get_weather_data, 
                            currentViews, R.id.no_date_text_21_widget);
                        StringHelper.appendResourceString(mgr.context, R.string.desc_pm_widget, descBuilder, ",");
                        AccessibilityHelper.appendDescription(mgr.context, R.string.please_get_weather_data, 
                            descBuilder, currentViews, R.id.no_date_text_21_widget);
                    }
                    currentViews.setBoolean(R.id.no_data_root_21_widget, "setOnClick", true);
                    currentViews.setBundle(R.id.no_data_root_21_widget, "setWidgetId", layoutBundle);
                    currentViews.setBundle(R.id.no_data_root_21_widget, "set21WidgetRoundBackground", oparationBundle);
                    if (simpleConfigActive) {
                        currentViews.setTextColor(R.id.no_date_text_21_widget, 
                            WidgetTheme.getInstance(mgr.context).simpleMainColor);
                        StringHelper.setBitmapTinted(WidgetTheme.getInstance(mgr.context).simpleMainColor, 
                            mgr.context, R.drawable.ic_get_weather_data_2x1, currentViews, R.id.no_data_icon_21_widget);
                    } else {
                        currentViews.setImageViewResource(R.id.no_data_icon_21_widget, R.drawable.ic_get_weather_data_2x1);
                        currentViews.setTextColor(R.id.no_date_text_21_widget, mgr.context.getColor(R.color.uv_text_defalut));
                    }
                }
                // Same blur override as in the first outcome: message text only, skipped in simple
                // mode and for widgets added to health.
                if (showRealTimeBlur && !isSimpleMode && !isAddedToHealth) {
                    Pm25WidgetManager.applyTextColors(mgr, currentViews, true);
                }
                appWidgetManager.updateAppWidget(appWidgetId, currentViews);
            } else if (weather != null && weather.getCityBean() != null) {
                // No-network is shown only when the device is offline, a live bean exists and its
                // temperature is empty. If the live bean is missing, an offline device still gets
                // the data outcome.
                if (!mgr.netConnected && weather.getLiveBean() != null && weather.getLiveBean().getTemp().equals("")) {
                    LogUtils.logInfo("Pm25WidgetManager", "NetConnected error , show no net, return.");
                    if (isBlackBackground) {
                        currentViews = new RemoteViews(mgr.context.getPackageName(), 
                            WidgetTheme.getInstance(mgr.context).noData21WidgetLayoutBlackAlt);
                        if (isAddedToHealth) {
                            // As with the permission prompts, health widgets get a PM2.5-specific
                            // network message.
                            StringBuilder descBuilder = StringHelper.setTextViewFromResource(mgr.context, R.string.set_net_for_pm2_5, 
                                currentViews, R.id.no_date_text_21_widget);
                            StringHelper.appendResourceString(mgr.context, R.string.desc_pm_widget, descBuilder, ",");
                            AccessibilityHelper.appendDescription(mgr.context, R.string.set_net_for_pm2_5, 
                                descBuilder, currentViews, R.id.no_date_text_21_widget);
                        } else {
                            StringBuilder descBuilder = StringHelper.setTextViewFromResource(mgr.context, R.string.set_net, 
                                currentViews, R.id.no_date_text_21_widget);
                            StringHelper.appendResourceString(mgr.context, R.string.desc_pm_widget, descBuilder, ",");
                            AccessibilityHelper.appendDescription(mgr.context, R.string.set_net, 
                                descBuilder, currentViews, R.id.no_date_text_21_widget);
                        }
                        // Unlike the other no-data layouts, the root here gets setClickToSetting
                        // instead of setOnClick.
                        currentViews.setBoolean(R.id.no_data_root_21_widget, "setClickToSetting", true);
                        currentViews.setBundle(R.id.no_data_root_21_widget, "setWidgetId", layoutBundle);
                        currentViews.setBundle(R.id.no_data_root_21_widget, "set21WidgetRoundBackground", oparationBundle);
                        currentViews.setImageViewResource(R.id.no_data_icon_21_widget, R.drawable.ic_no_net_icon_simple);
                        currentViews.setTextColor(R.id.no_date_text_21_widget, mgr.context.getColor(R.color.widget21_black_text_default));
                    } else {
                        currentViews = new RemoteViews(mgr.context.getPackageName(), 
                            WidgetTheme.getInstance(mgr.context).noData21WidgetLayoutAlt);
                        if (isAddedToHealth) {
                            StringBuilder descBuilder = StringHelper.setTextViewFromResource(mgr.context, R.string.set_net_for_pm2_5, 
                                currentViews, R.id.no_date_text_21_widget);
                            StringHelper.appendResourceString(mgr.context, R.string.desc_pm_widget, descBuilder, ",");
                            AccessibilityHelper.appendDescription(mgr.context, R.string.set_net_for_pm2_5, 
                                descBuilder, currentViews, R.id.no_date_text_21_widget);
                        } else {
                            StringBuilder descBuilder = StringHelper.setTextViewFromResource(mgr.context, R.string.set_net, 
                                currentViews, R.id.no_date_text_21_widget);
                            StringHelper.appendResourceString(mgr.context, R.string.desc_pm_widget, descBuilder, ",");
                            AccessibilityHelper.appendDescription(mgr.context, R.string.set_net, 
                                descBuilder, currentViews, R.id.no_date_text_21_widget);
                        }
                        currentViews.setBoolean(R.id.no_data_root_21_widget, "setClickToSetting", true);
                        currentViews.setBundle(R.id.no_data_root_21_widget, "setWidgetId", layoutBundle);
                        currentViews.setBundle(R.id.no_data_root_21_widget, "set21WidgetRoundBackground", oparationBundle);
                        if (simpleConfigActive) {
                            currentViews.setTextColor(R.id.no_date_text_21_widget, 
                                WidgetTheme.getInstance(mgr.context).simpleMainColor);
                            StringHelper.setBitmapTinted(WidgetTheme.getInstance(mgr.context).simpleMainColor, 
                                mgr.context, R.drawable.ic_no_net_icon_simple, currentViews, R.id.no_data_icon_21_widget);
                        } else {
                            // Non-simple light styling uses the untinted no-network icon and the
                            // default light text color.
                            currentViews.setImageViewResource(R.id.no_data_icon_21_widget, R.drawable.ic_no_net_icon_simple);
                            currentViews.setTextColor(R.id.no_date_text_21_widget, mgr.context.getColor(R.color.uv_text_defalut));
                        }
                    }
                    if (showRealTimeBlur && !isSimpleMode && !isAddedToHealth) {
                        Pm25WidgetManager.applyTextColors(mgr, currentViews, true);
                    }
                    appWidgetManager.updateAppWidget(appWidgetId, currentViews);
                } else {
                    // Data outcome: everything the PM2.5 view needs travels in this bundle and is
                    // handed over through setData below.
                    Bundle dataBundle = new Bundle();
                    // The whole WeatherInfo is serialized instead of the extracted values, so the
                    // view reads the air and hour data itself.
                    dataBundle.putSerializable("KEY_WEATHERINFO", weather);
                    dataBundle.putBoolean("KEY_PM_IS_ADD_HEALTH_TAG", isAddedToHealth);
                    dataBundle.putBoolean("KEY_UV_IS_BLACK_TAG", isBlackBackground);
                    // All three simple-theme colors are sent whatever the mode;
                    // KEY_IS_SIMPLE_MODE, set below, tells the view whether to use them.
                    dataBundle.putInt("KEY_SIMPLE_MAIN_COLOR", WidgetTheme.getInstance(mgr.context).simpleMainColor);
                    dataBundle.putInt("KEY_SIMPLE_FORE_COLOR", WidgetTheme.getInstance(mgr.context).simpleForeColor);
                    dataBundle.putInt("KEY_SIMPLE_BACK_COLOR", WidgetTheme.getInstance(mgr.context).simpleBackColor);
                    
                    Bundle textBundle = new Bundle();
                    // Health widgets show the widget's name as the title; others show the city
                    // name, which is empty when the city bean had none.
                    if (isAddedToHealth) {
                        textBundle.putString("BLUR_ANIM_TEXTVIEW_TEXT", 
                            mgr.context.getResources().getString(R.string.pm_widget_name));
                    } else {
                        textBundle.putString("BLUR_ANIM_TEXTVIEW_TEXT", cityName);
                    }
                    // The title goes through a bundle method on the view rather than
                    // setTextViewText.
                    currentViews.setBundle(R.id.pm25_city_name, "setText", textBundle);
                    
                    // Simple styling wins over the dark background. The two cannot both hold, and
                    // the light branch is the fallback. KEY_IS_SIMPLE_MODE is set in each branch
                    // so it is defined on every pass.
                    if (simpleConfigActive) {
                        currentViews.setTextColor(R.id.pm_25_peak_hour_text, 
                            WidgetTheme.getInstance(mgr.context).simpleMainColor);
                        currentViews.setTextColor(R.id.pm25_city_name, 
                            WidgetTheme.getInstance(mgr.context).simpleForeColor);
                        dataBundle.putBoolean("KEY_IS_SIMPLE_MODE", true);
                    } else if (isBlackBackground) {
                        dataBundle.putBoolean("KEY_IS_SIMPLE_MODE", false);
                        currentViews.setTextColor(R.id.pm_25_peak_hour_text, 
                            mgr.context.getColor(R.color.pm25_peak_text_color_black));
                        currentViews.setTextColor(R.id.pm25_city_name, 
                            mgr.context.getColor(R.color.widget21_black_city_name));
                    } else {
                        dataBundle.putBoolean("KEY_IS_SIMPLE_MODE", false);
                        currentViews.setTextColor(R.id.pm_25_peak_hour_text, 
                            mgr.context.getColor(R.color.pm25_peak_text_color));
                        currentViews.setTextColor(R.id.pm25_city_name, 
                            mgr.context.getColor(R.color.pm_city_city_name_color));
                    }
                    
                    // Called with false so the city name and the peak-hour text are recolored. It
                    // comes after the theme colors so that it overrides them.
                    if (showRealTimeBlur && !isSimpleMode && !isAddedToHealth) {
                        Pm25WidgetManager.applyTextColors(mgr, currentViews, false);
                    }
                    
                    LogUtils.logInfo("Pm25WidgetManager", "updatePm25Widget: setData");
                    // Issued after the text colors and before the click and id bundles. All of
                    // them are applied to the same views object in this order.
                    currentViews.setBundle(R.id.pm25_views_parent, "setData", dataBundle);
                    
                    Bundle urlBundle = new Bundle();
                    // Reaching this branch means the first check found the app installed, so this
                    // value mostly reflects whether the app is enabled right now.
                    boolean isInstalled = AppUtils.isWeatherAppInstalled(mgr.context) && 
                        AppUtils.isWeatherAppEnabled(mgr.context);
                    urlBundle.putBoolean("KEY_WEATHER_INSTALL_TAG", isInstalled);
                    // In this branch the city bean exists, so the URL comes from it, though it may
                    // itself be empty.
                    urlBundle.putString("KEY_DETAIL_WEB_URL_TAG", pm25Url);
                    currentViews.setBundle(R.id.pm25_root_layout, "setOnClickToDetailWeb", urlBundle);
                    
                    // Added only in the data outcome. Once put, the key stays in the shared
                    // layoutBundle for later widgets in this loop.
                    layoutBundle.putBoolean("KEY_IS_ADD_HEALTH_TAG", isAddedToHealth);
                    currentViews.setBundle(R.id.pm25_root_layout, "setWidgetId", layoutBundle);
                    currentViews.setBundle(R.id.pm25_root_layout, "set21WidgetRoundBackground", oparationBundle);
                    // The root carries the detail-link, widget-id and background bundles, all set
                    // before this push.
                    appWidgetManager.updateAppWidget(appWidgetId, currentViews);
                }
            } else {
                // Reached when the weather is null or lacks a city bean, with the app installed
                // and permission granted.
                LogUtils.logInfo("Pm25WidgetManager", 
                    "updateHourWidget firstCityWeatherInfo or LiveBean or CityBean is null , show no data, return.");
                if (isBlackBackground) {
                    currentViews = new RemoteViews(mgr.context.getPackageName(), 
                        WidgetTheme.getInstance(mgr.context).noData21WidgetLayoutBlackAlt);
                    if (isAddedToHealth) {
                        StringBuilder descBuilder = StringHelper.setTextViewFromResource(mgr.context, R.string.please_add_city_for_pm2_5_data, 
                            currentViews, R.id.no_date_text_21_widget);
                        StringHelper.appendResourceString(mgr.context, R.string.desc_pm_widget, descBuilder, ",");
                        AccessibilityHelper.appendDescription(mgr.context, R.string.please_add_city_for_pm2_5_data, 
                            descBuilder, currentViews, R.id.no_date_text_21_widget);
                    } else {
                        StringBuilder descBuilder = StringHelper.setTextViewFromResource(mgr.context, R.string.please_add_city, 
                            currentViews, R.id.no_date_text_21_widget);
                        StringHelper.appendResourceString(mgr.context, R.string.desc_pm_widget, descBuilder, ",");
                        AccessibilityHelper.appendDescription(mgr.context, R.string.please_add_city, 
                            descBuilder, currentViews, R.id.no_date_text_21_widget);
                    }
                    currentViews.setBoolean(R.id.no_data_root_21_widget, "setOnClick", true);
                    currentViews.setBundle(R.id.no_data_root_21_widget, "setWidgetId", layoutBundle);
                    currentViews.setBundle(R.id.no_data_root_21_widget, "set21WidgetRoundBackground", oparationBundle);
                    // Dark layouts use the PM2.5 add-city icon. Light simple mode tints a
                    // different add-city drawable, while light default mode uses this same one.
                    currentViews.setImageViewResource(R.id.no_data_icon_21_widget, R.drawable.ic_pm_add_city);
                    currentViews.setTextColor(R.id.no_date_text_21_widget, mgr.context.getColor(R.color.widget21_black_text_default));
                } else {
                    currentViews = new RemoteViews(mgr.context.getPackageName(), 
                        WidgetTheme.getInstance(mgr.context).noData21WidgetLayoutAlt);
                    if (isAddedToHealth) {
                        StringBuilder descBuilder = StringHelper.setTextViewFromResource(mgr.context, R.string.please_add_city_for_pm2_5_data, 
                            currentViews, R.id.no_date_text_21_widget);
                        StringHelper.appendResourceString(mgr.context, R.string.desc_pm_widget, descBuilder, ",");
                        AccessibilityHelper.appendDescription(mgr.context, R.string.please_add_city_for_pm2_5_data, 
                            descBuilder, currentViews, R.id.no_date_text_21_widget);
                    } else {
                        StringBuilder descBuilder = StringHelper.setTextViewFromResource(mgr.context, R.string.please_add_city, 
                            currentViews, R.id.no_date_text_21_widget);
                        StringHelper.appendResourceString(mgr.context, R.string.desc_pm_widget, descBuilder, ",");
                        AccessibilityHelper.appendDescription(mgr.context, R.string.please_add_city, 
                            descBuilder, currentViews, R.id.no_date_text_21_widget);
                    }
                    currentViews.setBoolean(R.id.no_data_root_21_widget, "setOnClick", true);
                    currentViews.setBundle(R.id.no_data_root_21_widget, "setWidgetId", layoutBundle);
                    currentViews.setBundle(R.id.no_data_root_21_widget, "set21WidgetRoundBackground", oparationBundle);
                    if (simpleConfigActive) {
                        currentViews.setTextColor(R.id.no_date_text_21_widget, 
                            WidgetTheme.getInstance(mgr.context).simpleMainColor);
                        // The tint uses the same main color as the text above, so icon and message
                        // match.
                        StringHelper.setBitmapTinted(WidgetTheme.getInstance(mgr.context).simpleMainColor, 
                            mgr.context, R.drawable.ic_add_city_simple, currentViews, R.id.no_data_icon_21_widget);
                    } else {
                        currentViews.setImageViewResource(R.id.no_data_icon_21_widget, R.drawable.ic_pm_add_city);
                        currentViews.setTextColor(R.id.no_date_text_21_widget, mgr.context.getColor(R.color.uv_text_defalut));
                    }
                }
                if (showRealTimeBlur && !isSimpleMode && !isAddedToHealth) {
                    Pm25WidgetManager.applyTextColors(mgr, currentViews, true);
                }
                // Last push of the loop body; each id gets exactly one updateAppWidget call per
                // run.
                appWidgetManager.updateAppWidget(appWidgetId, currentViews);
            }
        }
    }
}
