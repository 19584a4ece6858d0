/*
 * Click handler for DailyLayout. Its action code picks which alert screen to open, using the
 * layout's city name, city ID, alert content and foreign flag as they are at click time.
 */
package com.vivo.widgetweather.view;

import android.view.View;

import com.vivo.widgetweather.utils.AppUtils;

public final class DailyClickListener implements View.OnClickListener{

    public final int action;
    public final DailyLayout layout;

    public DailyClickListener(DailyLayout dailyLayout, int i) {
        this.action = i;
        this.layout = dailyLayout;
    }

    @Override
    public final void onClick(View view) {
        // Action 1 opens the city alert screen without the URL. Action 0 and every other value
        // open the alert detail with alertUrl and the context.
        switch (action) {
            case 0:
                AppUtils.getInstance(layout.mContext).clickToEnterAlertDetail(layout.cityName, layout.cityID, layout.alertContent, layout.isForeign, layout.alertUrl, layout.mContext);
                return;
            case 1:
                AppUtils.getInstance(layout.mContext).clickToEnterWeatherCityAlert(layout.cityName, layout.cityID, layout.alertContent, layout.isForeign);
                return;
            default:
                AppUtils.getInstance(layout.mContext).clickToEnterAlertDetail(layout.cityName, layout.cityID, layout.alertContent, layout.isForeign, layout.alertUrl, layout.mContext);
        }
    }
}
