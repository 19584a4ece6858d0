/*
 * Click handler for HourLayout alert views that reads the layout's city and alert fields at click
 * time. Kind 1 opens the weather app's city alert screen. Kind 0, and any kind other than 1, opens
 * the alert detail and also passes the alert URL and the context.
 */
package com.vivo.widgetweather.view;

import android.view.View;

import com.vivo.widgetweather.utils.AppUtils;

public final class HourClickListener implements View.OnClickListener {
    public final int kind;
    public final HourLayout hourLayout;

    public HourClickListener(HourLayout hourLayoutP, int viewType) {
        kind = viewType;
        hourLayout = hourLayoutP;
    }

    @Override
    public final void onClick(View view) {
        int i = kind;
        if (i != 0 && i != 1) {
            AppUtils.getInstance(hourLayout.mContext).clickToEnterAlertDetail(hourLayout.cityName, hourLayout.cityID, hourLayout.alertContent, hourLayout.isForeign, hourLayout.alertUrl, hourLayout.mContext);
        }else if (i == 0) {
            AppUtils.getInstance(hourLayout.mContext).clickToEnterAlertDetail(hourLayout.cityName, hourLayout.cityID, hourLayout.alertContent, hourLayout.isForeign, hourLayout.alertUrl, hourLayout.mContext);
        } else if (i == 1) {
            // This path passes neither the alert URL nor a context, unlike the detail path.
            AppUtils.getInstance(hourLayout.mContext).clickToEnterWeatherCityAlert(hourLayout.cityName, hourLayout.cityID, hourLayout.alertContent, hourLayout.isForeign);
        }
    }
}
