/*
 * Refreshes every placed 2x1 simple flip-screen weather widget from one shared context. A lazily
 * created singleton holds the context, and each updateWidget call loads the weather record. It
 * then picks one layout in a fixed order: weather app missing, permission not granted, no city or
 * live data, weather shown, or no network. Each branch builds its RemoteViews, attaches a click
 * PendingIntent, pushes the same views to all widget ids and returns. The fields appWidgetManager,
 * isLocal and permissionGranted are rewritten on every call.
 */
package app.widget;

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

public final class XflipWidgetManager {
    /**
     * Singleton slot, filled once by getInstance; it keeps the context passed on that first call.
     */
    public static XflipWidgetManager instance = null;
    public AppWidgetManager appWidgetManager;
    public Context context;
    public boolean isLocal = false;
    public boolean permissionGranted = false;

    /**
     * The null test is repeated inside the lock so that two threads racing past the first test
     * still create only one manager. Later calls return the existing manager and ignore their
     * context argument.
     */
    public static XflipWidgetManager getInstance(Context context) {
        if (instance == null) {
            synchronized (XflipWidgetManager.class) {
                if (instance == null) {
                    XflipWidgetManager xflipManager = new XflipWidgetManager();
                    xflipManager.context = context;
                    instance = xflipManager;
                }
            }
        }
        return instance;
    }

    /**
     * Needs the context stored by getInstance. Each branch ends in a return, so at most one layout
     * is applied per call.
     */
    public final void updateWidget() {
        LogUtils.logInfo("XflipWeather-XflipWeather2X1SimpleWidgetManager", "updateXflip2x1SimpleWidget!");
        Context context = this.context;
        // Fetched again on every call rather than kept from construction.
        this.appWidgetManager = AppWidgetManager.getInstance(context);
        WeatherData weatherData = new WeatherData(context);
        // Here isLocal holds network reachability; further down it decides between the weather
        // layout and the no-network layout.
        this.isLocal = AppUtils.isNetworkAvailable(context);
        // The weather layout is created up front but is only filled and applied in the weather
        // branch.
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.xflip_2x1_simple_widget_layout);
        int[] appWidgetIds = this.appWidgetManager.getAppWidgetIds(AppUtils.xflip2x1SimpleWidgetProvider);
        // With no placed widgets the method returns before loading any weather data, so nothing is
        // read or drawn.
        if (appWidgetIds.length == 0) {
            LogUtils.logInfo("XflipWeather-XflipWeather2X1SimpleWidgetManager", "updateXflip2x1SimpleWidget appWidgetIds is null!");
            return;
        }
        // Stays empty unless a first forecast day exists; the empty string then flows into
        // formatTemperature and the spoken description.
        String lowTemp = "";
        // Called before the authorization and weatherInfo reads that follow.
        weatherData.loadWeather(0, "", "");
        this.permissionGranted = weatherData.isAuthorized();
        WeatherInfo weatherInfo = weatherData.weatherInfo;
        LogUtils.logInfo("XflipWeather-XflipWeather2X1SimpleWidgetManager", "updateNoDataLayout :");
        // Checks run in priority order: a missing weather app wins over missing permission, which
        // wins over missing data, so the most basic problem is shown first.
        if (!AppUtils.isWeatherAppInstalled(context)) {
            LogUtils.logInfo("XflipWeather-XflipWeather2X1SimpleWidgetManager", "updateNoDataLayout uninstall");
            RemoteViews remoteViews2 = new RemoteViews(context.getPackageName(), R.layout.xflip_2x1_no_data_layout);
            remoteViews2.setContentDescription(R.id.xflip_2x1_no_data_text, context.getResources().getString(R.string.uninstall_weather));
            remoteViews2.setTextViewText(R.id.xflip_2x1_no_data_text, context.getResources().getString(R.string.uninstall_weather));
            remoteViews2.setTextViewText(R.id.flip_widget_name, context.getResources().getString(R.string.widget_name));
            remoteViews2.setImageViewResource(R.id.xflip_2x1_no_data_icon, R.drawable.xflip_no_app_icon);
            // A tap here sends a broadcast with the install action to the data change receiver
            // instead of opening an activity.
            Intent intent = new Intent();
            intent.setAction("com.vivo.widgetweather.action.xflip.install");
            // A new task is needed when starting from a non-activity context.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setComponent(AppUtils.dataChangeReceiver);
            // FLAG_IMMUTABLE is required for PendingIntents on newer Android versions. Every branch uses request code 1, so these intents share one slot per target type.
            remoteViews2.setOnClickPendingIntent(R.id.xflip_2x1_no_data_parent, PendingIntent.getBroadcast(context, 1, intent, PendingIntent.FLAG_IMMUTABLE));
            // The same RemoteViews is applied to every id, so all instances show identical
            // content.
            for (int appWidgetId : appWidgetIds) {
                this.appWidgetManager.updateAppWidget(appWidgetId, remoteViews2);
            }
            return;
        }
        if (!this.permissionGranted) {
            LogUtils.logInfo("XflipWeather-XflipWeather2X1SimpleWidgetManager", "updateNoDataLayout is not agree permission, return.");
            RemoteViews remoteViews3 = new RemoteViews(context.getPackageName(), R.layout.xflip_2x1_no_data_layout);
            // The visible text is the app name followed by the please-get-data string; the helper
            // also receives the views, the view id and the resource id.
            remoteViews3.setTextViewText(R.id.xflip_2x1_no_data_text, StringHelper.setDescriptionAndGetString(remoteViews3, R.id.xflip_2x1_no_data_text, context.getString(R.string.app_name) + context.getResources().getString(R.string.please_get_weather_data), context, R.string.please_get_weather_data));
            remoteViews3.setTextViewText(R.id.flip_widget_name, context.getResources().getString(R.string.widget_name));
            remoteViews3.setImageViewResource(R.id.xflip_2x1_no_data_icon, R.drawable.xflip_not_agree_permission);
            // Opens the weather app's launcher activity, with come_from naming this widget package
            // as the caller.
            Intent intent2 = new Intent("android.intent.action.MAIN");
            // The activity opens in a fresh task.
            intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent2.setComponent(new ComponentName("com.vivo.weather", "com.vivo.weather.LauncherSkipActivity"));
            intent2.putExtra("come_from", "com.vivo.widgetweather");
            remoteViews3.setOnClickPendingIntent(R.id.xflip_2x1_no_data_parent, PendingIntent.getActivity(context, 1, intent2, PendingIntent.FLAG_IMMUTABLE));
            for (int appWidgetId : appWidgetIds) {
                this.appWidgetManager.updateAppWidget(appWidgetId, remoteViews3);
            }
            return;
        }
        // Checked before the weather branch because that branch dereferences all three objects;
        // any one of them being null shows the add-city prompt.
        if (weatherInfo == null || weatherInfo.getLiveBean() == null || weatherInfo.getCityBean() == null) {
            LogUtils.logInfo("XflipWeather-XflipWeather2X1SimpleWidgetManager", "updateNoDataLayout firstCityWeatherInfo or LiveBean or CityBean is null , show no data, return.");
            RemoteViews remoteViews4 = new RemoteViews(context.getPackageName(), R.layout.xflip_2x1_no_data_layout);
            remoteViews4.setContentDescription(R.id.xflip_2x1_no_data_text, context.getResources().getString(R.string.please_add_city));
            remoteViews4.setTextViewText(R.id.xflip_2x1_no_data_text, context.getResources().getString(R.string.please_add_city));
            remoteViews4.setTextViewText(R.id.flip_widget_name, context.getResources().getString(R.string.widget_name));
            remoteViews4.setImageViewResource(R.id.xflip_2x1_no_data_icon, R.drawable.xflip_no_city_icon);
            Intent intent3 = new Intent("android.intent.action.MAIN");
            intent3.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent3.setComponent(new ComponentName("com.vivo.weather", "com.vivo.weather.LauncherSkipActivity"));
            intent3.putExtra("come_from", "com.vivo.widgetweather");
            remoteViews4.setOnClickPendingIntent(R.id.xflip_2x1_no_data_parent, PendingIntent.getActivity(context, 1, intent3, PendingIntent.FLAG_IMMUTABLE));
            for (int appWidgetId : appWidgetIds) {
                this.appWidgetManager.updateAppWidget(appWidgetId, remoteViews4);
            }
            return;
        }
        // Show the weather when online, or when cached data is available offline
        if (this.isLocal || !weatherInfo.getLiveBean().getTemp().equals("")) {
            String temp = weatherInfo.getLiveBean().getTemp();
            String cityName = weatherInfo.getCityBean().getCityName();
            weatherInfo.getCityBean().getCityId();
            String condition = weatherInfo.getLiveBean().getCondition();
            weatherInfo.getLiveBean().getNew_bg();
            AppUtils.getInstance(context);
            // isNightTime is true between sunrise and sunset (see its doc): the day flag the icon lookup takes.
            boolean weatherFlag = AppUtils.isNightTime(weatherInfo);
            weatherInfo.getCityBean().isLocal();
            weatherInfo.getLiveBean().getCountryname();
            int liveNewIcon = weatherInfo.getLiveBean().getLiveNewIcon();
            String highTemp;
            // High and low come only from the first day bean; with no day beans both stay empty
            // strings.
            if (weatherInfo.getDayBeans() != null && weatherInfo.getDayBeans().size() > 0) {
                highTemp = ((DayBean) weatherInfo.getDayBeans().get(0)).getHighTemp();
                lowTemp = ((DayBean) weatherInfo.getDayBeans().get(0)).getLowTemp();
            } else {
                highTemp = "";
            }
            // This unit is applied to every temperature string below.
            int tempUnit = weatherData.tempUnit;
            // An empty or null city name falls back to "--", and the condition text below follows
            // the same rule.
            remoteViews.setTextViewText(R.id.xflip_2x1_simple_city_name, TextUtils.isEmpty(cityName) ? "--" : cityName);
            Bitmap drawBitmap;
            // The temperature is drawn into a bitmap. Newer OS versions get the smaller sizes,
            // 42.78 and 12.8 dp, against 48.56 and 17.07 dp, and dpToPx converts them for the
            // device.
            if (AppUtils.isOsVersionAtLeast14()) {
                drawBitmap = XflipDrawer.getInstance(context).drawTemperatureTextAlt(AppUtils.dpToPx(context, 42.78f), AppUtils.dpToPx(context, 12.8f), AppUtils.formatTemperature(tempUnit, temp));
            } else {
                drawBitmap = XflipDrawer.getInstance(context).drawTemperatureTextAlt(AppUtils.dpToPx(context, 48.56f), AppUtils.dpToPx(context, 17.07f), AppUtils.formatTemperature(tempUnit, temp));
            }
            // A null bitmap leaves the temperature view without a new image rather than failing.
            if (drawBitmap != null) {
                remoteViews.setImageViewBitmap(R.id.xflip_2x1_simple_temp, drawBitmap);
            }
            // Low comes before high: low "18" and high "26" give formatted 18, a slash, then
            // formatted 26; with no day data, two formatted empty values surround the slash.
            remoteViews.setTextViewText(R.id.xflip_2x1_simple_high_and_low_temp, AppUtils.formatTemperature(tempUnit, lowTemp) + "/" + AppUtils.formatTemperature(tempUnit, highTemp));
            // The icon resource is picked from the live icon code and weatherFlag, then turned
            // into a bitmap; a null result leaves the view unchanged.
            Bitmap bitmapFromDrawable = AppUtils.getBitmapFromDrawable(context, AppUtils.getInstance(context).getStaticXflipIcon(liveNewIcon, weatherFlag));
            if (bitmapFromDrawable != null) {
                remoteViews.setImageViewBitmap(R.id.xflip_2x1_simple_condition_icon, bitmapFromDrawable);
            }
            remoteViews.setTextViewText(R.id.xflip_2x1_simple_condition_text, TextUtils.isEmpty(condition) ? "--" : condition);
            // A tap opens the weather app's flip activity in a new task.
            Intent intent4 = new Intent();
            intent4.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent4.setComponent(new ComponentName("com.vivo.weather", "com.vivo.weather.flip.FlipActivity"));
            remoteViews.setOnClickPendingIntent(R.id.xflip_2x1_simple_widget_parent, PendingIntent.getActivity(context, 1, intent4, PendingIntent.FLAG_IMMUTABLE));
            // The spoken description joins city, condition, and the labelled live, low and high
            // temperatures with commas. It uses the raw strings without unit formatting, so an
            // empty low or high leaves its label bare.
            remoteViews.setContentDescription(R.id.xflip_2x1_simple_widget_parent, cityName + "," + condition + "," + context.getString(R.string.live_temperature) + temp + "," + context.getString(R.string.low_temp_text) + lowTemp + "," + context.getString(R.string.high_temp_text) + highTemp);
            for (int appWidgetId : appWidgetIds) {
                StringHelper.logWithValue(appWidgetId, "update xflip 2x1 simple :", "XflipWeather-XflipWeather2X1SimpleWidgetManager");
                this.appWidgetManager.updateAppWidget(appWidgetId, remoteViews);
            }
            return;
        }
        // Reached only when offline with an empty live temp: shows a no-network prompt whose tap
        // opens the system network settings.
        LogUtils.logInfo("XflipWeather-XflipWeather2X1SimpleWidgetManager", "NetConnected error , show no net, return.");
        RemoteViews remoteViews5 = new RemoteViews(context.getPackageName(), R.layout.xflip_2x1_no_data_layout);
        remoteViews5.setContentDescription(R.id.xflip_2x1_no_data_text, context.getResources().getString(R.string.set_net));
        remoteViews5.setTextViewText(R.id.xflip_2x1_no_data_text, context.getResources().getString(R.string.set_net));
        remoteViews5.setTextViewText(R.id.flip_widget_name, context.getResources().getString(R.string.widget_name));
        remoteViews5.setImageViewResource(R.id.xflip_2x1_no_data_icon, R.drawable.xflip_no_net_icon);
        Intent intent5 = new Intent("android.settings.NETWORK_SETTINGS");
        intent5.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        remoteViews5.setOnClickPendingIntent(R.id.xflip_2x1_no_data_parent, PendingIntent.getActivity(context, 1, intent5, PendingIntent.FLAG_IMMUTABLE));
        for (int appWidgetId : appWidgetIds) {
            this.appWidgetManager.updateAppWidget(appWidgetId, remoteViews5);
        }
    }
}
