/*
 * Redraws every placed 1x1 flip weather widget from the weather that loadWeather(0, "", "") leaves
 * in a fresh WeatherData. getInstance builds one shared manager that keeps the first caller's
 * context. updateWidget then reads network state and authorization, loads the weather, and picks
 * exactly one layout from an if-else chain: weather app missing, not authorized, no city data,
 * offline with an empty temperature, or the full weather view. Each branch builds its RemoteViews,
 * attaches a tap PendingIntent and pushes the same views to every widget id. The two flags are
 * rewritten on every update, so they only reflect the last call.
 */
package app.bradavo;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.RemoteViews;

import com.vivo.weathersdk.bean.info.WeatherInfo;
import com.vivo.widgetweather.R;
import com.vivo.widgetweather.utils.AppUtils;

import app.logger.LogUtils;
import app.text.StringHelper;
import app.xflip.XflipDrawer;
import weather.data.WeatherData;

public final class Xflip1x1WidgetManager {

    /**
     * The single shared manager; it stays null until the first getInstance call.
     */
    public static Xflip1x1WidgetManager instance;
    /**
     * Fetched again at the start of every updateWidget call, not in getInstance.
     */
    public AppWidgetManager appWidgetManager;
    public Context context;
    /**
     * Set from AppUtils.isNetworkAvailable on each update. Only the offline branch reads it, and
     * only together with an empty live temperature.
     */
    public boolean netConnected;
    /**
     * Set from WeatherData.isAuthorized on each update. When false, the authorization prompt wins
     * over every branch except the missing-app one.
     */
    public boolean permissionGranted;

    /**
     * Creates the manager lazily under a class lock, checking instance again inside the lock so
     * two racing threads build it only once. The first call's context is kept; later calls return
     * the existing manager and ignore their argument. Both flags start false and are overwritten
     * by the next updateWidget.
     */
    public static Xflip1x1WidgetManager getInstance(Context context) {
        if (Xflip1x1WidgetManager.instance == null) {
            synchronized (Xflip1x1WidgetManager.class) {
                if (Xflip1x1WidgetManager.instance == null) {
                    Xflip1x1WidgetManager manager = new Xflip1x1WidgetManager();
                    manager.netConnected = false;
                    manager.permissionGranted = false;
                    manager.context = context;
                    Xflip1x1WidgetManager.instance = manager;
                }
            }
        }
        return Xflip1x1WidgetManager.instance;
    }

    /**
     * Branches are tested in order and the first match wins. For example, a device that is offline
     * but still has a cached non-empty temperature skips the no-network prompt and gets the full
     * weather view.
     */
    public final void updateWidget() {
        LogUtils.logInfo("XflipWeather-XflipWeather1X1WidgetManager", "updateXflip1x1Widget!");
        appWidgetManager = AppWidgetManager.getInstance(context);
        WeatherData weatherManager = new WeatherData(context);
        netConnected = AppUtils.isNetworkAvailable(context);
        permissionGranted = weatherManager.isAuthorized();
        // Built before the widget-id check but filled in only by the final branch; each no-data
        // branch inflates its own views.
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.xflip_1x1_widget_layout);
        int[] appWidgetIds = appWidgetManager.getAppWidgetIds(AppUtils.xflip1x1WidgetProvider);
        // With no widgets placed there is nothing to redraw, so the method returns before any
        // weather is loaded.
        if (appWidgetIds.length == 0) {
            LogUtils.logInfo("XflipWeather-XflipWeather1X1WidgetManager", "updateXflip1x1Widget appWidgetIds is null!");
            return;
        }
        // Must run before weatherInfo and tempUnit are read below, since both come from this load.
        weatherManager.loadWeather(0, "", "");
        WeatherInfo firstCityWeatherInfo = weatherManager.weatherInfo;
        LogUtils.logInfo("XflipWeather-XflipWeather1X1WidgetManager", "updateNoDataLayout :");
        // The missing-app check comes first because none of the later prompts can be acted on
        // without the weather app.
        if (!AppUtils.isWeatherAppInstalled(context)) {
            LogUtils.logInfo("XflipWeather-XflipWeather1X1WidgetManager", "updateNoDataLayout uninstall");
            RemoteViews noDataViews = new RemoteViews(context.getPackageName(), R.layout.xflip_1x1_no_data_layout);
            noDataViews.setContentDescription(R.id.xflip_1x1_no_data_text, context.getResources().getString(R.string.uninstall_weather));
            noDataViews.setTextViewText(R.id.xflip_1x1_no_data_text, context.getResources().getString(R.string.uninstall_weather));
            noDataViews.setTextViewText(R.id.flip_widget_name, context.getResources().getString(R.string.widget_name));
            noDataViews.setImageViewResource(R.id.xflip_1x1_no_data_icon, R.drawable.xflip_no_app_icon);
            Intent skipIntent = new Intent();
            skipIntent.setAction("com.vivo.widgetweather.action.xflip.install");
            skipIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            skipIntent.setComponent(AppUtils.dataChangeReceiver);
            // Request code 1 is shared by every branch.
            // A tap sends a broadcast to the data change receiver instead of opening an activity.
            noDataViews.setOnClickPendingIntent(R.id.xflip_1x1_no_data_parent, PendingIntent.getBroadcast(context, 1, skipIntent, PendingIntent.FLAG_IMMUTABLE));
            for (int appWidgetId : appWidgetIds) {
                appWidgetManager.updateAppWidget(appWidgetId, noDataViews);
            }
        } else if (!permissionGranted) {
            LogUtils.logInfo("XflipWeather-XflipWeather1X1WidgetManager", "updateNoDataLayout is not agree permission, return.");
            RemoteViews noDataViews = new RemoteViews(context.getPackageName(), R.layout.xflip_1x1_no_data_layout);
            // The helper gets the views, the text view id, the app name followed by the prompt
            // string, and the prompt resource id. Its return value becomes the shown text, so this
            // branch sets no content description itself.
            noDataViews.setTextViewText(R.id.xflip_1x1_no_data_text, StringHelper.setDescriptionAndGetString(noDataViews, R.id.xflip_1x1_no_data_text, context.getString(R.string.app_name) + context.getResources().getString(R.string.please_get_weather_data), context, R.string.please_get_weather_data));
            noDataViews.setTextViewText(R.id.flip_widget_name, context.getResources().getString(R.string.widget_name));
            noDataViews.setImageViewResource(R.id.xflip_1x1_no_data_icon, R.drawable.xflip_not_agree_permission);
            Intent skipIntent = new Intent("android.intent.action.MAIN");
            // The weather app opens in a fresh task.
            skipIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            // Targets the weather app's launcher activity, and the come_from extra carries this
            // package's name.
            skipIntent.setComponent(new ComponentName("com.vivo.weather", "com.vivo.weather.LauncherSkipActivity"));
            skipIntent.putExtra("come_from", "com.vivo.widgetweather");
            noDataViews.setOnClickPendingIntent(R.id.xflip_1x1_no_data_parent, PendingIntent.getActivity(context, 1, skipIntent, PendingIntent.FLAG_IMMUTABLE));
            for (int appWidgetId : appWidgetIds) {
                appWidgetManager.updateAppWidget(appWidgetId, noDataViews);
            }
        } else if (firstCityWeatherInfo == null || firstCityWeatherInfo.getLiveBean() == null || firstCityWeatherInfo.getCityBean() == null) {
            LogUtils.logInfo("XflipWeather-XflipWeather1X1WidgetManager", "updateNoDataLayout firstCityWeatherInfo or LiveBean or CityBean is null , show no data, return.");
            RemoteViews noDataViews = new RemoteViews(context.getPackageName(), R.layout.xflip_1x1_no_data_layout);
            noDataViews.setContentDescription(R.id.xflip_1x1_no_data_text, context.getResources().getString(R.string.please_add_city));
            noDataViews.setTextViewText(R.id.xflip_1x1_no_data_text, context.getResources().getString(R.string.please_add_city));
            noDataViews.setTextViewText(R.id.flip_widget_name, context.getResources().getString(R.string.widget_name));
            noDataViews.setImageViewResource(R.id.xflip_1x1_no_data_icon, R.drawable.xflip_no_city_icon);
            Intent skipIntent = new Intent("android.intent.action.MAIN");
            skipIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            skipIntent.setComponent(new ComponentName("com.vivo.weather", "com.vivo.weather.LauncherSkipActivity"));
            skipIntent.putExtra("come_from", "com.vivo.widgetweather");
            noDataViews.setOnClickPendingIntent(R.id.xflip_1x1_no_data_parent, PendingIntent.getActivity(context, 1, skipIntent, PendingIntent.FLAG_IMMUTABLE));
            for (int appWidgetId : appWidgetIds) {
                appWidgetManager.updateAppWidget(appWidgetId, noDataViews);
            }
        } else if (!netConnected && firstCityWeatherInfo.getLiveBean().getTemp().equals("")) {
            LogUtils.logInfo("XflipWeather-XflipWeather1X1WidgetManager", "NetConnected error , show no net, return.");
            RemoteViews noDataViews = new RemoteViews(context.getPackageName(), R.layout.xflip_1x1_no_data_layout);
            noDataViews.setContentDescription(R.id.xflip_1x1_no_data_text, context.getResources().getString(R.string.set_net));
            noDataViews.setTextViewText(R.id.xflip_1x1_no_data_text, context.getResources().getString(R.string.set_net));
            noDataViews.setTextViewText(R.id.flip_widget_name, context.getResources().getString(R.string.widget_name));
            noDataViews.setImageViewResource(R.id.xflip_1x1_no_data_icon, R.drawable.xflip_no_net_icon);
            Intent skipIntent = new Intent("android.settings.NETWORK_SETTINGS");
            skipIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            noDataViews.setOnClickPendingIntent(R.id.xflip_1x1_no_data_parent, PendingIntent.getActivity(context, 1, skipIntent, PendingIntent.FLAG_IMMUTABLE));
            for (int appWidgetId : appWidgetIds) {
                appWidgetManager.updateAppWidget(appWidgetId, noDataViews);
            }
        } else {
            // Reached only when the weather info, its live data and its city data are all
            // non-null.
            String temp = firstCityWeatherInfo.getLiveBean().getTemp();
            String cityName = firstCityWeatherInfo.getCityBean().getCityName();
            firstCityWeatherInfo.getCityBean().getCityId();
            String condition = firstCityWeatherInfo.getLiveBean().getCondition();
            AppUtils.getInstance(context);
            // isNightTime is true between sunrise and sunset (see its doc): the day flag the icon lookup takes.
            boolean night = AppUtils.isNightTime(firstCityWeatherInfo);
            firstCityWeatherInfo.getCityBean().isLocal();
            firstCityWeatherInfo.getLiveBean().getCountryname();
            // Icon number from the live data; together with the night flag it picks the static
            // condition drawable used for the icon below.
            int num = firstCityWeatherInfo.getLiveBean().getLiveNewIcon();
            // Read after loadWeather and passed with the raw temperature string to
            // formatTemperature.
            int tempUnit = weatherManager.tempUnit;
            // An empty or null city name is shown as "--".
            remoteViews.setTextViewText(R.id.xflip_1x1_city_name, TextUtils.isEmpty(cityName) ? "--" : cityName);
            Bitmap temp2dot4;
            // The formatted temperature is drawn into a bitmap whose size depends on this OS
            // version check: 20.32 and 20.32 dp when it passes, otherwise 23.47 and 19.73 dp, each
            // converted to pixels by dpToPx.
            if (AppUtils.isOsVersionAtLeast14()) {
                String tempText = AppUtils.formatTemperature(tempUnit, temp);
                temp2dot4 = XflipDrawer.getInstance(context).drawTemperatureText(AppUtils.dpToPx(context, 20.32f), AppUtils.dpToPx(context, 20.32f), tempText);
            } else {
                String tempText = AppUtils.formatTemperature(tempUnit, temp);
                temp2dot4 = XflipDrawer.getInstance(context).drawTemperatureText(AppUtils.dpToPx(context, 23.47f), AppUtils.dpToPx(context, 19.73f), tempText);
            }
            // A null bitmap skips the call, so the image view keeps what the layout defines.
            if (temp2dot4 != null) {
                remoteViews.setImageViewBitmap(R.id.xflip_1x1_temp, temp2dot4);
            }
            // getStaticXflipIcon picks a drawable from num and night, and getBitmapFromDrawable
            // turns it into a bitmap; null leaves the layout's icon in place.
            Bitmap weatherIcon = AppUtils.getBitmapFromDrawable(context, AppUtils.getInstance(context).getStaticXflipIcon(num, night));
            if (weatherIcon != null) {
                remoteViews.setImageViewBitmap(R.id.xflip_1x1_condition_icon, weatherIcon);
            }
            // A tap opens the weather app's flip activity in a new task.
            Intent skipIntent = new Intent();
            skipIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            skipIntent.setComponent(new ComponentName("com.vivo.weather", "com.vivo.weather.flip.FlipActivity"));
            remoteViews.setOnClickPendingIntent(R.id.xflip_1x1_widget_parent, PendingIntent.getActivity(context, 1, skipIntent, PendingIntent.FLAG_IMMUTABLE));
            // Accessibility text is city, condition, then the live-temperature label glued to the
            // raw temperature. For example, city "Paris", condition "Sunny" and temp "21" give
            // "Paris,Sunny," followed by the label and "21".
            remoteViews.setContentDescription(R.id.xflip_1x1_widget_parent, cityName + "," + condition + "," + context.getString(R.string.live_temperature) + temp);
            // One views object is shared by all ids; each id is logged before its update.
            for (int appWidgetId : appWidgetIds) {
                StringHelper.logWithValue(appWidgetId, "update xflip 1x1 line :", "XflipWeather-XflipWeather1X1WidgetManager");
                appWidgetManager.updateAppWidget(appWidgetId, remoteViews);
            }
        }
    }
}
