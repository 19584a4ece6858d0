/*
 * Refreshes the placed black PM2.5 widgets on a worker thread, either all of them or just the one
 * asked for. It loads weather data, records authorization and network state on the shared manager,
 * and then picks one of five screens for each widget id. The checks run in a fixed order: weather
 * app missing, permission not agreed, no city data, full PM2.5 data, and last a no-network screen.
 * Each no-data screen builds a new RemoteViews from the no-data layout. The data screen fills the
 * RemoteViews the caller passed in. Two bundles holding the widget id and background settings are
 * reused across all widgets.
 */
package app.widget.pm252;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.os.Bundle;
import android.widget.RemoteViews;

import com.vivo.weathersdk.bean.info.WeatherInfo;
import com.vivo.widgetweather.R;
import com.vivo.widgetweather.utils.AppUtils;
import com.vivo.widgetweather.utils.BlurManager;
import com.vivo.widgetweather.utils.WidgetTheme;

import app.widget2.AccessibilityHelper;
import app.logger.LogUtils;
import app.text.StringHelper;
import weather.data.WeatherData;

/**
 * Built by Pm25WidgetManager.submitUpdate and run once on the application executor; keeps no state
 * between runs.
 */
public final class Pm25WidgetUpdateTask implements Runnable {
    public final Pm25WidgetManager manager;

    /**
     * Layout that the full-data screen fills in; the no-data screens assign a newly inflated
     * layout to the local variable instead.
     */
    public final RemoteViews views;

    /**
     * When zero or below, or not among the placed widgets, every placed widget is refreshed.
     */
    public final int widgetId;

    public Pm25WidgetUpdateTask(Pm25WidgetManager manager, RemoteViews views, int widgetId) {
        this.manager = manager;
        this.views = views;
        this.widgetId = widgetId;
    }

    @Override
    public final void run() {
        LogUtils.logInfo("Pm25WidgetBlackManager", "updatePm25Widget.");
        Pm25WidgetManager manager = this.manager;
        Context context = manager.context;

        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);

        // If the provider has no placed widgets, the run ends here and no widget is touched.
        int[] pm25WidgetIds = appWidgetManager.getAppWidgetIds(AppUtils.pm25WidgetBlackProvider);
        if (pm25WidgetIds == null || pm25WidgetIds.length <= 0) {
            LogUtils.logInfo("Pm25WidgetBlackManager", "not have Pm25BlackWidget.");

        } else {
            WeatherData weatherData = new WeatherData(manager.context);
            // Has to run before isAuthorized() and weatherInfo are read below, because both come
            // from this WeatherData.
            weatherData.loadWeather(0, "", "");
            boolean isAuthorized = weatherData.isAuthorized();
            // Stored on the shared manager rather than in locals; the branch checks further down
            // read it back from there.
            manager.permissionAgreed = isAuthorized;
            Context appContext = manager.context;
            manager.netConnected = AppUtils.isNetworkAvailable(appContext);
            WeatherInfo weatherInfo = weatherData.weatherInfo;
            boolean isSimpleMode = WidgetTheme.isSimpleIconModeEnabled();
            String cityName;
            // Stays empty when there is no city bean; it is passed as the detail-page URL in the
            // data screen.
            String pm25Url = "";
            if (weatherInfo != null) {
                LogUtils.logInfo("Pm25WidgetBlackManager", "firstCityWeatherInfo:" + weatherInfo.toString());
                // A missing live or air bean gives an empty string; pm25value is used only in the
                // log line below.
                String countryname = weatherInfo.getLiveBean() != null ? weatherInfo.getLiveBean().getCountryname() : "";
                if (countryname != null && !countryname.equals("China")) {
                    countryname.equals("china");
                }
                String pm25value = weatherInfo.getAirBean() != null ? weatherInfo.getAirBean().getPm25Value() : "";
                // Without a city bean the name stays empty, and the per-widget checks later send
                // the widget to the add-city screen.
                if (weatherInfo.getCityBean() != null) {
                    cityName = weatherInfo.getCityBean().getCityName();
                    pm25Url = weatherInfo.getCityBean().getPm25Url();

                } else {
                    cityName = "";
                }
                LogUtils.logInfo("Pm25WidgetBlackManager", StringHelper.newBuilderConcat3("updatePm25Widget: ", pm25value, "//").append(weatherInfo.getHourBeans()).toString());

            } else {
                cityName = "";
            }
            // bundle carries a fixed tag of 4 plus the current widget id. bundle2 carries the
            // theme settings. Both Bundle objects are rewritten on each pass rather than created
            // anew.
            Bundle bundle = new Bundle();
            bundle.putInt("KEY_WIDGET_TAG", 4);
            Bundle bundle2 = new Bundle();
            int targetWidgetId = this.widgetId;
            // Restrict the update to the requested widget when it is one of the placed widgets.
            if (targetWidgetId > 0) {
                int length = pm25WidgetIds.length;
                // Example: with placed ids {5, 9, 12} and widgetId 9 the array becomes {9}. With
                // widgetId 7 there is no match, so all three are refreshed.
                for (int i = 0; i < length; i++) {
                    if (pm25WidgetIds[i] == targetWidgetId) {
                        pm25WidgetIds = new int[]{targetWidgetId};
                        break;
                    }

                }
            }
            // Read once per run, so every widget in this pass uses the same blur choice.
            boolean blurEnabled = new BlurManager(manager.context).showRealTimeBlur;
            int widgetCount = pm25WidgetIds.length;
            RemoteViews remoteViews = this.views;
            // For each widget the checks run in order and the first failure wins. A missing
            // weather app therefore hides any permission, city or network problem.
            for (int i = 0; i < widgetCount; i++) {
                int appWidgetId = pm25WidgetIds[i];
                StringHelper.logMessageWithId(appWidgetId, "updatePm25Widget widgetID: ", "Pm25WidgetBlackManager");
                bundle.putInt("KEY_WIDGET_ID", appWidgetId);
                // None of these values depend on the widget, so each pass writes the same entries
                // again.
                bundle2.putBoolean("KEY_IS_SIMPLE_MODE", isSimpleMode);
                bundle2.putBoolean("KEY_UV_IS_BLACK_TAG", true);
                bundle2.putInt("KEY_SIMPLE_BACK_COLOR", WidgetTheme.getInstance(manager.context).simpleBackColor);
                bundle2.putString("KEY_CLASS_NAME_TAG", "com.vivo.widgetweather.pm25WidgetBlack.Pm25WidgetBlackProvider");
                // First screen: the weather app is not installed, so a message and icon replace
                // the PM2.5 content.
                if (!AppUtils.isWeatherAppInstalled(manager.context)) {
                    LogUtils.logInfo("Pm25WidgetBlackManager", "update no weather app, return.");
                    remoteViews = new RemoteViews(manager.context.getPackageName(), WidgetTheme.getInstance(manager.context).noData21WidgetLayoutBlackAlt);
                    remoteViews.setTextViewText(R.id.no_date_text_21_widget, manager.context.getResources().getString(R.string.uninstall_weather));
                    // The returned builder goes through the next two helper calls before it
                    // reaches the message view, so the three calls must stay in this order.
                    StringBuilder booleanAndNewBuilder = StringHelper.setBooleanAndNewBuilder(remoteViews, R.id.no_data_root_21_widget, "setOnClick", true);
                    StringHelper.appendResourceString(manager.context, R.string.desc_pm_widget, booleanAndNewBuilder, ",");
                    AccessibilityHelper.appendDescription(manager.context, R.string.uninstall_weather, booleanAndNewBuilder, remoteViews, R.id.no_date_text_21_widget);
                    // RemoteViews.setBundle calls these named methods on the root view, passing a
                    // Bundle. The view class must have public methods with exactly these names
                    // that take a Bundle.
                    remoteViews.setBundle(R.id.no_data_root_21_widget, "setWidgetId", bundle);
                    remoteViews.setBundle(R.id.no_data_root_21_widget, "set21WidgetRoundBackground", bundle2);
                    // In simple mode the text and a tinted icon use the theme's main colour;
                    // otherwise a fixed icon and the default black-widget text colour are used.
                    if (isSimpleMode) {
                        remoteViews.setTextColor(R.id.no_date_text_21_widget, WidgetTheme.getInstance(manager.context).simpleMainColor);
                        Context themeContext = manager.context;
                        StringHelper.setBitmapTinted(WidgetTheme.getInstance(themeContext).simpleMainColor, themeContext, R.drawable.ic_no_data_icon_simple, remoteViews, R.id.no_data_icon_21_widget);

                    } else {
                        remoteViews.setImageViewResource(R.id.no_data_icon_21_widget, R.drawable.ic_no_data_icon_simple);
                        remoteViews.setTextColor(R.id.no_date_text_21_widget, manager.context.getColor(R.color.widget21_black_text_default));
                    }
                    // Runs after the colours above, so with blur on and simple mode off
                    // applyTextColors has the last word on the message colour.
                    if (blurEnabled && !isSimpleMode)

                        Pm25WidgetManager.applyTextColors(manager, remoteViews, true);

                    // Each widget gets its own push, so the widgets in a pass can end up on
                    // different screens.
                    appWidgetManager.updateAppWidget(appWidgetId, remoteViews);

                } else if (!manager.permissionAgreed) {
                    LogUtils.logInfo("Pm25WidgetBlackManager", "update is not agree permission, return.");

                    // Built the same way as the uninstalled screen; only the message string and
                    // the icon differ.
                    remoteViews = new RemoteViews(manager.context.getPackageName(), WidgetTheme.getInstance(manager.context).noData21WidgetLayoutBlackAlt);
                    remoteViews.setTextViewText(R.id.no_date_text_21_widget, manager.context.getResources().getString(R.string.please_get_weather_data));
                    StringBuilder booleanAndNewBuilder2 = StringHelper.setBooleanAndNewBuilder(remoteViews, R.id.no_data_root_21_widget, "setOnClick", true);
                    StringHelper.appendResourceString(manager.context, R.string.desc_pm_widget, booleanAndNewBuilder2, ",");
                    AccessibilityHelper.appendDescription(manager.context, R.string.please_get_weather_data, booleanAndNewBuilder2, remoteViews, R.id.no_date_text_21_widget);
                    remoteViews.setBundle(R.id.no_data_root_21_widget, "setWidgetId", bundle);
                    remoteViews.setBundle(R.id.no_data_root_21_widget, "set21WidgetRoundBackground", bundle2);
                    if (isSimpleMode) {
                        remoteViews.setTextColor(R.id.no_date_text_21_widget, WidgetTheme.getInstance(manager.context).simpleMainColor);
                        Context themeContext = manager.context;
                        StringHelper.setBitmapTinted(WidgetTheme.getInstance(themeContext).simpleMainColor, themeContext, R.drawable.ic_get_weather_data_2x1, remoteViews, R.id.no_data_icon_21_widget);

                    } else {
                        remoteViews.setImageViewResource(R.id.no_data_icon_21_widget, R.drawable.ic_get_weather_data_2x1);
                        remoteViews.setTextColor(R.id.no_date_text_21_widget, manager.context.getColor(R.color.widget21_black_text_default));
                    }
                    if (blurEnabled && !isSimpleMode)

                        Pm25WidgetManager.applyTextColors(manager, remoteViews, true);

                    appWidgetManager.updateAppWidget(appWidgetId, remoteViews);

                } else if (weatherInfo == null || weatherInfo.getCityBean() == null) {
                    LogUtils.logInfo("Pm25WidgetBlackManager", "updateHourWidget firstCityWeatherInfo or LiveBean or CityBean is null , show no data, return.");
                    remoteViews = new RemoteViews(manager.context.getPackageName(), WidgetTheme.getInstance(manager.context).noData21WidgetLayoutBlackAlt);
                    remoteViews.setTextViewText(R.id.no_date_text_21_widget, manager.context.getResources().getString(R.string.please_add_city));
                    StringBuilder booleanAndNewBuilder3 = StringHelper.setBooleanAndNewBuilder(remoteViews, R.id.no_data_root_21_widget, "setOnClick", true);
                    StringHelper.appendResourceString(manager.context, R.string.desc_pm_widget, booleanAndNewBuilder3, ",");
                    AccessibilityHelper.appendDescription(manager.context, R.string.please_add_city, booleanAndNewBuilder3, remoteViews, R.id.no_date_text_21_widget);
                    remoteViews.setBundle(R.id.no_data_root_21_widget, "setWidgetId", bundle);
                    remoteViews.setBundle(R.id.no_data_root_21_widget, "set21WidgetRoundBackground", bundle2);
                    if (isSimpleMode) {
                        remoteViews.setTextColor(R.id.no_date_text_21_widget, WidgetTheme.getInstance(manager.context).simpleMainColor);
                        Context themeContext = manager.context;
                        StringHelper.setBitmapTinted(WidgetTheme.getInstance(themeContext).simpleMainColor, themeContext, R.drawable.ic_add_city_simple, remoteViews, R.id.no_data_icon_21_widget);

                    } else {
                        // Unlike the other no-data screens, normal mode uses a separate add-city
                        // drawable, not the simple-mode one.
                        remoteViews.setImageViewResource(R.id.no_data_icon_21_widget, R.drawable.ic_pm_add_city);
                        remoteViews.setTextColor(R.id.no_date_text_21_widget, manager.context.getColor(R.color.widget21_black_text_default));
                    }
                    if (blurEnabled && !isSimpleMode)

                        Pm25WidgetManager.applyTextColors(manager, remoteViews, true);

                    appWidgetManager.updateAppWidget(appWidgetId, remoteViews);

                } else if (manager.netConnected || weatherInfo.getLiveBean() == null || !weatherInfo.getLiveBean().getTemp().equals("")) {
                    Bundle bundle3 = new Bundle();
                    // The whole WeatherInfo travels in the bundle, and the parent view reads it in
                    // its setData method, called below.
                    bundle3.putSerializable("KEY_WEATHERINFO", weatherInfo);
                    bundle3.putBoolean("KEY_UV_IS_ADD_HEALTH_TAG", false);
                    bundle3.putBoolean("KEY_UV_IS_BLACK_TAG", true);
                    bundle3.putInt("KEY_SIMPLE_MAIN_COLOR", WidgetTheme.getInstance(manager.context).simpleMainColor);
                    bundle3.putInt("KEY_SIMPLE_FORE_COLOR", WidgetTheme.getInstance(manager.context).simpleForeColor);
                    bundle3.putInt("KEY_SIMPLE_BACK_COLOR", WidgetTheme.getInstance(manager.context).simpleBackColor);
                    Bundle bundle4 = new Bundle();
                    // The city name goes through a bundle to the view's setText(Bundle) method
                    // instead of setTextViewText.
                    bundle4.putString("BLUR_ANIM_TEXTVIEW_TEXT", cityName);
                    remoteViews.setBundle(R.id.pm25_city_name, "setText", bundle4);

                    // Simple mode takes its colours from the theme; otherwise fixed black-widget
                    // colours are used. The flag in bundle3 tells setData which mode it is in.
                    if (isSimpleMode) {
                        remoteViews.setTextColor(R.id.pm_25_peak_hour_text, WidgetTheme.getInstance(manager.context).simpleMainColor);
                        remoteViews.setTextColor(R.id.pm25_city_name, WidgetTheme.getInstance(manager.context).simpleForeColor);
                        bundle3.putBoolean("KEY_IS_SIMPLE_MODE", true);

                    } else {
                        bundle3.putBoolean("KEY_IS_SIMPLE_MODE", false);
                        remoteViews.setTextColor(R.id.pm_25_peak_hour_text, manager.context.getColor(R.color.pm25_peak_text_color_black));
                        remoteViews.setTextColor(R.id.pm25_city_name, manager.context.getColor(R.color.widget21_black_city_name));

                    }
                    // Runs after the theme colours, so blur recolouring overrides them when simple
                    // mode is off.
                    if (blurEnabled && !isSimpleMode)

                        Pm25WidgetManager.applyTextColors(manager, remoteViews, false);

                    LogUtils.logInfo("Pm25WidgetBlackManager", "updatePm25Widget: setData");
                    // Only called after all the keys in bundle3 are set.
                    remoteViews.setBundle(R.id.pm25_views_parent, "setData", bundle3);
                    Bundle bundle5 = new Bundle();
                    // The app was already found installed by the first check, so in practice this
                    // mostly records whether the weather app is also enabled.
                    boolean weatherInstalled = AppUtils.isWeatherAppInstalled(manager.context) && AppUtils.isWeatherAppEnabled(manager.context);

                    bundle5.putBoolean("KEY_WEATHER_INSTALL_TAG", weatherInstalled);
                    bundle5.putString("KEY_DETAIL_WEB_URL_TAG", pm25Url);
                    // With pm25Url empty, the click handler gets an empty URL string.
                    remoteViews.setBundle(R.id.pm25_root_layout, "setOnClickToDetailWeb", bundle5);
                    remoteViews.setBundle(R.id.pm25_root_layout, "setWidgetId", bundle);
                    remoteViews.setBundle(R.id.pm25_root_layout, "set21WidgetRoundBackground", bundle2);
                    // This is the only screen that writes into the caller's layout instead of
                    // building a new one.
                    appWidgetManager.updateAppWidget(appWidgetId, remoteViews);

                } else {
                    // Last screen: offline, and the live bean has an empty temperature.
                    LogUtils.logInfo("Pm25WidgetBlackManager", "NetConnected error , show no net, return.");
                    remoteViews = new RemoteViews(manager.context.getPackageName(), WidgetTheme.getInstance(manager.context).noData21WidgetLayoutBlackAlt);
                    remoteViews.setTextViewText(R.id.no_date_text_21_widget, manager.context.getResources().getString(R.string.set_net));
                    // Uses the setClickToSetting action on the root view, not setOnClick as the
                    // other no-data screens do.
                    StringBuilder booleanAndNewBuilder4 = StringHelper.setBooleanAndNewBuilder(remoteViews, R.id.no_data_root_21_widget, "setClickToSetting", true);
                    StringHelper.appendResourceString(manager.context, R.string.desc_pm_widget, booleanAndNewBuilder4, ",");
                    AccessibilityHelper.appendDescription(manager.context, R.string.set_net, booleanAndNewBuilder4, remoteViews, R.id.no_date_text_21_widget);
                    remoteViews.setBundle(R.id.no_data_root_21_widget, "setWidgetId", bundle);
                    remoteViews.setBundle(R.id.no_data_root_21_widget, "set21WidgetRoundBackground", bundle2);
                    if (isSimpleMode) {
                        remoteViews.setTextColor(R.id.no_date_text_21_widget, WidgetTheme.getInstance(manager.context).simpleMainColor);
                        Context themeContext = manager.context;
                        StringHelper.setBitmapTinted(WidgetTheme.getInstance(themeContext).simpleMainColor, themeContext, R.drawable.ic_no_net_icon_simple, remoteViews, R.id.no_data_icon_21_widget);

                    } else {
                        remoteViews.setImageViewResource(R.id.no_data_icon_21_widget, R.drawable.ic_no_net_icon_simple);
                        remoteViews.setTextColor(R.id.no_date_text_21_widget, manager.context.getColor(R.color.widget21_black_text_default));
                    }
                    // Same override as in the other no-data screens: with blur on and simple mode
                    // off, applyTextColors sets the final message colour.
                    if (blurEnabled && !isSimpleMode)

                        Pm25WidgetManager.applyTextColors(manager, remoteViews, true);

                    appWidgetManager.updateAppWidget(appWidgetId, remoteViews);

                }
            }
        }
    }
}
