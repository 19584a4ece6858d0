/*
 * Click handler for HourLayout4x2. It opens the weather screen for the city name and ID fixed at
 * construction, then reports an event that carries the layout's current background index. Both
 * branches of the switch do the same work, so the action value does not change the outcome.
 */
package com.vivo.widgetweather.view;

import android.view.View;

import com.vivo.widgetweather.utils.VcodeReporter;
import com.vivo.widgetweather.utils.AppUtils;

import java.util.HashMap;

public final class HourWeatherClickListener implements View.OnClickListener {
    public final int action;
    public final HourLayout4x2 layout;
    public final String cityName;
    public final String cityId;

    /**
     * Parameter order differs from field order: str is the city name, str2 the city ID and i the
     * action.
     */
    public HourWeatherClickListener(HourLayout4x2 hourLayout4x2, String str, String str2, int i) {
        this.action = i;
        this.layout = hourLayout4x2;
        this.cityName = str;
        this.cityId = str2;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0: {
                AppUtils.getInstance(layout.mContext).clickToEnterWeatherWithCity(cityName, cityId, layout.mContext);
                VcodeReporter reporter = VcodeReporter.getInstance(layout.mContext);
                HashMap<String, String> map = new HashMap<>();
                // weather_type is the background index plus one, so an mNewBg of 0 is reported as
                // 1. The index is read at click time, not when the listener was built.
                map.put("weather_type", String.valueOf(layout.mNewBg + 1));
                reporter.traceEvent("A515|10|1|10", map);
                return;
            }
            default: {
                AppUtils.getInstance(layout.mContext).clickToEnterWeatherWithCity(cityName, cityId, layout.mContext);
                VcodeReporter reporter = VcodeReporter.getInstance(layout.mContext);
                HashMap<String, String> map = new HashMap<>();
                map.put("weather_type", String.valueOf(layout.mNewBg + 1));
                reporter.traceEvent("A515|10|1|10", map);
            }
        }
    }

}
