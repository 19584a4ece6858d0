/*
 * Opens the alert detail screen for an hour layout when clicked.
 */
package com.vivo.widgetweather.view;

import android.view.View;

import com.vivo.widgetweather.utils.AppUtils;

public final  class HourLayoutClickListener implements View.OnClickListener{

    public final int mode;
    public final HourLayout4x2 layout;

    public HourLayoutClickListener(HourLayout4x2 layout, int mode) {
        this.mode = mode;
        this.layout = layout;
    }

    @Override
    public void onClick(View view) {
        // Any mode value, 0 or otherwise, makes the same showAlertDetail call. That call gets the
        // layout's city name, city ID, alert content, foreign flag, alert URL and context, read at
        // click time.
        switch (mode) {
            case 0:
                AppUtils.getInstance(layout.mContext).showAlertDetail(layout.cityName, layout.cityID, layout.alertContent, layout.isForeign, layout.alertUrl, layout.mContext);
                return;
            default:
                AppUtils.getInstance(layout.mContext).showAlertDetail(layout.cityName, layout.cityID, layout.alertContent, layout.isForeign, layout.alertUrl, layout.mContext);
        }
    }
}
