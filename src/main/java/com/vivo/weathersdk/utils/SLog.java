/*
 * Adds a fixed prefix to each tag in front of the caller's class name, so "DBUtils" becomes
 * "WeatherSdk-DBUtils". Debug, error and verbose logs go through EffectUtils. Info and warn call
 * android.util.Log directly after passing the tag through EffectUtils.prefixTag.
 */
package com.vivo.weathersdk.utils;

import app.logger.EffectUtils;

/**
 * 日志
 *
 */
public class SLog {
    private static final String LOGTAG = "WeatherSdk-";

    public static void d(String className, String logInfo) {
        EffectUtils.logDebug(LOGTAG + className, logInfo);
    }

    public static void e(String className, String errInfo) {
        EffectUtils.logError(LOGTAG + className, errInfo);
    }

    public static void i(String className, String logInfo) {
        android.util.Log.i(EffectUtils.prefixTag(LOGTAG + className), logInfo);
    }

    public static void v(String className, String logInfo) {
        EffectUtils.logVerbose(LOGTAG + className, logInfo);
    }

    public static void w(String className, String errInfo) {
        android.util.Log.w(EffectUtils.prefixTag(LOGTAG + className), errInfo);
    }
}
