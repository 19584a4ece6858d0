package com.vivo.weathersdk.impl;

import android.content.Context;
import android.database.Cursor;
import com.vivo.weathersdk.IWeatherBase;
import com.vivo.weathersdk.bean.info.DayBean;
import com.vivo.weathersdk.utils.DBUtils;
import com.vivo.weathersdk.utils.SLog;
import com.vivo.weathersdk.utils.WeatherSdkUtils;

import java.util.ArrayList;
import java.util.List;

public class WeatherBaseImpl implements IWeatherBase {
    private Context mContext;

    // Loads the daily forecast rows of an area. The queried columns depend on the
    // weather provider version, and each row is read according to that column set.
    private List<DayBean> getDayInfo(String areaId) {
        Cursor cursor = null;
        List<DayBean> dayBeanList = null;
        // Number of requested columns; tells the loop below how to read a row
        int columnCount;
        try {
            // Branches run from the highest version threshold down, so the first match picks the
            // widest column set the provider offers. A new, higher threshold must go above this
            // one, or an older branch would catch it first.
            if (WeatherSdkUtils.isWeatherProviderVersionAboveTarget(mContext, 82302)) {
                cursor = safeQuery(DBUtils.DAY_CONTENT_URI, new String[]{
                        "date",
                        "week",
                        "high",
                        "low",
                        "prob",
                        "mobilelink",
                        "condition",
                        "icon",
                        "new_icon",
                        "sunrise",
                        "sunset",
                        "moonrise",
                        "moonset",
                        "newVisibility",
                        "realFeelMin",
                        "realFeelMax",
                        "wind_dir_code",
                        "wind_dir_code",
                        "uvIndexLevel",
                        "aqi",
                        "new_bg"
                }, "area_id=?", new String[]{areaId}, null);
                // This count must equal the length of the projection above, because the switch
                // below picks its reads by this number alone. Changing the column list without
                // this value reads the wrong indexes.
                columnCount = 21;
            } else if (WeatherSdkUtils.isWeatherProviderVersionAboveTarget(mContext, 80000)) {
                cursor = safeQuery(DBUtils.DAY_CONTENT_URI, new String[]{
                                "date",
                                "week",
                                "high",
                                "low",
                                "prob",
                                "mobilelink",
                                "condition",
                                "icon",
                                "new_icon",
                                "sunrise",
                                "sunset",
                                "moonrise",
                                "moonset",
                                "newVisibility",
                                "new_bg"
                        },
                        "area_id=?", new String[]{areaId}, null);
                columnCount = 15;
            } else if (WeatherSdkUtils.isWeatherProviderVersionAboveTarget(mContext, 75202) ||
                    (WeatherSdkUtils.isOverSea && WeatherSdkUtils.isWeatherProviderVersionAboveTarget(mContext, 6409))) {
                cursor = safeQuery(DBUtils.DAY_CONTENT_URI, new String[]{
                                "date",
                                "week",
                                "high",
                                "low",
                                "prob",
                                "mobilelink",
                                "condition",
                                "icon",
                                "new_icon",
                                "sunrise",
                                "sunset",
                                "moonrise",
                                "moonset",
                                "new_bg"
                        },
                        "area_id=?", new String[]{areaId}, null);
                columnCount = 14;
            } else if (WeatherSdkUtils.isWeatherProviderVersionAboveTarget(mContext, 73002)) {
                cursor = safeQuery(DBUtils.DAY_CONTENT_URI, new String[]{
                                "date",
                                "week",
                                "high",
                                "low",
                                "prob",
                                "mobilelink",
                                "condition",
                                "icon",
                                "new_icon",
                                "sunrise",
                                "sunset",
                                "new_bg"
                        },
                        "area_id=?", new String[]{areaId}, null);
                columnCount = 12;
            } else if (WeatherSdkUtils.isWeatherProviderVersionAboveTarget(mContext, 6000)) {
                cursor = safeQuery(DBUtils.DAY_CONTENT_URI, new String[]{
                                "date",
                                "week",
                                "high",
                                "low",
                                "prob",
                                "mobilelink",
                                "condition",
                                "icon",
                                "new_bg"
                        },
                        "area_id=?", new String[]{areaId}, null);
                // Each branch assigns columnCount exactly once, so it is always set before the
                // loop reads it.
                columnCount = 9;
            } else if (WeatherSdkUtils.isWeatherProviderVersionAbove4022(mContext)) {
                cursor = safeQuery(DBUtils.DAY_CONTENT_URI, new String[]{
                                "date",
                                "week",
                                "high",
                                "low",
                                "prob",
                                "mobilelink",
                                "condition",
                                "icon",
                        },
                        "area_id=?", new String[]{areaId}, null);
                columnCount = 8;
            } else {
                cursor = safeQuery(DBUtils.DAY_CONTENT_URI, new String[]{
                                "date",
                                "week",
                                "high",
                                "low",
                                "mobilelink",
                                "condition",
                                "icon",
                        },
                        "area_id=?", new String[]{areaId}, null);
                columnCount = 7;
            }
            // With a null cursor or no rows the list is never created, so callers get null rather
            // than an empty list.
            if (cursor != null && cursor.moveToFirst()) {
                dayBeanList = new ArrayList<>();
                do {
                    // The first four columns are the same in every projection, so they are read
                    // before the per-version switch.
                    String date = cursor.getString(0);
                    String week = cursor.getString(1);
                    String high = cursor.getString(2);
                    String low = cursor.getString(3);
                    // Each case reads the columns in the order they appear in the matching
                    // projection. A column added to or reordered in a projection needs the same
                    // change in its case.
                    switch (columnCount) {
                        case 21: {
                            // Only this layout carries feels-like range, wind direction codes, UV
                            // level and AQI, and it uses the longest DayBean constructor.
                            String prob = cursor.getString(4);
                            String moblielink = cursor.getString(5);
                            String condition = cursor.getString(6);
                            int dayIcon = cursor.getInt(7);
                            int nightIcon = cursor.getInt(8);
                            String sunrise = cursor.getString(9);
                            String sunset = cursor.getString(10);
                            String moonrise = cursor.getString(11);
                            String moonset = cursor.getString(12);
                            String newVisibility = cursor.getString(13);
                            String realFeelMin = cursor.getString(14);
                            String realFeelMax = cursor.getString(15);
                            int windDirCode = cursor.getInt(16);
                            int secondWindDirCode = cursor.getInt(17);
                            int uvIndexLevel = cursor.getInt(18);
                            String aqi = cursor.getString(19);
                            // new_bg is always the last column requested, so its index is
                            // columnCount - 1 (20 here).
                            int bg = cursor.getInt(20);
                            dayBeanList.add(new DayBean(date, week, high, low, prob, moblielink, condition,
                                    dayIcon, nightIcon, sunrise, sunset, moonrise, moonset, newVisibility,
                                    realFeelMin, realFeelMax, windDirCode, secondWindDirCode, uvIndexLevel,
                                    aqi, bg));
                            break;
                        }
                        case 15: {
                            String prob = cursor.getString(4);
                            String moblielink = cursor.getString(5);
                            String condition = cursor.getString(6);
                            int dayIcon = cursor.getInt(7);
                            // From 12 columns up, the day and night icons come from separate
                            // columns, "icon" and "new_icon".
                            int nightIcon = cursor.getInt(8);
                            String sunrise = cursor.getString(9);
                            String sunset = cursor.getString(10);
                            String moonrise = cursor.getString(11);
                            String moonset = cursor.getString(12);
                            String newVisibility = cursor.getString(13);
                            // Visibility exists only from the 15-column set up, which puts new_bg
                            // at index 14.
                            int bg = cursor.getInt(14);
                            dayBeanList.add(new DayBean(date, week, high, low, prob, moblielink, condition,
                                    dayIcon, nightIcon, sunrise, sunset, moonrise, moonset, newVisibility, bg));
                            break;
                        }
                        case 14: {
                            String prob = cursor.getString(4);
                            String moblielink = cursor.getString(5);
                            String condition = cursor.getString(6);
                            int dayIcon = cursor.getInt(7);
                            int nightIcon = cursor.getInt(8);
                            String sunrise = cursor.getString(9);
                            String sunset = cursor.getString(10);
                            String moonrise = cursor.getString(11);
                            String moonset = cursor.getString(12);
                            // Compared with the 15-column case, "newVisibility" is absent, so
                            // new_bg moves to index 13.
                            int bg = cursor.getInt(13);
                            dayBeanList.add(new DayBean(date, week, high, low, prob, moblielink, condition,
                                    dayIcon, nightIcon, sunrise, sunset, moonrise, moonset, bg));
                            break;
                        }
                        case 12: {
                            String prob = cursor.getString(4);
                            String moblielink = cursor.getString(5);
                            String condition = cursor.getString(6);
                            int dayIcon = cursor.getInt(7);
                            int nightIcon = cursor.getInt(8);
                            String sunrise = cursor.getString(9);
                            String sunset = cursor.getString(10);
                            // Without moon columns, new_bg sits right after sunset at index 11.
                            int bg = cursor.getInt(11);
                            dayBeanList.add(new DayBean(date, week, high, low, prob, moblielink, condition,
                                    dayIcon, nightIcon, sunrise, sunset, bg));
                            break;
                        }
                        case 9: {
                            String prob = cursor.getString(4);
                            String moblielink = cursor.getString(5);
                            String condition = cursor.getString(6);
                            int dayIcon = cursor.getInt(7);
                            String sunrise = cursor.getString(8);
                            String sunset = cursor.getString(9);
                            int bg = cursor.getInt(10);
                            dayBeanList.add(new DayBean(date, week, high, low, prob, moblielink, condition,
                                    dayIcon, dayIcon, sunrise, sunset, bg));
                            break;
                        }
                        case 8: {
                            String prob = cursor.getString(4);
                            String moblielink = cursor.getString(5);
                            String condition = cursor.getString(6);
                            int dayIcon = cursor.getInt(7);
                            String sunrise = cursor.getString(8);
                            String sunset = cursor.getString(9);
                            dayBeanList.add(new DayBean(date, week, high, low, prob, moblielink, condition,
                                    dayIcon, dayIcon, sunrise, sunset));
                            break;
                        }
                        // Any columnCount without its own case lands here. In the shown branches
                        // that is only the 7-column set.
                        default: {
                            String moblielink = cursor.getString(4);
                            String condition = cursor.getString(5);
                            int dayIcon = cursor.getInt(6);
                            // The oldest provider has no separate night icon, so the day icon is
                            // reused.
                            int nightIcon = dayIcon;
                            // Missing fields are passed as empty strings, not null, so the bean
                            // always gets strings for prob, sunrise and sunset.
                            dayBeanList.add(new DayBean(date, week, high, low, "", moblielink, condition,
                                    dayIcon, nightIcon, "", ""));
                            break;
                        }
                    }
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            SLog.e("WeatherBaseImpl", "getDayInfo exception:" + e.getMessage());
        } finally {
            // Closing in finally releases the cursor on success, on the empty path and after an
            // exception alike.
            if (cursor != null) {
                cursor.close();
            }
        }
        // The result is null when nothing was read or the query failed before the first row.
        // Otherwise it holds one DayBean per row, in cursor order.
        return dayBeanList;
    }

}
