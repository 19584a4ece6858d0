package com.vivo.widgetweather.utils;

import android.app.Activity;
import android.content.Context;

import com.vivo.widgetweather.WidgetWeatherApplication;

import base.BaseContext;
import callback.DragCallback;
import common.ContextChecker;
import faultreport.FfpmEvent;
import app.logger.LogUtils;
import ui.widget.BlurCallback;

/**
 * Reports data errors as Ffpm fault events.
 */
public final class FfpmUtils implements ContextChecker, BlurCallback, DragCallback {

    public final int type;
    public static String versionName;
    public static volatile FfpmUtils instance;

    /**
     * Static fields shared by all instances. versionName is set only by the no-argument
     * constructor.
     */
    public static FfpmUtils defaultInstance;

    public FfpmUtils(int val) {
        type = val;
    }

    /**
     * Creates the instance and caches the app version name.
     */
    public FfpmUtils() {
        this.type = 0;
        versionName = AppUtils.getAppVersionName(WidgetWeatherApplication.instance.getApplicationContext());
    }

    /**
     * Obtain the unique instance of the FfpmUtils class through double-check locking.
     * @return FfpmUtils instance
     */
    public static FfpmUtils getInstance() {
        LogUtils.logVerbose("FfpmUtils"," FfpmUtils getInstance begin...");
        // Reading the volatile field into a local keeps it to a single read on the fast path.
        FfpmUtils instance1 = instance;
        if (instance1 == null) {
            synchronized (FfpmUtils.class) {
                instance1 = instance;
                if (instance1 == null) {
                    instance = instance1 = new FfpmUtils();
                }
            }
        }
        return instance1;
    }


    /**
     * Reports an error that occurred while getting data.
     * @param errorCode error code
     * @param reason reported exception reason
     */
    public static void reportGetDataError(int errorCode, String reason) {
        LogUtils.logInfo("FfpmUtils", "reportGetDataError,10012_30,reason:" + reason + ",type:1");
        // The instance caches versionName, which the event needs.
        getInstance();
        FfpmEvent pmEvent = new FfpmEvent(10012, 0, versionName);
        pmEvent.setSubtype("10012_30");
        pmEvent.setReason(reason);
        pmEvent.setIndexedValue(1, "1");
        pmEvent.setIndexedValue(2, errorCode + "");
        pmEvent.report();
    }

    private final void updateState(boolean context) {}private final void resetState(boolean context) {}

    /**
     * Type 5 accepts only Activity contexts. Every other type accepts only BaseContext instances.
     */
    public boolean isSupportedContext(Context context) {
        switch (this.type) {
            case 5: {
                return context instanceof Activity;
            }
        }
        return context instanceof BaseContext;
    }

    @Override
    public void onBlurResult(boolean z) {
        switch (this.type) {
        }
    }
}
