/*
 * Exposes each day column of a DayView as a virtual accessibility node through
 * ExploreByTouchHelper. Columns are mInterval-wide slots indexed like mDayEntryList: touch lookup
 * maps x to a slot, and node population sets shifted bounds and a spoken description.
 * DescriptionCreator builds that description from the DayEntry and a matching DayBean's icon and
 * date. Outside overseas or foreign-city mode, the DayBean index runs one behind the entry index,
 * and entry 0 takes the last DayBean.
 */
package com.vivo.widgetweather.view;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;

import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;
import androidx.customview.widget.ExploreByTouchHelper;

import app.logger.LogUtils;

import com.vivo.weathersdk.bean.info.DayBean;
import com.vivo.widgetweather.DescriptionCreator;
import com.vivo.widgetweather.R;
import com.vivo.widgetweather.dataentry.DayEntry;
import com.vivo.widgetweather.utils.AppUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public final class DayViewAccessHelper extends ExploreByTouchHelper {
    public final DayView dayView;
    public final Rect boundsRect = new Rect();

    public DayViewAccessHelper(DayView dayView, View view) {
        super(view);
        this.dayView = dayView;
    }

    @Override
    public final int getVirtualViewAt(float x, float y) {
        int i = 0;
        while (i < dayView.mDayEntryList.size()) {
            // Slots are checked in order, so an x on a boundary belongs to the lower slot: with
            // mInterval 100, x = 100 returns 0. This lookup applies no left shift, unlike the node
            // bounds.
            if (x >= i * dayView.mInterval) {
                if (x <= (i + 1) * dayView.mInterval) {
                    return i;
                }
            }
            i++;
        }
        return ExploreByTouchHelper.INVALID_ID;
    }

    @Override
    public final void getVisibleVirtualViews(List list) {
        for (int i = 0; i < dayView.mDayEntryList.size(); i++) {
            list.add(i);
        }
    }

    @Override
    public final boolean onPerformActionForVirtualView(int i, int i2, Bundle bundle) {
        // No custom actions are handled for day nodes.
        return false;
    }

    @Override
    public final void onPopulateNodeForVirtualView(int i, AccessibilityNodeInfoCompat accessibilityNodeInfoCompat) {
        int i2;
        // ExploreByTouchHelper requires bounds on every node, so an index past either list still
        // gets an empty rect, a disabled state and an empty description.
        if (dayView.mDayEntryList.size() <= i || dayView.mDayDataList.size() <= i) {
            boundsRect.setEmpty();
            accessibilityNodeInfoCompat.setBoundsInParent(boundsRect);
            accessibilityNodeInfoCompat.setEnabled(false);
            accessibilityNodeInfoCompat.setContentDescription("");
            return;
        }
        DayEntry dayEntry = (DayEntry) dayView.mDayEntryList.get(i);
        if (dayEntry == null) {
            boundsRect.setEmpty();
            accessibilityNodeInfoCompat.setBoundsInParent(boundsRect);
            accessibilityNodeInfoCompat.setEnabled(false);
            accessibilityNodeInfoCompat.setContentDescription("");
            return;
        }
        // Each column's bounds move left by the index times 15 px, or times 33.4 or 12.8 on
        // foldables depending on screen size; with i = 2, mInterval 100 and 15, the bounds run
        // from 170 to 270.
        float f = 15.0f;
        if (AppUtils.isFoldable) {
            f = AppUtils.isXLargeScreen(dayView.mContext) ? 33.4f : 12.8f;
        }
        float f2 = i;
        float f3 = f * f2;
        boundsRect.set((int) ((i * dayView.mInterval) - f3), 0, (int) (((i + 1) * dayView.mInterval) - f3), dayView.viewHeight);
        accessibilityNodeInfoCompat.setBoundsInParent(boundsRect);
        try {
            int i3;
            String str = dayEntry.mDayDate;
            // In overseas or foreign-city mode, the entry and the DayBean share index i.
            if (AppUtils.isOverseas || dayView.isForeignCity) {
                i3 = ((DayBean) dayView.mDayDataList.get(i)).getNewIcon();
                // Only a plain date label is rewritten: the DayBean date, read as yyyyMMdd, is
                // reformatted with the description_month_day pattern, while "--" and the
                // yesterday, today and tomorrow labels stay as they are.
                if (!"--".equals(str) && !dayView.mContext.getResources().getString(R.string.yesterday).equals(str) && !dayView.mContext.getResources().getString(R.string.today).equals(str) && !dayView.mContext.getResources().getString(R.string.tomorrow).equals(str)) {
                    Date parse = new SimpleDateFormat("yyyyMMdd").parse(((DayBean) dayView.mDayDataList.get(i)).getDate());
                    str = new SimpleDateFormat(dayView.mContext.getString(R.string.description_month_day)).format(parse);
                }
            } else if (i == 0) {
                List list = dayView.mDayDataList;
                i3 = ((DayBean) list.get(list.size() - 1)).getNewIcon();
            } else {
                i3 = ((DayBean) dayView.mDayDataList.get(i - 1)).getNewIcon();
                if (!"--".equals(str) && !dayView.mContext.getResources().getString(R.string.yesterday).equals(str) && !dayView.mContext.getResources().getString(R.string.today).equals(str) && !dayView.mContext.getResources().getString(R.string.tomorrow).equals(str)) {
                    Date parse2 = new SimpleDateFormat("yyyyMMdd").parse(((DayBean) dayView.mDayDataList.get(i - 1)).getDate());
                    str = new SimpleDateFormat(dayView.mContext.getString(R.string.description_month_day)).format(parse2);
                }
            }
            i2 = i3;
            String createDayDescription = DescriptionCreator.createDayDescription(dayView.mContext, dayEntry, i2, str, dayView.mCityName, DayView.mTempUnit);
            accessibilityNodeInfoCompat.setContentDescription(createDayDescription);
        } catch (Exception e) {
            LogUtils.logDebug("DayView", "createDayWeatherDescription error " + e.getMessage());
            accessibilityNodeInfoCompat.setContentDescription("");
        }
    }
}
