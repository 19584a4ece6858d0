/*
 * Handles a tap on an HourLayout's hourly area. It opens the weather screen for the stored name
 * and value, then reports the click with the layout's mNewBg and a marker for the current desktop
 * type. Every type value takes the same path, so type does not change the outcome.
 */
package com.vivo.widgetweather.view;

import android.view.View;

import com.vivo.widgetweather.utils.VcodeReporter;
import com.vivo.widgetweather.utils.AppUtils;
import com.vivo.widgetweather.utils.WidgetTheme;

public final class HourClickListener2 implements View.OnClickListener {
    public final int type;
    public final HourLayout owner;
    /**
     * Passed unchanged, with value, to clickToEnterWeatherWithCity in that order.
     */
    public final String name;
    public final String value;

    public HourClickListener2(HourLayout hourLayout, String str, String str2, int i) {
        this.type = i;
        this.owner = hourLayout;
        this.name = str;
        this.value = str2;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.type) {
            case 0:
                AppUtils.getInstance(this.owner.mContext).clickToEnterWeatherWithCity(this.name, this.value, this.owner.mContext);
                // Desktop type 0 reports "A" and type 1 reports "B"; any other type opens the
                // weather screen without reporting.
                if (WidgetTheme.getInstance(this.owner.mContext).currentDesktopType == 0) {
                    VcodeReporter.getInstance(this.owner.mContext).reportHourClick(this.owner.mNewBg, "A");
                    return;
                } else {
                    if (WidgetTheme.getInstance(this.owner.mContext).currentDesktopType == 1) {
                        VcodeReporter.getInstance(this.owner.mContext).reportHourClick(this.owner.mNewBg, "B");
                        return;
                    }
                    return;
                }
            default:
                AppUtils.getInstance(this.owner.mContext).clickToEnterWeatherWithCity(this.name, this.value, this.owner.mContext);
                if (WidgetTheme.getInstance(this.owner.mContext).currentDesktopType == 0) {
                    VcodeReporter.getInstance(this.owner.mContext).reportHourClick(this.owner.mNewBg, "A");
                    return;
                } else {
                    if (WidgetTheme.getInstance(this.owner.mContext).currentDesktopType == 1) {
                        VcodeReporter.getInstance(this.owner.mContext).reportHourClick(this.owner.mNewBg, "B");
                        return;
                    }
                    return;
                }
        }
    }
}
