/*
 * Refreshes every placed instance of the main flip weather widget from the first city's weather.
 * Each update re-reads network state and weather data. It then checks four fallback cases in a
 * fixed order: the weather app is not installed, permission is not agreed, city or live data is
 * missing, or there is no network and no temperature. Each case puts up a no-data layout with its
 * own message, icon and tap target, pushes it to all widget ids and returns. Otherwise it fills
 * the full layout with drawn temperature bitmaps, a condition icon, the first visible alert and an
 * accessibility description. The single shared instance keeps the context and two status flags
 * that each update overwrites.
 */
package xflip;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.VectorDrawable;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.RemoteViews;

import com.vivo.weathersdk.bean.info.WeatherInfo;
import com.vivo.widgetweather.R;
import com.vivo.widgetweather.utils.AppUtils;

import app.logger.LogUtils;
import app.text.StringHelper;
import app.xflip.XflipDrawer;
import weather.data.WeatherData;

import java.util.ArrayList;

/**
 * @Description 独立小组件管理类
 */
public final class XflipMainWidgetManager {

    private static final String TAG = "XflipWeather-XflipWeatherMainWidgetManager";
    /**
     * Lazily created by getInstance and never cleared in this class, so it lives as long as the
     * class stays loaded.
     */
    public static XflipMainWidgetManager instance;
    /**
     * Fetched again at the start of every updateMainWidget call instead of being cached from
     * construction.
     */
    public AppWidgetManager appWidgetManager;
    /**
     * Context from the first getInstance call; contexts passed on later calls are ignored.
     */
    public Context context;
    /**
     * Overwritten on every update, even when no widgets are placed, because it is read before the
     * widget-id check.
     */
    public boolean netConnected;
    /**
     * Set from the weather data only after loadWeather runs, so it stays false when the update
     * returns early for lack of widgets.
     */
    public boolean permissionAgreed;

    /**
     * Double-checked locking, so only the first caller that finds instance null builds it inside
     * the class lock; every later call returns that same object.
     */
    public static XflipMainWidgetManager getInstance(Context context) {
        if (instance == null) {
            synchronized (XflipMainWidgetManager.class) {
                if (instance == null) {
                    // All fields are set on a local object first, and only then assigned to
                    // instance.
                    XflipMainWidgetManager manager = new XflipMainWidgetManager();
                    manager.netConnected = false;
                    manager.permissionAgreed = false;
                    manager.context = context;
                    instance = manager;
                }
            }
        }
        return instance;
    }

    /**
     * Picks exactly one layout and pushes it to every widget id of the main provider; every return
     * path after the id check calls updateAppWidget once per id.
     */
    public final void updateMainWidget() {
        LogUtils.logInfo(TAG, "updateXflipMainWidget!");
        appWidgetManager = AppWidgetManager.getInstance(context);
        WeatherData weatherData =  new WeatherData(context);
        netConnected = AppUtils.isNetworkAvailable(context);
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.xflip_main_widget_layout);
        // With no widgets placed the method stops here, before any weather is loaded.
        int[] appWidgetIds = appWidgetManager.getAppWidgetIds(AppUtils.xflipMainWidgetProvider);
        if (appWidgetIds.length == 0) {
            LogUtils.logInfo(TAG, "updateXflipMainWidget appWidgetIds is null!");
            return;
        }
        // Must run before isAuthorized, weatherInfo and tempUnit are read below, since those
        // values come from this weatherData object.
        weatherData.loadWeather(0,"","");
        permissionAgreed = weatherData.isAuthorized();
        WeatherInfo firstCityWeatherInfo = weatherData.weatherInfo;
        // Checked first, so a missing weather app wins over the permission and data checks.
        if (!AppUtils.isWeatherAppInstalled(context)) {
            LogUtils.logInfo(TAG, "updateNoDataLayout uninstall");
            RemoteViews viewsNoData = new RemoteViews(context.getPackageName(), R.layout.xflip_no_data_layout);
            viewsNoData.setContentDescription(R.id.xflip_main_no_data_text,
                    context.getResources().getString(R.string.uninstall_weather));
            viewsNoData.setTextViewText(R.id.xflip_main_no_data_text, context.getResources().getString(R.string.uninstall_weather));
            viewsNoData.setImageViewResource(R.id.xflip_main_no_data_icon, R.drawable.xflip_no_app_icon);
            // Tapping this layout sends a broadcast with the install action to the data-change
            // receiver, rather than starting an activity.
            final Intent startActivityIntent = new Intent();
            startActivityIntent.setAction("com.vivo.widgetweather.action.xflip.install");
            startActivityIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivityIntent.setComponent(AppUtils.dataChangeReceiver);
            // Every PendingIntent in this method uses request code 1, but they target different
            // actions or components, so the system keeps them apart.
            PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 1,
                    startActivityIntent, PendingIntent.FLAG_IMMUTABLE);
            viewsNoData.setOnClickPendingIntent(R.id.xflip_main_no_data_parent, pendingIntent);
            for (int appWidgetId : appWidgetIds) {
                appWidgetManager.updateAppWidget(appWidgetId, viewsNoData);
            }
            return;
        }
        if (!permissionAgreed) {
            LogUtils.logInfo(TAG, "updateNoDataLayout is not agree permission, return.");
            RemoteViews viewsNoData = new RemoteViews(context.getPackageName(), R.layout.xflip_no_data_layout);
            // The message is the app name joined to the please-get-weather-data text; the helper
            // also receives the views and view id, and its return value becomes the text.
            viewsNoData.setTextViewText(R.id.xflip_main_no_data_text,
                    StringHelper.setDescriptionAndGetString(viewsNoData, R.id.xflip_main_no_data_text, context.getString(R.string.app_name) + context.getResources().getString(R.string.please_get_weather_data),
                            context, R.string.please_get_weather_data));
            viewsNoData.setTextViewText(R.id.flip_widget_name, context.getResources().getString(R.string.widget_name));
            viewsNoData.setImageViewResource(R.id.xflip_main_no_data_icon, R.drawable.xflip_not_agree_permission);
            // The tap starts the weather app's launcher activity in a fresh task, tagged through
            // the come_from extra.
            final Intent startActivityIntent = new Intent(Intent.ACTION_MAIN);
            startActivityIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivityIntent.setComponent(new ComponentName("com.vivo.weather", "com.vivo.weather.LauncherSkipActivity"));
            startActivityIntent.putExtra("come_from", "com.vivo.widgetweather");
            PendingIntent pendingIntent = PendingIntent.getActivity(context, 1,
                    startActivityIntent, PendingIntent.FLAG_IMMUTABLE);
            viewsNoData.setOnClickPendingIntent(R.id.xflip_main_no_data_parent, pendingIntent);
            for (int appWidgetId : appWidgetIds) {
                appWidgetManager.updateAppWidget(appWidgetId, viewsNoData);
            }
            return;
        }
        // Guards every getLiveBean and getCityBean call below; past this point both are non-null.
        if (firstCityWeatherInfo == null || firstCityWeatherInfo.getLiveBean() == null || firstCityWeatherInfo.getCityBean() == null) {
            LogUtils.logInfo(TAG, "updateNoDataLayout firstCityWeatherInfo or LiveBean or CityBean is null , show no data, return.");
            RemoteViews viewsNoData = new RemoteViews(context.getPackageName(), R.layout.xflip_no_data_layout);
            viewsNoData.setContentDescription(R.id.xflip_main_no_data_text,
                    context.getResources().getString(R.string.please_add_city));
            viewsNoData.setTextViewText(R.id.xflip_main_no_data_text, context.getResources().getString(R.string.please_add_city));
            viewsNoData.setTextViewText(R.id.flip_widget_name, context.getResources().getString(R.string.widget_name));
            viewsNoData.setImageViewResource(R.id.xflip_main_no_data_icon, R.drawable.xflip_no_city_icon);
            final Intent startActivityIntent = new Intent(Intent.ACTION_MAIN);
            startActivityIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivityIntent.setComponent(new ComponentName("com.vivo.weather", "com.vivo.weather.LauncherSkipActivity"));
            startActivityIntent.putExtra("come_from", "com.vivo.widgetweather");
            PendingIntent pendingIntent = PendingIntent.getActivity(context, 1,
                    startActivityIntent, PendingIntent.FLAG_IMMUTABLE);
            viewsNoData.setOnClickPendingIntent(R.id.xflip_main_no_data_parent, pendingIntent);
            for (int appWidgetId : appWidgetIds) {
                appWidgetManager.updateAppWidget(appWidgetId, viewsNoData);
            }
            return;
        }

        // Offline alone does not trigger this layout; a cached temperature such as "23" still goes
        // to the full layout, and only an empty temperature while offline does.
        if(!netConnected && firstCityWeatherInfo.getLiveBean().getTemp().equals("")) {
            LogUtils.logInfo(TAG, "NetConnected error , show no net, return.");
            RemoteViews viewsNoData = new RemoteViews(context.getPackageName(), R.layout.xflip_no_data_layout);
            viewsNoData.setContentDescription(R.id.xflip_main_no_data_text,
                    context.getResources().getString(R.string.set_net));
            viewsNoData.setTextViewText(R.id.xflip_main_no_data_text, context.getResources().getString(R.string.set_net));
            viewsNoData.setTextViewText(R.id.flip_widget_name, context.getResources().getString(R.string.widget_name));
            viewsNoData.setImageViewResource(R.id.xflip_main_no_data_icon, R.drawable.xflip_no_net_icon);
            // The tap opens the system network settings screen.
            final Intent startActivityIntent = new Intent("android.settings.NETWORK_SETTINGS");
            startActivityIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            PendingIntent pendingIntent = PendingIntent.getActivity(context, 1,
                    startActivityIntent, PendingIntent.FLAG_IMMUTABLE);
            viewsNoData.setOnClickPendingIntent(R.id.xflip_main_no_data_parent, pendingIntent);
            for (int appWidgetId : appWidgetIds) {
                appWidgetManager.updateAppWidget(appWidgetId, viewsNoData);
            }
           return;
        }
        String currentTemp = firstCityWeatherInfo.getLiveBean().getTemp();
        String cityName = firstCityWeatherInfo.getCityBean().getCityName();
        firstCityWeatherInfo.getCityBean().getCityId();
        String conditionText = firstCityWeatherInfo.getLiveBean().getCondition();
        firstCityWeatherInfo.getLiveBean().getNew_bg();
        AppUtils.getInstance(context);
        // isNightTime is true between sunrise and sunset (see its doc): the day flag the icon lookup takes.
        boolean isDaytime = AppUtils.isNightTime(firstCityWeatherInfo);
        firstCityWeatherInfo.getCityBean().isLocal();
        String countryName = firstCityWeatherInfo.getLiveBean().getCountryname();

        int liveIcon = firstCityWeatherInfo.getLiveBean().getLiveNewIcon();
        // Any country name other than exactly "China" or "china" counts as outside the nation; for
        // example "CHINA" counts as outside.
        boolean isOutNation = !countryName.equals("China") && !countryName.equals("china");
        String highTemp = "";
        String lowTemp = "";
        // Today's high and low come from the first day entry; they stay empty strings when there
        // is no day list.
        if (firstCityWeatherInfo.getDayBeans() != null && firstCityWeatherInfo.getDayBeans().size() > 0) {
            highTemp = firstCityWeatherInfo.getDayBeans().get(0).getHighTemp();
            lowTemp = firstCityWeatherInfo.getDayBeans().get(0).getLowTemp();
        }
        // Read after loadWeather, so it reflects the unit just loaded.
        int currentTempUnit = weatherData.tempUnit;

        String currentAlertId = "";
        String currentAlertLevel = "";
        String chineseDes = "";
        String englishDes = "";
        String warningShortText = "";
        // Only the first visible alert is used. When there is none, all alert strings stay empty
        // and the warning row is hidden below.
        if (firstCityWeatherInfo.getAlertBeanList() != null) {
            ArrayList<Integer> alertIndices = AppUtils.getVisibleAlertIndices(firstCityWeatherInfo.getAlertBeanList());
            if (alertIndices.size() > 0) {
                currentAlertId = firstCityWeatherInfo.getAlertBeanList().get(alertIndices.get(0)).getType();
                currentAlertLevel = firstCityWeatherInfo.getAlertBeanList().get(alertIndices.get(0)).getLevel();
                chineseDes = firstCityWeatherInfo.getAlertBeanList().get(alertIndices.get(0)).getDescription();
                firstCityWeatherInfo.getAlertBeanList().get(alertIndices.get(0)).getContent();
                warningShortText = AppUtils.getSimpleAlertType(context, currentAlertId);
                englishDes = firstCityWeatherInfo.getAlertBeanList().get(alertIndices.get(0)).getDescriptionEn();
            }
        }

        // The icon resource comes from the live icon code and the flag computed above.
        int drawable =  AppUtils.getInstance(context).getStaticXflipIcon(liveIcon, isDaytime);
        // Shows "--" when the city name is null or empty.
        views.setTextViewText(R.id.xflip_main_city_name, TextUtils.isEmpty(cityName) ? "--" : cityName);
        Bitmap bitmap;
        // On OS 14 and above the temperature is drawn at 42.78dp and the condition text at 12.8dp;
        // on older versions at 49.07dp and 16dp. The last size argument is 12.8dp in both.
        if (AppUtils.isOsVersionAtLeast14()) {
            bitmap = XflipDrawer.getInstance(context)
                    .drawTemperatureWithDesc(AppUtils.formatTemperature(currentTempUnit, currentTemp) , AppUtils.dpToPx(context,42.78f) , conditionText , AppUtils.dpToPx(context,12.8f) ,AppUtils.dpToPx(context,12.8f));
        } else {
            bitmap = XflipDrawer.getInstance(context)
                    .drawTemperatureWithDesc(AppUtils.formatTemperature(currentTempUnit, currentTemp) , AppUtils.dpToPx(context,49.07f) , conditionText , AppUtils.dpToPx(context,16f) ,AppUtils.dpToPx(context,12.8f));
        }

        // A null bitmap leaves that view with whatever the layout already shows.
        if (bitmap != null) {
            views.setImageViewBitmap(R.id.xflip_main_live_temp, bitmap);
        }
        Bitmap bitmap3 =  XflipDrawer.getInstance(context).drawTemperatureRange(highTemp,lowTemp , currentTemp ,true);
        if (bitmap3 != null) {
            views.setImageViewBitmap(R.id.xflip_main_high_and_low_temp, bitmap3);
        }
        Bitmap bitmap2 = AppUtils.getBitmapFromDrawable(context, drawable);
        if (bitmap2 != null) {
            views.setImageViewBitmap(R.id.xflip_main_condition_icon, bitmap2);
        }

        // Visibility is set explicitly in both branches, because the same layout is rebuilt fresh
        // on each update.
        if (TextUtils.isEmpty(chineseDes)) {
            views.setViewVisibility(R.id.xflip_main_warning_parent, View.GONE);
        } else {
            views.setViewVisibility(R.id.xflip_main_warning_parent, View.VISIBLE);
            Bitmap alertIcon = null;
            Drawable icon = AppUtils.getInstance(context).getAlertIcon(currentAlertId);
            // A bitmap drawable is used as is, and a vector drawable is rasterized at its
            // intrinsic size. Any other type throws, which ends the method before the full layout
            // is pushed to any widget.
            if (icon instanceof BitmapDrawable) {
                alertIcon = ((BitmapDrawable) icon).getBitmap();
            } else if (icon instanceof VectorDrawable) {
                alertIcon = Bitmap.createBitmap(icon.getIntrinsicWidth(), icon.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(alertIcon);
                icon.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
                icon.draw(canvas);
            } else {
                throw new IllegalArgumentException("unsupported drawable type");
            }

            if (alertIcon != null) {
                views.setImageViewBitmap(R.id.xflip_main_warning_icon, alertIcon);
                // Draws the badge behind the alert icon as a 12dp by 12dp square with 3dp rounded
                // corners, filled with the colour for the alert level.
                int alertColor = AppUtils.getInstance(context).getAlertColor(currentAlertLevel);
                int bgIconWidth = AppUtils.dpToPx(context, 12f);
                int bgIconheight = AppUtils.dpToPx(context, 12f);
                float radius = AppUtils.dpToPx(context, 3f);
                Bitmap bitmap1 = Bitmap.createBitmap(bgIconWidth, bgIconheight, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmap1);
                Paint paint = new Paint();
                paint.setColor(alertColor);
                paint.setAntiAlias(true);
                paint.setStyle(Paint.Style.FILL);
                RectF rectF = new RectF(0, 0, bgIconWidth, bgIconheight);
                canvas.drawRoundRect(rectF, radius, radius, paint);
                views.setImageViewBitmap(R.id.xflip_main_warning_icon_bg, bitmap1);
            }
            // In a Chinese locale, or when there is no English text, places outside the nation get
            // the full description and places inside get the short alert type. Otherwise the
            // English description is shown.
            if (AppUtils.isChineseLocale() || TextUtils.isEmpty(englishDes)) {
                if (isOutNation) {
                    views.setTextViewText(R.id.xflip_main_warning_text, chineseDes);
                } else {
                    views.setTextViewText(R.id.xflip_main_warning_text, warningShortText);
                }
            } else {
                views.setTextViewText(R.id.xflip_main_warning_text, englishDes);
            }
        }
        // Tapping the full layout opens the weather app's flip activity.
        final Intent weatherIntent = new Intent();
        weatherIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        weatherIntent.setComponent(new ComponentName("com.vivo.weather", "com.vivo.weather.flip.FlipActivity"));
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 1, weatherIntent, PendingIntent.FLAG_IMMUTABLE);
        views.setOnClickPendingIntent(R.id.xflip_main_widget_parent, pendingIntent);

        // Builds text such as "City,Sunny,<live label>23,<low label>15,<high label>28". The alert
        // part is added only when both level and type are non-empty, with the level and type
        // joined without a separator.
        StringBuilder descriptionMsg = new StringBuilder();
        descriptionMsg.append(cityName);
        descriptionMsg.append(",");
        descriptionMsg.append(conditionText);
        descriptionMsg.append(",");
        descriptionMsg.append(context.getString(R.string.live_temperature));
        descriptionMsg.append(currentTemp);
        descriptionMsg.append(",");
        descriptionMsg.append(context.getString(R.string.low_temp_text));
        descriptionMsg.append(lowTemp);
        descriptionMsg.append(",");
        descriptionMsg.append(context.getString(R.string.high_temp_text));
        descriptionMsg.append(highTemp);
        if (!TextUtils.isEmpty(currentAlertLevel) && !TextUtils.isEmpty(currentAlertId)) {
            descriptionMsg.append(",");
            descriptionMsg.append(context.getString(R.string.alert_text));
            descriptionMsg.append(currentAlertLevel);
            descriptionMsg.append(currentAlertId);
        }
        views.setContentDescription(R.id.xflip_main_widget_parent, descriptionMsg.toString());

        // The same RemoteViews object goes to every widget id, so all placed instances show
        // identical content.
        for (int appWidgetId : appWidgetIds) {
            StringHelper.logWithValue(appWidgetId,"update xflip main :",TAG);
            appWidgetManager.updateAppWidget(appWidgetId, views);
        }
    }
}
