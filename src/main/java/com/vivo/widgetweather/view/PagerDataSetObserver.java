/*
 * Forwards both adapter change and invalidation notices to the WeatherVerticalViewPager's
 * dataSetChanged, so the pager handles either one the same way.
 */
package com.vivo.widgetweather.view;

import android.database.DataSetObserver;

public final class PagerDataSetObserver extends DataSetObserver {
    public final WeatherVerticalViewPager pager;

    public PagerDataSetObserver(WeatherVerticalViewPager weatherVerticalViewPager) {
        pager = weatherVerticalViewPager;
    }

    @Override
    public final void onChanged() {
        this.pager.dataSetChanged();
    }

    @Override
    public final void onInvalidated() {
        this.pager.dataSetChanged();
    }
}
