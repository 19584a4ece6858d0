/*
 * Redraws every placed 2x1 line weather widget from the weather that loadWeather(0, "", "") leaves
 * in a fresh WeatherData. It follows the same flow as the 1x1 manager: a lazily built shared
 * instance keeps the first caller's context. updateWidget reads network and authorization state,
 * then picks one layout: weather app missing, not authorized, no city data, offline with an empty
 * temperature, or the full view. The full view adds the first day's high and low as a range bitmap
 * and the condition text. Each branch pushes one RemoteViews to all widget ids.
 */
package app.bravilin;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.RemoteViews;

import com.vivo.weathersdk.bean.info.DayBean;
import com.vivo.weathersdk.bean.info.WeatherInfo;
import com.vivo.widgetweather.R;
import com.vivo.widgetweather.utils.AppUtils;

import app.logger.LogUtils;
import app.text.StringHelper;
import app.xflip.XflipDrawer;
import weather.data.WeatherData;

public final class BraviLinWidgetManager {

    /**
     * Shared manager, null until the first getInstance call.
     */
    public static BraviLinWidgetManager instance;
    public AppWidgetManager appWidgetManager;
    public Context context;
    /**
     * Refreshed from AppUtils.isNetworkAvailable on each update. It matters only when the live
     * temperature is also empty.
     */
    public boolean netConnected;
    /**
     * Refreshed from WeatherData.isAuthorized on each update. When false, the authorization layout
     * is shown unless the weather app is missing.
     */
    public boolean permissionGranted;

    /**
     * Creates the manager under a class lock with a second null check, so concurrent first calls
     * build one instance. Only the first context is stored; later arguments are ignored. The flags
     * start false until updateWidget sets them.
     */
    public static BraviLinWidgetManager getInstance(Context context) {
        if (BraviLinWidgetManager.instance == null) {
            synchronized (BraviLinWidgetManager.class) {
                if (BraviLinWidgetManager.instance == null) {
                    BraviLinWidgetManager manager = new BraviLinWidgetManager();
                    manager.netConnected = false;
                    manager.permissionGranted = false;
                    manager.context = context;
                    BraviLinWidgetManager.instance = manager;
                }
            }
        }
        return BraviLinWidgetManager.instance;
    }

    /**
     * The first matching branch decides the layout. An offline device with a non-empty cached
     * temperature still reaches the full weather view, because the offline branch needs both
     * conditions.
     */
    public final void updateWidget() {
        LogUtils.logInfo("XflipWeather-XflipWeather2X1LineWidgetManager", "updateBraviLinWidget!");
        appWidgetManager = AppWidgetManager.getInstance(context);
        WeatherData weatherManager = new WeatherData(context);
        netConnected = AppUtils.isNetworkAvailable(context);
        permissionGranted = weatherManager.isAuthorized();
        // Used only by the final branch; the no-data branches build their own views from the
        // no-data layout.
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.xflip_2x1_line_widget_layout);
        int[] appWidgetIds = appWidgetManager.getAppWidgetIds(AppUtils.braviLinWidgetProvider);
        // Returns before loading weather when no widgets of this provider exist.
        if (appWidgetIds.length == 0) {
            LogUtils.logInfo("XflipWeather-XflipWeather2X1LineWidgetManager", "updateBraviLinWidget appWidgetIds is null!");
            return;
        }
        // Loads the data that weatherInfo and tempUnit expose below, so it must precede those
        // reads.
        weatherManager.loadWeather(0, "", "");
        WeatherInfo firstCityWeatherInfo = weatherManager.weatherInfo;
        LogUtils.logInfo("XflipWeather-XflipWeather2X1LineWidgetManager", "updateNoDataLayout :");
        // Checked first, since the other prompts all depend on the weather app being present.
        if (!AppUtils.isWeatherAppInstalled(context)) {
            LogUtils.logInfo("XflipWeather-XflipWeather2X1LineWidgetManager", "updateNoDataLayout uninstall");
            RemoteViews noDataViews = new RemoteViews(context.getPackageName(), R.layout.xflip_2x1_no_data_layout);
            noDataViews.setContentDescription(R.id.xflip_2x1_no_data_text, context.getResources().getString(R.string.uninstall_weather));
            noDataViews.setTextViewText(R.id.xflip_2x1_no_data_text, context.getResources().getString(R.string.uninstall_weather));
            noDataViews.setTextViewText(R.id.flip_widget_name, context.getResources().getString(R.string.widget_name));
            noDataViews.setImageViewResource(R.id.xflip_2x1_no_data_icon, R.drawable.xflip_no_app_icon);
            Intent skipIntent = new Intent();
            skipIntent.setAction("com.vivo.widgetweather.action.xflip.install");
            skipIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            skipIntent.setComponent(AppUtils.dataChangeReceiver);
            // A tap broadcasts the install action to the data change receiver.
            noDataViews.setOnClickPendingIntent(R.id.xflip_2x1_no_data_parent, PendingIntent.getBroadcast(context, 1, skipIntent, PendingIntent.FLAG_IMMUTABLE));
            for (int appWidgetId : appWidgetIds) {
                appWidgetManager.updateAppWidget(appWidgetId, noDataViews);
            }
        } else if (!permissionGranted) {
            LogUtils.logInfo("XflipWeather-XflipWeather2X1LineWidgetManager", "updateNoDataLayout is not agree permission, return.");
            RemoteViews noDataViews = new RemoteViews(context.getPackageName(), R.layout.xflip_2x1_no_data_layout);
            // The helper receives the views, the text id, the app name joined to the prompt
            // string, and the prompt resource id; its return value becomes the text.
            noDataViews.setTextViewText(R.id.xflip_2x1_no_data_text, StringHelper.setDescriptionAndGetString(noDataViews, R.id.xflip_2x1_no_data_text, context.getString(R.string.app_name) + context.getResources().getString(R.string.please_get_weather_data), context, R.string.please_get_weather_data));
            noDataViews.setTextViewText(R.id.flip_widget_name, context.getResources().getString(R.string.widget_name));
            noDataViews.setImageViewResource(R.id.xflip_2x1_no_data_icon, R.drawable.xflip_not_agree_permission);
            Intent skipIntent = new Intent("android.intent.action.MAIN");
            // The weather app starts in a clean task.
            skipIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            // Opens the weather app's launcher activity with a come_from extra naming this
            // package.
            skipIntent.setComponent(new ComponentName("com.vivo.weather", "com.vivo.weather.LauncherSkipActivity"));
            skipIntent.putExtra("come_from", "com.vivo.widgetweather");
            noDataViews.setOnClickPendingIntent(R.id.xflip_2x1_no_data_parent, PendingIntent.getActivity(context, 1, skipIntent, PendingIntent.FLAG_IMMUTABLE));
            for (int appWidgetId : appWidgetIds) {
                appWidgetManager.updateAppWidget(appWidgetId, noDataViews);
            }
        } else if (firstCityWeatherInfo == null || firstCityWeatherInfo.getLiveBean() == null || firstCityWeatherInfo.getCityBean() == null) {
            LogUtils.logInfo("XflipWeather-XflipWeather2X1LineWidgetManager", "updateNoDataLayout firstCityWeatherInfo or LiveBean or CityBean is null , show no data, return.");
            RemoteViews noDataViews = new RemoteViews(context.getPackageName(), R.layout.xflip_2x1_no_data_layout);
            noDataViews.setContentDescription(R.id.xflip_2x1_no_data_text, context.getResources().getString(R.string.please_add_city));
            noDataViews.setTextViewText(R.id.xflip_2x1_no_data_text, context.getResources().getString(R.string.please_add_city));
            noDataViews.setTextViewText(R.id.flip_widget_name, context.getResources().getString(R.string.widget_name));
            noDataViews.setImageViewResource(R.id.xflip_2x1_no_data_icon, R.drawable.xflip_no_city_icon);
            Intent skipIntent = new Intent("android.intent.action.MAIN");
            skipIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            skipIntent.setComponent(new ComponentName("com.vivo.weather", "com.vivo.weather.LauncherSkipActivity"));
            skipIntent.putExtra("come_from", "com.vivo.widgetweather");
            noDataViews.setOnClickPendingIntent(R.id.xflip_2x1_no_data_parent, PendingIntent.getActivity(context, 1, skipIntent, PendingIntent.FLAG_IMMUTABLE));
            for (int appWidgetId : appWidgetIds) {
                appWidgetManager.updateAppWidget(appWidgetId, noDataViews);
            }
        } else if (!netConnected && firstCityWeatherInfo.getLiveBean().getTemp().equals("")) {
            LogUtils.logInfo("XflipWeather-XflipWeather2X1LineWidgetManager", "NetConnected error , show no net, return.");
            RemoteViews noDataViews = new RemoteViews(context.getPackageName(), R.layout.xflip_2x1_no_data_layout);
            noDataViews.setContentDescription(R.id.xflip_2x1_no_data_text, context.getResources().getString(R.string.set_net));
            noDataViews.setTextViewText(R.id.xflip_2x1_no_data_text, context.getResources().getString(R.string.set_net));
            noDataViews.setTextViewText(R.id.flip_widget_name, context.getResources().getString(R.string.widget_name));
            noDataViews.setImageViewResource(R.id.xflip_2x1_no_data_icon, R.drawable.xflip_no_net_icon);
            Intent skipIntent = new Intent("android.settings.NETWORK_SETTINGS");
            skipIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            noDataViews.setOnClickPendingIntent(R.id.xflip_2x1_no_data_parent, PendingIntent.getActivity(context, 1, skipIntent, PendingIntent.FLAG_IMMUTABLE));
            for (int appWidgetId : appWidgetIds) {
                appWidgetManager.updateAppWidget(appWidgetId, noDataViews);
            }
        } else {
            // Only reached with non-null weather info, live data and city data.
            String temp = firstCityWeatherInfo.getLiveBean().getTemp();
            String cityName = firstCityWeatherInfo.getCityBean().getCityName();
            firstCityWeatherInfo.getCityBean().getCityId();
            String condition = firstCityWeatherInfo.getLiveBean().getCondition();
            firstCityWeatherInfo.getLiveBean().getNew_bg();
            AppUtils.getInstance(context);
            AppUtils.isNightTime(firstCityWeatherInfo);
            firstCityWeatherInfo.getCityBean().isLocal();
            firstCityWeatherInfo.getLiveBean().getCountryname();
            firstCityWeatherInfo.getLiveBean().getLiveNewIcon();
            // Both default to empty strings for when no day forecast is present.
            String highTemp = "";
            String lowTemp = "";
            // Takes the high and low from the first DayBean when the list exists and is non-empty.
            // Otherwise both stay "" and flow as empty text into drawTemperatureRange and the
            // content description.
            if (firstCityWeatherInfo.getDayBeans() != null && firstCityWeatherInfo.getDayBeans().size() > 0) {
                highTemp = ((DayBean) firstCityWeatherInfo.getDayBeans().get(0)).getHighTemp();
                lowTemp = ((DayBean) firstCityWeatherInfo.getDayBeans().get(0)).getLowTemp();
            }
            // Taken from the loaded weather and paired with the raw temperature in
            // formatTemperature.
            int tempUnit = weatherManager.tempUnit;
            // Null or empty city names show as "--".
            remoteViews.setTextViewText(R.id.xflip_2x1_line_city_name, TextUtils.isEmpty(cityName) ? "--" : cityName);
            Bitmap temp2dot2;
            // The main temperature is drawn with drawTemperatureTextAlt at 42.78 and 12.8 dp when
            // this OS check passes, otherwise at 48.56 and 17.07 dp, each converted by dpToPx.
            if (AppUtils.isOsVersionAtLeast14()) {
                String tempText = AppUtils.formatTemperature(tempUnit, temp);
                temp2dot2 = XflipDrawer.getInstance(context).drawTemperatureTextAlt(AppUtils.dpToPx(context, 42.78f), AppUtils.dpToPx(context, 12.8f), tempText);
            } else {
                String tempText = AppUtils.formatTemperature(tempUnit, temp);
                temp2dot2 = XflipDrawer.getInstance(context).drawTemperatureTextAlt(AppUtils.dpToPx(context, 48.56f), AppUtils.dpToPx(context, 17.07f), tempText);
            }
            // Skipped on a null bitmap, leaving the layout's default image.
            if (temp2dot2 != null) {
                remoteViews.setImageViewBitmap(R.id.xflip_2x1_line_temp, temp2dot2);
            }
            // Draws the range bitmap from high, low and the live temperature with a false flag;
            // null leaves the layout's default.
            Bitmap midBitmap = XflipDrawer.getInstance(context).drawTemperatureRange(highTemp, lowTemp, temp, false);
            if (midBitmap != null) {
                remoteViews.setImageViewBitmap(R.id.xflip_2x1_line_high_and_low_temp, midBitmap);
            }
            // Null or empty condition text shows as "--".
            remoteViews.setTextViewText(R.id.xflip_2x1_line_condition, TextUtils.isEmpty(condition) ? "--" : condition);
            Intent skipIntent = new Intent();
            skipIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // A tap opens the weather app's flip activity in a new task.
            skipIntent.setComponent(new ComponentName("com.vivo.weather", "com.vivo.weather.flip.FlipActivity"));
            remoteViews.setOnClickPendingIntent(R.id.xflip_2x1_line_parent, PendingIntent.getActivity(context, 1, skipIntent, PendingIntent.FLAG_IMMUTABLE));
            // Joins city, condition, labeled live temperature, labeled low and labeled high with
            // commas. With no day forecast the low and high labels are followed by nothing.
            remoteViews.setContentDescription(R.id.xflip_2x1_line_parent, cityName + "," + condition + "," + context.getString(R.string.live_temperature) + temp + "," + context.getString(R.string.low_temp_text) + lowTemp + "," + context.getString(R.string.high_temp_text) + highTemp);
            // Every id gets the same views, logged before each update.
            for (int appWidgetId : appWidgetIds) {
                StringHelper.logWithValue(appWidgetId, "update xflip 2x1 line :", "XflipWeather-XflipWeather2X1LineWidgetManager");
                appWidgetManager.updateAppWidget(appWidgetId, remoteViews);
            }
        }
    }
}
