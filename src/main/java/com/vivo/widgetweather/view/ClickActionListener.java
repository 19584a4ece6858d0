/*
 * Routes taps on widget views to AppUtils navigation according to kind. Kinds 0 and 1 come from
 * the DailyLayout constructor: they open the weather app for a city and then report a day click
 * tagged by desktop type. Any other kind, including the 2 set by the BaseSizeChangeLayout
 * constructor, opens a detail web page after a fast-click check.
 */
package com.vivo.widgetweather.view;

import android.view.View;
import android.view.ViewGroup;

import com.vivo.widgetweather.utils.VcodeReporter;
import com.vivo.widgetweather.utils.AppUtils;
import com.vivo.widgetweather.utils.WidgetTheme;

public final class ClickActionListener implements View.OnClickListener {
    public final int kind;
    public final ViewGroup parent;
    /**
     * Holds a String for daily clicks and a Boolean for the base-layout click. onClick casts it by
     * kind, so kind and data type must match or a ClassCastException follows.
     */
    public final Object data;
    public final String text;

    /**
     * s becomes text and s2 becomes data, and both are passed to clickToEnterWeatherWithCity in
     * that order. clickType should be 0 or 1, because any other value sends onClick down the
     * BaseSizeChangeLayout cast.
     */
    public ClickActionListener(DailyLayout dailyLayout, String s, String s2, int clickType) {
        kind = clickType;
        parent = dailyLayout;
        text = s;
        data = s2;
    }

    public ClickActionListener(BaseSizeChangeLayout baseLayout, Boolean bool, String s) {
        kind = 2;
        parent = baseLayout;
        data = bool;
        text = s;
    }

    @Override
    public final void onClick(View view) {
        int i = kind;
        if (i != 0 && i != 1) {
            BaseSizeChangeLayout baseLayout = (BaseSizeChangeLayout) parent;
            // When isFastClick reports true the tap is dropped before any navigation happens.
            if (baseLayout.isFastClick(view)) {
                return;
            }
            AppUtils.getInstance(baseLayout.mContext).clickToDetailWeb((Boolean) data, text, null);
        } else if (i == 0) {
            DailyLayout dailyLayout = (DailyLayout) parent;
            AppUtils.getInstance(dailyLayout.mContext).clickToEnterWeatherWithCity(text, (String) data, dailyLayout.mContext);
            // Desktop type 0 reports with tag "A" and type 1 with tag "B"; any other type reports
            // nothing, though navigation has already happened.
            if (WidgetTheme.getInstance(dailyLayout.mContext).currentDesktopType == 0) {
                VcodeReporter.getInstance(dailyLayout.mContext).reportDayClick(dailyLayout.mNewBg, "A");
            } else if (WidgetTheme.getInstance(dailyLayout.mContext).currentDesktopType == 1) {
                VcodeReporter.getInstance(dailyLayout.mContext).reportDayClick(dailyLayout.mNewBg, "B");
            }
        } else if (i == 1) {
            DailyLayout dailyLayout = (DailyLayout) parent;
            AppUtils.getInstance(dailyLayout.mContext).clickToEnterWeatherWithCity(text, (String) data, dailyLayout.mContext);
            if (WidgetTheme.getInstance(dailyLayout.mContext).currentDesktopType == 0) {
                VcodeReporter.getInstance(dailyLayout.mContext).reportDayClick(dailyLayout.mNewBg, "A");
            } else if (WidgetTheme.getInstance(dailyLayout.mContext).currentDesktopType == 1) {
                VcodeReporter.getInstance(dailyLayout.mContext).reportDayClick(dailyLayout.mNewBg, "B");
            }
        }
    }
}
