/*
 * Reacts to vertical weather pager events. Scroll-state changes go to the pager's traceDetector
 * inside a trace section. Each selected page sends an exposure report: hourly for page 0 and daily
 * for any other page, labelled by WidgetTheme's currentDesktopType.
 */
package com.vivo.widgetweather.view;

import androidx.viewpager.widget.ViewPager;

import com.evmerel.widget.common.util.TraceUtils;
import com.evmerel.widget.common.util.detector.DetectorHelper;
import com.vivo.widgetweather.utils.VcodeReporter;
import com.vivo.widgetweather.utils.WidgetTheme;

import app.text.StringHelper;

public final class VerticalPagerChangeListener implements ViewPager.OnPageChangeListener {
    public final WeatherVerticalViewPager pager;

    public VerticalPagerChangeListener(WeatherVerticalViewPager weatherVerticalViewPager) {
        pager = weatherVerticalViewPager;
    }

    @Override
    public final void onPageScrollStateChanged(int i) {
        // traceBegin and traceEnd must stay paired around the detector call so the trace section
        // closes.
        TraceUtils.traceBegin(DetectorHelper.getTraceScrollState(i, "verticalPager"));
        pager.traceDetector(i, "verticalPager");
        TraceUtils.traceEnd();
    }

    @Override
    public final void onPageScrolled(int i, float f, int i2) {
        // No operation
    }

    @Override
    public final void onPageSelected(int position) {
        StringHelper.logWithValue(position, "onPageSelected:", "ViewPager");
        // Desktop type 0 reports with "A" and type 1 with "B"; any other type sends no report.
        if (position == 0) {
            if (WidgetTheme.getInstance(this.pager.mContext).currentDesktopType == 0) {
                VcodeReporter.getInstance(this.pager.mContext).reportHourExposure(this.pager.mNewbg, "A");
            } else if (WidgetTheme.getInstance(this.pager.mContext).currentDesktopType == 1) {
                VcodeReporter.getInstance(this.pager.mContext).reportHourExposure(this.pager.mNewbg, "B");
            }
        } else {
            if (WidgetTheme.getInstance(this.pager.mContext).currentDesktopType == 0) {
                VcodeReporter.getInstance(this.pager.mContext).reportDayExposure(this.pager.mNewbg, "A");
            } else if (WidgetTheme.getInstance(this.pager.mContext).currentDesktopType == 1) {
                VcodeReporter.getInstance(this.pager.mContext).reportDayExposure(this.pager.mNewbg, "B");
            }
        }
    }
}
