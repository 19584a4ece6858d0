/*
 * Sends the weather widget's analytics events through EventTransferProxy from a single lazily
 * created instance. getInstance builds that instance once, reading the module id from a string
 * resource. Each report method fills a fresh map of string parameters and passes it, with a fixed
 * event id, to traceEvent. traceEvent swaps in a placeholder map when the one it gets is empty.
 * The PM2.5 and UV methods send nothing while AppUtils.isOverseas is set.
 */
package com.vivo.widgetweather.utils;

import android.content.Context;

import com.vivo.vcode.transbaseproxy.EventTransferProxy;
import com.vivo.widgetweather.R;

import app.logger.LogUtils;

import java.util.HashMap;

public final class VcodeReporter {

    /**
     * Volatile so that a thread taking the unlocked fast path in getInstance sees the instance
     * only after its moduleId has been assigned.
     */
    public static volatile VcodeReporter instance;
    /**
     * Read once from resources when the instance is built, and passed as the first argument of
     * every EventTransferProxy.traceEvent call.
     */
    public String moduleId;

    /**
     * Checks for an instance without the lock, then checks again inside it, so only the first
     * caller creates it. The context is used only on that first call; later calls ignore their
     * argument.
     */
    public static VcodeReporter getInstance(Context context) {
        VcodeReporter vcodeReporter;
        VcodeReporter instance2 = instance;
        if (instance2 == null) {
            synchronized (VcodeReporter.class) {
                instance2 = instance;
                if (instance2 == null) {
                    vcodeReporter = new VcodeReporter();
                    LogUtils.logVerbose("VcodeUtils", " WeatherVcodeUtils()...");
                    // Assigned before the instance is published on the next line, so no caller can
                    // get an instance whose moduleId is still null.
                    vcodeReporter.moduleId = context.getString(R.string.module_id);
                    instance = vcodeReporter;
                } else {
                    return instance2;
                }
            }
            return vcodeReporter;
        }
        return instance2;
    }

    /**
     * Sends a day-item click; the day index is sent one higher, so day 0 goes out as weather_type
     * "1" and day 6 as "7".
     */
    public final void reportDayClick(int day, String jumpFlag) {
        HashMap<String, String> params = new HashMap<>();
        params.put("des_type", jumpFlag);
        params.put("weather_type", String.valueOf(day + 1));
        traceEvent("A515|2|1|10", params);
        LogUtils.logInfo("VcodeUtils", "reportDayClick," + params.toString());
    }

    public final void reportDayExposure(int day, String jumpFlag) {
        HashMap<String, String> params = new HashMap<>();
        params.put("des_type", jumpFlag);
        params.put("weather_type", String.valueOf(day + 1));
        traceEvent("A515|2|1|7", params);
        LogUtils.logInfo("VcodeUtils", "reportDayExposure," + params.toString());
    }

    /**
     * Both strings are sent unchanged, under des_type and exp_pos; only the event id separates
     * this from reportHourRight.
     */
    public final void reportDayRight(String ddResultStr, String orderNumStr) {
        HashMap<String, String> params = new HashMap<>();
        params.put("des_type", ddResultStr);
        params.put("exp_pos", orderNumStr);
        traceEvent("A515|2|1|3380", params);
        LogUtils.logInfo("VcodeUtils", "reportDayRight，" + params.toString());
    }

    /**
     * Same parameter shape as reportDayClick with the hour index plus one, so hour 23 is sent as
     * "24"; only the event id differs.
     */
    public final void reportHourClick(int hour, String jumpFlag) {
        HashMap<String, String> params = new HashMap<>();
        params.put("des_type", jumpFlag);
        params.put("weather_type", String.valueOf(hour + 1));
        traceEvent("A515|1|1|10", params);
        LogUtils.logInfo("VcodeUtils", "reportHourClick," + params.toString());
    }

    public final void reportHourExposure(int hour, String jumpFlag) {
        HashMap<String, String> params = new HashMap<>();
        params.put("des_type", jumpFlag);
        params.put("weather_type", String.valueOf(hour + 1));
        traceEvent("A515|1|1|7", params);
        LogUtils.logInfo("VcodeUtils", "reportHourExposure," + params.toString());
    }

    public final void reportHourRight(String ddResultStr, String orderNumStr) {
        HashMap<String, String> params = new HashMap<>();
        params.put("des_type", ddResultStr);
        params.put("exp_pos", orderNumStr);
        traceEvent("A515|1|1|3380", params);
        LogUtils.logInfo("VcodeUtils", "reportHourRight，" + params.toString());
    }

    public final void reportPm25Exposure(boolean isFromNetwork) {
        // When the overseas flag is set, the method neither logs nor sends anything.
        if (!AppUtils.isOverseas) {
            LogUtils.logInfo("VcodeUtils", "reportPM25Exposure.");
            HashMap<String, String> params = new HashMap<>();
            // The source is encoded as "2" for network data and "1" otherwise; the UV methods use
            // the same encoding.
            if (isFromNetwork) {
                params.put("from", "2");
            } else {
                params.put("from", "1");
            }
            traceEvent("A515|5|1|7", params);
        }
    }

    public final void reportPm25Click(boolean isFromNetwork) {
        if (!AppUtils.isOverseas) {
            LogUtils.logInfo("VcodeUtils", "reportPm25Click.");
            HashMap<String, String> params = new HashMap<>();
            if (isFromNetwork) {
                params.put("from", "2");
            } else {
                params.put("from", "1");
            }
            traceEvent("A515|5|1|10", params);
        }
    }

    public final void reportUvExposure(boolean isFromNetwork) {
        if (!AppUtils.isOverseas) {
            LogUtils.logInfo("VcodeUtils", "reportUVExposure.");
            HashMap<String, String> params = new HashMap<>();
            if (isFromNetwork) {
                params.put("from", "2");
            } else {
                params.put("from", "1");
            }
            traceEvent("A515|6|1|7", params);
        }
    }

    public final void reportUvClick(boolean isFromNetwork) {
        if (!AppUtils.isOverseas) {
            LogUtils.logInfo("VcodeUtils", "reportUvClick.");
            HashMap<String, String> params = new HashMap<>();
            if (isFromNetwork) {
                params.put("from", "2");
            } else {
                params.put("from", "1");
            }
            traceEvent("A515|6|1|10", params);
        }
    }

    /**
     * Sends area plus one as weather_type, so area 0 becomes "1". The click result and type
     * strings are passed through as given.
     */
    public final void reportWeatherClick(int area, String area_click_result, String desType) {
        HashMap<String, String> params = new HashMap();
        params.put("click_area", area_click_result);
        params.put("type", desType);
        params.put("weather_type", String.valueOf(area + 1));
        traceEvent("A515|7|1|10", params);
    }

    public final void reportDuration(int area, long time, String desType) {
        HashMap<String, String> params = new HashMap<>();
        params.put("type", desType);
        params.put("weather_type", String.valueOf(area + 1));
        // The duration is sent as its decimal string, with no unit conversion here.
        params.put("dur", String.valueOf(time));
        traceEvent("A515|9|1|14", params);
    }

    public final void reportTypeEvent(String type) {
        HashMap<String, String> params = new HashMap<>();
        params.put("type", type);
        traceEvent("A515|8|1|7", params);
    }

    /**
     * A null map throws at size(). An empty map is not changed; a new map holding default=0 is
     * sent in its place, so the proxy always gets at least one parameter.
     */
    public final void traceEvent(String eventId, HashMap<String, String> hashMap) {
        if (hashMap.size() < 1) {
            hashMap = new HashMap<>();
            hashMap.put("default", "0");
        }
        EventTransferProxy.traceEvent(moduleId, eventId, null, hashMap);
    }
}
