/*
 * Horizontal scroller for the daily forecast that turns its scroll offset into a column count and
 * reports, once per entry, when that count enters the ranges tagged "6", "9" and "12".
 * getCurrentScrollNum derives a column width from the desktop type, layout and icon size held by
 * WidgetTheme, and onOverScrolled matches the resulting count against the three ranges. Each range
 * has a flag in AppUtils that is cleared after a report and set again once the count leaves that
 * range. Reports carry "A" for desktop type 0 and "B" for type 1.
 */
package com.vivo.widgetweather.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;
import android.widget.RemoteViews;

import com.vivo.widgetweather.R;
import com.vivo.widgetweather.utils.VcodeReporter;
import com.vivo.widgetweather.utils.AppUtils;
import com.vivo.widgetweather.utils.WidgetTheme;

@RemoteViews.RemoteView
public class DailyForecastScrollView extends HorizontalScrollView {
    private static final String TAG = "DailyForecastScrollView";
    private Context mContext;
    private DayView dayScrollLayout;

    public DailyForecastScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    /**
     * Treats one fifth of the layout width as a column and rounds the offset up to whole columns;
     * for example, a 1000 px layout gives 200 px columns, so scrollX 450 yields ceil(2.25) = 3 and
     * scrollX 0 yields 0.
     */
    public int getCurrentScrollNum(int currentPosition) {
        int num = 0;
        int width = 0;
        if(WidgetTheme.getInstance(mContext).currentDesktopType == 0){
            if(WidgetTheme.getInstance(mContext).currentDesktopLayout == 1){
                width = getResources().getDimensionPixelSize(R.dimen.baselayout_a_46_width);
                width = width/5;
            } else if (WidgetTheme.getInstance(mContext).currentDesktopLayout == 3) {
                width = getResources().getDimensionPixelSize(R.dimen.baselayout_a_57_width);
                width = width/5;
            } else if (AppUtils.isOverseas) {
                width = getResources().getDimensionPixelSize(R.dimen.baselayout_oversea_a_width);
                width = width/5;
            }
        } else if(WidgetTheme.getInstance(mContext).currentDesktopType == 1){
            if(WidgetTheme.getInstance(mContext).deformIconsSize == 0){
                width = getResources().getDimensionPixelSize(R.dimen.baselayout_b_small_width);
                width = width/5;
            } else {
                width = getResources().getDimensionPixelSize(R.dimen.baselayout_b_width);
                width = width/5;
            }
        } else {
            width = 0;
        }
        // A zero width, which covers unknown desktop types and unmatched type 0 layouts, returns 0
        // instead of dividing by zero.
        if (width > 0) {
            num = (int) Math.ceil(currentPosition*1.0/width);
        }
        return num;
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        dayScrollLayout = findViewById(R.id.day_view);
    }

    @Override
    public void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
        // HorizontalScrollView passes its scroll position through this callback while scrolling,
        // so the count is recomputed at each step.
        int num = getCurrentScrollNum(scrollX);
        if(WidgetTheme.getInstance(mContext).currentDesktopType == 0){
            //日预报热区
            if(num >= 1 && num <6){
                // These flags are static fields in AppUtils, so the one-report-per-entry
                // state is shared across every instance of this view.
                if(AppUtils.canReportSixDays){
                    VcodeReporter.getInstance(getContext()).reportDayRight("A","6");
                    AppUtils.canReportSixDays = false;
                }
            } else {
                // Leaving the range re-arms the flag, so scrolling back into it reports again.
                AppUtils.canReportSixDays = true;
            }
            // The ranges overlap: a count of 4 or 5 is in both the first and second range, and 7
            // or 8 in both the second and third, so one step can send two reports.
            if(num >= 4 && num < 9){
                if(AppUtils.canReportNineDays){
                    VcodeReporter.getInstance(getContext()).reportDayRight("A","9");
                    AppUtils.canReportNineDays = false;
                }
            } else {
                AppUtils.canReportNineDays = true;
            }
            if(num >= 7){
                if(AppUtils.canReportTwelveDays){
                    VcodeReporter.getInstance(getContext()).reportDayRight("A","12");
                    AppUtils.canReportTwelveDays = false;
                }
            } else {
                AppUtils.canReportTwelveDays = true;
            }
        } else if (WidgetTheme.getInstance(mContext).currentDesktopType == 1){
            //异形 日预报热区
            if (num >= 1 && num <6){
                // Same ranges and flags as type 0 but tagged "B"; other desktop types report
                // nothing and leave the flags as they are.
                if(AppUtils.canReportSixDays){
                    VcodeReporter.getInstance(getContext()).reportDayRight("B","6");
                    AppUtils.canReportSixDays = false;
                }
            }else {
                AppUtils.canReportSixDays = true;
            }
            if(num >= 4 && num < 9){
                if(AppUtils.canReportNineDays){
                    VcodeReporter.getInstance(getContext()).reportDayRight("B","9");
                    AppUtils.canReportNineDays = false;
                }
            } else {
                AppUtils.canReportNineDays = true;
            }
            if(num >= 7){
                if(AppUtils.canReportTwelveDays){
                    VcodeReporter.getInstance(getContext()).reportDayRight("B","12");
                    AppUtils.canReportTwelveDays = false;
                }
            } else {
                AppUtils.canReportTwelveDays = true;
            }
        }
        // The superclass call is what actually applies the scroll, so the reports above are based
        // on the scrollX passed in.
        super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
    }



}
