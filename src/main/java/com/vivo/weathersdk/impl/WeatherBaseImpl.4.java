package com.vivo.weathersdk.impl;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import com.vivo.weathersdk.IWeatherBase;
import com.vivo.weathersdk.bean.info.DayBean;
import com.vivo.weathersdk.bean.info.DetailBean;
import com.vivo.weathersdk.utils.DBUtils;
import com.vivo.weathersdk.utils.SLog;
import com.vivo.weathersdk.utils.WeatherSdkUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads daily forecasts and detail values from the weather provider's content provider. The
 * projection depends on the installed provider version.
 */
public class WeatherBaseImpl implements IWeatherBase {

    private Context mContext;

    /**
     * Returns one DayBean per row for the given area and city. Returns null when the query yields
     * no cursor or no rows. If an exception is thrown partway through reading, the rows read so
     * far are returned, or null if none were read yet. The user id is applied only when withUserId
     * is true.
     */
    private List<DayBean> getDayInfoByIdAndCity(String areaId, String city, int userId, boolean withUserId) {
        Uri uri = DBUtils.DAY_CONTENT_URI;
        if (withUserId) {
            uri = maybeAddUserId(uri, userId);
        }
        ArrayList<DayBean> arrayList = null;
        Cursor query = null;
        // Which projection was queried, from the oldest provider (0) to the newest (6);
        // the available columns depend on the installed weather provider version
        int columnSet;
        try {
            // The version checks run from newest to oldest, so the first match wins. A new tier
            // must go above any tier it supersedes, or newer providers would fall into an older,
            // smaller projection.
            if (WeatherSdkUtils.isWeatherProviderVersionAboveTarget(this.mContext, 82302)) {
                // Every getString/getInt index in the matching read branch below is a position in
                // this projection. Adding, removing or reordering a column here means updating
                // that branch too.
                query = safeQuery(DBUtils.DAY_CONTENT_URI, new String[]{"date", "week", "high", "low", "prob", "mobilelink", "condition", "icon", "new_icon", "sunrise", "sunset", "moonrise", "moonset", "newVisibility", "realFeelMin", "realFeelMax", "wind_dir_code", "wind_power_code", "uvIndexLevel", "aqi", "new_bg"}, "area_id=? and city=?", new String[]{areaId, city}, null);
                columnSet = 6;
            } else if (WeatherSdkUtils.isWeatherProviderVersionAboveTarget(this.mContext, 80000)) {
                query = safeQuery(uri, new String[]{"date", "week", "high", "low", "prob", "mobilelink", "condition", "icon", "new_icon", "sunrise", "sunset", "moonrise", "moonset", "newVisibility", "new_bg"}, "area_id=? and city=?", new String[]{areaId, city}, null);
                columnSet = 5;
            } else if (WeatherSdkUtils.isWeatherProviderVersionAboveTarget(this.mContext, 75202) || (WeatherSdkUtils.isOverSea && WeatherSdkUtils.isWeatherProviderVersionAboveTarget(this.mContext, 6409))) {
                query = safeQuery(uri, new String[]{"date", "week", "high", "low", "prob", "mobilelink", "condition", "icon", "new_icon", "sunrise", "sunset", "moonrise", "moonset", "new_bg"}, "area_id=? and city=?", new String[]{areaId, city}, null);
                columnSet = 4;
            } else if (WeatherSdkUtils.isWeatherProviderVersionAboveTarget(this.mContext, 73002)) {
                query = safeQuery(uri, new String[]{"date", "week", "high", "low", "prob", "mobilelink", "condition", "icon", "new_icon", "sunrise", "sunset", "new_bg"}, "area_id=? and city=?", new String[]{areaId, city}, null);
                columnSet = 3;
            } else if (WeatherSdkUtils.isWeatherProviderVersionAboveTarget(this.mContext, 6000)) {
                query = safeQuery(uri, new String[]{"date", "week", "high", "low", "prob", "mobilelink", "condition", "icon", "sunrise", "sunset", "new_bg"}, "area_id=? and city=?", new String[]{areaId, city}, null);
                columnSet = 2;
            } else if (WeatherSdkUtils.isWeatherProviderVersionAbove4022(this.mContext)) {
                query = safeQuery(uri, new String[]{"date", "week", "high", "low", "prob", "mobilelink", "condition", "icon", "sunrise", "sunset"}, "area_id=? and city=?", new String[]{areaId, city}, null);
                columnSet = 1;
            } else {
                query = safeQuery(uri, new String[]{"date", "week", "high", "low", "mobilelink", "condition", "icon"}, "area_id=? and city=?", new String[]{areaId, city}, null);
                columnSet = 0;
            }
            // An empty result is reported as null, not as an empty list.
            if (query == null || !query.moveToFirst()) {
                return null;
            }
            arrayList = new ArrayList<>();
            do {
                // Each branch must read exactly the columns of the projection chosen for the same
                // columnSet value. For example, tier 5 reads new_bg at index 14, while tier 6
                // reads it at index 20.
                if (columnSet == 6) {
                    String date = query.getString(0);
                    String week = query.getString(1);
                    String high = query.getString(2);
                    String low = query.getString(3);
                    String prob = query.getString(4);
                    String mobileLink = query.getString(5);
                    String condition = query.getString(6);
                    int icon = query.getInt(7);
                    int newIcon = query.getInt(8);
                    String sunrise = query.getString(9);
                    String sunset = query.getString(10);
                    String moonrise = query.getString(11);
                    String moonset = query.getString(12);
                    String visibility = query.getString(13);
                    String realFeelMin = query.getString(14);
                    String realFeelMax = query.getString(15);
                    int windDirCode = query.getInt(16);
                    int windPowerCode = query.getInt(17);
                    int uvIndexLevel = query.getInt(18);
                    String aqi = query.getString(19);
                    int newBg = query.getInt(20);
                    arrayList.add(new DayBean(date, week, high, low, prob, mobileLink, condition, icon, newIcon, sunrise, sunset, moonrise, moonset, visibility, realFeelMin, realFeelMax, windDirCode, windPowerCode, uvIndexLevel, aqi, newBg));
                } else if (columnSet == 5) {
                    String date = query.getString(0);
                    String week = query.getString(1);
                    String high = query.getString(2);
                    String low = query.getString(3);
                    String prob = query.getString(4);
                    String mobileLink = query.getString(5);
                    String condition = query.getString(6);
                    int icon = query.getInt(7);
                    int newIcon = query.getInt(8);
                    String sunrise = query.getString(9);
                    String sunset = query.getString(10);
                    String moonrise = query.getString(11);
                    String moonset = query.getString(12);
                    String visibility = query.getString(13);
                    int newBg = query.getInt(14);
                    arrayList.add(new DayBean(date, week, high, low, prob, mobileLink, condition, icon, newIcon, sunrise, sunset, moonrise, moonset, visibility, newBg));
                } else if (columnSet == 4) {
                    String date = query.getString(0);
                    String week = query.getString(1);
                    String high = query.getString(2);
                    String low = query.getString(3);
                    String prob = query.getString(4);
                    String mobileLink = query.getString(5);
                    String condition = query.getString(6);
                    int icon = query.getInt(7);
                    int newIcon = query.getInt(8);
                    String sunrise = query.getString(9);
                    String sunset = query.getString(10);
                    String moonrise = query.getString(11);
                    String moonset = query.getString(12);
                    int newBg = query.getInt(13);
                    arrayList.add(new DayBean(date, week, high, low, prob, mobileLink, condition, icon, newIcon, sunrise, sunset, moonrise, moonset, newBg));
                } else if (columnSet == 3) {
                    String date = query.getString(0);
                    String week = query.getString(1);
                    String high = query.getString(2);
                    String low = query.getString(3);
                    String prob = query.getString(4);
                    String mobileLink = query.getString(5);
                    String condition = query.getString(6);
                    int icon = query.getInt(7);
                    int newIcon = query.getInt(8);
                    String sunrise = query.getString(9);
                    String sunset = query.getString(10);
                    int newBg = query.getInt(11);
                    arrayList.add(new DayBean(date, week, high, low, prob, mobileLink, condition, icon, newIcon, sunrise, sunset, newBg));
                } else if (columnSet == 2) {
                    String date = query.getString(0);
                    String week = query.getString(1);
                    String high = query.getString(2);
                    String low = query.getString(3);
                    String prob = query.getString(4);
                    String mobileLink = query.getString(5);
                    String condition = query.getString(6);
                    int icon = query.getInt(7);
                    String sunrise = query.getString(8);
                    String sunset = query.getString(9);
                    int newBg = query.getInt(10);
                    // This tier has no new_icon column, so icon is passed for both the icon and
                    // new-icon arguments.
                    arrayList.add(new DayBean(date, week, high, low, prob, mobileLink, condition, icon, icon, sunrise, sunset, newBg));
                } else if (columnSet == 1) {
                    String date = query.getString(0);
                    String week = query.getString(1);
                    String high = query.getString(2);
                    String low = query.getString(3);
                    String prob = query.getString(4);
                    String mobileLink = query.getString(5);
                    String condition = query.getString(6);
                    int icon = query.getInt(7);
                    String sunrise = query.getString(8);
                    String sunset = query.getString(9);
                    // This tier has no new_icon column, so icon is passed twice.
                    arrayList.add(new DayBean(date, week, high, low, prob, mobileLink, condition, icon, icon, sunrise, sunset));
                } else {
                    String date = query.getString(0);
                    String week = query.getString(1);
                    String high = query.getString(2);
                    String low = query.getString(3);
                    String mobileLink = query.getString(4);
                    String condition = query.getString(5);
                    int icon = query.getInt(6);
                    // The oldest projection has no prob, sunrise or sunset columns, so empty
                    // strings stand in for them. The later columns shift down by one: mobilelink
                    // is at index 4, not 5.
                    arrayList.add(new DayBean(date, week, high, low, "", mobileLink, condition, icon, icon, "", ""));
                }
            } while (query.moveToNext());
        } catch (Exception e) {
            SLog.e("WeatherBaseImpl", "getDayInfoByIdAndCity exception:" + e.getMessage());
        } finally {
            if (query != null) {
                query.close();
            }
        }
        return arrayList;
    }

    /**
     * Builds a DetailBean from two queries. Only the first matching day row is used, and pressure
     * comes from the city-order table. Returns null only if neither query yields a row.
     */
    private DetailBean getDetailInfo(String areaId) {
        DetailBean detailBean = null;
        Cursor query = null;
        try {
            // This value is computed once and reused when reading. The read path then always
            // matches the projection, because moonrise, moonset and sunRiseSunSetUrl exist only in
            // the extended one.
            boolean extended = WeatherSdkUtils.isWeatherProviderVersionAboveTarget(this.mContext, 75202)
                    || (WeatherSdkUtils.isOverSea && WeatherSdkUtils.isWeatherProviderVersionAboveTarget(this.mContext, 6409));
            if (extended) {
                query = safeQuery(DBUtils.DAY_CONTENT_URI, new String[]{"sunrise", "sunset", "feelslike", "humidity", "direction", "wind", "wind_power_code", "moonrise", "moonset", "sunRiseSunSetUrl"}, "area_id=?", new String[]{areaId}, null);
            } else {
                query = safeQuery(DBUtils.DAY_CONTENT_URI, new String[]{"sunrise", "sunset", "feelslike", "humidity", "direction", "wind", "wind_power_code"}, "area_id=?", new String[]{areaId}, null);
            }
            // Only the first row is read, even if several rows match the area id.
            if (query != null && query.moveToFirst()) {
                String sunrise = query.getString(0);
                String sunset = query.getString(1);
                String feelsLike = query.getString(2);
                String humidity = query.getString(3);
                String direction = query.getString(4);
                String wind = query.getString(5);
                int windPowerCode = query.getInt(6);
                if (extended) {
                    String moonrise = query.getString(7);
                    String moonset = query.getString(8);
                    String sunRiseSunSetUrl = query.getString(9);
                    // The pressure argument is left empty here. The second query fills it in if
                    // the city-order table has a row.
                    detailBean = new DetailBean(sunrise, sunset, feelsLike, humidity, direction, wind, windPowerCode, "", moonrise, moonset, sunRiseSunSetUrl);
                } else {
                    detailBean = new DetailBean(sunrise, sunset, feelsLike, humidity, direction, wind, windPowerCode, "");
                }
            }
        } catch (Exception e) {
            SLog.e("WeatherBaseImpl", "getDetailInfo exception:" + e.getMessage());
        } finally {
            if (query != null) {
                query.close();
            }
        }
        // The first cursor is already closed. Clearing the reference means that if the next
        // safeQuery throws, the finally block does not close the old cursor a second time.
        query = null;
        // The pressure lookup runs even when the day query failed or returned nothing. This lets a
        // pressure value still be returned on its own.
        try {
            query = safeQuery(DBUtils.CITYORDER_CONTENT_URI, new String[]{"pressure"}, "area_id=?", new String[]{areaId}, null);
            if (query != null && query.moveToFirst()) {
                String pressure = query.getString(0);
                if (detailBean != null) {
                    // The setter is named setPresure; that spelling is the one the call must use.
                    detailBean.setPresure(pressure);
                } else {
                    // With no day row, the other fields default to empty strings and a wind power
                    // code of 0, with only pressure set.
                    detailBean = new DetailBean("", "", "", "", "", "", 0, pressure);
                }
            }
        } catch (Exception e) {
            SLog.e("WeatherBaseImpl", "getDetailInfo exception:" + e.getMessage());
        } finally {
            if (query != null) {
                query.close();
            }
        }
        return detailBean;
    }
}
