/*
 * A runnable posted for WeatherWidget2X2BaseLayout whose job depends on kind. Kind 0 fades in the
 * AQI text unless an alert is showing. Kind 1 reports a tracking event carrying the current
 * background. Any other kind logs the size and calls changeDynamic.
 */
package com.vivo.widgetweather.view;

import android.content.Context;

import app.logger.LogUtils;
import com.vivo.widgetweather.utils.VcodeReporter;

import java.util.HashMap;

public final class LayoutActionRunnable implements Runnable {
    public final int kind;
    public final WeatherWidget2X2BaseLayout layout;

    public LayoutActionRunnable(WeatherWidget2X2BaseLayout layoutP, int actionType) {
        kind = actionType;
        layout = layoutP;
    }

    @Override
    public final void run() {
        int i = kind;
        if (i == 0) {
            if (!layout.mIsAlertShow) {
                layout.aqiTextView.visibleWithAnim();
            }
        } else if (i == 1) {
            // The handler holds the context weakly; if it has been collected, the event is
            // silently skipped.
            if (layout.mHandler.contextRef != null) {
                Context context = (Context) layout.mHandler.contextRef.get();
                if (context != null) {
                    VcodeReporter instance = VcodeReporter.getInstance(context);
                    // -1 stands for a missing entry, so weather_type becomes "0"; a background of
                    // 3 gives "4".
                    int s = -1;
                    if (layout.weatherWidget2X2Entry != null) {
                        s = layout.weatherWidget2X2Entry.getNewBg();
                    }
                    HashMap<String, String> hashMap = new HashMap<>();
                    hashMap.put("type", "1");
                    hashMap.put("weather_type", String.valueOf(s + 1));
                    instance.traceEvent("A515|7|1|7", hashMap);
                }
            }
        } else {
            LogUtils.logInfo("WeatherWidget2X2BaseLayout", "setData:" + layout.width + "//" + layout.height);
            layout.changeDynamic();
        }
    }
}
