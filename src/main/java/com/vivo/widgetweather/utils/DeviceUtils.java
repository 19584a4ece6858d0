/*
 * Detects whether the device is a foldable and, for foldables, whether the large screen is in use.
 * A static block reads the device type once through reflection on a platform device-info class.
 * isFoldable is derived from it at class load, and isNexInBigScreen checks the real display aspect
 * ratio.
 */
package com.vivo.widgetweather.utils;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import java.lang.reflect.Method;

import app.logger.LogUtils;
import app.text.StringHelper;

public abstract class DeviceUtils {

    private static final String TAG = "DeviceUtils";

    public static String deviceType;

    static {
        // If the reflective lookup throws, deviceType stays null and isFoldable becomes false.
        if (deviceType == null) {
            try {
                String fInfoClsName = "android.util.FtDeviceInfo";
                Class fInfo = Class.forName(fInfoClsName);
                Method getDeviceType = fInfo.getMethod("getDeviceType");
                deviceType = (String) getDeviceType.invoke(null);
            } catch (Exception e) {
                StringHelper.logException(e, new StringBuilder("getDeviceType"), TAG);
            }
        }
    }

    /**
     * Static initializers run in textual order, so the block above has already set deviceType
     * here.
     */
    public static final boolean isFoldable = "foldable".equals(deviceType);
    public static boolean isNexInBigScreen(Context context) {

        if (!isFoldable) {
            return false;
        }

        // 理论设定的屏幕宽高比
        float designSRatio = 2.03f;
        // The cutoff is 2.03 - 0.23 = 1.80.
        float deviationRatio = 0.23f;

        // 当前屏幕真实分辨率
        float realScreenHeight = 0;
        DisplayMetrics displayMetrics = new DisplayMetrics();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getRealMetrics(displayMetrics);
        realScreenHeight = displayMetrics.heightPixels;
        float realScreenWidth = 0;
        DisplayMetrics displayMetrics1 = new DisplayMetrics();
        WindowManager wm1 = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        wm1.getDefaultDisplay().getRealMetrics(displayMetrics1);
        realScreenWidth = displayMetrics1.widthPixels;

        // 当前屏幕宽高比
        float currentRatio;
        // Dividing the long side by the short side makes the ratio independent of orientation.
        // 1768x2208 gives about 1.25, under 1.80, so the result is true; 1080x2520 gives about
        // 2.33, so it is false.
        if (realScreenHeight > realScreenWidth) {
            currentRatio = realScreenHeight / realScreenWidth;
        } else {
            currentRatio = realScreenWidth / realScreenHeight;
        }
        LogUtils.logInfo(TAG, "isDeviceNexAndInBigScreen: realScreenWidth = " + realScreenWidth + " realScreenHeight = " + realScreenHeight);
        return currentRatio < designSRatio - deviationRatio;
    }
}
