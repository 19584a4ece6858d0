/*
 * Exposes an HourView's hourly forecast to accessibility services as virtual views. Only indices
 * that are multiples of timeInterval become virtual views. Their touch areas and bounds are
 * centred on the matching mPointList point and are mLineInterval times timeInterval wide. Node
 * text comes from the matching mHourDataList entry: it is built locally when AppUtils.isOverseas
 * is set, and comes from DescriptionCreator otherwise.
 */
package com.vivo.widgetweather.view;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;
import androidx.customview.widget.ExploreByTouchHelper;

import app.logger.LogUtils;
import app.text.StringHelper;
import com.vivo.widgetweather.DescriptionCreator;
import com.vivo.widgetweather.R;
import com.vivo.widgetweather.dataentry.HourEntry;
import com.vivo.widgetweather.utils.AppUtils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public final class HourAccessHelper extends ExploreByTouchHelper {
    public final HourView hourView;
    /**
     * Scratch rectangle reused for every node's bounds.
     */
    public final Rect tempRect;

    public HourAccessHelper(HourView hourView, View view) {
        super(view);
        this.tempRect = new Rect();
        this.hourView = hourView;
    }

    /**
     * Returns the first shown index whose slot contains x, and ignores y. With mLineInterval 40
     * and timeInterval 2, a point at x 100 covers 60 to 140. Integer.MIN_VALUE is
     * ExploreByTouchHelper's invalid id, meaning no hour was hit. A timeInterval of zero makes the
     * modulo throw.
     */
    @Override
    public final int getVirtualViewAt(float f, float f2) {
        int i = 0;
        while (true) {
            HourView hourView = this.hourView;
            if (i >= hourView.mPointList.size()) {
                return Integer.MIN_VALUE;
            }
            if (i % hourView.timeInterval == 0 && f >= ((NamedValue) hourView.mPointList.get(i)).x - ((hourView.mLineInterval * hourView.timeInterval) / 2.0f) && f <= ((NamedValue) hourView.mPointList.get(i)).x + ((hourView.mLineInterval * hourView.timeInterval) / 2.0f)) {
                return i;
            }
            i++;
        }
    }

    /**
     * Counts over mHourDataList rather than mPointList; 24 entries with timeInterval 3 give ids 0,
     * 3 and so on up to 21, eight in all.
     */
    @Override
    public final void getVisibleVirtualViews(List list) {
        int i = 0;
        while (true) {
            HourView hourView = this.hourView;
            if (i >= hourView.mHourDataList.size()) {
                return;
            }
            if (i % hourView.timeInterval == 0) {
                list.add(Integer.valueOf(i));
            }
            i++;
        }
    }

    /**
     * No action is handled for any virtual view.
     */
    @Override
    public final boolean onPerformActionForVirtualView(int i, int i2, Bundle bundle) {
        return false;
    }

    @Override
    public final void onPopulateNodeForVirtualView(int i, AccessibilityNodeInfoCompat accessibilityNodeInfoCompat) {
        float f;
        HourView hourView = this.hourView;
        // An id past the end of either list gets an empty, disabled node with no description
        // instead of throwing.
        if (hourView.mHourDataList.size() <= i || hourView.mPointList.size() <= i) {
            this.tempRect.setEmpty();
            accessibilityNodeInfoCompat.setBoundsInParent(this.tempRect);
            accessibilityNodeInfoCompat.setEnabled(false);
            accessibilityNodeInfoCompat.setContentDescription("");
            return;
        }
        HourEntry hourEntry = (HourEntry) hourView.mHourDataList.get(i);
        NamedValue namedValue = (NamedValue) hourView.mPointList.get(i);
        if (hourEntry == null || namedValue == null) {
            this.tempRect.setEmpty();
            accessibilityNodeInfoCompat.setBoundsInParent(this.tempRect);
            accessibilityNodeInfoCompat.setEnabled(false);
            accessibilityNodeInfoCompat.setContentDescription("");
            return;
        }
        // Horizontal correction applied per item to the node bounds
        float f2 = 15.0f / hourView.timeInterval;
        // On foldables the base 15 becomes 33.4 on extra-large screens and 12.8 otherwise, still
        // divided by timeInterval. With base 15 and timeInterval 2, item 4 shifts 4 × 7.5 = 30
        // pixels left.
        if (AppUtils.isFoldable) {
            if (AppUtils.isXLargeScreen(hourView.mContext)) {
                f = hourView.timeInterval;
                f2 = 33.4f;
            } else {
                f = hourView.timeInterval;
                f2 = 12.8f;
            }
            f2 = f2 / f;
        }
        // Bounds run from the top of the view down to mMinViewHeight.
        this.tempRect.set((int) ((namedValue.x - ((hourView.mLineInterval * hourView.timeInterval) / 2.0f)) - (i * f2)), 0, (int) ((namedValue.x + ((hourView.mLineInterval * hourView.timeInterval) / 2.0f)) - (i * f2)), hourView.mMinViewHeight);
        accessibilityNodeInfoCompat.setBoundsInParent(this.tempRect);
        // Builds the description as time, then temperature with its unit, then weather, each
        // followed by a comma and each skipped when empty.
        if (AppUtils.isOverseas) {
            Context context = hourView.mContext;
            int i2 = HourView.mTempUnit;
            StringBuilder sb = new StringBuilder();
            if (!TextUtils.isEmpty(hourEntry.mHourTime)) {
                // A time containing a slash is parsed as month/day and rewritten through the
                // month_day string; on a parse failure the error is logged and the time is left
                // out.
                if (hourEntry.mHourTime.indexOf("/") != -1) {
                    try {
                        Date parse = new SimpleDateFormat("MM/dd").parse(hourEntry.mHourTime);
                        DateFormat simpleDateFormat = new SimpleDateFormat("MM");
                        DateFormat simpleDateFormat2 = new SimpleDateFormat("dd");
                        sb.append(context.getResources().getString(R.string.month_day, new Object[]{simpleDateFormat.format(parse), simpleDateFormat2.format(parse)})).append(",");
                    } catch (Exception e) {
                        LogUtils.logOriError("DescriptionCreator", e.toString());
                    }
                } else {
                    sb.append(hourEntry.mHourTime).append(",");
                }
            }
            if (!TextUtils.isEmpty(hourEntry.mHourTemp)) {
                sb.append(AppUtils.formatTemperature(i2, hourEntry.mHourTemp));
                // Unit 1 selects the Fahrenheit wording; any other unit selects the default unit
                // wording.
                StringHelper.appendResourceString(context, i2 == 1 ? R.string.description_temp_fahrenheit : R.string.description_temp_unit, sb, ",");
            }
            if (!TextUtils.isEmpty(hourEntry.weatherDesc)) {
                sb.append(hourEntry.weatherDesc).append(",");
            }
            accessibilityNodeInfoCompat.setContentDescription(sb.toString());
            return;
        }
        accessibilityNodeInfoCompat.setContentDescription(DescriptionCreator.createHourDescription(hourView.mContext, hourEntry));
    }
}
