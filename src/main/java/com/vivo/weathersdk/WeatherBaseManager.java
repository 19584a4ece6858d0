/*
 * Lazily creates one process-wide WeatherBaseImpl, exposed as IWeatherBase, using double-checked
 * locking on the class. The instance is built from the application context when one can be
 * obtained, else from the caller's context. Any context passed on later calls is ignored.
 */
package com.vivo.weathersdk;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import com.vivo.weathersdk.impl.WeatherBaseImpl;
import com.vivo.weathersdk.utils.SLog;

public class WeatherBaseManager {
    private static final String TAG = "WeatherBaseManager";
    /**
     * volatile, so a thread that sees a non-null value outside the lock also sees the fully built
     * instance.
     */
    private static volatile IWeatherBase sInstance = null;

    private WeatherBaseManager() {}

    /**
     * Returns null for a null context without creating anything; a later call with a valid context
     * still creates the instance.
     */
    public static IWeatherBase getInstance(Context context) {
        Context globalContext = null;
        if (context == null) {
            SLog.e(TAG, "context is null");
            return null;
        }
        if (sInstance == null) {
            synchronized (WeatherBaseManager.class) {
                if (sInstance == null) {
                    try {
                        globalContext = context.getApplicationContext();
                        if (globalContext == null) {
                            SLog.e(TAG, "globalContext is null");
                        } else {
                            context = globalContext;
                        }
                    } catch (Exception e) {
                        SLog.e(TAG, "getApplicationContext error"+e);
                    }
                    // Gets the caller's own context when getApplicationContext returned null or
                    // threw.
                    sInstance = new WeatherBaseImpl(context);
                }
            }
        }
        return sInstance;
    }

    private static boolean isSystemApp(Context ctx) {
        boolean isSystemApp = false;
        PackageInfo pi = null;
        try {
            pi = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0);
        } catch (Exception e) {
            SLog.e(TAG, "isSystemApp exception:" + e.getMessage());
        }

        // A failed package lookup leaves pi null and the answer false. Otherwise, either
        // FLAG_SYSTEM or FLAG_UPDATED_SYSTEM_APP in the flags makes the answer true.
        if (pi != null) {
            boolean isSysApp = (pi.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == ApplicationInfo.FLAG_SYSTEM;
            boolean isSysUpd = (pi.applicationInfo.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) == ApplicationInfo.FLAG_UPDATED_SYSTEM_APP;
            isSystemApp = isSysApp || isSysUpd;
        }

        SLog.v(TAG, "isSystemApp:" + isSystemApp);
        return isSystemApp;
    }
}
