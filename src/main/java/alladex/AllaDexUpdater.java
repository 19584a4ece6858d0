/*
 * Redraws the placed UV widgets on a background thread, either all of them or one requested
 * widget. run loads weather data and stores the authorization and network state on the shared
 * AllaDexManager. It then builds a RemoteViews for each widget id: either one of four message
 * views (weather app missing, permission not granted, no city, no network) or the UV data view.
 * Night mode, simple icon mode, realtime blur and whether the widget was added to health choose
 * the layout variant, the colors and the message wording. Each branch ends by pushing its views to
 * AppWidgetManager for that widget id.
 */
package alladex;

import android.appwidget.AppWidgetManager;
import android.os.Bundle;
import android.widget.RemoteViews;

import com.vivo.weathersdk.bean.info.WeatherInfo;
import com.vivo.widgetweather.R;
import com.vivo.widgetweather.utils.AppUtils;
import com.vivo.widgetweather.utils.BlurManager;
import com.vivo.widgetweather.utils.WidgetTheme;
import com.vivo.widgetweather.view.UvTextBuilder;

import app.logger.LogUtils;
import app.text.StringHelper;
import app.widget2.AccessibilityHelper;
import weather.data.WeatherData;
import util.BezierPathFactory;

public final class AllaDexUpdater implements Runnable{
    /**
     * Supplies the context and receives the permission and network flags that the loop below reads
     * back.
     */
    public final AllaDexManager manager;
    /**
     * Views built by the caller; the data branch changes these in place, while the message
     * branches replace the local variable with a fresh no-data layout.
     */
    public final RemoteViews views;
    /**
     * Id of the widget the caller asked to refresh; a value of 0 or less, or an id that is not
     * placed, refreshes every placed widget.
     */
    public final int widgetId;

    public AllaDexUpdater(AllaDexManager allaDexManager, RemoteViews remoteViews, int widgetId) {
        this.manager = allaDexManager;
        this.views = remoteViews;
        this.widgetId = widgetId;
    }

    @Override 
    public final void run() {
        boolean showRealtimeBlur;
        String cityName;
        String uvIndexUrl;
        int uvIndexLevel;
        LogUtils.logInfo("AllaDexManager", "updateAllaDex.");
        AllaDexManager allaDexManager = this.manager;
        // Nothing is loaded when no widget of this provider is placed; a null or empty id array
        // ends the run early.
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(allaDexManager.context);
        int[] appWidgetIds = appWidgetManager.getAppWidgetIds(AppUtils.allaDexProvider);
        if (appWidgetIds == null || appWidgetIds.length <= 0) {
            LogUtils.logInfo("AllaDexManager", "not have AllaDex.");
            return;
        }
        WeatherData weatherData = new WeatherData(allaDexManager.context);
        // Must run before the authorization flag and weatherInfo are read below.
        weatherData.loadWeather(0, "", "");
        boolean isAuthorized = weatherData.isAuthorized();
        // Stored on the manager rather than kept locally, because the widget loop reads the flag
        // back from there.
        allaDexManager.permissionGranted = isAuthorized;
        boolean isNetworkAvailable = AppUtils.isNetworkAvailable(allaDexManager.context);
        allaDexManager.netConnected = isNetworkAvailable;
        // Preference values fall back to these defaults when unset; both are passed unchanged to
        // the data view's bundle.
        int healthSkinColor = BezierPathFactory.getIntPref("healthSkinColor", -7420929);
        int healthSkinType = BezierPathFactory.getIntPref("healthSkinType", 1);
        StringHelper.logWithValue(healthSkinColor, "updateAllaDex healthSkin color:", "AllaDexManager");
        WeatherInfo weatherInfo = weatherData.weatherInfo;
        boolean isSimpleIconModeEnabled = WidgetTheme.isSimpleIconModeEnabled();
        boolean isNightMode = AppUtils.isSystemNightMode(allaDexManager.context);
        if (weatherInfo != null) {
            LogUtils.logInfo("AllaDexManager", "firstCityWeatherInfo:" + weatherInfo.toString());
            int uvIndex;
            // uvIndex is -1 when there is no live bean, and it feeds only the log line below.
            if (weatherInfo.getLiveBean() != null) {
                String countryName = weatherInfo.getLiveBean().getCountryname();
                uvIndex = weatherInfo.getLiveBean().getUvIndex();
                if (!countryName.equals("China")) {
                    countryName.equals("china");
                }
            } else {
                uvIndex = -1;
            }
            // When the city bean is absent the loop takes the add-city branch, so these empty
            // defaults never reach the data views.
            if (weatherInfo.getCityBean() != null) {
                uvIndexLevel = weatherInfo.getCityBean().getUvIndexLevel();
                LogUtils.logInfo("AllaDexManager", "uvLevel:" + uvIndexLevel);
                cityName = weatherInfo.getCityBean().getCityName();
                uvIndexUrl = weatherInfo.getCityBean().getUvIndexUrl();
            } else {
                cityName = "";
                uvIndexUrl = "";
                uvIndexLevel = 0;
            }
            StringHelper.logWithValue(uvIndex, "updateAllaDex: ", "AllaDexManager");
        } else {
            cityName = "";
            uvIndexUrl = "";
            uvIndexLevel = 0;
        }
        Bundle detailWebBundle = new Bundle();
        // The install tag is true only when the weather app is both installed and enabled; the URL
        // is what a tap on the data view opens.
        detailWebBundle.putBoolean("KEY_WEATHER_INSTALL_TAG", AppUtils.isWeatherAppInstalled(allaDexManager.context) && AppUtils.isWeatherAppEnabled(allaDexManager.context));
        detailWebBundle.putString("KEY_DETAIL_WEB_URL_TAG", uvIndexUrl);
        // Both bundles are created once and reused for every widget, with the per-widget keys
        // overwritten on each pass of the loop.
        Bundle widgetIdBundle = new Bundle();
        Bundle backgroundBundle = new Bundle();
        widgetIdBundle.putInt("KEY_WIDGET_TAG", 1);
        int targetId = this.widgetId;
        // Only update the requested widget when it is among the placed ones
        if (targetId > 0) {
            int[] singleId = {targetId};
            boolean found = false;
            for (int id : appWidgetIds) {
                if (id == targetId) {
                    found = true;
                }
            }
            if (found) {
                appWidgetIds = singleId;
            }
        }
        // The realtime blur setting is read once and applies to every widget in this run.
        BlurManager widgetSettings = new BlurManager(allaDexManager.context);
        showRealtimeBlur = widgetSettings.showRealTimeBlur;
        RemoteViews remoteViews = this.views;
        for (int appWidgetId : appWidgetIds) {
            boolean isAddedToHealth = AppUtils.isAddedToHealth(appWidgetId, appWidgetManager);
            // Dark variant only in night mode without simple icon mode: night on and simple off
            // gives true, while night on and simple on gives false.
            boolean uvIsBlack = isNightMode && !isSimpleIconModeEnabled;
            LogUtils.logInfo("AllaDexManager", "updateAllaDex widgetID:" + appWidgetId + "//" + isAddedToHealth);
            // Health widgets never use simple styling, even when simple icon mode is on.
            backgroundBundle.putBoolean("KEY_IS_SIMPLE_MODE", isSimpleIconModeEnabled && !isAddedToHealth);
            backgroundBundle.putBoolean("KEY_UV_IS_BLACK_TAG", uvIsBlack);
            backgroundBundle.putInt("KEY_SIMPLE_BACK_COLOR", WidgetTheme.getInstance(allaDexManager.context).simpleBackColor);
            backgroundBundle.putString("KEY_CLASS_NAME_TAG", "com.vivo.widgetweather.allaDex.AllaDexProvider");
            // Tells the view which widget it belongs to; rewritten on each pass so the shared
            // bundle carries the current id.
            widgetIdBundle.putInt("KEY_WIDGET_ID", appWidgetId);
            // Branch order sets priority: a missing weather app wins over a missing permission,
            // which wins over missing city data, which wins over the network check.
            if (!AppUtils.isWeatherAppInstalled(allaDexManager.context)) {
                LogUtils.logInfo("AllaDexManager", "update no weather app , return.");
                // The dark variant uses its own layout, a fixed icon and a fixed text color, with
                // no simple-mode tint.
                if (uvIsBlack) {
                    remoteViews = new RemoteViews(allaDexManager.context.getPackageName(), WidgetTheme.getInstance(allaDexManager.context).noData21WidgetLayoutBlack);
                    remoteViews.setTextViewText(R.id.no_date_text_21_widget, allaDexManager.context.getResources().getString(R.string.uninstall_weather));
                    // Here the root's click flag goes through the same helper that returns the
                    // description builder, while the later branches call setBoolean directly.
                    StringBuilder descriptionBuilder = StringHelper.setBooleanAndNewBuilder(remoteViews, R.id.no_data_root_21_widget, "setOnClick", true);
                    StringHelper.appendResourceString(allaDexManager.context, R.string.desc_uv_widget, descriptionBuilder, ",");
                    AccessibilityHelper.appendDescription(allaDexManager.context, R.string.uninstall_weather, descriptionBuilder, remoteViews, R.id.no_date_text_21_widget);
                    remoteViews.setBundle(R.id.no_data_root_21_widget, "setWidgetId", widgetIdBundle);
                    remoteViews.setBundle(R.id.no_data_root_21_widget, "set21WidgetRoundBackground", backgroundBundle);
                    remoteViews.setImageViewResource(R.id.no_data_icon_21_widget, R.drawable.ic_no_data_icon_simple);
                    remoteViews.setTextColor(R.id.no_date_text_21_widget, allaDexManager.context.getColor(R.color.widget21_black_text_default));
                } else {
                    // Same message and click setup as the dark variant, but built on the regular
                    // no-data layout so the colors can follow simple mode.
                    remoteViews = new RemoteViews(allaDexManager.context.getPackageName(), WidgetTheme.getInstance(allaDexManager.context).noData21WidgetLayout);
                    remoteViews.setTextViewText(R.id.no_date_text_21_widget, allaDexManager.context.getResources().getString(R.string.uninstall_weather));
                    StringBuilder descriptionBuilder = StringHelper.setBooleanAndNewBuilder(remoteViews, R.id.no_data_root_21_widget, "setOnClick", true);
                    StringHelper.appendResourceString(allaDexManager.context, R.string.desc_uv_widget, descriptionBuilder, ",");
                    AccessibilityHelper.appendDescription(allaDexManager.context, R.string.uninstall_weather, descriptionBuilder, remoteViews, R.id.no_date_text_21_widget);
                    remoteViews.setBundle(R.id.no_data_root_21_widget, "setWidgetId", widgetIdBundle);
                    remoteViews.setBundle(R.id.no_data_root_21_widget, "set21WidgetRoundBackground", backgroundBundle);
                    // In simple mode the message text and the icon bitmap are both tinted with the
                    // theme's main color; otherwise the stock icon and the default text color are
                    // used.
                    if (isSimpleIconModeEnabled && !isAddedToHealth) {
                        remoteViews.setTextColor(R.id.no_date_text_21_widget, WidgetTheme.getInstance(allaDexManager.context).simpleMainColor);
                        StringHelper.setBitmapTinted(WidgetTheme.getInstance(allaDexManager.context).simpleMainColor, allaDexManager.context, R.drawable.ic_no_data_icon_simple, remoteViews, R.id.no_data_icon_21_widget);
                    } else {
                        remoteViews.setImageViewResource(R.id.no_data_icon_21_widget, R.drawable.ic_no_data_icon_simple);
                        remoteViews.setTextColor(R.id.no_date_text_21_widget, allaDexManager.context.getColor(R.color.uv_text_defalut));
                    }
                }
                // Applied after the layout colors so the night-mode blur colors replace them; the
                // condition is the same in every branch.
                if (showRealtimeBlur && !isSimpleIconModeEnabled && !isAddedToHealth) {
                    AllaDexManager.applyTextColors(allaDexManager, remoteViews, true);
                }
                // Each branch pushes its own views and the loop then moves on to the next widget;
                // the logged "return" does not end the loop.
                appWidgetManager.updateAppWidget(appWidgetId, remoteViews);
            } else if (!allaDexManager.permissionGranted) {
                LogUtils.logInfo("AllaDexManager", "update is not agree permission, return.");
                if (uvIsBlack) {
                    remoteViews = new RemoteViews(allaDexManager.context.getPackageName(), WidgetTheme.getInstance(allaDexManager.context).noData21WidgetLayoutBlack);
                    // Health widgets get UV-specific wording; other widgets ask for weather data.
                    // Each message resource is passed to all three helper calls, so changing a
                    // message means changing all three.
                    if (isAddedToHealth) {
                        StringBuilder descriptionBuilder = StringHelper.setTextViewFromResource(allaDexManager.context, R.string.click_for_uv_data, remoteViews, R.id.no_date_text_21_widget);
                        StringHelper.appendResourceString(allaDexManager.context, R.string.desc_uv_widget, descriptionBuilder, ",");
                        AccessibilityHelper.appendDescription(allaDexManager.context, R.string.click_for_uv_data, descriptionBuilder, remoteViews, R.id.no_date_text_21_widget);
                    } else {
                        StringBuilder descriptionBuilder = StringHelper.setTextViewFromResource(allaDexManager.context, R.string.please_get_weather_data, remoteViews, R.id.no_date_text_21_widget);
                        StringHelper.appendResourceString(allaDexManager.context, R.string.desc_uv_widget, descriptionBuilder, ",");
                        AccessibilityHelper.appendDescription(allaDexManager.context, R.string.please_get_weather_data, descriptionBuilder, remoteViews, R.id.no_date_text_21_widget);
                    }
                    // Tapping the root triggers the view's click handling; the icon and the dark
                    // text color follow.
                    remoteViews.setBoolean(R.id.no_data_root_21_widget, "setOnClick", true);
                    remoteViews.setBundle(R.id.no_data_root_21_widget, "setWidgetId", widgetIdBundle);
                    remoteViews.setBundle(R.id.no_data_root_21_widget, "set21WidgetRoundBackground", backgroundBundle);
                    remoteViews.setImageViewResource(R.id.no_data_icon_21_widget, R.drawable.ic_get_weather_data_2x1);
                    remoteViews.setTextColor(R.id.no_date_text_21_widget, allaDexManager.context.getColor(R.color.widget21_black_text_default));
                } else {
                    remoteViews = new RemoteViews(allaDexManager.context.getPackageName(), WidgetTheme.getInstance(allaDexManager.context).noData21WidgetLayout);
                    if (isAddedToHealth) {
                        StringBuilder descriptionBuilder = StringHelper.setTextViewFromResource(allaDexManager.context, R.string.click_for_uv_data, remoteViews, R.id.no_date_text_21_widget);
                        StringHelper.appendResourceString(allaDexManager.context, R.string.desc_uv_widget, descriptionBuilder, ",");
                        AccessibilityHelper.appendDescription(allaDexManager.context, R.string.click_for_uv_data, descriptionBuilder, remoteViews, R.id.no_date_text_21_widget);
                    } else {
                        StringBuilder descriptionBuilder = StringHelper.setTextViewFromResource(allaDexManager.context, R.string.please_get_weather_data, remoteViews, R.id.no_date_text_21_widget);
                        StringHelper.appendResourceString(allaDexManager.context, R.string.desc_uv_widget, descriptionBuilder, ",");
                        AccessibilityHelper.appendDescription(allaDexManager.context, R.string.please_get_weather_data, descriptionBuilder, remoteViews, R.id.no_date_text_21_widget);
                    }
                    remoteViews.setBoolean(R.id.no_data_root_21_widget, "setOnClick", true);
                    remoteViews.setBundle(R.id.no_data_root_21_widget, "setWidgetId", widgetIdBundle);
                    remoteViews.setBundle(R.id.no_data_root_21_widget, "set21WidgetRoundBackground", backgroundBundle);
                    if (isSimpleIconModeEnabled && !isAddedToHealth) {
                        remoteViews.setTextColor(R.id.no_date_text_21_widget, WidgetTheme.getInstance(allaDexManager.context).simpleMainColor);
                        // Tints the get-data icon with the same main color that was just set on
                        // the text, so the icon and the text match in simple mode.
                        StringHelper.setBitmapTinted(WidgetTheme.getInstance(allaDexManager.context).simpleMainColor, allaDexManager.context, R.drawable.ic_get_weather_data_2x1, remoteViews, R.id.no_data_icon_21_widget);
                    } else {
                        remoteViews.setImageViewResource(R.id.no_data_icon_21_widget, R.drawable.ic_get_weather_data_2x1);
                        remoteViews.setTextColor(R.id.no_date_text_21_widget, allaDexManager.context.getColor(R.color.uv_text_defalut));
                    }
                }
                if (showRealtimeBlur && !isSimpleIconModeEnabled && !isAddedToHealth) {
                    AllaDexManager.applyTextColors(allaDexManager, remoteViews, true);
                }
                appWidgetManager.updateAppWidget(appWidgetId, remoteViews);
            } else if (weatherInfo == null || weatherInfo.getCityBean() == null) {
                LogUtils.logInfo("AllaDexManager", "updateHourWidgt firstCityWeatherInfo or LiveBean or CityBean is null , show no data, return.");
                if (uvIsBlack) {
                    remoteViews = new RemoteViews(allaDexManager.context.getPackageName(), WidgetTheme.getInstance(allaDexManager.context).noData21WidgetLayoutBlack);
                    if (isAddedToHealth) {
                        // Health widgets ask for a city in order to get UV data; other widgets get
                        // the plain add-city prompt.
                        StringBuilder descriptionBuilder = StringHelper.setTextViewFromResource(allaDexManager.context, R.string.please_add_city_for_uv_data, remoteViews, R.id.no_date_text_21_widget);
                        StringHelper.appendResourceString(allaDexManager.context, R.string.desc_uv_widget, descriptionBuilder, ",");
                        AccessibilityHelper.appendDescription(allaDexManager.context, R.string.please_add_city_for_uv_data, descriptionBuilder, remoteViews, R.id.no_date_text_21_widget);
                    } else {
                        StringBuilder descriptionBuilder = StringHelper.setTextViewFromResource(allaDexManager.context, R.string.please_add_city, remoteViews, R.id.no_date_text_21_widget);
                        StringHelper.appendResourceString(allaDexManager.context, R.string.desc_uv_widget, descriptionBuilder, ",");
                        AccessibilityHelper.appendDescription(allaDexManager.context, R.string.please_add_city, descriptionBuilder, remoteViews, R.id.no_date_text_21_widget);
                    }
                    remoteViews.setBoolean(R.id.no_data_root_21_widget, "setOnClick", true);
                    remoteViews.setBundle(R.id.no_data_root_21_widget, "setWidgetId", widgetIdBundle);
                    remoteViews.setBundle(R.id.no_data_root_21_widget, "set21WidgetRoundBackground", backgroundBundle);
                    remoteViews.setImageViewResource(R.id.no_data_icon_21_widget, R.drawable.ic_pm_add_city);
                    remoteViews.setTextColor(R.id.no_date_text_21_widget, allaDexManager.context.getColor(R.color.widget21_black_text_default));
                } else {
                    remoteViews = new RemoteViews(allaDexManager.context.getPackageName(), WidgetTheme.getInstance(allaDexManager.context).noData21WidgetLayout);
                    if (isAddedToHealth) {
                        StringBuilder descriptionBuilder = StringHelper.setTextViewFromResource(allaDexManager.context, R.string.please_add_city_for_uv_data, remoteViews, R.id.no_date_text_21_widget);
                        StringHelper.appendResourceString(allaDexManager.context, R.string.desc_uv_widget, descriptionBuilder, ",");
                        AccessibilityHelper.appendDescription(allaDexManager.context, R.string.please_add_city_for_uv_data, descriptionBuilder, remoteViews, R.id.no_date_text_21_widget);
                    } else {
                        StringBuilder descriptionBuilder = StringHelper.setTextViewFromResource(allaDexManager.context, R.string.please_add_city, remoteViews, R.id.no_date_text_21_widget);
                        StringHelper.appendResourceString(allaDexManager.context, R.string.desc_uv_widget, descriptionBuilder, ",");
                        AccessibilityHelper.appendDescription(allaDexManager.context, R.string.please_add_city, descriptionBuilder, remoteViews, R.id.no_date_text_21_widget);
                    }
                    remoteViews.setBoolean(R.id.no_data_root_21_widget, "setOnClick", true);
                    remoteViews.setBundle(R.id.no_data_root_21_widget, "setWidgetId", widgetIdBundle);
                    remoteViews.setBundle(R.id.no_data_root_21_widget, "set21WidgetRoundBackground", backgroundBundle);
                    if (isSimpleIconModeEnabled && !isAddedToHealth) {
                        remoteViews.setTextColor(R.id.no_date_text_21_widget, WidgetTheme.getInstance(allaDexManager.context).simpleMainColor);
                        // The simple-mode branch tints a separate simple add-city icon, while the
                        // other branch shows the regular add-city drawable.
                        StringHelper.setBitmapTinted(WidgetTheme.getInstance(allaDexManager.context).simpleMainColor, allaDexManager.context, R.drawable.ic_add_city_simple, remoteViews, R.id.no_data_icon_21_widget);
                    } else {
                        remoteViews.setImageViewResource(R.id.no_data_icon_21_widget, R.drawable.ic_pm_add_city);
                        remoteViews.setTextColor(R.id.no_date_text_21_widget, allaDexManager.context.getColor(R.color.uv_text_defalut));
                    }
                }
                if (showRealtimeBlur && !isSimpleIconModeEnabled && !isAddedToHealth) {
                    AllaDexManager.applyTextColors(allaDexManager, remoteViews, true);
                }
                appWidgetManager.updateAppWidget(appWidgetId, remoteViews);
            } else if (allaDexManager.netConnected || weatherInfo.getLiveBean() == null || !weatherInfo.getLiveBean().getTemp().equals("")) {
                // Color precedence: simple mode on a non-health widget first, then the dark
                // variant, then the default city color.
                if (isSimpleIconModeEnabled && !isAddedToHealth) {
                    remoteViews.setTextColor(R.id.uv_city_name, WidgetTheme.getInstance(allaDexManager.context).simpleForeColor);
                } else if (uvIsBlack) {
                    remoteViews.setTextColor(R.id.uv_city_name, allaDexManager.context.getColor(R.color.widget21_black_city_name));
                } else {
                    remoteViews.setTextColor(R.id.uv_city_name, allaDexManager.context.getColor(R.color.uv_city_city_name_color));
                }
                // The name is set through a bundle on the view's "setText" method rather than
                // setTextViewText; health widgets show a fixed UV label instead of the city.
                Bundle cityNameBundle = new Bundle();
                if (isAddedToHealth) {
                    cityNameBundle.putString("BLUR_ANIM_TEXTVIEW_TEXT", allaDexManager.context.getResources().getString(R.string.uv_name_en));
                } else {
                    cityNameBundle.putString("BLUR_ANIM_TEXTVIEW_TEXT", cityName);
                }
                remoteViews.setBundle(R.id.uv_city_name, "setText", cityNameBundle);
                // The description always uses the real city name and UV level, even on health
                // widgets whose visible label is the fixed UV text.
                remoteViews.setContentDescription(R.id.uv_views_parent, UvTextBuilder.getUvDescription(uvIndexLevel, cityName));
                // Runs after the city color above, so in blur mode the night or day colors win for
                // the city name and the UV text.
                if (showRealtimeBlur && !isSimpleIconModeEnabled && !isAddedToHealth) {
                    AllaDexManager.applyTextColors(allaDexManager, remoteViews, false);
                }
                // Passes the raw simple-mode flag together with the health flag, so the view gets
                // both and decides for itself; this differs from the combined flag in the
                // background bundle.
                Bundle uvDataBundle = new Bundle();
                uvDataBundle.putInt("KEY_UV_INDEX_TAG", uvIndexLevel);
                uvDataBundle.putBoolean("KEY_UV_IS_ADD_HEALTH_TAG", isAddedToHealth);
                uvDataBundle.putBoolean("KEY_IS_SIMPLE_MODE", isSimpleIconModeEnabled);
                uvDataBundle.putInt("KEY_HEALTH_SKIN_COLOR", healthSkinColor);
                uvDataBundle.putBoolean("KEY_UV_IS_BLACK_TAG", uvIsBlack);
                uvDataBundle.putInt("KEY_HEALTH_SKIN_TYPE", healthSkinType);
                uvDataBundle.putInt("KEY_SIMPLE_MAIN_COLOR", WidgetTheme.getInstance(allaDexManager.context).simpleMainColor);
                uvDataBundle.putInt("KEY_SIMPLE_FORE_COLOR", WidgetTheme.getInstance(allaDexManager.context).simpleForeColor);
                remoteViews.setBundle(R.id.uv_views_parent, "setData", uvDataBundle);
                // A tap opens the detail URL, and the bundle's install tag tells the view whether
                // the weather app can be used for that.
                remoteViews.setBundle(R.id.uv_root_layout, "setOnClickToDetailWeb", detailWebBundle);
                // Only the data view adds the health flag to the widget bundle; the message views
                // never set it.
                widgetIdBundle.putBoolean("KEY_IS_ADD_HEALTH_TAG", isAddedToHealth);
                remoteViews.setBundle(R.id.uv_root_layout, "setWidgetId", widgetIdBundle);
                remoteViews.setBundle(R.id.uv_root_layout, "set21WidgetRoundBackground", backgroundBundle);
                appWidgetManager.updateAppWidget(appWidgetId, remoteViews);
            } else {
                // Reached only when offline, with a live bean present and an empty live
                // temperature.
                LogUtils.logInfo("AllaDexManager", "NetConnected error , show no net, return.");
                if (uvIsBlack) {
                    remoteViews = new RemoteViews(allaDexManager.context.getPackageName(), WidgetTheme.getInstance(allaDexManager.context).noData21WidgetLayoutBlack);
                    if (isAddedToHealth) {
                        StringBuilder descriptionBuilder = StringHelper.setTextViewFromResource(allaDexManager.context, R.string.set_net_for_uv, remoteViews, R.id.no_date_text_21_widget);
                        StringHelper.appendResourceString(allaDexManager.context, R.string.desc_uv_widget, descriptionBuilder, ",");
                        AccessibilityHelper.appendDescription(allaDexManager.context, R.string.set_net_for_uv, descriptionBuilder, remoteViews, R.id.no_date_text_21_widget);
                    } else {
                        StringBuilder descriptionBuilder = StringHelper.setTextViewFromResource(allaDexManager.context, R.string.set_net, remoteViews, R.id.no_date_text_21_widget);
                        StringHelper.appendResourceString(allaDexManager.context, R.string.desc_uv_widget, descriptionBuilder, ",");
                        AccessibilityHelper.appendDescription(allaDexManager.context, R.string.set_net, descriptionBuilder, remoteViews, R.id.no_date_text_21_widget);
                    }
                    // Unlike the other message views, the no-network view's root uses
                    // "setClickToSetting" for its tap rather than "setOnClick".
                    remoteViews.setBoolean(R.id.no_data_root_21_widget, "setClickToSetting", true);
                    remoteViews.setBundle(R.id.no_data_root_21_widget, "setWidgetId", widgetIdBundle);
                    remoteViews.setBundle(R.id.no_data_root_21_widget, "set21WidgetRoundBackground", backgroundBundle);
                    remoteViews.setImageViewResource(R.id.no_data_icon_21_widget, R.drawable.ic_no_net_icon_simple);
                    remoteViews.setTextColor(R.id.no_date_text_21_widget, allaDexManager.context.getColor(R.color.widget21_black_text_default));
                } else {
                    remoteViews = new RemoteViews(allaDexManager.context.getPackageName(), WidgetTheme.getInstance(allaDexManager.context).noData21WidgetLayout);
                    if (isAddedToHealth) {
                        StringBuilder descriptionBuilder = StringHelper.setTextViewFromResource(allaDexManager.context, R.string.set_net_for_uv, remoteViews, R.id.no_date_text_21_widget);
                        StringHelper.appendResourceString(allaDexManager.context, R.string.desc_uv_widget, descriptionBuilder, ",");
                        AccessibilityHelper.appendDescription(allaDexManager.context, R.string.set_net_for_uv, descriptionBuilder, remoteViews, R.id.no_date_text_21_widget);
                    } else {
                        StringBuilder descriptionBuilder = StringHelper.setTextViewFromResource(allaDexManager.context, R.string.set_net, remoteViews, R.id.no_date_text_21_widget);
                        StringHelper.appendResourceString(allaDexManager.context, R.string.desc_uv_widget, descriptionBuilder, ",");
                        AccessibilityHelper.appendDescription(allaDexManager.context, R.string.set_net, descriptionBuilder, remoteViews, R.id.no_date_text_21_widget);
                    }
                    remoteViews.setBoolean(R.id.no_data_root_21_widget, "setClickToSetting", true);
                    remoteViews.setBundle(R.id.no_data_root_21_widget, "setWidgetId", widgetIdBundle);
                    remoteViews.setBundle(R.id.no_data_root_21_widget, "set21WidgetRoundBackground", backgroundBundle);
                    if (isSimpleIconModeEnabled && !isAddedToHealth) {
                        remoteViews.setTextColor(R.id.no_date_text_21_widget, WidgetTheme.getInstance(allaDexManager.context).simpleMainColor);
                        // Tints the no-network icon with the main color in simple mode, matching
                        // the message text color set just above.
                        StringHelper.setBitmapTinted(WidgetTheme.getInstance(allaDexManager.context).simpleMainColor, allaDexManager.context, R.drawable.ic_no_net_icon_simple, remoteViews, R.id.no_data_icon_21_widget);
                    } else {
                        remoteViews.setImageViewResource(R.id.no_data_icon_21_widget, R.drawable.ic_no_net_icon_simple);
                        remoteViews.setTextColor(R.id.no_date_text_21_widget, allaDexManager.context.getColor(R.color.uv_text_defalut));
                    }
                }
                // As in the other message branches, the blur recolor runs last so that it
                // overrides the colors chosen above.
                if (showRealtimeBlur && !isSimpleIconModeEnabled && !isAddedToHealth) {
                    AllaDexManager.applyTextColors(allaDexManager, remoteViews, true);
                }
                appWidgetManager.updateAppWidget(appWidgetId, remoteViews);
            }
        }
    }
}
