/*
 * Static helpers for logging and for reading the device OS name and ROM version. The logging
 * methods add a fixed prefix to the tag and then either pass the message to EffectUtils or call
 * android.util.Log directly; the short names near the end only forward to them. getOsName and
 * getRomVersion look up platform methods by reflection and cache both the Method and the result in
 * static fields of VivoBlurFontUtils, with fixed fallbacks when the lookup fails.
 * getMergedRomVersion combines an application metadata value with getRomVersion and caches the
 * answer in mergedRomVersion. isStateAllowed and buildFlags work with bit masks checked against
 * three static mode switches.
 */
package app.logger;

import android.content.Context;
import android.os.BaseBundle;
import android.text.TextUtils;
import android.util.Log;

import com.torviria.core.utils.VBlurLogger;
import app.trace.Trace2;
import util.BezierPathFactory;

import java.lang.reflect.Method;

public abstract class LogUtils {
    public static float[] romVersions;
    /**
     * A value of -1 means "not computed yet". Once getMergedRomVersion stores any other value,
     * that value is returned on every later call and never recomputed.
     */
    public static float mergedRomVersion = -1.0f;
    /**
     * These are the mode switches that isStateAllowed reads; each switch that is on adds a bit
     * that the flags must contain.
     */
    public static boolean isSpecialMode;
    public static boolean isTestMode;
    public static boolean isVosFlag;

    public static void logInfo(String TAG, String msg) {
        EffectUtils.logDebug("WeatherWidget-" + TAG, msg);
    }

    public static void logOriDebug(String TAG, String msg) {
        // Logs only while Trace2.enabled is set, and it uses a different tag prefix from the
        // EffectUtils-routed methods. logOriError below has no such gate.
        if (Trace2.enabled) {
            Log.d((String)("SymeNo_".concat(TAG)), (String)msg);
        }
    }

    public static void logDebug(String TAG, String msg) {
        EffectUtils.logError("WeatherWidget-".concat(TAG), msg);
    }

    public static void logErrorWithException(String TAG, String msg, Exception e) {
        EffectUtils.logError("WeatherWidget-".concat(TAG), msg, e);
    }

    public static void logErrorWithThrowable(String TAG, String msg, Throwable ex) {
        EffectUtils.logError("WeatherWidget-".concat(TAG), msg, ex);
    }

    public static void logOriError(String TAG, String msg) {
        Log.e((String)("SymeNo_".concat(TAG)), (String)msg);
    }

    public static void logOriErrorWithException(String TAG, String msg, Exception e) {
        Log.e((String)("SymeNo_".concat(TAG)), (String)msg, (Throwable)e);
    }

    public static String getOsName() {
        String osName;
        try {
            // A non-empty cached name returns at once. A null or empty result from reflection is
            // still stored, but it fails this check, so the reflective call runs again on the next
            // call.
            if (!TextUtils.isEmpty((CharSequence)VivoBlurFontUtils.defaultText)) {
                return VivoBlurFontUtils.defaultText;
            }
            // The reflected Method is looked up only once and kept for every later call.
            if (VivoBlurFontUtils.radiusMethod == null) {
                VivoBlurFontUtils.radiusMethod = Class.forName("android.os.FtBuild").getDeclaredMethod("getOsName");
            }
            osName = (String)VivoBlurFontUtils.radiusMethod.invoke(null, new Object[0]);
            VivoBlurFontUtils.defaultText = osName;
        }
        catch (Exception ex) {
            // Any failure, such as the class or method being absent, stores this fixed name. Later
            // calls then return it from the cache and do not retry the reflection.
            osName = "Funtouch";
            VivoBlurFontUtils.defaultText = osName;
        }
        return osName;
    }

    public static float getRomVersion() {
        float romVersion;
        try {
            romVersion = VivoBlurFontUtils.fontScaleCache;
            // The cache counts as unset whenever it is not greater than -1. That covers -1 itself
            // and also NaN, since every comparison with NaN is false.
            if (!(romVersion > -1.0f)) {
                if (VivoBlurFontUtils.materialBlurMethod == null) {
                    VivoBlurFontUtils.materialBlurMethod = Class.forName("android.os.FtBuild").getDeclaredMethod("getRomVersion");
                }
                romVersion = ((Float)VivoBlurFontUtils.materialBlurMethod.invoke(null, new Object[0])).floatValue();
                VivoBlurFontUtils.fontScaleCache = romVersion;
            }
        }
        catch (Exception ex) {
            VBlurLogger.debug("ReflectionUtils", "getRomVersion failed: ");
            // The fallback reads the first property key and tries the second key only when the
            // first one comes back blank.
            String romStr = EffectUtils.getString("ro.vivo.os.version", "");
            if (BezierPathFactory.isBlank(romStr)) {
                romStr = EffectUtils.getString("ro.vivo.rom.version", "");
            }
            romVersion = 0.0f;
            if (!BezierPathFactory.isBlank(romStr)) {
                // The version is taken from the part after the first underscore when there is one.
                // For example, "abc_13.0" splits into two pieces and gives 13.0, while "14.0" has
                // no underscore and is parsed whole. Text that does not parse leaves 0.
                String[] splitStr = romStr.split("_");
                if ((splitStr == null ? 0 : splitStr.length) >= 2) {
                    try {
                        romVersion = Float.parseFloat(splitStr[1]);
                    }
                    catch (Exception exception) {
                        // keeps 0
                    }
                } else {
                    try {
                        romVersion = Float.parseFloat(romStr);
                    }
                    catch (Exception exception) {
                        // keeps 0
                    }
                }
            }
            // The fallback result is cached even when it is 0, so later calls return 0 without
            // retrying the reflection.
            VivoBlurFontUtils.fontScaleCache = romVersion;
        }
        return romVersion;
    }

    public static float getMergedRomVersion(Context mContext) {
        if (mergedRomVersion != -1.0f) {
            return mergedRomVersion;
        }
        // With a null context the method returns -1 without caching anything, so a later call that
        // has a context can still compute the value.
        if (mContext == null) {
            return mergedRomVersion;
        }
        try {
            // The flag 128 is PackageManager.GET_META_DATA; without it, metaData would not be
            // filled in.
            BaseBundle metaData = mContext.getPackageManager().getApplicationInfo(mContext.getPackageName(), 128).metaData;
            if (metaData != null) {
                Object limit = metaData.get("torviria.version.limit");
                if (limit != null) {
                    String torviRiaVersionLimit = limit.toString();
                    if (!TextUtils.isEmpty((CharSequence)torviRiaVersionLimit)) {
                        // A metadata value of -1 raises the merged version to Float.MAX_VALUE, so
                        // every later "greater than" check against it passes. A value that does
                        // not parse throws NumberFormatException, which the catch below handles
                        // before falling through to the plain ROM version.
                        if (Float.parseFloat((String)torviRiaVersionLimit) == -1.0f) {
                            mergedRomVersion = Float.MAX_VALUE;
                        } else if (VivoBlurFontUtils.isOverSeas() && !TextUtils.equals((CharSequence)LogUtils.getOsName(), (CharSequence)"vos")) {
                            VBlurLogger.log("overseas is not vos");
                            mergedRomVersion = 1.0f;
                        } else {
                            // The merged value is the larger of the metadata limit and the ROM
                            // version. For example, a limit of 12.0 and a ROM version of 13.5 give
                            // 13.5.
                            mergedRomVersion = Math.max(Float.parseFloat((String)torviRiaVersionLimit), LogUtils.getRomVersion());
                        }
                        VBlurLogger.log("getMergedRomVersion sMergedRomVersion : " + mergedRomVersion + " , " + "vcore_6.1.0.1");
                        return mergedRomVersion;
                    }
                }
            }
        }
        catch (Exception e) {
            VBlurLogger.error("VRomVersionUtils", "getMergedRomVersion error = ", e);
        }
        // This line is reached when the metadata is missing, blank or failed to parse. The plain
        // ROM version is then cached as the merged value.
        mergedRomVersion = LogUtils.getRomVersion();
        return mergedRomVersion;
    }

    public static String getSystemProperty(String key, String defaultValue) {
        String value = defaultValue;
        try {
            // The class is loaded by reflection. The static get(key, default) is invoked with the
            // class as receiver, which Method.invoke ignores for static methods. Any failure
            // leaves defaultValue as the result.
            Class<?> cls = Class.forName("android.os.SystemProperties");
            Method get = cls.getMethod("get", String.class, String.class);
            value = (String)get.invoke(cls, key, defaultValue);
        }
        catch (Exception exception) {
            // keeps the default value
        }
        return value;
    }

    public static String getRefreshStatusName(int status) {
        String statusName;
        // Negative codes are refresh states, positive codes are load-more states and 0 is the
        // resting state. Any code outside -4..4 maps to the illegal marker.
        switch (status) {
            case -4:
                statusName = "status_refresh_returning";
                break;
            case -3:
                statusName = "status_refreshing";
                break;
            case -2:
                statusName = "status_release_to_refresh";
                break;
            case -1:
                statusName = "status_swiping_to_refresh";
                break;
            case 0:
                statusName = "status_default";
                break;
            case 1:
                statusName = "status_swiping_to_load_more";
                break;
            case 2:
                statusName = "status_release_to_load_more";
                break;
            case 3:
                statusName = "status_loading_more";
                break;
            case 4:
                statusName = "status_load_more_returning";
                break;
            default:
                statusName = "status_illegal!";
                break;
        }
        return statusName;
    }

    public static boolean isStateAllowed(int flags) {
        // Bit 1 is always required. After that, each switch that is on demands its own bit. For
        // example, flags 0x15 with only isVosFlag on pass: bit 1 is set, bit 4 is set, and bits 2,
        // 8 and 0x10 are not checked.
        if ((flags & 1) != 1) {
            return false;
        }
        if (isVosFlag && isSpecialMode && !((flags & 2) == 2)) {
            return false;
        }
        if (isVosFlag && !((flags & 4) == 4)) {
            return false;
        }
        if (isSpecialMode && !((flags & 8) == 8)) {
            return false;
        }
        // The last rule only matters in test mode, where bit 0x10 must also be present.
        return !isTestMode || (flags & 0x10) == 16;
    }

    /**
     * Each argument sets one bit: the first sets 2, the second sets 4 and the third sets 8. Bit
     * 0x10 is always added. For example, (true, false, true) gives 2|8|0x10 = 26.
     */
    public static int buildFlags(boolean aSpecialMode, boolean isSpecial, boolean isDom) {
        int result = 0;
        if (aSpecialMode) {
            result |= 2;
        }
        if (isSpecial) {
            result |= 4;
        }
        if (isDom) {
            result |= 8;
        }
        return result |= 0x10;
    }

    public static boolean isDomesticRomAboveThreshold(Context context) {
        // The result is computed on the first call only and kept in WidgetUtils.isDomestic for all
        // later calls.
        if (WidgetUtils.isDomestic == null) {
            WidgetUtils.isDomestic = BezierPathFactory.equalsSafe("EX", "Demestic");
        }
        if (!WidgetUtils.isDomestic.booleanValue()) {
            return false;
        }
        String osName = LogUtils.getOsName();
        // One OS name needs a merged version above 6 and the other needs one above 15. Any other
        // name returns false without reading the merged version.
        if ("vos".equalsIgnoreCase(osName)) {
            return LogUtils.getMergedRomVersion(context) > 6.0f;
        }
        return "funtouch".equalsIgnoreCase(osName) && LogUtils.getMergedRomVersion(context) > 15.0f;
    }

    public static boolean isPositive(int value) {
        return value > 0;
    }

    public static boolean isLoadingMore(int status) {
        return status == 3;
    }

    public static boolean isRefreshing(int status) {
        return status == -3;
    }

    public static boolean isLowVersion(float version) {
        return version < 15.0f;
    }

    public static boolean isDefaultStatus(int status) {
        return status == 0;
    }

    public static void logRegisterError(Exception exception) {
        String tag = EffectUtils.prefixTag("WeatherWidget-WeatherBroadcastManager");
        Log.d((String)tag, (String)"regist health error!", (Throwable)exception);
    }

    public static void logWarn(String clazzName, String content) {
        // The tag first goes through EffectUtils.prefixTag and is then written straight to Log.w.
        String tag = EffectUtils.prefixTag("WeatherWidget-".concat(clazzName));
        Log.w((String)tag, (String)content);
    }

    public static void logVerbose(String clazzName, String content) {
        EffectUtils.logVerbose("WeatherWidget-" + clazzName, content);
    }

    // The short names below are the ones callers use for the methods above.

    public static void d(String TAG, String msg) {
        logDebug(TAG, msg);
    }

    public static void debug(String TAG, String msg) {
        logDebug(TAG, msg);
    }

    public static void v(String TAG, String msg) {
        logVerbose(TAG, msg);
    }

    public static void w(String TAG, String msg) {
        logWarn(TAG, msg);
    }

    public static void e(String TAG, String msg) {
        EffectUtils.logError("WeatherWidget-".concat(TAG), msg);
    }

    public static void e(String TAG, String msg, Throwable ex) {
        logErrorWithThrowable(TAG, msg, ex);
    }

    public static void logError(String TAG, String msg) {
        e(TAG, msg);
    }

    public static void logError(String TAG, String msg, Throwable ex) {
        logErrorWithThrowable(TAG, msg, ex);
    }

    public static void logException(String TAG, String msg, Throwable ex) {
        logErrorWithThrowable(TAG, msg, ex);
    }
}
