/*
 * Shared helpers for the weather widgets: fixed component names for every provider and receiver,
 * device and locale checks (some read through reflection or system settings), time arithmetic on
 * the weather data's time strings, icon and color lookup tables, and intents that open, install or
 * enable the separate weather app. Static methods keep no state. Instance methods run on one
 * process-wide object from getInstance, whose constructor fills the icon maps, alert maps and
 * live-state lists from resource arrays once. Every launch path checks that the weather app is
 * installed and enabled, and falls back to an install intent or an enable dialog.
 */
package com.vivo.widgetweather.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.PendingIntent;
import android.appwidget.AppWidgetHostView;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorSpace;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.VectorDrawable;
import android.icu.text.DateFormat;
import android.icu.text.SimpleDateFormat;
import android.icu.util.TimeZone;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.FtBuild;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.webkit.MimeTypeMap;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import com.vivo.weathersdk.bean.info.AlertBean;
import com.vivo.weathersdk.bean.info.HourBean;
import com.vivo.weathersdk.bean.info.WeatherInfo;
import com.vivo.weathersdk.utils.WeatherSdkUtils;
import com.vivo.widgetweather.R;
import com.vivo.widgetweather.WeatherAppWidgetManager;
import com.vivo.widgetweather.WeatherBroadcastManager;
import com.vivo.widgetweather.WidgetWeatherApplication;
import com.vivo.widgetweather.view.WeatherWorkHandler;

import alert.AlertController;
import app.logger.VivoBlurFontUtils;
import view.config.ViewConfigApplier;
import app.dialog.AlertDialogBuilder;
import app.dialog.VAlertDialog;
import app.logger.EffectUtils;
import app.logger.LogUtils;
import util.BezierPathFactory;
import ui.dialog.ThemedBuilder;

import java.io.File;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public final class AppUtils {
    
    /**
     * True only when the reflected device type string equals "foldable". A failed lookup leaves
     * deviceType null, so this is false.
     */
    public static final boolean isFoldable;

    /**
     * Result of the reflective FtDeviceInfo.getDeviceType call in the static block, or null when
     * that class or method is missing or throws.
     */
    public static final String deviceType;

    /**
     * True only when the system property read in the static block is exactly "yes". A missing
     * property or a reflection failure yields the empty string, so this is false.
     * isSystemNightMode and getWidgetBackground both switch on it.
     */
    public static final boolean isOverseas;
    
    /**
     * Explicit provider and receiver names in this package. An explicit component reaches exactly
     * one class; changeDayNightChange, for example, targets the weather, allaDex and PM2.5
     * providers through these values.
     */
    public static final ComponentName weatherAppWidgetProvider = new ComponentName(
            "com.vivo.widgetweather", "com.vivo.widgetweather.WeatherAppWidgetProvider");

    public static final ComponentName widget4x2Provider = new ComponentName(
            "com.vivo.widgetweather", "com.vivo.widgetweather.Widget4x2Provider");

    public static final ComponentName weatherDataChangeReceiver = new ComponentName(
            "com.vivo.widgetweather", "com.vivo.widgetweather.WeatherDataChangeBroadcastReceiver");
    
    public static final ComponentName allaDexProvider = new ComponentName(
            "com.vivo.widgetweather", "com.vivo.widgetweather.allaDex.AllaDexProvider");

    
    public static final ComponentName pm25WidgetProvider = new ComponentName(
            "com.vivo.widgetweather", "com.vivo.widgetweather.pm25Widget.Pm25WidgetProvider");
    
    public static final ComponentName allaDexBlackProvider = new ComponentName(
            "com.vivo.widgetweather", "com.vivo.widgetweather.allaDexBlack.AllaDexBlackProvider");
    
    public static final ComponentName pm25WidgetBlackProvider = new ComponentName(
            "com.vivo.widgetweather", "com.vivo.widgetweather.pm25WidgetBlack.Pm25WidgetBlackProvider");

    public static final ComponentName weatherWidget2x2Provider = new ComponentName(
            "com.vivo.widgetweather", "com.vivo.widgetweather.WeatherWidget2X2.WeatherWidget2X2Provider");
    public static final ComponentName weatherWidget2x2NewProvider = new ComponentName("com.vivo.widgetweather", "com.vivo.widgetweather.WeatherWidget2X2New.WeatherWidget2X2NewProvider");
    
    public static final ComponentName xflipMainWidgetProvider = new ComponentName("com.vivo.widgetweather", "com.vivo.widgetweather.xflip.xflipWeatherMainWidget.XflipWeatherMainWidgetProvider");
    public static final ComponentName xflip2x1SimpleWidgetProvider = new ComponentName("com.vivo.widgetweather", "com.vivo.widgetweather.xflip.xflipWeather2X1SimpleWidget.XflipWeather2X1SimpleWidgetProvider");
    public static final ComponentName xflip1x1WidgetProvider = new ComponentName("com.vivo.widgetweather", "com.vivo.widgetweather.xflip.xflipWeather1X1Widget.XflipWeather1X1WidgetProvider");
    public static final ComponentName braviLinWidgetProvider = new ComponentName("com.vivo.widgetweather", "com.vivo.widgetweather.xflip.xflipWeather2X1LineWidget.XflipWeather2X1LineWidgetProvider");
    
    public static final ComponentName tempKeyguardWidgetProvider = new ComponentName("com.vivo.widgetweather","com.vivo.widgetweather.tempKeyguard.TempKeyguardWidgetProvider");
    public static final ComponentName uvKeyguardWidgetProvider = new ComponentName("com.vivo.widgetweather","com.vivo.widgetweather.tempKeyguard.UvKeyguardWidgetProvider");
    public static final ComponentName pm25KeyguardWidgetProvider = new ComponentName("com.vivo.widgetweather","com.vivo.widgetweather.tempKeyguard.Pm25KeyguardWidgetProvider");
    public static final ComponentName weatherInfoKeyguardProvider = new ComponentName("com.vivo.widgetweather","com.vivo.widgetweather.tempKeyguard.WeatherInfoKeyguardProvider");
    public static final ComponentName sunRiseAndSetKeyguardProvider = new ComponentName("com.vivo.widgetweather","com.vivo.widgetweather.tempKeyguard.SunRiseAndSetKeyguardProvider");

    /**
     * Aliases that hold the very same ComponentName instances as the fields above, so comparing an
     * alias with its source gives true with either == or equals.
     */
    public static final ComponentName weatherWidgetComponent = weatherAppWidgetProvider;
    public static final ComponentName allaDexComponent = allaDexProvider;
    public static final ComponentName pm25WidgetComponent = pm25WidgetProvider;
    public static final ComponentName weatherWidget2x2Component = weatherWidget2x2Provider;
    public static final ComponentName WIDGET_2X2_NEW_COMPONENT = weatherWidget2x2NewProvider;
    public static final ComponentName dataChangeReceiver = weatherDataChangeReceiver;
    public static final ComponentName sContextComp = weatherDataChangeReceiver;
    public static ComponentName componentName;

    /**
     * Equals the last index of the nine-entry dayIcons and nightIcons tables, whose indexes run
     * from 0 to 8.
     */
    public static final int maxConditionLevel = 8;
    /**
     * volatile so that the double-checked locking in getInstance publishes a fully constructed
     * object to other threads.
     */
    public static volatile AppUtils sInstance = null;

    /**
     * These static flags are shared by every caller in the process and have no synchronization.
     * They return to these initial values only when the process restarts.
     */
    public static boolean canReportHour6 = true;
    public static boolean canReportHour9 = true;
    public static boolean canReportHour12 = true;
    public static boolean canReportSixDays = true;
    public static boolean canReportNineDays = true;
    public static boolean canReportTwelveDays = true;
    public static boolean needStartAnimator = false;

    /**
     * The same 200 ms that checkAndUpdateData uses as a literal delay when it posts its update
     * runnable.
     */
    public static final int delayMillis = 200;
    // The widget id that may start the animator, or -1.
    public static int defaultIndex = -1;

    /**
     * All start true and are changed only by code elsewhere. Being static, they survive across
     * widget updates but not across a process kill such as the one in killProcessIfNoWidgets.
     */
    public static boolean widgetDisabled = true;
    public static boolean widget4x2Disabled = true;
    public static boolean pm25Disabled = true;
    public static boolean pm25FirstLoad = true;
    public static boolean pm25BlackDisabled = true;
    public static boolean pm25BlackFirstLoad = true;
    public static boolean widget2x2Disabled = true;
    public static boolean widget2x2NeedUpdate = true;
    public static boolean widget2x2NewDisabled = true;
    public static boolean allaDexDisabled = true;
    public static boolean allaDexFirstLoad = true;
    public static boolean uvBlackWidgetDisabled = true;
    public static boolean uvBlackWidgetFirstLoad = true;
    public static boolean widgetUpdated = false;
    public static boolean animatorPending = false;
    public static boolean useAltHourOffset = false;
    public static boolean useDetailedDescription = true;
    public static boolean useLauncher3 = false;
    // The hour curve starts and ends this many pixels outside the view.
    public static final float defaultDpiLimit = 20.0f;

    static {
        new ComponentName("com.vivo.widgetweather", "com.vivo.widgetweather.weatherWidget4X2.WeatherWidget4X2Provider");
        // 是否海外版本
        String overseasProperty = "";
        try {
            // SystemProperties is hidden from the public SDK, so its static get(key, default) is
            // reached by reflection. The receiver argument given to invoke is ignored for a static
            // method.
            Class<?> systemPropertiesClass = Class.forName("android.os.SystemProperties");
            overseasProperty = (String) systemPropertiesClass.getMethod("get", String.class, String.class)
                    .invoke(systemPropertiesClass, "ro.vivo.product.overseas", "");
        } catch (Exception e) {
            // A reflection failure is only logged. overseasProperty keeps its empty default, so
            // isOverseas becomes false.
            LogUtils.e("OSUtils", "getProperty method exception:", e);
        }
        LogUtils.v("OSUtils", "getStringProperty = " + overseasProperty);
        isOverseas = "yes".equals(overseasProperty);

        // type starts null, so a failed lookup leaves deviceType null. Both finals are assigned
        // after their try blocks, which keeps each definitely assigned exactly once.
        String type = null;
        try {
            // getDeviceType is static, hence the null receiver.
            type = (String) Class.forName("android.util.FtDeviceInfo").getMethod("getDeviceType")
                    .invoke(null);
        } catch (Exception e) {
            LogUtils.e("WeatherUtils", "getDeviceType" + e);
        }
        deviceType = type;
        // Calling equals on the constant avoids a NullPointerException when deviceType is null.
        isFoldable = "foldable".equals(deviceType);
    }

    /**
     * The Context given to the first getInstance call, kept by the singleton for the life of the
     * process. installWeatherApp, clickToDetailWeb and showEnableWeatherDialog launch on it rather
     * than on their own parameter.
     */
    public final Context context;

    /**
     * Taken from context in the constructor. The alert-map initializers and getAlertColor read it,
     * so it must be set before they run.
     */
    public Resources resources = null;

    /**
     * Raw maps from a boxed condition index to a boxed drawable id, filled by initConditionMap.
     * The non-final ones may be replaced by empty maps in getStaticIcon or getStaticXflipIcon when
     * found null, which then call initConditionMap again.
     */
    public HashMap staticDayMap = new HashMap();
    public HashMap staticNightMap = new HashMap();
    /**
     * Hold the _2x2 drawable variants. Being final they are never replaced, only filled while
     * empty.
     */
    public final HashMap staticDayMap2x2 = new HashMap();
    public final HashMap staticNightMap2x2 = new HashMap();
    public HashMap staticSimpleDayMap = new HashMap();
    public HashMap staticSimpleNightMap = new HashMap();
    public HashMap staticXflipDayMap = new HashMap();
    public HashMap staticXflipNightMap = new HashMap();
    /**
     * Use the se_ name prefix instead of s_.
     */
    public HashMap staticSeDayMap = new HashMap();
    public final HashMap staticSeNightMap = new HashMap();
    
    /**
     * Integer values read from R.array.dynamic_livestate_array in the constructor.
     * getWeatherDynamicLevel indexes it directly with a plain numeric level.
     */
    public final ArrayList dynamicLiveStateList = new ArrayList();
    
    /**
     * Integer values from R.array.dynamic_livestate_accu_array. getWeatherDynamicLevel indexes it
     * with the number after the underscore of an a_ level, minus one.
     */
    public final ArrayList dynamicLiveStateAccuList = new ArrayList();
    
    /**
     * Set by initInstallStrings and sent as the install_tip extra of the install intents. It stays
     * null until that method runs with a usable context.
     */
    public String installMessage;

    /**
     * When true on a non-overseas build, getWidgetBackground picks the landscape 2x2 backgrounds.
     */
    public boolean needForceUpdate = false;
    public boolean compactLayout = false;
    public boolean useCustomTempSize = false;

    /**
     * 预警级别颜色
     */
    public HashMap alertLevelColors = new HashMap();

    /**
     * 预警类型图标
     */
    public HashMap alertVarietyIcons = new HashMap();

    /**
     * Request code for the launch PendingIntent. Together with the intent it identifies that
     * PendingIntent, so repeated calls reuse one token instead of creating new ones.
     */
    public static final int defaultRequestCode = 999;

    /**
     * Indexed by condition level 0 to 8 (see getDayOrNightIcon). Levels 5 and 6 both map to the
     * rain icon.
     */
    public static final int[] dayIcons = {
            R.drawable.sun_day, R.drawable.cloudy_day, R.drawable.shade_day,
            R.drawable.fog_day, R.drawable.sand_day, R.drawable.rain_day,
            R.drawable.rain_day, R.drawable.snow_day, R.drawable.haze_day
    };

    public static final int[] nightIcons = {
            R.drawable.sun_night, R.drawable.cloudy_night,
            R.drawable.shade_night, R.drawable.fog_night, R.drawable.sand_night,
            R.drawable.rain_night, R.drawable.rain_night,
            R.drawable.snow_night, R.drawable.haze_night
    };

    /**
     * Same layout as dayIcons with 4x2-sized drawables, except index 7, which reuses the standard
     * snow drawable.
     */
    public static final int[] dayIcons4x2 = {
            R.drawable.sun_day_4x2, R.drawable.cloudy_day_4x2, R.drawable.shade_day_4x2,
            R.drawable.fog_day_4x2, R.drawable.sand_day_4x2, R.drawable.rain_day_4x2,
            R.drawable.rain_day_4x2, R.drawable.snow_day, R.drawable.haze_day_4x2
    };

    public static final int[] nightIcons4x2 = {
            R.drawable.sun_night_4x2, R.drawable.cloudy_night_4x2,
            R.drawable.shade_night_4x2, R.drawable.fog_night_4x2,
            R.drawable.sand_night_4x2, R.drawable.rain_night_4x2,
            R.drawable.rain_night_4x2, R.drawable.snow_night, R.drawable.haze_night_4x2
    };

    /**
     * 2x2新卡片天气背景
     */
    public static final int[] dayIcons2x2New = {
            R.drawable.widget_2x2_new_sun_day, R.drawable.widget_2x2_new_cloudy_day,
            R.drawable.widget_2x2_new_shade_day, R.drawable.widget_2x2_new_rain_day,
            R.drawable.widget_2x2_new_snow_day
    };

    /**
     * Five background groups in the order sun, cloudy, shade, rain, snow, indexed by the group
     * getWidgetBackground derives. The Land variants are used when needForceUpdate is set outside
     * overseas builds.
     */
    public static final int[] dayIconsLand2x2New = {
            R.drawable.widget_2x2_new_sun_day_land, R.drawable.widget_2x2_new_cloudy_day_land,
            R.drawable.widget_2x2_new_shade_day_land, R.drawable.widget_2x2_new_rain_day_land,
            R.drawable.widget_2x2_new_snow_day_land
    };

    public static final int[] nightIcons2x2New = {
            R.drawable.widget_2x2_new_sun_night, R.drawable.widget_2x2_new_cloudy_night,
            R.drawable.widget_2x2_new_shade_night, R.drawable.widget_2x2_new_rain_night,
            R.drawable.widget_2x2_new_snow_night
    };

    public static final int[] nightIconsLand2x2New = {
            R.drawable.widget_2x2_new_sun_night_land, R.drawable.widget_2x2_new_cloudy_night_land,
            R.drawable.widget_2x2_new_shade_night_land, R.drawable.widget_2x2_new_rain_night_land,
            R.drawable.widget_2x2_new_snow_night_land
    };

    /**
     * 积雪尺寸
     */
    public static final int[] snowAccumulation2x2 = {
            R.drawable.accumulated_snow_small_2x2, R.drawable.accumulated_snow_middle_2x2,
            R.drawable.accumulated_snow_big_2x2
    };
    /**
     * Three accumulation sizes in the order small, middle, big. The Black arrays hold the
     * black-styled drawables in the same order.
     */
    public static final int[] snowAccumulation2x2Black = {
            R.drawable.accumulated_snow_small_2x2_black, R.drawable.accumulated_snow_middle_2x2_black,
            R.drawable.accumulated_snow_big_2x2_black
    };
    public static final int[] snowAccumulation3x2 = {
            R.drawable.accumulated_snow_small_3x2, R.drawable.accumulated_snow_middle_3x2,
            R.drawable.accumulated_snow_big_3x2
    };
    public static final int[] snowAccumulation3x2Black = {
            R.drawable.accumulated_snow_small_3x2_black, R.drawable.accumulated_snow_middle_3x2_black,
            R.drawable.accumulated_snow_big_3x2_black
    };
    /**
     * The Alt arrays hold the same drawable ids in the same order as snowAccumulation3x2 and
     * snowAccumulation3x2Black.
     */
    public static final int[] snowAccumulation3x2Alt = {
            R.drawable.accumulated_snow_small_3x2, R.drawable.accumulated_snow_middle_3x2,
            R.drawable.accumulated_snow_big_3x2
    };
    public static final int[] snowAccumulation3x2BlackAlt = {
            R.drawable.accumulated_snow_small_3x2_black, R.drawable.accumulated_snow_middle_3x2_black,
            R.drawable.accumulated_snow_big_3x2_black
    };

    /**
     * Runs once per process via getInstance. Field initializers run before this body, so the maps
     * and lists are already empty collections when initConditionMap and the alert initializers
     * fill them. Those initializers use resources, which is why it is assigned first.
     */
    public AppUtils(Context context) {
        this.context = context;
        resources = context.getResources();
        initConditionMap();
        initAlertLevelColors();
        initAlertVarietyIcons();

        // The size checks make refilling a no-op. In a freshly built object the lists are always
        // empty at this point.
        if (dynamicLiveStateList.size() == 0) {
            int[] livestate = resources.getIntArray(R.array.dynamic_livestate_array);
            for (int j = 0; j < livestate.length; j++) {
                dynamicLiveStateList.add(livestate[j]);
            }
        }

        if (dynamicLiveStateAccuList.size() == 0) {
            int[] livestate = resources.getIntArray(R.array.dynamic_livestate_accu_array);
            for (int j = 0; j < livestate.length; j++) {
                dynamicLiveStateAccuList.add(livestate[j]);
            }
        }
        try {
            Typeface mVivoDigitType = Typeface
                    .createFromFile("system/fonts/DroidSansFallbackMonster.ttf");
        } catch (Exception e) {
            LogUtils.e("WeatherUtils", "set type face error " + e);
        }
        
        // Wide colour gamut support is asked of a hidden platform class by reflection. Any failure
        // leaves it false, so bitmaps and paint colors stay in sRGB.
        boolean isWideColorGamut = false;
        try {
            Class<?> mClazz = Class.forName("vivo.common.VivoColorManager");
            @SuppressWarnings("DiscouragedPrivateApi")
            Method method = mClazz.getMethod("isWideColorGamutSupport");
            isWideColorGamut = (Boolean) method.invoke(mClazz.newInstance(), new Object[]{null});
        } catch (Exception e) {
            LogUtils.e("WeatherUtils", "isWideColorGamutSupport e = " + e);
        }
        // getBitmapFromDrawable, getBitmapFromTintDrawable and setPaintColor read this to tag
        // their output as Display P3.
        this.isWideColorGamut = isWideColorGamut;
    }

    /**
     * Double-checked locking. The unsynchronized read is the fast path, and the second read inside
     * the lock stops two threads that both saw null from building two objects. Only the first
     * caller's context is kept; contexts passed later are ignored.
     */
    public static AppUtils getInstance(Context context) {
        AppUtils instance = sInstance;
        if (instance == null) {
            synchronized (AppUtils.class) {
                instance = sInstance;
                if (instance == null) {
                    instance = new AppUtils(context);
                    sInstance = instance;
                }
            }
        }
        return instance;
    }

    /**
     * String转date
     *
     * @param str 字符串
     * @param timeZone timeZone
     * @return 时间型
     */
    public static long parseToMillis(String str, String timeZone) {
        // The zone set below decides which instant the wall time denotes. The same text read in a
        // zone eight hours ahead of UTC gives a result 8 × 3,600,000 ms smaller than when read in
        // UTC.
        @SuppressLint("SimpleDateFormat") DateFormat format = new SimpleDateFormat(
                "yyyy-MM-dd HH:mm", Locale.getDefault());
        format.setTimeZone(TimeZone.getTimeZone(timeZone));
        // A parse failure leaves this at the moment of the call, so callers get the current time
        // instead of an error.
        Date date = new Date();
        try {
            date = format.parse(str);
        } catch (ParseException e) {
            LogUtils.e("WeatherUtils", "getStringToDate exception:" + e.getMessage());
        }
        return date.getTime();
    }

    /**
     * 拿到已知类型为yyyy-MM-dd HH:mm格式字符串的后面的小时
     *
     * @param index   小时偏移量
     * @param dateStr 已知字符串
     * @return 小时字符串
     */
    public static String offsetHourString(int index, String dateStr) {
        // Defaults to the input, so any parse failure returns dateStr unchanged.
        String hourString = dateStr;
        @SuppressLint("SimpleDateFormat")
        java.text.DateFormat forsdf = new java.text.SimpleDateFormat(
                "yyyy-MM-dd HH:mm", Locale.ENGLISH);
        Calendar c = Calendar.getInstance();
        try {
            c.setTimeInMillis(forsdf.parse(dateStr).getTime());
            // Calendar.add carries across midnight and month ends. A time of 23:00 with index 2
            // becomes 01:00 of the next day, and a negative index moves backwards.
            c.add(Calendar.HOUR_OF_DAY, index);
            hourString = forsdf.format(new Date(c.getTimeInMillis()));
        } catch (Exception e) {
            LogUtils.e("WeatherUtils", "getHourStr() exception:" + e);
        }
        return hourString;
    }

    /**
     * 获取正确的时间
     *
     * @return 包含下一小时时间字符串的结果
     */
    @SuppressLint("SimpleDateFormat")
    public static ViewConfigApplier getValidWeatherDate2(List hours, String lastUpdateTime,
                                                 String currentObPubTime, int windOtherSrc) {
        // Estimates the present on the data's own clock as valid = observation time + (now −
        // lastUpdateTime), then rounds it up to the next hour slot, shifted by the minute of the
        // first hourly entry. The slot, formatted as yyyy-MM-dd HH:mm, is the only value returned,
        // in result.target. It stays empty when an input is empty, windOtherSrc is 1, no time has
        // elapsed, or anything throws.
        String target = "";
        ViewConfigApplier result = new ViewConfigApplier();
        result.target = "";
        // Three patterns: full timestamps for input, whole hours for truncation, and minute
        // precision for the result.
        java.text.DateFormat dateFormat = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
        java.text.DateFormat dateFormat1 = new java.text.SimpleDateFormat("yyyy-MM-dd HH", Locale.ENGLISH);
        java.text.DateFormat resultDf = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ENGLISH);
        // Minute of the first hourly entry. It stays 0 when hours is empty (get(0) throws and is
        // caught), when its first entry is null, or when that entry has no time.
        int hourMinAge = 0;
        if (hours != null) {
            try {
                if (hours.get(0) != null) {
                    String firstHourTime = ((HourBean) hours.get(0)).getTime();
                    if (!TextUtils.isEmpty(firstHourTime)) {
                        Date homePageHourDate = dateFormat.parse(firstHourTime);
                        Calendar homePageHourTime = Calendar.getInstance();
                        homePageHourTime.setTime(homePageHourDate);
                        hourMinAge = homePageHourTime.get(Calendar.MINUTE);
                        LogUtils.d("WeatherUtils", "getValidWeatherDate hourTimeStr = " + firstHourTime
                                + " , hourDate = " + homePageHourDate.toString() + " , minuteInt = " + hourMinAge);
                    }
                }
            } catch (Exception e) {
                LogUtils.e("WeatherUtils", "getValidWeatherDate() exception:" + e);
            }
        }

        Date validDate = new Date();
        validDate.setTime(System.currentTimeMillis());
        try {
            // Only the empty string is tested here. A null time passes this check, fails in parse,
            // and lands in the catch with target still empty.
            if (!"".equals(lastUpdateTime) && !"".equals(currentObPubTime) && windOtherSrc != 1) {
                long current = System.currentTimeMillis();
                Date updateDate = dateFormat.parse(lastUpdateTime);
                Date currentDate = dateFormat.parse(currentObPubTime);

                long updateTimeMs = updateDate.getTime();
                long currentTimeMs = currentDate.getTime();
                // elapsed is how long ago the data was fetched, by the device clock. Adding it to
                // the observation time moves that time forward by the same amount.
                long elapsed = current - updateTimeMs;
                long validDateMs = currentTimeMs + elapsed;
                validDate.setTime(validDateMs);
                String dateValid = dateFormat.format(validDate);
                int curHour;
                long millMarginApk;
                int hourMarginDay;
                int hourOffset;
                // A fetch time that is not before now skips the slot search, so target stays
                // empty.
                if (elapsed <= 0L) {
                    Calendar c = Calendar.getInstance();
                    c.setTimeInMillis(System.currentTimeMillis());
                    curHour = c.get(Calendar.HOUR_OF_DAY);
                    millMarginApk = 0L;
                    hourMarginDay = 0;
                    hourOffset = 0;
                } else {
                    // Formatting with yyyy-MM-dd HH and parsing the result back drops minutes and
                    // seconds, which truncates both times to the start of their hour.
                    Date currentHourDate = dateFormat1.parse(dateFormat1.format(currentDate));
                    Date validHourDate = dateFormat1.parse(dateFormat1.format(validDate));
                    long validDateMillis = validHourDate.getTime();
                    long currentDateMillis = currentHourDate.getTime();
                    // Worked example: observation 09:50:00, fetch 10:00:00 and now 10:30:00 give
                    // elapsed 30 min and valid 10:20:00, whose hour is 10:00. With a first-hour
                    // minute of 0 the candidate 10:00 is not after valid, so one hour is added and
                    // target becomes 11:00.
                    long nextHourMills = hourMinAge * 60000L + validHourDate.getTime();
                    if (validDateMs >= nextHourMills) {
                        nextHourMills += 60L * 60L * 1000L;
                    }

                    Calendar c = Calendar.getInstance();
                    c.setTime(currentHourDate);
                    curHour = c.get(Calendar.HOUR_OF_DAY);

                    // Counts whole hours between the truncated times: in the example above, 10:00
                    // − 09:00 gives 1, and with curHour 9, hourMarginDay is (9 + 1) / 24 = 0.
                    // These values, and millMarginApk (11:00 − 10:20 = 40 min), are only logged.
                    hourOffset = (int) ((validDateMillis - currentDateMillis) / (60L * 60L * 1000L));
                    hourMarginDay = (curHour + hourOffset) / 24;
                    target = resultDf.format(new Date(nextHourMills));
                    millMarginApk = nextHourMills - validDateMs;
                }
                LogUtils.d("WeatherUtils", "getValidWeatherDate2 updateTimeStr:" + lastUpdateTime + ", currentDateStr:"
                        + currentObPubTime + ", validDateStr:" + dateValid + " , validDate = " + ", curHour:" + curHour + ", hourMargin:" + hourOffset + ", dayMargin:" + hourMarginDay + ", nextHourMillisMargin = " + millMarginApk + ", nextHourStr:" + target);
            } else {
                // The fallback branch only logs the device's current hour, and the method returns
                // an empty target.
                Calendar score = Calendar.getInstance();
                score.setTimeInMillis(System.currentTimeMillis());
                int hour = score.get(Calendar.HOUR_OF_DAY);
                LogUtils.v("WeatherUtils", "getValidWeatherDate1 updateTimeStr:" + lastUpdateTime + ", currentDateStr:" + currentObPubTime + ", curHour:" + hour);
                target = "";
            }
        } catch (Exception e) {
            LogUtils.e("WeatherUtils", "getValidWeatherDate2 error : " + e);
        }
        result.target = target;
        return result;
    }


    /**
     * Negative indexes clamp to 0, the sun icon. Valid indexes run from 0 to 8. The night entry is
     * read before isDay is checked, so a larger index throws ArrayIndexOutOfBoundsException for
     * either value of isDay.
     */
    public static int getDayOrNightIcon(int index, boolean isDay) {
        int resId = nightIcons[index < 0 ? 0 : index];
        return isDay ? dayIcons[index < 0 ? 0 : index] : resId;
    }

    public static int getWidgetBackground(Context context, int index, boolean isDay) {
        // Folds the nine condition levels into five background groups: 1 goes to cloudy group 1;
        // 2, 3, 4 and 8 to shade group 2; 5 and 6 to rain group 3; 7 to snow group 4; and 0,
        // negatives and any other value to sun group 0. Level 6, for example, selects index 3 of
        // the table chosen below.
        int forsee = 0;
        switch (index < 0 ? 0 : index) {
            case 1:
                forsee = 1;
                break;
            case 2:
            case 3:
            case 4:
            case 8:
                forsee = 2;
                break;
            case 5:
            case 6:
                forsee = 3;
                break;
            case 7:
                forsee = 4;
                break;
            default:
                forsee = 0;
                break;
        }

        // Without a context the singleton can't be reached, so the night background is returned
        // whatever isDay says.
        int nightIcon = nightIcons2x2New[forsee];
        if (context == null) {
            return nightIcon;
        }
        boolean isOverseas = AppUtils.isOverseas;
        // getInstance may build the singleton here if it does not exist yet. The landscape tables
        // are used only when needForceUpdate is true and the build is not overseas.
        return isDay ? getInstance(context).needForceUpdate && !isOverseas
                ? dayIconsLand2x2New[forsee] : dayIcons2x2New[forsee] : getInstance(context).needForceUpdate
                        && !isOverseas ? nightIconsLand2x2New[forsee] : nightIcons2x2New[forsee];
    }

    public static boolean isAddedToHealth(int appWidgetId, AppWidgetManager appWidgetManager) {
        String pkgName = "";
        // Reads the host-supplied runInPackageName option. Missing options or a manager failure
        // leave pkgName empty, so the widget counts as not hosted by the health app.
        try {
            pkgName = appWidgetManager.getAppWidgetOptions(appWidgetId).getString("runInPackageName");
            LogUtils.d("WeatherUtils", "isAddToHealth packageName:" + pkgName);
        } catch (Exception e) {
            LogUtils.e("WeatherUtils", "getAppWidgetOptions error!", e);
        }
        boolean isAdd = "com.vivo.health".equals(pkgName);
        return isAdd;
    }

    /**
     * 当前语言是否是阿拉伯语
     */
    public static boolean isArabicLanguage() {
        // Compares only the language code, so every Arabic region matches.
        Locale locale = Locale.getDefault();
        String mLanguage = locale.getLanguage();
        LogUtils.d("WeatherUtils", "isArabicLanguage language = " + mLanguage);
        return "ar".equals(mLanguage);
    }

    /**
     * 判断view是否挂载到负一屏(HiBoard)
     *
     * @param v view
     * @return true表示当前view挂载在HiBoard
     */
    public static boolean isAttachedToHiBoard(final View v) {
        LogUtils.d("WeatherUtils", "isAttachToHiBoard start");
        // Walks up the view tree to the first AppWidgetHostView and decides by that host's package
        // alone. A view with no such ancestor, or a detached view with no parent, returns false.
        for (ViewParent o = v.getParent(); o != null; o = o.getParent()) {
            if (o instanceof AppWidgetHostView) {
                Context context = ((AppWidgetHostView) o).getContext();
                String pkg = context.getPackageName();
                LogUtils.d("WeatherUtils", "widget attach to: " + pkg);
                return TextUtils.equals(pkg, "com.vivo.hiboard");
            }
        }
        return false;
    }

    /**
     * 判断search view是否是挂载到Launcher2进程的
     *
     * @param searchView 待判断的view
     * @return true表示当前view挂载在Launcher2
     */
    public static boolean isAttachedToLauncher2(final View searchView) {
        LogUtils.d("WeatherUtils", "is attach to Launcher2");
        // Same walk as isAttachedToHiBoard with a different host package. Only the nearest
        // AppWidgetHostView is checked; hosts further up are never seen.
        ViewParent o = searchView.getParent();
        while (o != null) {
            if (o instanceof AppWidgetHostView) {
                Context context = ((AppWidgetHostView) o).getContext();
                String pkg = context.getPackageName();
                LogUtils.d("WeatherUtils", "widget attach to " + pkg);
                return TextUtils.equals(pkg, "com.evmerel.launcher2");
            }
            o = o.getParent();
        }
        return false;
    }

    /**
     * 判断是否是缅甸语系统
     *
     * @return 如果是缅甸语则返回true
     */
    public static boolean isMyanmarLocale(boolean isShowLog) {
        if (isShowLog) {
            LogUtils.d("WeatherUtils", "language= " + Locale.getDefault().getLanguage()
                    + ", country=" + Locale.getDefault().getCountry());
        }
        // Requires both language my and country MM. The language my with any other country, or
        // with none, returns false.
        return "my".equals(Locale.getDefault().getLanguage())
                && "MM".equals(Locale.getDefault().getCountry());
    }

    /**
     * 是否是中文语系统
     *
     * @return true:是中文语系统，false:不是中文语系统
     */
    public static boolean isChineseLanguage() {
        // Compares the language code only, so zh_CN, zh_TW and zh_HK all return true.
        String language = Locale.getDefault().getLanguage();
        if ("zh".equals(language)) {
            return true;
        }
        return false;
    }

    /**
     * 判断是否是中文locale
     *
     * @return 如果是中文则返回true
     */
    public static boolean isChineseLocale() {
        String language = Locale.getDefault().getLanguage();
        String country = Locale.getDefault().getCountry();
        LogUtils.d("WeatherUtils", "language=" + language + ",country=" + country);
        // Either test is enough, so a non-Chinese language with country CN, such as en_CN, also
        // returns true, unlike isChineseLanguage.
        if ("zh".equals(language) || "CN".equals(country)) {
            return true;
        }
        return false;
    }

    /**
     * 白天黑夜主题判断
     * @param mWeatherData info
     * @return  处于日出与日落之间或数据缺失时返回true，否则返回false
     */
    public static boolean isNightTime(WeatherInfo mWeatherData) {
        // Missing live or detail data returns true, the same value the final expression gives in
        // daytime.
        if (mWeatherData == null || mWeatherData.getLiveBean() == null
                || mWeatherData.getDetailBean() == null) {
            LogUtils.e("WeatherUtils", "relative weather data is null");
            return true;
        }
        String currentdate = mWeatherData.getLiveBean().getCurrentdate();
        String sunRise = mWeatherData.getDetailBean().getSunRise();
        String sunSet = mWeatherData.getDetailBean().getSunSet();
        @SuppressLint("SimpleDateFormat") java.text.DateFormat dateFormat1 = new java.text.SimpleDateFormat(
                "yyyy-MM-dd HH:mm", Locale.ENGLISH);
        Date nowTime = null;
        Date beginTime = null;
        Date endTime = null;

        try {
            // A parse failure stops at the failing field, leaving it and the fields after it null.
            // The final expression treats null as missing.
            nowTime = dateFormat1.parse(currentdate);
            beginTime = dateFormat1.parse(sunRise);
            endTime = dateFormat1.parse(sunSet);
        } catch (ParseException e) {
            LogUtils.e("WeatherUtils", e.toString());
        }
        // True when any time is missing; otherwise true only when now is strictly between sunrise
        // and sunset. With sunrise 06:00 and sunset 18:30, now 12:00 gives true, while exactly
        // 06:00 or 19:00 gives false.
        return !(nowTime != null && beginTime != null && endTime != null)
                || !(nowTime.getTime() <= beginTime.getTime()
                || nowTime.getTime() >= endTime.getTime());
    }

    @SuppressLint("PrivateApi")
    public static boolean isPR2003Device() {
        String model = "";
        try {
            // getDeclaredMethod plus setAccessible reaches the hidden static get(key, default). On
            // failure model stays empty, and the prefix check below gives false for any model not
            // starting with PR2003.
            Class<?> systemPropertiesClass = Class
                    .forName("android.os.SystemProperties");
            Method getMethod = systemPropertiesClass
                    .getDeclaredMethod("get", String.class, String.class);
            getMethod.setAccessible(true);
            model = (String) getMethod.invoke(null, "ro.vivo.product.model", "");
        } catch (Exception e) {
            LogUtils.w("ReflectionUtils", "getSystemProperties exception, e = " + e);
        }
        boolean isPR2003 = model != null && model.startsWith("PR2003");
        LogUtils.d("WeatherUtils", "isPR2003 : " + isPR2003);
        return isPR2003;
    }

    public static boolean isOsVersionAtLeast14() {
        boolean isOSVersionAtLeast14 = false;
        String osVersion = "";
        String tag = "WeatherUtils";
        try {
            osVersion = FtBuild.getOsVersion();
            // BigDecimal.compareTo ignores scale, so "14" and "14.0" both compare equal to 14 and
            // "14.5" compares greater. Because compareTo yields only -1, 0 or 1, the test below
            // means "at least 14". A null or non-numeric version throws and is caught, giving
            // false.
            BigDecimal bdOSVersion = new BigDecimal(osVersion);
            BigDecimal bd14 = new BigDecimal(14.0);
            int compareValue = bdOSVersion.compareTo(bd14);
            isOSVersionAtLeast14 = (0 == compareValue || 1 == compareValue);
        } catch (Exception e) {
            LogUtils.e(tag, "isNewUserForRomVersion error 14.0, " + osVersion, e);
        }
        return isOSVersionAtLeast14;
    }

    public static boolean isDaytimeHour(int hourValue) {
        // Inclusive ranges 3–11 and 18–19. For example 11 and 19 give true, while 12, 20 and 2
        // give false.
        if ((hourValue >= 3 && hourValue <= 11) || (hourValue >= 18 && hourValue <= 19)) {
            return true;
        }
        return false;
    }

    public static boolean isXLargeScreen(Context context) {
        // Masks the size bits of screenLayout and accepts only the LARGE bucket, so an XLARGE
        // configuration returns false.
        return (context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /**
     * 网络是否可用
     *
     * @param context context
     * @return 网络是否可用
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager mConnectivityManager = (ConnectivityManager) context
                .getApplicationContext().getSystemService(
                        Context.CONNECTIVITY_SERVICE);
        // A missing connectivity service is treated as no network.
        if (mConnectivityManager == null) {
            return false;
        }
        NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
        return (mNetworkInfo != null && mNetworkInfo.isAvailable());
    }

    /**
     * 系统夜间模式是否开启
     */
    public static boolean isSystemNightMode(Context context) {
        // Overseas builds read the configuration's uiMode and need exactly 0x21, which is
        // UI_MODE_TYPE_NORMAL (0x01) combined with UI_MODE_NIGHT_YES (0x20). Any other type bits,
        // such as car or desk mode, make the result false even at night.
        if (isOverseas) {
            Configuration config = context.getApplicationContext().getResources().getConfiguration();
            return config.uiMode == 0x21;
        } else {
            // Other builds read an integer system setting, where 1 means on and an absent setting
            // defaults to 0.
            if (context.getContentResolver() == null) {
                return false;
            }
            return Settings.System.getInt(
                    context.getContentResolver(), "vivo_nightmode_used", 0) == 1;
        }
    }

    /**
     * 判断引导动画是否可以执行
     *
     * @param context 上下文
     * @return true:执行引导动画，false:不执行引导动画
     */
    public static boolean canStartAnimator(Context context) {
        boolean isAnimatoring = false;
        int aniCount = 0;
        // Reads the guide-animation counter that increaseAnimatorCount raises. Below 3 the
        // animation may run. The counter lives in system settings, so it persists across restarts
        // of this process.
        try {
            aniCount = Settings.System.getInt(context.getContentResolver(),
                    "widget_guide_anim_count", 0);
        } catch (Exception e) {
            LogUtils.e("WeatherUtils", "canStartAnimator put count error:" + e.toString());
            // On a read failure the count is forced to 3, so the animation is skipped rather than
            // repeated.
            aniCount = 0 + 3;
        }

        if (aniCount < 3) {
            isAnimatoring = true;
        }

        if (isAnimatoring == true) {
            LogUtils.d("WeatherUtils", "canStartAnimator current process is"
                    + context.getApplicationContext().getPackageName()
                    + ",count:" + aniCount);
        }
        return isAnimatoring;
    }

    /**
     * 是否是PD2502设备
     *
     * @return true:是pd2502，false：不是pd2502设备
     */
    public static boolean isPD2502Device() {
        String productName = FtBuild.getProductName();
        // A null product name returns false; otherwise any name containing PD2502 qualifies.
        if (productName == null) {
            return false;
        }
        return (productName.contains("PD2502"));
    }

    /**
     * 天气app是否可用
     *
     * @param context context
     * @return true:可用/false:不可用
     */
    public static boolean isWeatherAppEnabled(Context context) {
        boolean isEnable = false;
        String checkApp = "com.vivo.weather";
        if (context != null && !TextUtils.isEmpty(checkApp)) {
            try {
                // getApplicationInfo throws NameNotFoundException when the package is absent,
                // which leaves false. When the package is present, the result is its enabled flag.
                ApplicationInfo info = context.getPackageManager().getApplicationInfo(checkApp, 0);
                isEnable = info.enabled;
            } catch (PackageManager.NameNotFoundException e) {
                LogUtils.d("WeatherUtils", "check app:" + checkApp + ",excepiton :" + e.getMessage());
            }
            if (!isEnable) {
                LogUtils.d("WeatherUtils", "checkAppEnable:" + isEnable);
            }
        }
        return isEnable;
    }

    /**
     * 是否是DPD2221设备
     *
     * @return true:是DPD2221，false：不是DPD2221设备
     */
    public static boolean isDPD2221Device() {
        String productName = FtBuild.getProductName();
        if (productName == null) {
            return false;
        }
        return (productName.contains("DPD2221"));
    }

    /**
     * 天气APP是否已安装
     * @param context context
     * @return 是否安装
     */
    public static boolean isWeatherAppInstalled(Context context) {
        boolean isInstall = false;
        String checkApp = "com.vivo.weather";
        if (context != null && !TextUtils.isEmpty(checkApp)) {
            try {
                // Presence alone counts here, so a disabled package still returns true. The launch
                // paths therefore also call isWeatherAppEnabled.
                context.getPackageManager().getApplicationInfo(checkApp, 0);
                isInstall = true;
            } catch (PackageManager.NameNotFoundException e) {
                LogUtils.d("WeatherUtils", "check app:" + checkApp + ",excepiton :" + e.getMessage());
            }
            if (!isInstall) {
                LogUtils.d("WeatherUtils", "checkAppExist:" + isInstall);
            }
        }
        return isInstall;
    }

    public static boolean isRtlLayout() {
        Locale locale = Locale.getDefault();
        // Derived only from the default locale, not from any view's resolved direction. Arabic or
        // Hebrew, for example, gives true even before a layout pass.
        int direction = TextUtils.getLayoutDirectionFromLocale(locale);
        return direction == View.LAYOUT_DIRECTION_RTL;
    }

    public static boolean isSpecifiedLanguage(String... language) {
        String systemLanguage = Locale.getDefault().getLanguage();
        // Matches the language code only and skips null entries. isSpecifiedLanguage("zh", "ar")
        // is true for zh_TW, and a call with no arguments returns false.
        for (String l : language) {
            if (l != null && l.equals(systemLanguage)) {
                LogUtils.d("WeatherUtils", "isSpecifiedLanguage = " + systemLanguage);
                return true;
            }
        }
        return false;
    }

    /**
     * 判断当前坐标是否在目标View内
     * @param target  目标View
     * @param x  X轴坐标
     * @param y  Y轴坐标
     * @return 坐标在View内返回true
     */
    public static boolean isPointInView(View target, int x,int y) {
        if (target == null) {
            return false;
        }
        int location[] = new int[2];
        // Uses on-screen coordinates, so x and y must also be screen coordinates. It also uses
        // measured size, so an unmeasured view covers only its corner point. Edges are inclusive:
        // left 100 with width 50 accepts x from 100 to 150.
        target.getLocationOnScreen(location);
        int left = location[0];
        int top = location[1];
        int right = left + target.getMeasuredWidth();
        int bottom = top + target.getMeasuredHeight();
        return y >= top && y <= bottom && x >= left && x <= right;
    }

    public static String formatTemperature(int unit, String temp) {
        int ti = 0;
        String value = "--";
        try {
            // Null, empty or non-integer text such as "12.5" throws NumberFormatException, which
            // the catch turns into the "--" result.
            ti = Integer.parseInt(temp);
            // unit 1 converts Celsius to Fahrenheit, rounding half away from zero: 25 gives 77.0 →
            // 77, -18 gives -0.4 → (int)(-0.9) = 0, and -40 gives -40.5 → -40. Any other unit
            // keeps the parsed value.
            if (unit == 1) {
                double tiDouble = ti * 1.8 + 32;
                ti = (int) (tiDouble < 0 ? tiDouble - 0.5 : tiDouble + 0.5);
            }
            // Formatting %d with the default locale can render that locale's native digits rather
            // than ASCII digits.
            value = String.format(Locale.getDefault(), "%d", ti);
        } catch (NumberFormatException e) {
        }
        return value;
    }

    public static int pxToDp(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to the nearest value for non-negative input. At
        // density 2.75, 110 px gives 40.0 + 0.5, which becomes 40.
        return (int) (pxValue / scale + 0.5f);
    }

    public static int dpToPx(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // At density 2.75, 10 dp is 27.5; adding 0.5 gives 28. Negative values are truncated
        // toward zero instead of rounded.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 使用系统默认的显示密度创建context
     */
    public static Context disableDisplayDpiChange(Context context) {
        Resources resources = context.getResources();
        DisplayMetrics displayMetrics = resources.getDisplayMetrics();
        Configuration configuration = resources.getConfiguration();
        int defaultDensity = getDefaultDisplayDensity();
        LogUtils.d("WeatherUtils", "disabledDisplayDpiChange old context:" + displayMetrics.densityDpi
                + ",default density:" + defaultDensity);
        // When the initial density is known and differs from the current one, a configuration
        // context at the initial density is returned. Otherwise, including the -1 failure value,
        // the input context comes back unchanged.
        if (defaultDensity != -1 && displayMetrics.densityDpi != defaultDensity) {
            configuration.densityDpi = defaultDensity;
            context = context.createConfigurationContext(configuration);
            LogUtils.d("WeatherUtils", "disabledDisplayDpiChange new context :"
                    + context.getResources().getDisplayMetrics().densityDpi);
        }
        return context;
    }

    public final void initInstallStrings(Context context) {
        // Of the strings loaded here, only installMessage is kept. Install paths call this first
        // so the install_tip extra carries text in the current locale.
        if(context == null || context.getResources() == null){
            return;
        }
        final Resources resources = context.getResources();
        String tips = resources.getString(R.string.tips);
        installMessage = resources.getString(R.string.install_message);
        String install = resources.getString(R.string.install);
        String cancel = resources.getString(R.string.cancel);
        String xflipDialogTitle = resources.getString(R.string.xflip_dialog_title);
        String xflipDialogMsg = resources.getString(R.string.xflip_dialog_message);
    }

    /**
     * Explicit receiver in the weather provider package. sendBroadcastToWeatherApp uses it so the
     * broadcast is delivered straight to that class.
     */
    public static final ComponentName weatherReceiverComponent = new ComponentName(
            "com.vivo.weather.provider",
            "com.vivo.weather.provider.dataParse.WeatherReceiver");

    public static void saveHealthSkinInfo(Context context) {
        // Defaults written when the provider returns no row or the query fails before a value is
        // read.
        int skinColor = -7420929;
        int skinType = 1;
        String HEALTH_COLOR_PROVIDER = "content://com.vivo.health.skin_peeper.provider/skinpeeler";
        Uri HEALTH_URI = Uri.parse(HEALTH_COLOR_PROVIDER);
        ContentResolver contentResolver = context.getContentResolver();
        Cursor cursor = null;
        try {
            // Only the first row is read. If reading throws, values already read are kept and the
            // rest stay at their defaults.
            cursor = contentResolver.query(HEALTH_URI, null, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                skinColor = cursor.getInt(cursor.getColumnIndex("skinColor"));
                skinType = cursor.getInt(cursor.getColumnIndex("skinType"));
            } else {
                LogUtils.d("WeatherUtils", "queryHealth SKinColor cursor null");
            }
        } catch (Exception e) {
            LogUtils.e("WeatherUtils", "queryHealth SKinColor exception", e);
        } finally {
            // The close sits in finally so the cursor is released on every path, including after
            // an exception.
            try {
                if (cursor != null) {
                    cursor.close();
                }
            } catch (Exception e) {
                LogUtils.e("WeatherUtils", "queryHealth SKinColor exception2", e);
            }
        }

        LogUtils.d("WeatherUtils", "health skin color:" + skinColor);
        // Both values are always written, whether read or defaulted. putIntPref takes the value
        // first and the key second.
        BezierPathFactory.putIntPref(skinColor, "healthSkinColor");
        BezierPathFactory.putIntPref(skinType, "healthSkinType");
    }

    /**
     * 空气质量文本，AQI不大于100时加上前缀
     * @param airTv 空气质量文本
     * @param aqiValue AQI值
     * @param context context
     * @return 处理后的文本
     */
    public static String formatAqiValue(String airTv, String aqiValue, Context context) {
        if (!TextUtils.isEmpty(aqiValue)) {
            int aqi = 0;
            try {
                // An unparseable value leaves aqi at 0, which is at most 100, so the prefix is
                // still added.
                aqi = Integer.parseInt(aqiValue);
            } catch (NumberFormatException e) {
                LogUtils.e("WeatherUtils", "getAqiValue error", e);
            }
            // Worked example: aqi "85" with text X gives the air_text string + " " + X, with no
            // space in a Chinese locale (language zh or country CN). "120" returns X unchanged, as
            // does an empty aqiValue.
            if (aqi <= 100) {
                String space = " ";
                if (isChineseLocale()) {
                    space = "";
                }
                String aqiText = context.getString(R.string.air_text);
                airTv = aqiText + space + airTv;
            }
        }
        return airTv;
    }

    /** 根据资源id获取bitmap */
    public static Bitmap getBitmapFromDrawable(Context context, int id) {
        Drawable d = null;
        try {
            d = ContextCompat.getDrawable(context, id);
        } catch (Exception e) {
            LogUtils.e("WeatherUtils", "getDrawable error " + e);
        }
        // A BitmapDrawable hands back its own backing bitmap, not a copy, so callers must not
        // recycle or draw into it.
        if (d instanceof BitmapDrawable) {
            return ((BitmapDrawable)d).getBitmap();
        }
        // Vectors are drawn at their intrinsic size into a new ARGB_8888 bitmap, with the canvas
        // night-mode call made before drawing. Any other drawable type, or a failed load, returns
        // null.
        if (d instanceof VectorDrawable) {
            Bitmap result = Bitmap.createBitmap(d.getIntrinsicWidth(), d.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(result);
            VivoBlurFontUtils.setCanvasNightMode(canvas);
            d.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            d.draw(canvas);
            // On wide-gamut devices the pixels are relabeled as Display P3 without conversion,
            // matching what setPaintColor does for paint colors.
            if (getInstance(context).isWideColorGamut && result != null) {
                result.setColorSpace(ColorSpace.get(ColorSpace.Named.DISPLAY_P3));
            }
            return result;
        }
        LogUtils.e("WeatherUtils", "getBitmapFromDrawable return null");
        return null;
    }

    /** 获取不同颜色的bitmap */
    public static Bitmap getBitmapFromTintDrawable(Context context, int id, ColorStateList resources) {
        LogUtils.d("WeatherUtils","getBitmapFromTintDrawable");
        Drawable d = ContextCompat.getDrawable(context, id);
        // Copies the drawable through its constant state and mutates the copy, so the tint does
        // not reach other drawables loaded from the same resource.
        Drawable.ConstantState state = d.getConstantState();
        Drawable drawable = DrawableCompat.wrap(state != null ? state.newDrawable() : d).mutate();
        DrawableCompat.setTintList(drawable, resources);

        // A BitmapDrawable returns its backing bitmap as is; only the vector path draws the tinted
        // drawable into a new bitmap. Other types throw IllegalArgumentException, unlike
        // getBitmapFromDrawable, which returns null for them.
        if (drawable instanceof BitmapDrawable) {
            LogUtils.d("WeatherUtils", "getBitmap");
            return ((BitmapDrawable)drawable).getBitmap();
        } else if (drawable instanceof VectorDrawable){
            Bitmap result = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(result);
            VivoBlurFontUtils.setCanvasNightMode(canvas);
            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            drawable.draw(canvas);
            if (getInstance(context).isWideColorGamut && result != null) {
                result.setColorSpace(ColorSpace.get(ColorSpace.Named.DISPLAY_P3));
            }
            return result;
        } else {
            throw new IllegalArgumentException("unsupported drawable type");
        }
    }
    
    public final void setPaintColor(Paint paint, int originColor) {
        if (paint == null) {
            return;
        }
        if (isWideColorGamut) {
            // On wide-gamut devices each 0–255 channel is divided by 255 and the same fractions
            // are packed as Display P3 components. So 0xFFFF0000 becomes P3 (1, 0, 0, 1), a more
            // saturated red, rather than a converted color. Without wide gamut the int is set
            // unchanged.
            float alpha = Color.alpha(originColor) / 255f;
            float red = Color.red(originColor) / 255f;
            float green = Color.green(originColor) / 255f;
            float blue = Color.blue(originColor) / 255f;
            long colorLongOut = Color.pack(red, green, blue, alpha, ColorSpace.get(ColorSpace.Named.DISPLAY_P3));
            paint.setColor(colorLongOut);
            LogUtils.d("WeatherUtils", "paintSetColor: originColor: " + originColor + ", alpha: " + alpha + ", red: " + red
                            + ", green: " + green + ", blue: " + blue + " colorLongOut: " + colorLongOut);
        } else {
            paint.setColor(originColor);
            LogUtils.d("WeatherUtils", "paintSetColor: originColor: " + originColor);
        }
    }

    /**
     * 获取两种颜色的分割点颜色值
     * @param ratio 百分比
     * @param fromColor from颜色
     * @param toColor to颜色
     * @return 返回过度颜色
     */
    public static int blendColors(float ratio, int fromColor, int toColor) {
        float fromRed = Color.red(fromColor);
        float fromGreen = Color.green(fromColor);
        float fromBlue = Color.blue(fromColor);
        float toRed = Color.red(toColor);
        float toGreen = Color.green(toColor);
        float toBlue = Color.blue(toColor);
        // Blends each channel linearly and truncates the result. Alpha is dropped, so the result
        // is opaque. Ratio 0.25 from black to white gives 63.75 → 63 per channel, which is
        // 0xFF3F3F3F. Ratio 0 gives fromColor's RGB and ratio 1 gives toColor's.
        return Color.rgb((int) ((toRed - fromRed) * ratio + fromRed),
                (int) ((toGreen - fromGreen) * ratio + fromGreen),
                (int) ((toBlue - fromBlue) * ratio + fromBlue));
    }

    /**
     * 获取预警的简化类型名称
     *
     * @param context 上下文
     * @return 预警类型简化名称
     */
    public static String getSimpleAlertType(Context context, String mType) {
        String simpleTypeStr = mType;
        String rainSnowIceType = context.getString(R.string.alert_rain_snow_ice);
        String earthType = context.getString(R.string.alert_earth);

        // Only the two types whose full names equal these strings get short names. Any other type,
        // including null, is returned unchanged.
        if (rainSnowIceType.equals(mType)) {
            simpleTypeStr = context.getString(R.string.alert_rain_snow_ice_simple);
        } else if (earthType.equals(mType)) {
            simpleTypeStr = context.getString(R.string.alert_earth_simple);
        }
        return simpleTypeStr;
    }

    /**
     * id number format 
     * @param value
     */
    public static String formatLocalizedNumber(String value) {
        String out = "";
        try {
            Long dd = Long.parseLong(value);

            NumberFormat format = NumberFormat.getInstance(Locale.getDefault());
            // Formats with at least two integer digits, plus locale digits and grouping: "5"
            // becomes "05", "12" stays "12", and "1234" becomes "1,234" in an English locale. Null
            // or non-numeric input returns the empty string.
            format.setMinimumIntegerDigits(2);
            out = format.format(dd);
        } catch (Exception ex) {
            LogUtils.v("WeatherUtils", "getDafaultLanguageNumber err," + ex.getMessage());
        }
        return out;
    }

    /**
     * 安全启动
     * @param context
     * @param intent
     */
    public static void startActivitySafety(Context context, Intent intent) {
        if (context != null) {
            try {
                // Any launch failure, such as a missing activity, is logged and swallowed, so the
                // caller gets no signal. A null context only logs.
                context.startActivity(intent);
            } catch (Exception e) {
                LogUtils.d("WeatherUtils", "startActivitySafety failed,e.getMessage() = " + e.getMessage());
            }
        } else {
            LogUtils.d("WeatherUtils", "startActivitySafety failed,context==null||intent==null");
        }
    }

    /**
     * 通过反射获取默认屏幕的初始显示密度
     *
     * @return 初始显示密度，失败返回-1
     */
    public static int getDefaultDisplayDensity() {
        try {
            Class<?> windowManagerGlobalClass = Class.forName("android.view.WindowManagerGlobal");
            // Hidden window-manager APIs are reached by reflection. getWindowManagerService is
            // static, so the receiver passed to invoke is ignored, and getInitialDisplayDensity(0)
            // asks about display 0, the default display.
            Method getWindowManagerService = windowManagerGlobalClass.getMethod("getWindowManagerService");

            getWindowManagerService.setAccessible(true);

            Object iWindowManager = getWindowManagerService.invoke(windowManagerGlobalClass);

            Class<?> iWindowManagerService = iWindowManager.getClass();
            Method getInitialDisplayDensity = iWindowManagerService.getMethod("getInitialDisplayDensity", int.class);
            getInitialDisplayDensity.setAccessible(true);
            int initialDensity = (Integer) getInitialDisplayDensity.invoke(iWindowManager, 0);
            return initialDensity;
        } catch (Exception e) {
            LogUtils.e("WeatherUtils", "getDefaultDisplayDensity", e);
        }
        // Returns -1 on any failure. disableDisplayDpiChange treats -1 as "keep the current
        // context".
        return -1;
    }

    public static Drawable tintDrawable(Drawable d, ColorStateList resources) {
        // Same copy-then-mutate step as getBitmapFromTintDrawable. When a constant state exists,
        // the input drawable keeps its own tint and only the returned copy changes.
        Drawable.ConstantState state = d.getConstantState();
        Drawable drawable = DrawableCompat.wrap(state != null ? state.newDrawable() : d).mutate();
        DrawableCompat.setTintList(drawable, resources);
        return drawable;
    }

    /**
     * 将yyyyMMdd格式的日期转换为按本地顺序排列的月/日
     *
     * @param date 日期字符串
     * @return 月日字符串
     */
    public static String formatMonthDay(String date) {
        // Expects yyyyMMdd: characters 4–5 are the month and everything from index 6 on is the
        // day, so at least seven characters are needed. With 03 and 15 in those places, the result
        // is "03/15" where the locale's pattern puts M before d, otherwise "15/03".
        if (!TextUtils.isEmpty(date) && date.length() >= 7) {
            String month = date.substring(4, 6);
            String day = date.substring(6);
            String localMonth = formatLocalizedNumber(month);
            String localDay = formatLocalizedNumber(day);
            // getDateTimeFormat(2, 3, …) uses ICU's MEDIUM date style and SHORT time style. Only
            // the relative position of the first M and the first d in its pattern matters here.
            String pattern = ((SimpleDateFormat) android.icu.util.Calendar.getInstance()
                    .getDateTimeFormat(2, 3, Locale.getDefault())).toPattern();
            if (pattern.indexOf("M") < pattern.indexOf("d")) {
                return localMonth + "/" + localDay;
            }
            return localDay + "/" + localMonth;
        }
        return "";
    }

    public static void setLeftRightMargin(View view, int leftMargin, int rightMargin) {
        if (view != null) {
            // The layout params must be MarginLayoutParams, or the cast throws ClassCastException.
            // setLayoutParams is called again so the changed margins take effect in the next
            // layout.
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            if (layoutParams != null) {
                layoutParams.leftMargin = leftMargin;
                layoutParams.rightMargin = rightMargin;
                view.setLayoutParams(layoutParams);
            }
        }
    }

    public static void setMarginEnd(View view, int marginEnd) {
        if (view != null) {
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            if (layoutParams != null) {
                // Uses relative margins: start is cleared to 0 and end is set, and both resolve to
                // left or right by layout direction, so the same call serves RTL layouts.
                layoutParams.setMarginStart(0);
                layoutParams.setMarginEnd(marginEnd);
                view.setLayoutParams(layoutParams);
            }
        }
    }

    public static PendingIntent getWeatherMainPendingIntent(Context context) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        // NEW_TASK is required when starting from a non-activity context such as a widget click.
        // Combined with it, CLEAR_TASK replaces any existing task of the target.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.putExtra("launcher_from", 12);
        intent.setComponent(new ComponentName("com.vivo.weather", "com.vivo.weather.WeatherMain"));
        intent.putExtra("come_from", "com.vivo.widgetweather");
        // FLAG_IMMUTABLE keeps the widget host from filling in the intent. With request code 999
        // and an equal intent, later calls return the existing PendingIntent, whose extras stay
        // those of the first call.
        return PendingIntent.getActivity(context, defaultRequestCode, intent, PendingIntent.FLAG_IMMUTABLE);
    }

    public static void setViewSize(View view, int width, int height) {
        if (view != null) {
            // The same MarginLayoutParams cast rule as setLeftRightMargin applies. Width and
            // height take raw pixel values or the MATCH_PARENT and WRAP_CONTENT constants.
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            if (layoutParams != null) {
                layoutParams.width = width;
                layoutParams.height = height;
                view.setLayoutParams(layoutParams);
            }
        }
    }

    /**
     * 根据AQI值获取等级
     *
     * @param aqi AQI值
     * @return 等级1-6，无效值返回-1
     */
    public static int getAqiLevel(int aqi) {
        // Bands: 1–35 give 1, 36–75 give 2, 76–115 give 3, 116–150 give 4, 151–250 give 5, and
        // anything above 250 gives 6. Zero and negatives give -1. For example, 80 gives 3 and 250
        // gives 5.
        return aqi > 0 && aqi <= 35 ? 1
                : aqi > 35 && aqi <= 75 ? 2
                : aqi > 75 && aqi <= 115 ? 3 : aqi > 115 && aqi <= 150 ? 4 : aqi > 150 && aqi <= 250 ? 5 : aqi > 250 ? 6 : -1;
    }

    public static void setBottomMargin(View view, int bottomMargin) {
        if (view != null) {
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            if (layoutParams != null) {
                layoutParams.bottomMargin = bottomMargin;
                view.setLayoutParams(layoutParams);
            }
        }
    }

    /**
     * 获取需要显示的预警的下标
     */
    public static ArrayList getSolutionAlertList(List alerts) {
        if (alerts == null) {
            return new ArrayList<>();
        }
        new HashMap<>();
        ArrayList indexes = new ArrayList<>();
        // Collects positions, not beans, of the alerts whose type differs from the alert_invisible
        // string. The indexes refer to the input list, so callers must read that same list. The
        // string comes through the application's static appContext, which must be set by then.
        for (int i = 0; i < alerts.size(); i++) {
            if (!WidgetWeatherApplication.appContext.getApplicationContext().getString(R.string.alert_invisible)
                    .equals(((AlertBean) alerts.get(i)).getType())) {
                indexes.add(i);
            }
        }
        LogUtils.d("WeatherUtils", "getSolutionAlertLsit" + indexes.toString());
        return indexes;
    }

    public static void setTopMargin(View view, int topMargin) {
        if (view != null) {
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            if (layoutParams != null) {
                layoutParams.topMargin = topMargin;
                view.setLayoutParams(layoutParams);
            }
        }
    }
    
    
    /**
     * 格式化
     *
     * @param dateTime 时间
     * @return 分钟预报格式化输出
     */
    public static String formatTimeHourMinute(String dateTime) {
        String timeResult = "--:--";
        if (!TextUtils.isEmpty(dateTime)) {
            @SuppressLint("SimpleDateFormat")
            DateFormat format = new SimpleDateFormat("HH:mm", Locale.getDefault());
            try {
                // Parses and re-formats with the same HH:mm pattern to normalize the text. parse
                // reads from the start, so any trailing text after the minutes is ignored, and
                // text that does not parse leaves --:--.
                timeResult = format.format(format.parse(dateTime));
            } catch (ParseException e) {
                // ignore, it will be displayed --:--
            }
        }
        return timeResult;
    }

    public static void sendBroadcastToWeatherApp(Context context, Intent intent) {
        if (context == null) {
            return;
        }
        try {
            // Changes the caller's intent in place. The explicit component sends the broadcast
            // straight to that receiver, so it reaches a manifest-declared receiver that an
            // implicit broadcast would not reach.
            intent.setPackage("com.vivo.weather.provider");
            intent.setComponent(weatherReceiverComponent);
            context.sendBroadcast(intent);
        } catch (Exception e) {
            LogUtils.d("WeatherUtils", "sendBroadcastToWeatherApp failed,exception.getmessage = " + e.getMessage());
        }
    }

    public static void increaseAnimatorCount(Context context) {
        int aniCount = 0;
        try {
            LogUtils.d("WeatherUtils", "setAnimatorCount current process is"
                    + context.getApplicationContext().getPackageName());
            aniCount = Settings.System.getInt(context.getContentResolver(), "widget_guide_anim_count", 0);
            LogUtils.d("WeatherUtils", "setAnimatorCount count value:" + aniCount);
            // Capped at 3, the same limit canStartAnimator tests, so after three increments
            // canStartAnimator returns false for good. Writing system settings needs permission; a
            // refusal is logged and the count stays.
            if (aniCount < 3) {
                Settings.System.putInt(context.getContentResolver(), "widget_guide_anim_count", aniCount + 1);
            }
        } catch (Exception e) {
            LogUtils.e("WeatherUtils", "setAnimatorCount count error:" + e.toString());
        }
    }

    public static void setSystemFontPaint(Paint paint, int width, int weight, boolean italic) {
        if (paint != null) {
            try {
                // The typeface comes from FontCache.getVariableTypeface with the given width,
                // weight and italic. A failure only logs and leaves the paint's typeface as it
                // was.
                paint.setTypeface(FontCache.getVariableTypeface(width, weight, italic));
            } catch (Exception e) {
                LogUtils.e("WeatherUtils", "setSystemFontPaint error " + e);
            }
        }
    }

    public static void setSystemFont(TextView mTextView, int width, int weight, boolean italic) {
        try {
            // Unlike the Paint version there is no null check. A null TextView throws inside the
            // try and is only logged.
            mTextView.setTypeface(FontCache.getVariableTypeface(width, weight, italic));
        } catch (Exception e) {
            LogUtils.e("WeatherUtils", "set type face error " + e);
        }
    }

    public final boolean checkAndUpdateData() {
        // Allows at most one refresh per 60 s, using a timestamp in shared preferences, so the
        // limit holds across processes and restarts. Because of Math.abs, a clock moved back by
        // less than a minute also counts as too soon.
        long lastUpdateTime = BezierPathFactory.getLongPref("updateTime");
        long currentTime = System.currentTimeMillis();
        if (Math.abs(currentTime - lastUpdateTime) <= 60000) {
            LogUtils.d("WeatherUtils", "not update date because time < 60s,lastupdateTime = " + lastUpdateTime + ",currentTime = " + currentTime);
            return false;
        }
        LogUtils.d("WeatherUtils", "update date because time > 60s,lastupdateTime = " + lastUpdateTime + ",currentTime = " + currentTime + ", mNeedForceUpdate: false");
        // The new timestamp is stored before scheduling, so a second call within 60 s returns
        // false even if the first update has not run yet.
        BezierPathFactory.putLongPref("updateTime", currentTime);
        WeatherAppWidgetManager manager = WeatherAppWidgetManager.getInstance(context);
        // getInstance is called before the static handler field is read.
        WeatherWorkHandler.getInstance();
        Runnable updateRunnable = manager.updateCityDataRunnable;
        Handler handler = WeatherWorkHandler.handler;
        // Removing any pending copy first keeps at most one update runnable queued, to run 200 ms
        // after the latest scheduling.
        handler.removeCallbacks(updateRunnable);
        LogUtils.d("WeatherAppWidgetManager", "updateWeatherProviderData");
        WeatherWorkHandler.getInstance();
        handler.postDelayed(updateRunnable, 200L);
        return true;
    }

    public final void clickToDetailWeb(boolean startWeatherActivity, String jumpUrl, Activity activity) {
        // With no URL, only the startWeatherActivity path does anything. It opens the weather
        // app's skip activity with launcher_from 6, using the singleton's context.
        if (TextUtils.isEmpty(jumpUrl)) {
            LogUtils.v("WeatherUtils", "clickToDetailWeb but url is empty,return");
            if (!startWeatherActivity) {
                return;
            }
            // 无url时跳转天气详情页
            Intent intentNew = new Intent("android.intent.action.MAIN");
            intentNew.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP
                    | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intentNew.setComponent(new ComponentName("com.vivo.weather", "com.vivo.weather.LauncherSkipActivity"));
            intentNew.putExtra("launcher_from", 6);
            intentNew.putExtra("come_from", "com.vivo.widgetweather");
            AppUtils.startActivitySafety(context, intentNew);
            return;
        }

        // Rewrites the query so jumpSource names this package exactly once, as the first
        // parameter. "p?a=1&jumpSource=x" becomes "p?jumpSource=<this package>&a=1", and "p"
        // becomes "p?jumpSource=<this package>". Only entries with a non-empty value are dropped,
        // because "jumpSource=" splits into a single part.
        if (!TextUtils.isEmpty(jumpUrl)) {
            String paramName = "jumpSource";
            String paramValue = "com.vivo.widgetweather";
            if (!TextUtils.isEmpty(paramName) && !TextUtils.isEmpty(paramValue)) {
                try {
                    int index = jumpUrl.indexOf('?');
                    if (index != -1 && index + 1 < jumpUrl.length()) {
                        String queryString = jumpUrl.substring(index + 1);
                        String[] params = queryString.split("&");
                        List<String> paramList = new ArrayList<>(Arrays.asList(params));
                        Iterator<String> iterator = paramList.iterator();

                        if (null != iterator) {
                            while (iterator.hasNext()) {
                                String param = iterator.next();
                                String[] keyValue = param.split("=");
                                if (keyValue.length > 1 && paramName.equals(keyValue[0])) {
                                    iterator.remove();
                                }
                            }
                        } else {
                            LogUtils.e("WeatherUtils", "Iterator is null! url =" + jumpUrl);
                        }

                        paramList.add(0, paramName + "=" + paramValue);
                        String newqueryString = String.join("&", paramList);
                        // replaceFirst strips everything from the first ? to the end before the
                        // rebuilt query is appended. An exception anywhere in this block leaves
                        // jumpUrl as it came in.
                        jumpUrl = jumpUrl.replaceFirst("\\?.+$", "") + "?" + newqueryString;
                    } else {
                        jumpUrl = jumpUrl + "?" + paramName + "=" + paramValue;
                    }
                } catch (Exception e) {
                    LogUtils.e("WeatherUtils", "processing url exception!! url =" + jumpUrl);
                }
            }
        }

        Intent intent;
        // Browser path: the partner parameter is joined with & because the rewrite leaves a ? in
        // the URL. The view intent is started with NEW_TASK on the singleton's context.
        if (!startWeatherActivity) {
            intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            if (jumpUrl.contains("?")) {
                jumpUrl = jumpUrl + "&partner=PARTNER_ID";
            } else {
                jumpUrl = jumpUrl + "?partner=PARTNER_ID";
            }
            LogUtils.d("WeatherUtils", "jupmurl" + jumpUrl);
            intent.setData(Uri.parse(jumpUrl));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } else {
            intent = new Intent("android.intent.action.VIEW");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.setComponent(new ComponentName("com.vivo.weather",
                    "com.vivo.weather.advertisement.WebActivity"));
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.setData(Uri.parse("weather://vivoweather.webactivity"));
            intent.putExtra("weather_url", jumpUrl);
            intent.putExtra("from_launcher_skip_tag", 8);
            intent.putExtra("come_from", "com.vivo.widgetweather");
            if (activity != null) {
                // Platform enter and exit animations are looked up by name; getIdentifier returns
                // 0 when one is absent, and overridePendingTransition takes 0 as no animation. The
                // override must follow startActivity to apply to that transition.
                int animOpenEnter = activity.getResources().getIdentifier(
                        "activity_open_enter", "anim", "android");
                int animOpenExit = activity.getResources().getIdentifier(
                        "activity_open_exit", "anim", "android");
                AppUtils.startActivitySafety(context, intent);
                activity.overridePendingTransition(animOpenEnter,
                        animOpenExit);
            } else {
                AppUtils.startActivitySafety(context, intent);
            }
        }
    }

    public final void clickToEnterWeather(Context context) {
        boolean isInstallWeather = AppUtils.isWeatherAppInstalled(context);
        boolean isEnable = AppUtils.isWeatherAppEnabled(context);
        LogUtils.d("WeatherUtils", "clickToEnterWeather,isInstallWeather:" + isInstallWeather
                + ",isEnable:" + isEnable);
        // Three outcomes: installed and enabled opens the skip activity with launcher_from 6; not
        // installed starts the install flow; installed but disabled shows the enable dialog.
        if (isInstallWeather && isEnable) {
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.setComponent(new ComponentName(
                    "com.vivo.weather",
                    "com.vivo.weather.LauncherSkipActivity"));
            intent.putExtra("launcher_from", 6);
            intent.putExtra("come_from", "com.vivo.widgetweather");
            AppUtils.startActivitySafety(context, intent);
        } else if (!isInstallWeather) {
            installWeatherApp(context);
        } else {
            showEnableWeatherDialog();
        }
    }

    /**
     * 跳转天气根据cityid
     *
     */
    public final void clickToEnterWeatherWithCity(String cityLocalId, String cityName, Context context) {
        boolean isInstallWeather = AppUtils.isWeatherAppInstalled(context);
        boolean isEnable = AppUtils.isWeatherAppEnabled(context);
        LogUtils.d("WeatherUtils", "clickToEnterWeather,isInstallWeather:" + isInstallWeather
                + ",isEnable:" + isEnable + ",cityID:" + cityLocalId);
        if (isInstallWeather && isEnable) {
            Intent intent = new Intent(Intent.ACTION_MAIN);
            // A newer weather app, as WeatherSdkUtils reports against 82400, is opened at its main
            // activity as a launcher start without CLEAR_TASK. Older versions go through the skip
            // activity. Both receive launcher_from 5 with area_id and city.
            if (WeatherSdkUtils.isWeatherVersionAboveTarget(this.context, 82400)) {
                // 高版本直接啪开App 传递 城市id 和 城市名称
                intent.addCategory(Intent.CATEGORY_LAUNCHER);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.setComponent(new ComponentName(
                        "com.vivo.weather",
                        "com.vivo.weather.WeatherMain"));
            } else {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                intent.setComponent(new ComponentName(
                        "com.vivo.weather",
                        "com.vivo.weather.LauncherSkipActivity"));
            }
            intent.putExtra("launcher_from", 5);
            intent.putExtra("area_id",
                    cityLocalId);
            intent.putExtra("city", cityName);
            intent.putExtra("come_from", "com.vivo.widgetweather");
            AppUtils.startActivitySafety(context, intent);
        } else if (!isInstallWeather) {
            installWeatherApp(context);
        } else {
            showEnableWeatherDialog();
        }
    }
    
    public final void clickToEnterWeatherCityAlert(String alertNum, String alertDetail,
                                                         String alertInfo, boolean isforeign) {
        // Uses the singleton's context, not a parameter. The arguments are sent as cityId
        // (alertNum), city (alertDetail), alertText (alertInfo) and foreign, with launcher_from 7.
        Context context = this.context;
        boolean isInstallWeather = AppUtils.isWeatherAppInstalled(context);
        boolean isEnable = AppUtils.isWeatherAppEnabled(context);
        LogUtils.d("WeatherUtils", "clickToEnterWeatherCityAlertActivity,isInstallWeather:" + isInstallWeather
                + ",isEnable:" + isEnable);
        if (isInstallWeather && isEnable) {
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.setComponent(new ComponentName(
                    "com.vivo.weather",
                    "com.vivo.weather.LauncherSkipActivity"));
            intent.putExtra("launcher_from", 7);
            intent.putExtra("cityId", alertNum);
            intent.putExtra("city", alertDetail);
            intent.putExtra("alertText", alertInfo);
            intent.putExtra("foreign", isforeign);
            AppUtils.startActivitySafety(context, intent);
        } else if (!isInstallWeather) {
            installWeatherApp(context);
        } else {
            showEnableWeatherDialog();
        }
    }

    public final void clickToEnterAlertDetail(String cityName, String cityNum, String info, boolean isForeign, String detailUrl, Context context) {
        boolean isInstallWeather = AppUtils.isWeatherAppInstalled(context);
        boolean isEnable = AppUtils.isWeatherAppEnabled(context);
        LogUtils.d("WeatherUtils",
                "clickToEnterWeatherCityAlertActivity,isInstallWeather:"
                        + isInstallWeather + ",isEnable:" + isEnable);
        if (isInstallWeather && isEnable) {
            // The literal text "null" counts as no URL. An http or https URL opens WebActivity
            // with url, is_from_alert and come_from "2". Anything else, including an empty URL,
            // falls back to the skip activity with launcher_from 7 and the alert extras, still
            // passing the URL along.
            if (!TextUtils.isEmpty(detailUrl) && !"null".equals(detailUrl)) {
                if (detailUrl.startsWith("http://")
                        || detailUrl.startsWith("https://")) {
                    Intent intent = new Intent("android.intent.action.VIEW");
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                            | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    intent.setComponent(new ComponentName(
                            "com.vivo.weather",
                            "com.vivo.weather.advertisement.WebActivity"));
                    intent.addCategory(Intent.CATEGORY_BROWSABLE);
                    intent.addCategory(Intent.CATEGORY_DEFAULT);
                    intent.setData(Uri.parse("weather://vivoweather.webactivity"));
                    intent.putExtra("url", detailUrl);
                    intent.putExtra("is_from_alert", true);
                    intent.putExtra("come_from", "2");
                    AppUtils.startActivitySafety(context, intent);
                } else {
                    LogUtils.d("WeatherUtils",
                            "url is not start with http or https,invalid.");
                    Intent intent = new Intent(Intent.ACTION_MAIN);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                            | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    intent.setComponent(new ComponentName(
                            "com.vivo.weather",
                            "com.vivo.weather.LauncherSkipActivity"));
                    intent.putExtra("launcher_from", 7);
                    intent.putExtra("cityId", cityNum);
                    intent.putExtra("city", cityName);
                    intent.putExtra("alertText", info);
                    intent.putExtra("foreign", isForeign);
                    intent.putExtra("url", detailUrl);
                    intent.putExtra("come_from", "com.vivo.widgetweather");
                    AppUtils.startActivitySafety(context, intent);
                }
            } else {
                LogUtils.d("WeatherUtils", "url is empty,invalid.");
                Intent intent = new Intent(Intent.ACTION_MAIN);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                intent.setComponent(new ComponentName(
                        "com.vivo.weather",
                        "com.vivo.weather.LauncherSkipActivity"));
                intent.putExtra("launcher_from", 7);
                intent.putExtra("cityId", cityNum);
                intent.putExtra("city", cityName);
                intent.putExtra("alertText", info);
                intent.putExtra("foreign", isForeign);
                intent.putExtra("url", detailUrl);
                intent.putExtra("come_from", "com.vivo.widgetweather");
                AppUtils.startActivitySafety(context, intent);
            }
        } else if (!isInstallWeather) {
            installWeatherApp(context);
        } else {
            showEnableWeatherDialog();
        }
    }

    public final int getWeatherDynamicLevel(String currentRaysLevel) {
        ArrayList<Integer> dynamicLive = new ArrayList<Integer>();
        ArrayList<Integer> dynamicLiveAccu = new ArrayList<Integer>();

        int result = 0;

        if (dynamicLiveStateList == null
            || dynamicLiveStateList.size() == 0
            || dynamicLiveStateAccuList == null
            || dynamicLiveStateAccuList.size() == 0
            || TextUtils.isEmpty(currentRaysLevel)) {
            return result;
        }

        dynamicLive.addAll(dynamicLiveStateList);
        dynamicLiveAccu.addAll(dynamicLiveStateAccuList);

        try {
            // Two level forms: "a_N" picks entry N−1 of the accu list, so "a_3" reads index 2,
            // while a plain number N picks entry N of the live list. A level past the end, an
            // a-prefixed string that does not split into exactly two parts, or a non-number
            // returns 0.
            if (currentRaysLevel.startsWith("a")) {
                String[] sCurrentRaysLevel = currentRaysLevel.split("_");
                if (sCurrentRaysLevel != null && sCurrentRaysLevel.length == 2) {
                    int level = Integer.parseInt(sCurrentRaysLevel[1]) - 1;

                    if (level < dynamicLiveAccu.size()) {
                        result = dynamicLiveAccu.get(level);
                    }
                }
            } else {
                int level = Integer.parseInt(currentRaysLevel);

                if (level < dynamicLive.size()) {
                    result = dynamicLive.get(level);
                }
            }
        } catch (NumberFormatException e) {
            LogUtils.d("WeatherUtils", "getWeatherDynamicLevel err : " + e.toString());
        }
        return result;
    }

    /**
     * 获取预警类型图标
     */
    public final Drawable getAlertIcon(String alertType) {
        Context context = this.context;
        // Starts from the default icon, which is returned for an empty or unknown type.
        Drawable drawable = ContextCompat.getDrawable(context, R.drawable.alert_icon_def);
        if (TextUtils.isEmpty(alertType)) {
            return drawable;
        }
        // A null map is recreated and refilled from resources before use.
        if (alertVarietyIcons == null) {
            alertVarietyIcons = new HashMap();
            initAlertVarietyIcons();
        }
        if (alertLevelColors == null) {
            alertLevelColors = new HashMap();
            initAlertLevelColors();
        }
        if (alertLevelColors != null) {
            if (alertVarietyIcons.containsKey(alertType)) {
                drawable = ContextCompat.getDrawable(context, (Integer) alertVarietyIcons.get(alertType));
            }
        } else {
            LogUtils.v("WeatherUtils", "!!! alert type and level exception:" + alertType);
        }
        return drawable;
    }

    /**
     * 弹出启用天气应用的对话框
     */
    public final void showEnableWeatherDialog() {
        Context context = this.context;
        // ConfigHolder is a process-wide holder built lazily with double-checked locking. Its
        // context comes from whichever AppUtils instance first shows the dialog and is kept
        // afterwards.
        ConfigHolder holder = ConfigHolder.instance;
        if (holder == null) {
            synchronized (ConfigHolder.class) {
                holder = ConfigHolder.instance;
                if (holder == null) {
                    holder = new ConfigHolder();
                    holder.context = context;
                    ConfigHolder.instance = holder;
                }
            }
        }
        Context dialogContext = holder.context;
        if (dialogContext != null) {
            Resources dialogResources = dialogContext.getResources();
            // The three strings are reloaded on every call, so a locale change shows in the next
            // dialog.
            holder.message = dialogResources.getString(R.string.enable_message);
            holder.enableText = dialogResources.getString(R.string.enable);
            holder.cancelText = dialogResources.getString(R.string.cancel);
        }
        AlertDialogBuilder builder = new AlertDialogBuilder(dialogContext,
                com.torviria.widget.dialog.R.style.Vigour_VDialog_Alert);
        String message = holder.message;
        // flags is read once, and each later assignment ORs into that original value. The masks
        // nest (0x10, then 0x100010, then 0x300010), so the final value is the original flags with
        // all of them set.
        int flags = builder.flags;
        builder.flags = flags | 0x10;
        ThemedBuilder themedBuilder = builder.params;
        // The controller is mutated directly: message, positive text with
        // PackageActionClickListener, negative text with DismissClickListener, then the cancel and
        // dismiss listeners. Each reassignment of builder.params stores the same object.
        AlertController controller = (AlertController) themedBuilder.value;
        controller.message = message;
        builder.params = themedBuilder;
        String enableText = holder.enableText;
        PackageActionClickListener enableListener = new PackageActionClickListener(holder, 1);
        builder.flags = 0x100010 | flags;
        controller.positiveText = enableText;
        controller.positiveListener = enableListener;
        builder.params = themedBuilder;
        String cancelText = holder.cancelText;
        DismissClickListener cancelListener = new DismissClickListener(1);
        builder.flags = flags | 0x300010;
        controller.negativeText = cancelText;
        controller.negativeListener = cancelListener;
        builder.params = themedBuilder;
        controller.cancelListener = new NoOpCancelListener();
        controller.dismissListener = new DialogDismissListener();
        builder.params = themedBuilder;
        VAlertDialog dialog = builder.create();
        // TYPE_APPLICATION_OVERLAY lets the dialog appear from a non-activity context such as the
        // widget process; it needs the overlay permission. The type must be set before show.
        dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
        dialog.show();
    }

    public final void installWeatherApp(Context context) {
        // Strings are loaded first so that installMessage is set for the install_tip extra.
        initInstallStrings(context);
        Intent intent;
        try {
            // Opens a fixed APK path on the system partition with ACTION_VIEW and the MIME type
            // MimeTypeMap gives for apk. Any failure, such as no handling activity, is logged.
            File file = new File("/system/custom/app/BBKWeather/BBKWeather.apk");
            intent = new Intent("android.intent.action.VIEW");
            intent.putExtra("installDir", true);
            intent.putExtra("install_tip", installMessage);
            intent.putExtra("system_install", true);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            MimeTypeMap mime = MimeTypeMap.getSingleton();
            String type = mime.getMimeTypeFromExtension("apk");
            intent.setDataAndType(Uri.fromFile(file), type);
            // Started on the singleton's context with NEW_TASK, not on the context parameter.
            this.context.startActivity(intent);
        } catch (Exception e) {
            LogUtils.e("WeatherUtils", "install app exception: ", e);
        }
    }

    public final PendingIntent getInstallWeatherPendingIntent(Context context) {
        initInstallStrings(context);
        File file = new File("/system/custom/app/BBKWeather/BBKWeather.apk");
        Intent intent = new Intent("android.intent.action.VIEW");
        intent.putExtra("installDir", true);
        intent.putExtra("install_tip", installMessage);
        intent.putExtra("system_install", true);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setDataAndType(Uri.fromFile(file), MimeTypeMap.getSingleton().getMimeTypeFromExtension("apk"));
        // The same intent as installWeatherApp, wrapped for a widget click with request code 1. It
        // is kept distinct from the launch PendingIntent's 999, so neither replaces the other.
        return PendingIntent.getActivity(this.context, 1, intent, PendingIntent.FLAG_IMMUTABLE);
    }
    
    public final int getStaticXflipIcon(int iconIndex, boolean isDayTime) {
        // Either map found null gets a new empty map before initConditionMap runs again.
        if (staticXflipDayMap == null || staticXflipNightMap == null) {
            LogUtils.d("WeatherUtils", "getStaticIcon mStaticDayMap：" + staticXflipDayMap + ",mStaticNightMap:" + staticXflipNightMap);
            if (staticXflipDayMap == null) {
                staticXflipDayMap = new HashMap();
            }
            if (staticXflipNightMap == null) {
                staticXflipNightMap = new HashMap();
            }
            initConditionMap();
        }

        if (isDayTime) {
            // Keys are boxed Integer condition indexes, as stored by initConditionMap, so
            // containsKey with an int matches. An unknown index returns s_nodata.
            if (staticXflipDayMap != null && staticXflipDayMap.containsKey(iconIndex)) {
                return ((Integer) staticXflipDayMap.get(iconIndex)).intValue();
            }
        } else {
            if (staticXflipNightMap != null && staticXflipNightMap.containsKey(iconIndex)) {
                return ((Integer) staticXflipNightMap.get(iconIndex)).intValue();
            }
        }
        return R.drawable.s_nodata;
    }

    /**
     * 白天夜晚静态图标
     * @param type 天气类型
     * @param isDayTime 白天黑夜
     * @param status true:使用简化图标 false:使用普通图标
     * @return 图标
     */
    public final int getStaticIcon(int type, boolean isDayTime, boolean status) {
        if (staticDayMap == null || staticNightMap == null || staticSimpleDayMap == null || staticSimpleNightMap == null) {
            LogUtils.d("WeatherUtils", "getStaticIcon mStaticDayMap：" + staticDayMap + ",mStaticNightMap:" + staticNightMap);
            if (staticDayMap == null) {
                staticDayMap = new HashMap();
            }
            if (staticNightMap == null) {
                staticNightMap = new HashMap();
            }
            if (staticSimpleDayMap == null) {
                staticSimpleDayMap = new HashMap();
            }
            if (staticSimpleNightMap == null) {
                staticSimpleNightMap = new HashMap();
            }
            initConditionMap();
        }

        // status selects the _change (simple) maps; otherwise the plain s_ maps are used. An index
        // missing from the chosen map returns s_nodata.
        if (status) {
            if (isDayTime) {
                if (staticSimpleDayMap != null && staticSimpleDayMap.containsKey(type)) {
                    return ((Integer) staticSimpleDayMap.get(type)).intValue();
                }
            } else {
                if (staticSimpleNightMap != null && staticSimpleNightMap.containsKey(type)) {
                    return ((Integer) staticSimpleNightMap.get(type)).intValue();
                }
            }
        } else {
            if (isDayTime) {
                if (staticDayMap != null && staticDayMap.containsKey(type)) {
                    return ((Integer) staticDayMap.get(type)).intValue();
                }
            } else {
                if (staticNightMap != null && staticNightMap.containsKey(type)) {
                    return ((Integer) staticNightMap.get(type)).intValue();
                }
            }
        }
        return R.drawable.s_nodata;
    }
    
    /**
     * 根据预警级别获取预警颜色
     */
    public final int getAlertColor(String alertLevel) {
        // Empty or unknown levels fall back to the alert_white color.
        if (TextUtils.isEmpty(alertLevel)) {
            return resources.getColor(R.color.alert_white);
        }
        if (alertLevelColors == null) {
            alertLevelColors = new HashMap();
            initAlertLevelColors();
        }

        if (alertLevelColors != null && alertLevelColors.containsKey(alertLevel)) {
            return (Integer) alertLevelColors.get(alertLevel);
        } else {
            LogUtils.v("WeatherUtils", "!!! alert level " + alertLevel);
            return resources.getColor(R.color.alert_white);
        }
    }

    public final void initAlertLevelColors() {
        // Fills only while empty, so repeat calls do nothing. The level array must hold at least
        // six entries in the order white, blue, yellow, orange, red, black; the color in position
        // i is paired with level string i.
        if (alertLevelColors.size() == 0) {
            String[] levelValues = resources.getStringArray(R.array.alert_level_array);
            int whiteColor = resources.getColor(R.color.alert_white);
            int blueColor = resources.getColor(R.color.alert_blue);
            int yellowColor = resources.getColor(R.color.alert_yellow);
            int orangeColor = resources.getColor(R.color.alert_orange);
            int redColor = resources.getColor(R.color.alert_red);
            int blackColor = resources.getColor(R.color.alert_black);

            alertLevelColors.put(levelValues[0], whiteColor);
            alertLevelColors.put(levelValues[1], blueColor);
            alertLevelColors.put(levelValues[2], yellowColor);
            alertLevelColors.put(levelValues[3], orangeColor);
            alertLevelColors.put(levelValues[4], redColor);
            alertLevelColors.put(levelValues[5], blackColor);
        }
    }

    /**
     * 初始化预警类型图标
     */
    public final void initAlertVarietyIcons() {
        if (alertVarietyIcons.size() == 0) {
            String[] varietyValues = resources.getStringArray(R.array.alert_variety_array);
            String varietyResPackageName = resources.getResourcePackageName(R.array.alert_variety_array);
            String[] alertWhiteIconnName = resources.getStringArray(R.array.alert_white_icon_array);
            // Pairs the two arrays by position, so the variety array must be at least as long as
            // the icon-name array. A name with no matching drawable stores id 0.
            for (int i = 0; i < alertWhiteIconnName.length; i++) {
                int iconId = resources.getIdentifier(alertWhiteIconnName[i], "drawable", varietyResPackageName);
                alertVarietyIcons.put(varietyValues[i], iconId);
            }
        }
    }

    public final void initConditionMap() {
        LogUtils.d("WeatherUtils", "initConditionMap:" + staticDayMap.size());
        Context context = this.context;
        // Keys are positions in condition_str_array, limited to those also present in
        // condition_dayicon_array. The night-icon array is read at the same position, so it must
        // be at least as long.
        String[] conditionKeys = context.getResources().getStringArray(
                R.array.condition_str_array);
        // Drawables are looked up in the package that owns condition_dayicon_array.
        String conditionResPackageName = context.getResources()
                .getResourcePackageName(R.array.condition_dayicon_array);
        String[] dayIconNames = context.getResources().getStringArray(
                R.array.condition_dayicon_array);
        String[] nightIconNames = context.getResources().getStringArray(
                R.array.condition_nighticon_array);
        // Each family is filled only while its day map is empty. A day name N at index 2 maps key
        // 2 to drawable s_N here, then s_N_2x2, s_N_change and s_N_xflip below, and se_N in the
        // last family. getIdentifier gives 0 for any missing name.
        if (staticDayMap.size() == 0) {
            for (int i = 0; i < conditionKeys.length; i++) {
                if (i < dayIconNames.length) {
                    int dayId = context.getResources().getIdentifier(
                            "s_" + dayIconNames[i],
                            "drawable", conditionResPackageName);
                    int nightId = context.getResources().getIdentifier(
                            "s_" + nightIconNames[i],
                            "drawable", conditionResPackageName);
                    staticDayMap.put(i, dayId);
                    staticNightMap.put(i, nightId);
                }
            }
        }

        if (staticDayMap2x2.size() == 0) {
            for (int i = 0; i < conditionKeys.length; i++) {
                if (i < dayIconNames.length) {
                    int dayId = context.getResources().getIdentifier(
                            "s_" + dayIconNames[i] + "_2x2",
                            "drawable", conditionResPackageName);
                    int nightId = context.getResources().getIdentifier(
                            "s_" + nightIconNames[i] + "_2x2",
                            "drawable", conditionResPackageName);
                    staticDayMap2x2.put(i, dayId);
                    staticNightMap2x2.put(i, nightId);
                }
            }
        }

        if (staticSimpleDayMap.size() == 0) {
            for (int i = 0; i < conditionKeys.length; i++) {
                if (i < dayIconNames.length) {
                    int dayId = context.getResources().getIdentifier(
                            "s_" + dayIconNames[i] + "_change",
                            "drawable", conditionResPackageName);
                    int nightId = context.getResources().getIdentifier(
                            "s_" + nightIconNames[i] + "_change",
                            "drawable", conditionResPackageName);
                    staticSimpleDayMap.put(i, dayId);
                    staticSimpleNightMap.put(i, nightId);
                }
            }
        }

        if (staticXflipDayMap.size() == 0) {
            for (int i = 0; i < conditionKeys.length; i++) {
                if (i < dayIconNames.length) {
                    int dayId = context.getResources().getIdentifier(
                            "s_" + dayIconNames[i] + "_xflip",
                            "drawable", conditionResPackageName);
                    int nightId = context.getResources().getIdentifier(
                            "s_" + nightIconNames[i] + "_xflip",
                            "drawable", conditionResPackageName);
                    staticXflipDayMap.put(i, dayId);
                    staticXflipNightMap.put(i, nightId);
                }
            }
        }

        if (staticSeDayMap.size() == 0) {
            for (int i = 0; i < conditionKeys.length; i++) {
                if (i < dayIconNames.length) {
                    int dayId = context.getResources().getIdentifier(
                            "se_" + dayIconNames[i], "drawable",
                            conditionResPackageName);
                    int nightId = context.getResources().getIdentifier(
                            "se_" + nightIconNames[i], "drawable",
                            conditionResPackageName);
                    staticSeDayMap.put(i, dayId);
                    staticSeNightMap.put(i, nightId);
                }
            }
        }

        LogUtils.d("WeatherUtils", "initConditionMap,mStaticDayMap:"
                + staticDayMap.size() + ",mStaticSimpleDayMap:"
                + staticSimpleDayMap.size());
    }
    
    public final boolean isDeskExposure() {
        boolean needRefresh = false;
        long lastUpdateTime = this.lastUpdateTime;
        long currentTime = System.currentTimeMillis();
        // Limits exposure to once per 60 s using an in-memory timestamp on the singleton, unlike
        // the preference checkAndUpdateData uses. The first call returns true because
        // lastUpdateTime starts at 0, and the timestamp moves only when the result is true.
        if (Math.abs(currentTime - lastUpdateTime) > 60000) {
            needRefresh = true;
            LogUtils.d("WeatherUtils", "desk exposure because time > 60s,lastupdateTime = " + lastUpdateTime
                    + ",currentTime = " + currentTime);
            this.lastUpdateTime = currentTime;
        } else {
            LogUtils.d("WeatherUtils", "not desk exposure because time < 60s,lastupdateTime = " + lastUpdateTime
                    + ",currentTime = " + currentTime);
        }
        return needRefresh;
    }

    /**
     * Held only in memory, so a new process starts again from 0.
     */
    public long lastUpdateTime = 0;
    
    /**
     * Set once in the constructor from the reflective probe.
     */
    public boolean isWideColorGamut = false;
    
    public static void killProcessIfNoWidgets(Context context) {
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        // Scans every provider this package declares and counts each one's placed widget ids.
        List<AppWidgetProviderInfo> appWidgetProviderInfoList = appWidgetManager.getInstalledProvidersForPackage(context.getPackageName(), null);

        boolean isAnyProvier = false;
        if (appWidgetProviderInfoList != null && appWidgetProviderInfoList.size() > 0) {
            for (AppWidgetProviderInfo appWidgetProviderInfo : appWidgetProviderInfoList) {
                if (appWidgetProviderInfo == null) {
                    continue;
                }
                ComponentName provider = appWidgetProviderInfo.provider;
                if (provider == null) {
                    continue;
                }
                int[] appWidgetIds = appWidgetManager.getAppWidgetIds(provider);
                if (appWidgetIds == null) {
                    continue;
                }

                boolean isUvOrPm25 = "com.vivo.widgetweather.allaDex.AllaDexProvider".equals(appWidgetProviderInfo.provider.getClassName()) || "com.vivo.widgetweather.pm25Widget.Pm25WidgetProvider".equals(appWidgetProviderInfo.provider.getClassName());
                // 添加到健康应用中的UV/PM2.5卡片不计入
                int count = 0;
                if (isUvOrPm25) {
                    for (int i : appWidgetIds) {
                        if (isAddedToHealth(i, appWidgetManager)) {
                            ++count;
                        }
                    }
                }

                // A provider keeps the process alive only when it has more ids than excluded ones.
                // PM2.5 ids {5, 9} both hosted by the health app give count 2, and 2 > 2 is false,
                // so that provider does not count.
                if (appWidgetIds.length > count) {
                    isAnyProvier = true;
                    break;
                }
            }
            LogUtils.d("WeatherUtils", "isAnyProviderALive... = " + isAnyProvier);
        } else {
            LogUtils.d("WeatherUtils", "isAnyProviderALive... no appWidgetProviderInfo");
        }

        String logContent = "onDestory isAnyProvider = " + isAnyProvier;
        Log.i(EffectUtils.prefixTag("WeatherWidget-WeatherUtils"), logContent);
        // With no counted widget, the data-change flag in secure settings is cleared and the
        // broadcast manager is unregistered before killProcess. killProcess ends this process at
        // once, so nothing after it runs.
        if (!isAnyProvier) {
            Settings.Secure.putInt(context.getContentResolver(), "is_can_send_data_change_to_weather_widget", 0);
            WeatherBroadcastManager.getInstance(context).unregister();
            android.os.Process.killProcess(android.os.Process.myPid());
        }
    }

    // The names below are the ones callers use for members above.

    // isNightTime is true between sunrise and sunset (see its doc): it is the day test.
    public static boolean isDaytime(WeatherInfo weatherInfo) {
        return isNightTime(weatherInfo);
    }

    public static boolean isDayTime(WeatherInfo weatherInfo) {
        return isNightTime(weatherInfo);
    }

    /**
     * The negation means missing weather data yields false here, since isNightTime returns true
     * for it.
     */
    public static boolean isNight(WeatherInfo weatherInfo) {
        return !isNightTime(weatherInfo);
    }

    public static boolean isNetworkConnected(Context context) {
        return isNetworkAvailable(context);
    }

    public static boolean isWeatherInstalled(Context context) {
        return isWeatherAppInstalled(context);
    }

    public static boolean isWeatherEnabled(Context context) {
        return isWeatherAppEnabled(context);
    }

    public static boolean checkNightMode(Context context) {
        return isSystemNightMode(context);
    }

    public static int dp2px(Context context, float dpValue) {
        return dpToPx(context, dpValue);
    }

    public static String formatTemp(int unit, String temp) {
        return formatTemperature(unit, temp);
    }

    public static String getAlertTypeName(Context context, String type) {
        return getSimpleAlertType(context, type);
    }

    public static Context wrapContext(Context context) {
        return disableDisplayDpiChange(context);
    }

    public static boolean isRtl() {
        return isRtlLayout();
    }

    public static void setFontWeight(TextView textView, int width, int weight, boolean italic) {
        setSystemFont(textView, width, weight, italic);
    }

    public static ArrayList<Integer> getVisibleAlertIndices(List<AlertBean> alerts) {
        // The list holds boxed int positions, so the raw result fits ArrayList<Integer>.
        return getSolutionAlertList(alerts);
    }

    public static ArrayList<Integer> getAlertIndexList(List<AlertBean> alerts) {
        return getSolutionAlertList(alerts);
    }

    public static PendingIntent getLaunchPendingIntent(Context context) {
        return getWeatherMainPendingIntent(context);
    }

    public static PendingIntent getInstallPendingIntent(Context context) {
        // Goes through the singleton, so the install strings and the PendingIntent use its
        // context.
        return getInstance(context).getInstallWeatherPendingIntent(context);
    }

    public static int getDensityDpi() {
        return getDefaultDisplayDensity();
    }

    public static String getHourTime(int index, String dateStr) {
        return offsetHourString(index, dateStr);
    }

    public static ViewConfigApplier getHourDataStart(List hours, String lastUpdateTime,
            String currentObPubTime, int windOtherSrc) {
        return getValidWeatherDate2(hours, lastUpdateTime, currentObPubTime, windOtherSrc);
    }

    public static boolean isLargeLayout(Context context) {
        return isXLargeScreen(context);
    }

    public final void showAlertDetail(String cityName, String cityNum, String info, boolean isForeign, String detailUrl, Context context) {
        clickToEnterAlertDetail(cityName, cityNum, info, isForeign, detailUrl, context);
    }

    public static String getAppVersionName(Context context) {
        try {
            // Returns the empty string when the package lookup fails.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            LogUtils.e("WeatherUtils", "getAppVersionName error", e);
            return "";
        }
    }

    /**
     * A day/night switch seen by a widget view: its provider (0 weather, 1 UV, 2 PM2.5) redraws
     * that widget.
     */
    public final void changeDayNightChange(int widgetTag, int widgetId, int width) {
        LogUtils.d("WeatherUtils", "changeDayNightChange tag:" + widgetTag + ",id:" + widgetId + ",width:" + width);
        // Sent as an explicit broadcast carrying widgetID and force_update true. width is only
        // logged, and any tag other than 0, 1 or 2 returns without sending.
        Intent intent = new Intent("com.vivo.widgetweather.action.updateview");
        intent.putExtra("widgetID", widgetId);
        intent.putExtra("force_update", true);
        switch (widgetTag) {
            case 0:
                intent.setComponent(weatherAppWidgetProvider);
                break;
            case 1:
                intent.setComponent(allaDexProvider);
                break;
            case 2:
                intent.setComponent(pm25WidgetProvider);
                break;
            default:
                return;
        }
        context.sendBroadcast(intent);
    }
}
