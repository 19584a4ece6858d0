/*
 * Helpers for the weather app, the weather provider and the widget packages. They send explicit
 * broadcasts to start a location fix and to announce data or location-service changes, check
 * installed packages and version codes, parse a location JSON reply, mask strings and read system
 * properties through reflection. Every version check goes through getAppVersionCode, which gives
 * -1 for a missing package, so the check then returns false. isOverSea is evaluated once, when the
 * class loads, through getProperty.
 */
package com.vivo.weathersdk.utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import app.logger.EffectUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class WeatherSdkUtils {
    private static final String TAG = "WeatherSdkUtils";
    public static final String WIDGT_PACKAGE = "com.vivo.doubletimezoneclock";
    public static final String WIDGET_BROADCAST_CLASS = "com.vivo.doubletimezoneclock.IWidgetStaticallyBroadcastReceiver";
    public static final String WEATHER_APP = "com.vivo.weather";
    public static final String WEATHER_PROVIDER_APP = "com.vivo.weather.provider";
    public static final String ACTION_LBSCHANGE = "com.vivo.weather.ACTION_LBSCHANGE";
    public static final String ACTION_DATA_CHANGE = "com.vivo.weather.data.change";
    public static final String WEATHER_PROVIDER_BROADCAST_CLASS = "com.vivo.weather.provider.dataParse.WeatherReceiver";
    public static final String WEATHER_PROVIDER_PACKAGE = "com.vivo.weather.provider";
    public static final String WEATHER_PROVIDER_RECEIVER_CLASS = "com.vivo.weather.provider.dataParse.WeatherReceiver";
    /**
     * WEATHER_PROVIDER_RECEIVER_COMPONENT and WEATHER_PROVIDER_BROADCAST_RECEIVER_COMPONENT are
     * built from identical strings, so they name the same receiver.
     */
    public static final ComponentName WEATHER_PROVIDER_RECEIVER_COMPONENT = new ComponentName(WEATHER_PROVIDER_PACKAGE,
            WEATHER_PROVIDER_RECEIVER_CLASS);
    public static final ComponentName WIDGET_BROADCAST_RECEIVER_COMPONENT = new ComponentName(WIDGT_PACKAGE, WIDGET_BROADCAST_CLASS);

    public static final String DREAM_WIDGET = "com.vivo.dream.weather";
    public static final String TIMER_WIDGET = "com.vivo.timerwidget";
    public static final String DREAM_WIDGET_BROADCAST_CLASS = "com.vivo.dream.weather.IWidgetStaticallyBroadcastReceiver";
    public static final String TIMER_WIDGET_BROADCAST_CLASS = "com.vivo.timerwidget.timeweatherwidget.TimeWeatherWidgetStaticallyReceiver";

    public static final ComponentName DREAM_WIDGET_BROADCAST_RECEIVER_COMPONENT = new ComponentName(DREAM_WIDGET, DREAM_WIDGET_BROADCAST_CLASS);
    public static final ComponentName TIMER_WIDGET_BROADCAST_RECEIVER_COMPONENT = new ComponentName(TIMER_WIDGET, TIMER_WIDGET_BROADCAST_CLASS);
    public static final String ACTION_STARTLOCATION = "com.vivo.weather.startlocation";
    public static final ComponentName WEATHER_PROVIDER_BROADCAST_RECEIVER_COMPONENT = new
            ComponentName(WEATHER_PROVIDER_PACKAGE, WEATHER_PROVIDER_BROADCAST_CLASS);

    public static final int MAXCITYCOUNT = 15;
    /**
     * 是否是海外版
     */
    public static boolean isOverSea = "yes".equals(WeatherSdkUtils.getProperty("ro.vivo.product.overseas", ""));

    /**
     * 触发天气模块进行单次定位
     */
    public static void startLocate(Context context) {
        // The broadcast goes to the provider's receiver component with from=sdk. Unlike the
        // overload below, it carries no come_from extra.
        Intent intent = new Intent(ACTION_STARTLOCATION).setComponent(WEATHER_PROVIDER_RECEIVER_COMPONENT);
        intent.putExtra("from", "sdk");
        context.sendBroadcast(intent);
    }

    /**
     * 触发天气模块进行单次定位
     */
    public static void startLocate(Context context, String comefrom) {
        Intent intent = new Intent(ACTION_STARTLOCATION).setComponent(WEATHER_PROVIDER_RECEIVER_COMPONENT);
        intent.putExtra("from", "sdk");
        // come_from is the caller's tag with "sdk" in front: "Widget" sends "sdkWidget", and null
        // sends "sdknull".
        intent.putExtra(Constants.EXTERNAL_COME_FROM, "sdk" + comefrom);
        context.sendBroadcast(intent);
    }

    public static boolean checkAppExist(Context context, String packageName) {
        // Returns false without any lookup when context is null or packageName is null or empty.
        // Otherwise it returns true only if the package manager finds the application, and a
        // failed lookup is logged.
        boolean result = false;
        if (context != null && !TextUtils.isEmpty(packageName)) {
            try {
                context.getPackageManager().getApplicationInfo(packageName, 0);
                result = true;
            } catch (PackageManager.NameNotFoundException e) {
                SLog.e(TAG, "check app:" + packageName + ",excepiton :" + e.getMessage());
            }
            if (!result) {
                SLog.v(TAG, "checkAppExist:" + result);
            }
        }
        return result;
    }

    /**
     * 对输入的数据做"*"遮盖
     *
     * @param data 输入值
     * @return 遮盖后的字符串
     */
    public static String dataMask(String data) {
        StringBuilder sbBuilder = new StringBuilder();
        if (!TextUtils.isEmpty(data)) {
            int datalength = data.length();
            for (int m = 0; m < datalength; m++) {
                // Characters at even indices are kept and those at odd indices become "*", so
                // "abcde" becomes "a*c*e". Null or empty input gives an empty string.
                if (m % 2 == 0) {
                    sbBuilder.append(data.charAt(m));
                } else {
                    sbBuilder.append("*");
                }
            }
        }
        return sbBuilder.toString();
    }

    /**
     * 获取APP版本号
     */
    private static int getAppVersionCode(Context context, String pkName) {
        // Stays -1 when the package is not installed or the lookup fails, which makes every
        // version comparison below false.
        int versionCode = -1;
        try {
            PackageInfo pi = context.getPackageManager().getPackageInfo(pkName, 0);
            versionCode = pi.versionCode;
        } catch (Exception e) {
            SLog.e("WeatherSdkUtils", "getAppVersionCode err," + e.getMessage());
        }
        SLog.v(TAG, "getAppVersionCode packagename:" + pkName + ", versionCode = " + versionCode);
        return versionCode;
    }

    /**
     * 获取定位城市
     */
    public static String[] getLocalCity(String local, String operateJson) {

        // Result layout: [0] display city name, [1] locationKey, [2] city, [3] parentKey, [4] raw
        // nameZh. Every slot starts as an empty string, and every early return hands back these
        // blanks.
        String[] localarray = new String[5];
        localarray[0] = "";
        localarray[1] = "";
        localarray[2] = "";
        localarray[3] = "";
        localarray[4] = "";
        // Null or empty JSON returns all blanks, even when local was given.
        if (null == operateJson || "".equals(operateJson)) {
            return localarray;
        }
        JSONObject locationObj;
        String localNameEn = "";
        String localKey = "";
        String parentNameZh = "";
        String parentKey = "";
        try {
            JSONObject jsonWeather = new JSONObject(operateJson);
            // Expected shape is
            // {"data":{"location":{"locationKey":..,"nameZh":..,"parentKey":..,"city":..}}}. If
            // data or location is missing, parsing is skipped and the method falls through with
            // blank fields.
            if (jsonWeather.has("data")) {
                // getDataObject returns null when data is not an object, and that also skips
                // parsing.
                JSONObject dataObj = getDataObject(jsonWeather);
                if (dataObj != null && dataObj.has("location")) {
                    try {
                        locationObj = dataObj.getJSONObject("location");
                        if (null == locationObj) {
                            return localarray;
                        }
                        // Each field is optional, but a read error on any one of them returns all
                        // blanks and drops the fields already read.
                        if (locationObj.has("locationKey")) {
                            try {
                                localKey = locationObj.getString("locationKey");
                            } catch (JSONException e) {
                                SLog.v(TAG, "getLocalCity areaId exec " + e.getMessage());
                                return localarray;
                            }
                        }
                        if (locationObj.has("nameZh")) {
                            try {
                                localNameEn = locationObj.getString("nameZh");
                            } catch (JSONException e) {
                                SLog.e(TAG, "getLocalCity city exception: " + e.getMessage());
                                return localarray;
                            }
                        }
                        if (locationObj.has("parentKey")) {
                            try {
                                parentKey = locationObj.getString("parentKey");
                            } catch (JSONException e) {
                                SLog.v(TAG, "getLocalCity parentId exec " + e.getMessage());
                                return localarray;
                            }
                        }
                        if (locationObj.has("city")) {
                            try {
                                parentNameZh = locationObj.getString("city");
                            } catch (JSONException e) {
                                SLog.v(TAG, "getLocalCity parentCity exec " + e.getMessage());
                                return localarray;
                            }
                        }
                    } catch (JSONException e) {
                        SLog.e(TAG, "getLocalCityInfo exception: " + e.getMessage());
                    }
                }
            }
        } catch (JSONException e) {
            SLog.v(TAG, "getLocalCity exception: " + e.getMessage() + "*** json = " + operateJson);
            return localarray;
        }
        String localCityName = "";
        // A nameZh with exactly three comma parts keeps only the first part: "A,B,C" gives "A",
        // while "A,B" stays whole. With no nameZh, the caller's local is used.
        if (!TextUtils.isEmpty(localNameEn)) {
            String[] westLocalName = localNameEn.split(",");
            localCityName = westLocalName != null && westLocalName.length == 3 ? westLocalName[0] : localNameEn;
        } else {
            localCityName = local;
        }
        localarray[0] = localCityName;
        localarray[1] = localKey;
        localarray[2] = parentNameZh;
        localarray[3] = parentKey;
        localarray[4] = localNameEn;
        return localarray;
    }

    /**
     * Returns null instead of throwing when data is present but is not a JSON object.
     */
    private static JSONObject getDataObject(JSONObject jsonWeather) {
        JSONObject dataObj = null;
        try {
            dataObj = jsonWeather.getJSONObject("data");
        } catch (JSONException e) {
            SLog.e(TAG, "getDataObject exception: " + e.getMessage());
        }
        return dataObj;
    }

    public static boolean isWeatherProviderVersionAbove4022(Context mContext) {
        boolean isAbove4022 = false;
        int weatherProviderVersion = getAppVersionCode(mContext, WEATHER_PROVIDER_APP);
        if (weatherProviderVersion >= 4022) {
            isAbove4022 = true;
        }
        return isAbove4022;
    }

    public static boolean isWeatherProviderVersionAboveTarget(Context mContext, int targetCode) {
        // Same test as above with a threshold the caller chooses; a version equal to the target
        // counts as above.
        boolean isAbove3007 = false;
        int weatherProviderVersion = getAppVersionCode(mContext, WEATHER_PROVIDER_APP);
        if (weatherProviderVersion >= targetCode) {
            isAbove3007 = true;
        }
        return isAbove3007;
    }

    /**
     * Checks the weather app's version instead of the provider's, and equality with the target
     * also passes.
     */
    public static boolean isWeatherVersionAboveTarget(Context mContext, int targetCode) {
        boolean isAbove3007 = false;
        int weatherVersion = getAppVersionCode(mContext, WEATHER_APP);
        if (weatherVersion >= targetCode) {
            isAbove3007 = true;
        }
        return isAbove3007;
    }

    public static boolean isWeatherProviderVersionSuportDoubleWeather(Context mContext) {
        boolean isSuportDoubleWeather = false;
        int weatherProviderVersion = getAppVersionCode(mContext, WEATHER_PROVIDER_APP);
        //5210及以上支持
        if (weatherProviderVersion >= 5210) {
            isSuportDoubleWeather = true;
        }
        //支持5040-5099
        if (weatherProviderVersion >= 5040 && weatherProviderVersion <= 5099) {
            isSuportDoubleWeather = true;
        }
        // The two ranges are checked separately, so 5150 returns false while 5060 returns true,
        // and anything below 5040 is false.
        return isSuportDoubleWeather;
    }

    public static String getProperty(String property, String defaultValue) {
        String value;
        try {
            Class<?> systemPropertyClz = Class.forName("android.os.SystemProperties");
            // SystemProperties.get is static, so the class object passed to invoke is ignored as
            // the receiver.
            value = (String) systemPropertyClz.getMethod("get", String.class, String.class).invoke(systemPropertyClz, property, defaultValue);
        } catch (Exception e) {
            EffectUtils.logError(TAG, "getProperty method exception:", e);
            EffectUtils.logVerbose(TAG, "getStringProperty = " + defaultValue);
            return defaultValue;
        } catch (Throwable e) {
            EffectUtils.logVerbose(TAG, "getStringProperty = " + defaultValue);
            return defaultValue;
        }
        EffectUtils.logVerbose(TAG, "getStringProperty = " + value);
        return value;
    }

    public static void sendDataChangeBroadcast(Context context) {
        Intent updateIntent = new Intent(ACTION_DATA_CHANGE);
        // The plain broadcast must be sent first. sendBroadCastToIWidget sets a component on this
        // same Intent, which turns it into an explicit one.
        context.sendBroadcast(updateIntent);
        // iwidget
        sendBroadCastToIWidget(context, updateIntent);
    }

    /**
     * 发送给iwidget 告诉他天气数据发生变化
     */
    private static void sendBroadCastToIWidget(Context mContext, Intent intent) {
        // One Intent is reused and its component changed before each send, so three separate
        // explicit broadcasts go out. Afterwards the caller's Intent still points at the timer
        // widget.
        intent.setComponent(WIDGET_BROADCAST_RECEIVER_COMPONENT);
        mContext.sendBroadcast(intent);
        intent.setComponent(DREAM_WIDGET_BROADCAST_RECEIVER_COMPONENT);
        mContext.sendBroadcast(intent);
        intent.setComponent(TIMER_WIDGET_BROADCAST_RECEIVER_COMPONENT);
        mContext.sendBroadcast(intent);
    }

    public static void notifyLbsChange(Context context, boolean manual, int lbsstate) {
        // Two copies carry the same extras: one is limited to the weather app package, and the
        // other goes explicitly to the provider's receiver.
        Intent intent1 = new Intent(ACTION_LBSCHANGE);
        Intent intent2 = new Intent(ACTION_LBSCHANGE);
        intent1.putExtra("manual", manual);
        intent1.putExtra("lbsstate", lbsstate);
        intent1.setPackage(WEATHER_APP);
        intent2.putExtra("manual", manual);
        intent2.putExtra("lbsstate", lbsstate);
        intent2.setComponent(WeatherSdkUtils.WEATHER_PROVIDER_BROADCAST_RECEIVER_COMPONENT);
        context.sendBroadcast(intent1);
        context.sendBroadcast(intent2);
    }
}
