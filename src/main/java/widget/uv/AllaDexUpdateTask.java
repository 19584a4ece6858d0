/*
 * Refreshes the placed widgets of the allaDexBlackProvider, or only the requested one, from
 * freshly loaded weather data. run loads the weather, stores network and permission state on the
 * shared ForecastWidgetUpdater, and fills the bundles that the widget views receive through
 * RemoteViews calls. For each widget id it then picks one of five outcomes: weather app missing,
 * permission not granted, no city data, offline with an empty temperature, or the UV data view.
 * Each branch ends by pushing its RemoteViews through AppWidgetManager.updateAppWidget.
 */
package widget.uv;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.os.Bundle;
import android.widget.RemoteViews;

import com.vivo.weathersdk.bean.info.WeatherInfo;
import com.vivo.widgetweather.R;
import com.vivo.widgetweather.utils.BlurManager;
import com.vivo.widgetweather.utils.WidgetTheme;
import com.vivo.widgetweather.utils.AppUtils;
import com.vivo.widgetweather.view.UvTextBuilder;

import app.logger.LogUtils;
import app.text.StringHelper;
import app.widget2.AccessibilityHelper;
import weather.data.WeatherData;

/**
 * Holds three things: the updater whose context and flags are used, the RemoteViews that the data
 * branch starts from, and the widget id to target. A widgetId of 0 or less means every widget of
 * the provider is updated.
 */
public final class AllaDexUpdateTask implements Runnable {
    public final ForecastWidgetUpdater updater;
    public final RemoteViews remoteViews;
    public final int widgetId;

    public AllaDexUpdateTask(ForecastWidgetUpdater updater, RemoteViews remoteViews, int widgetId) {
        this.updater = updater;
        this.remoteViews = remoteViews;
        this.widgetId = widgetId;
    }

    @Override
    public final void run() {
        LogUtils.logInfo("WeatherAppWidgetManager", "updateAllaDex.");
        ForecastWidgetUpdater updater = this.updater;
        AppWidgetManager manager = AppWidgetManager.getInstance(updater.context);
        int[] ids = manager.getAppWidgetIds(AppUtils.allaDexBlackProvider);
        // A null or empty id list means no widget of this provider is placed, so no weather is
        // loaded and nothing is updated.
        if (ids == null || ids.length <= 0) {
            LogUtils.logInfo("WeatherAppWidgetManager", "not have UvBlackWidget.");
            return;
        }
        final String CLASS_NAME_TAG = "com.vivo.widgetweather.allaDexBlack.AllaDexBlackProvider";
        // weatherInfo is read straight after loadWeather and may be null; null sends every widget
        // to one of the no-data branches.
        WeatherData weatherData = new WeatherData(updater.context);
        weatherData.loadWeather(0, "", "");
        // Both flags are written on the shared updater before the per-widget branches read
        // permissionGranted and netConnected, so each run acts on its own check.
        updater.netConnected = AppUtils.isNetworkAvailable(updater.context);
        updater.permissionGranted = weatherData.isAuthorized();
        WeatherInfo weatherInfo = weatherData.weatherInfo;
        boolean isSimple = WidgetTheme.isSimpleIconModeEnabled();
        // These defaults remain only when weatherInfo or its city bean is null. In that case the
        // loop never reaches the data branch, so the data view always gets the city bean's values.
        String cnUrl = "";
        String cn = "";
        int uvLevel = 0;
        if (weatherInfo != null) {
            LogUtils.logInfo("WeatherAppWidgetManager", "firstCityWeatherInfo:" + weatherInfo.toString());
            // Stays -1 without a live bean; the value is only logged.
            int uvIndex = -1;
            if (weatherInfo.getLiveBean() != null) {
                String countryname = weatherInfo.getLiveBean().getCountryname();
                uvIndex = weatherInfo.getLiveBean().getUvIndex();
                if (!countryname.equals("China")) {
                    countryname.equals("china");
                }
            }
            if (weatherInfo.getCityBean() != null) {
                uvLevel = weatherInfo.getCityBean().getUvIndexLevel();
                LogUtils.logInfo("WeatherAppWidgetManager", "uvLevel: " + uvLevel);
                cn = weatherInfo.getCityBean().getCityName();
                cnUrl = weatherInfo.getCityBean().getUvIndexUrl();
            }
            StringHelper.logWithValue(uvIndex, "updateAllaDex: ", "WeatherAppWidgetManager");
        }
        // Holds whether the weather app is both installed and enabled, plus the UV detail URL. It
        // is attached only in the data branch, through setOnClickToDetailWeb.
        Bundle changeBgBundle = new Bundle();
        boolean isWeatherInstalled = true;
        if (!AppUtils.isWeatherAppInstalled(updater.context) || !AppUtils.isWeatherAppEnabled(updater.context)) {
            isWeatherInstalled = false;
        }
        changeBgBundle.putBoolean("KEY_WEATHER_INSTALL_TAG", isWeatherInstalled);
        changeBgBundle.putString("KEY_DETAIL_WEB_URL_TAG", cnUrl);
        // bundle17 and roundBg are single objects refilled for every id in the loop; only
        // KEY_WIDGET_ID changes between ids.
        Bundle bundle17 = new Bundle();
        Bundle roundBg = new Bundle();
        bundle17.putInt("KEY_WIDGET_TAG", 3);
        int widgetIdVar = this.widgetId;
        // restrict the update to the requested widget if it is one of ours
        if (widgetIdVar > 0) {
            // If widgetId is positive but not among ids, no match is found and every widget of the
            // provider is updated. For example, ids {5, 9} with widgetId 9 becomes {9}, while
            // widgetId 7 leaves {5, 9}.
            for (int id : ids) {
                if (id == widgetIdVar) {
                    ids = new int[]{widgetIdVar};
                    break;
                }
            }
        }
        // Blur is read once; when it is on and simple mode is off, each branch finishes with
        // setTextColors.
        BlurManager settings = new BlurManager(updater.context);
        boolean isOpenBlur = settings.showRealTimeBlur;
        // views starts as the caller's RemoteViews. The no-data branches assign a new one, and
        // because views lives outside the loop, a later id that reaches the data branch writes
        // into whichever RemoteViews views last held.
        RemoteViews views = remoteViews;
        for (int id : ids) {
            StringHelper.logWithValue(id, "updateAllaDexBlack widgetID:", "WeatherAppWidgetManager");
            // roundBg receives the same values for every id; bundle17 gets the current id.
            roundBg.putBoolean("KEY_IS_SIMPLE_MODE", isSimple);
            roundBg.putInt("KEY_SIMPLE_BACK_COLOR", WidgetTheme.getInstance(updater.context).simpleBackColor);
            roundBg.putBoolean("KEY_UV_IS_BLACK_TAG", true);
            roundBg.putString("KEY_CLASS_NAME_TAG", CLASS_NAME_TAG);
            bundle17.putInt("KEY_WIDGET_ID", id);
            // Branch order sets priority: missing weather app, then denied permission, then
            // missing city data, then offline with an empty temperature, then data. Only the first
            // match runs for each id. This check uses installation alone, while changeBgBundle
            // also requires the app to be enabled.
            if (!AppUtils.isWeatherAppInstalled(updater.context)) {
                LogUtils.logInfo("WeatherAppWidgetManager", "updateUvBlack no weather app ,  return.");
                // Each no-data branch builds a fresh RemoteViews on the theme's black no-data
                // layout instead of using the caller's views.
                views = new RemoteViews(updater.context.getPackageName(), WidgetTheme.getInstance(updater.context).noData21WidgetLayoutBlack);
                views.setTextViewText(R.id.no_date_text_21_widget, updater.context.getResources().getString(R.string.uninstall_weather));
                StringBuilder append = StringHelper.setBooleanAndNewBuilder(views, R.id.no_data_root_21_widget, "setOnClick", true);
                StringHelper.appendResourceString(updater.context, R.string.desc_uv_widget, append, ",");
                StringBuilder descBuilder = append;
                AccessibilityHelper.appendDescription(updater.context, R.string.uninstall_weather, descBuilder, views, R.id.no_date_text_21_widget);
                views.setBundle(R.id.no_data_root_21_widget, "setWidgetId", bundle17);
                views.setBundle(R.id.no_data_root_21_widget, "set21WidgetRoundBackground", roundBg);
                // In simple mode the icon bitmap is tinted with the theme's main color and the
                // text takes that color. Otherwise the drawable is set directly and the text uses
                // the black widget's default color.
                if (isSimple) {
                    views.setTextColor(R.id.no_date_text_21_widget, WidgetTheme.getInstance(updater.context).simpleMainColor);
                    Context context = updater.context;
                    int color = WidgetTheme.getInstance(context).simpleMainColor;
                    StringHelper.setBitmapTinted(color, context, R.drawable.ic_no_data_icon_simple, views, R.id.no_data_icon_21_widget);
                } else {
                    views.setImageViewResource(R.id.no_data_icon_21_widget, R.drawable.ic_no_data_icon_simple);
                    views.setTextColor(R.id.no_date_text_21_widget, updater.context.getColor(R.color.widget21_black_text_default));
                }
                // Applied after the text color above, so in blur mode the white color replaces it.
                if (isOpenBlur && !isSimple) {
                    ForecastWidgetUpdater.setTextColors(updater, views, true);
                }
                manager.updateAppWidget(id, views);
            } else if (!updater.permissionGranted) {
                LogUtils.logInfo("WeatherAppWidgetManager", "updateUvBlack is not agree permission , return.");
                views = new RemoteViews(updater.context.getPackageName(), WidgetTheme.getInstance(updater.context).noData21WidgetLayoutBlack);
                views.setTextViewText(R.id.no_date_text_21_widget, updater.context.getResources().getString(R.string.please_get_weather_data));
                StringBuilder append2 = StringHelper.setBooleanAndNewBuilder(views, R.id.no_data_root_21_widget, "setOnClick", true);
                StringHelper.appendResourceString(updater.context, R.string.desc_uv_widget, append2, ",");
                StringBuilder descBuilder2 = append2;
                AccessibilityHelper.appendDescription(updater.context, R.string.please_get_weather_data, descBuilder2, views, R.id.no_date_text_21_widget);
                views.setBundle(R.id.no_data_root_21_widget, "setWidgetId", bundle17);
                views.setBundle(R.id.no_data_root_21_widget, "set21WidgetRoundBackground", roundBg);
                if (isSimple) {
                    views.setTextColor(R.id.no_date_text_21_widget, WidgetTheme.getInstance(updater.context).simpleMainColor);
                    Context context = updater.context;
                    int color = WidgetTheme.getInstance(context).simpleMainColor;
                    StringHelper.setBitmapTinted(color, context, R.drawable.ic_get_weather_data_2x1, views, R.id.no_data_icon_21_widget);
                } else {
                    views.setImageViewResource(R.id.no_data_icon_21_widget, R.drawable.ic_get_weather_data_2x1);
                    views.setTextColor(R.id.no_date_text_21_widget, updater.context.getColor(R.color.widget21_black_text_default));
                }
                if (isOpenBlur && !isSimple) {
                    ForecastWidgetUpdater.setTextColors(updater, views, true);
                }
                manager.updateAppWidget(id, views);
            } else if (weatherInfo == null || weatherInfo.getCityBean() == null) {
                LogUtils.logInfo("WeatherAppWidgetManager", "updateUvBlack firstCityWeatherInfo or LiveBean or CityBean is null , show no data, return.");
                views = new RemoteViews(updater.context.getPackageName(), WidgetTheme.getInstance(updater.context).noData21WidgetLayoutBlack);
                views.setTextViewText(R.id.no_date_text_21_widget, updater.context.getResources().getString(R.string.please_add_city));
                StringBuilder append3 = StringHelper.setBooleanAndNewBuilder(views, R.id.no_data_root_21_widget, "setOnClick", true);
                StringHelper.appendResourceString(updater.context, R.string.desc_uv_widget, append3, ",");
                StringBuilder append4 = append3;
                AccessibilityHelper.appendDescription(updater.context, R.string.please_add_city, append4, views, R.id.no_date_text_21_widget);
                views.setBundle(R.id.no_data_root_21_widget, "setWidgetId", bundle17);
                views.setBundle(R.id.no_data_root_21_widget, "set21WidgetRoundBackground", roundBg);
                if (isSimple) {
                    views.setTextColor(R.id.no_date_text_21_widget, WidgetTheme.getInstance(updater.context).simpleMainColor);
                    Context context = updater.context;
                    int color = WidgetTheme.getInstance(context).simpleMainColor;
                    // The simple and default paths use different add-city drawables:
                    // ic_add_city_simple and ic_pm_add_city.
                    StringHelper.setBitmapTinted(color, context, R.drawable.ic_add_city_simple, views, R.id.no_data_icon_21_widget);
                } else {
                    views.setImageViewResource(R.id.no_data_icon_21_widget, R.drawable.ic_pm_add_city);
                    views.setTextColor(R.id.no_date_text_21_widget, updater.context.getColor(R.color.widget21_black_text_default));
                }
                if (isOpenBlur && !isSimple) {
                    ForecastWidgetUpdater.setTextColors(updater, views, true);
                }
                manager.updateAppWidget(id, views);
            } else if (!updater.netConnected && weatherInfo.getLiveBean() != null && weatherInfo.getLiveBean().getTemp().equals("")) {
                LogUtils.logInfo("WeatherAppWidgetManager", "NetConnected error , show no net, return.");
                views = new RemoteViews(updater.context.getPackageName(), WidgetTheme.getInstance(updater.context).noData21WidgetLayoutBlack);
                // Unlike the other no-data branches, the text comes from setTextViewFromResource
                // and the root gets setClickToSetting instead of setOnClick.
                StringBuilder append5 = StringHelper.setTextViewFromResource(updater.context, R.string.set_net, views, R.id.no_date_text_21_widget);
                StringHelper.appendResourceString(updater.context, R.string.desc_uv_widget, append5, ",");
                StringBuilder append6 = append5;
                AccessibilityHelper.appendDescription(updater.context, R.string.set_net, append6, views, R.id.no_date_text_21_widget);
                views.setBoolean(R.id.no_data_root_21_widget, "setClickToSetting", true);
                views.setBundle(R.id.no_data_root_21_widget, "setWidgetId", bundle17);
                views.setBundle(R.id.no_data_root_21_widget, "set21WidgetRoundBackground", roundBg);
                if (isSimple) {
                    views.setTextColor(R.id.no_date_text_21_widget, WidgetTheme.getInstance(updater.context).simpleMainColor);
                    Context context = updater.context;
                    int color = WidgetTheme.getInstance(context).simpleMainColor;
                    StringHelper.setBitmapTinted(color, context, R.drawable.ic_no_net_icon_simple, views, R.id.no_data_icon_21_widget);
                } else {
                    views.setImageViewResource(R.id.no_data_icon_21_widget, R.drawable.ic_no_net_icon_simple);
                    views.setTextColor(R.id.no_date_text_21_widget, updater.context.getColor(R.color.widget21_black_text_default));
                }
                if (isOpenBlur && !isSimple) {
                    ForecastWidgetUpdater.setTextColors(updater, views, true);
                }
                manager.updateAppWidget(id, views);
            } else {
                // Data branch: fills the city name, content description and UV data into views,
                // then attaches the click, widget id and round background bundles.
                if (isSimple) {
                    views.setTextColor(R.id.uv_city_name, WidgetTheme.getInstance(updater.context).simpleForeColor);
                } else {
                    views.setTextColor(R.id.uv_city_name, updater.context.getColor(R.color.widget21_black_city_name));
                }
                Bundle cityNameBundle = new Bundle();
                cityNameBundle.putString("BLUR_ANIM_TEXTVIEW_TEXT", cn);
                // The city name is passed as a setText bundle under BLUR_ANIM_TEXTVIEW_TEXT, not
                // through setTextViewText.
                views.setBundle(R.id.uv_city_name, "setText", cityNameBundle);
                views.setContentDescription(R.id.uv_views_parent, UvTextBuilder.getUvDescription(uvLevel, cn));
                // With false, setTextColors recolors the city name and uv_text. Because it runs
                // after the city name color set above, blur mode overrides that color.
                if (isOpenBlur && !isSimple) {
                    ForecastWidgetUpdater.setTextColors(updater, views, false);
                }
                // Sends uvLevel, the black and simple-mode flags and the theme colors to the UV
                // view through setData. The skin color and skin type are fixed values.
                Bundle uvViewBundle = new Bundle();
                uvViewBundle.putInt("KEY_UV_INDEX_TAG", uvLevel);
                uvViewBundle.putBoolean("KEY_UV_IS_ADD_HEALTH_TAG", false);
                uvViewBundle.putBoolean("KEY_UV_IS_BLACK_TAG", true);
                uvViewBundle.putBoolean("KEY_IS_SIMPLE_MODE", isSimple);
                uvViewBundle.putInt("KEY_HEALTH_SKIN_COLOR", -7420929);
                uvViewBundle.putInt("KEY_HEALTH_SKIN_TYPE", 1);
                uvViewBundle.putInt("KEY_SIMPLE_MAIN_COLOR", WidgetTheme.getInstance(updater.context).simpleMainColor);
                uvViewBundle.putInt("KEY_SIMPLE_FORE_COLOR", WidgetTheme.getInstance(updater.context).simpleForeColor);
                views.setBundle(R.id.uv_views_parent, "setData", uvViewBundle);
                // The only place where the detail-web click bundle is attached.
                views.setBundle(R.id.uv_root_layout, "setOnClickToDetailWeb", changeBgBundle);
                views.setBundle(R.id.uv_root_layout, "setWidgetId", bundle17);
                views.setBundle(R.id.uv_root_layout, "set21WidgetRoundBackground", roundBg);
                manager.updateAppWidget(id, views);
            }
        }
    }
}
