package com.vivo.weathersdk.impl;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import com.vivo.weathersdk.IWeatherBase;
import com.vivo.weathersdk.bean.info.DetailBean;
import com.vivo.weathersdk.bean.info.HourBean;
import com.vivo.weathersdk.utils.DBUtils;
import com.vivo.weathersdk.utils.SLog;
import com.vivo.weathersdk.utils.WeatherSdkUtils;

import java.util.ArrayList;
import java.util.List;

public class WeatherBaseImpl implements IWeatherBase {

    private Context mContext;

    /**
     * Builds one DetailBean from two provider tables: day data first, then pressure from the
     * city-order table. Returns null only when neither query yields a row; either failure is
     * logged and does not stop the other query.
     */
    private DetailBean getDetailInfoByIdAndCity(String id, String city, int uid, boolean isAppendUserId) {
        DetailBean detailBean = null;
        Cursor cursor = null;
        Uri dayUri = DBUtils.DAY_CONTENT_URI;
        if (isAppendUserId) {
            dayUri = maybeAddUserId(dayUri, uid);
        }
        try {
            // isAr implies isSixVersion, so the three query branches below are nested: the AR
            // projection (10 columns) extends the six-version one (9), which extends the base one
            // (7). Column indexes 7-9 read later depend on this ordering, so new columns must be
            // appended, never inserted.
            boolean isAr = WeatherSdkUtils.isWeatherProviderVersionAboveTarget(mContext, 80000)
                    || (WeatherSdkUtils.isOverSea && WeatherSdkUtils.isWeatherProviderVersionAboveTarget(mContext, 90000));

            // 较新版本的天气服务增加月相字段
            boolean isSixVersion = isAr || WeatherSdkUtils.isWeatherProviderVersionAboveTarget(mContext, 75202)
                    || (WeatherSdkUtils.isOverSea&& WeatherSdkUtils.isWeatherProviderVersionAboveTarget(mContext, 6409));

            if (isAr) {
                cursor = safeQuery(dayUri,
                        new String[] {"sunrise", "sunset", "feelslike", "humidity", "direction", "wind", "wind_power_code", "moonrise", "moonset", "sunRiseSunSetUrl"},
                        "area_id=? and city=?", new String[] {id, city}, null);

            } else {
                if (isSixVersion) {
                    cursor = safeQuery(dayUri,
                            new String[] {"sunrise", "sunset", "feelslike", "humidity", "direction", "wind", "wind_power_code", "moonrise", "moonset"},
                            "area_id=? and city=?", new String[] {id, city}, null);
                } else {
                    cursor = safeQuery(dayUri,
                            new String[] {"sunrise", "sunset", "feelslike", "humidity", "direction", "wind", "wind_power_code"},
                            "area_id=? and city=?", new String[] {id, city}, null);
                }
            }

            // Only the first matching row is used; with duplicates for the same area and city the
            // rest are ignored.
            if (cursor != null && cursor.moveToFirst()) {
                String sunrise = cursor.getString(0);
                String sunset = cursor.getString(1);
                String feelslike = cursor.getString(2);
                String humidity = cursor.getString(3);
                String direction = cursor.getString(4);
                String wind = cursor.getString(5);
                int windpower = cursor.getInt(6);

                String moonrise = "";
                String moonset = "";
                String srssURL = "";
                // Moon fields are read only when the projection included them; otherwise they stay
                // empty strings rather than null, so callers see "" for older providers.
                if (isSixVersion) {
                    moonrise = cursor.getString(7);
                    moonset = cursor.getString(8);
                }

                // Index 9 exists only in the AR projection; reading it under isSixVersion alone
                // would fail because the cursor has just nine columns.
                if (isAr) {
                    srssURL = cursor.getString(9);
                    detailBean = new DetailBean(sunrise, sunset, feelslike, humidity, direction, wind, windpower, "", moonrise, moonset, srssURL);
                } else if (isSixVersion) {
                    detailBean = new DetailBean(sunrise, sunset, feelslike, humidity, direction, wind, windpower, "", moonrise, moonset, "");
                } else {
                    detailBean = new DetailBean(sunrise, sunset, feelslike, humidity, direction, wind, windpower, "");
                }
            }
        } catch (Exception e) {
            SLog.e("WeatherBaseImpl", "getDetailInfoByIdAndCity exception:" + e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        // The pressure lookup runs even if the day query threw or found nothing, so a row in this
        // table alone still produces a bean.
        Uri cityOrderUri = DBUtils.CITYORDER_CONTENT_URI;
        if (isAppendUserId) {
            cityOrderUri = maybeAddUserId(cityOrderUri, uid);
        }
        // Reset so the finally block below never closes the day cursor a second time if safeQuery
        // throws before assigning.
        cursor = null;
        try {
            // 从CITYORDER表查询气压
            cursor = safeQuery(cityOrderUri,
                    new String[] {"pressure"},
                    "area_id=? and city=?", new String[] {id, city}, null);
            if (cursor != null && cursor.moveToFirst()) {
                String presure = cursor.getString(0);
                // Day data present: attach pressure to it. Otherwise make a bean with empty
                // strings and wind power 0, so callers cannot tell "no day row" from real
                // zero/empty values.
                if (detailBean != null) {
                    detailBean.setPresure(presure);
                } else {
                    detailBean = new DetailBean("", "", "", "", "", "", 0, presure);
                }
            }
        } catch (Exception e) {
            SLog.e("WeatherBaseImpl", "getDetailInfoByIdAndCity exception:" + e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return detailBean;
    }

    /**
     * Reads hourly rows for an area id, choosing the projection by provider version, newest first.
     * Returns null (not an empty list) when no row matches or the query fails.
     */
    private List<HourBean> getHourInfo(String id) {
        List<HourBean> mHourInfos = null;
        Cursor cursor = null;
        try {
            // Checks go from highest version down, so the first match picks the richest column
            // set; reordering them would drop newer fields.
            if (WeatherSdkUtils.isWeatherProviderVersionAboveTarget(mContext, 73002)) {
                cursor = safeQuery(DBUtils.HOUR_CONTENT_URI, new String[] {"time", "temp", "pic", "count", "mobilelink", "prob", "pm25_index", "new_pic"}, "area_id=?", new String[] {id}, null);

                if (cursor != null && cursor.moveToFirst()) {
                    // The list is created only once a row exists, which is why an empty result is
                    // null rather than an empty list.
                    mHourInfos = new ArrayList<HourBean>();

                    do {
                        String time = cursor.getString(0);
                        String temp = cursor.getString(1);
                        int pic = cursor.getInt(2);
                        int count = cursor.getInt(3);
                        String ml = cursor.getString(4);
                        String prob = cursor.getString(5);
                        String pm25index = cursor.getString(6);
                        // Only this branch has a separate new_pic column; the older branches below
                        // pass the ordinary pic in its place.
                        int pm25Pic = cursor.getInt(7);
                        mHourInfos.add(new HourBean(time, temp, pic, count, ml, prob, pm25index, pm25Pic));
                    } while (cursor.moveToNext());

                }

            } else if (WeatherSdkUtils.isWeatherProviderVersionAboveTarget(mContext, 6022)) {
                // Same columns as above minus new_pic, so pm25_index is still at index 6.
                cursor = safeQuery(DBUtils.HOUR_CONTENT_URI, new String[] {"time", "temp", "pic", "count", "mobilelink", "prob", "pm25_index"}, "area_id=?", new String[] {id}, null);

                if (cursor != null && cursor.moveToFirst()) {
                    mHourInfos = new ArrayList<HourBean>();

                    do {
                        String time = cursor.getString(0);
                        String temp = cursor.getString(1);
                        int pic = cursor.getInt(2);
                        int count = cursor.getInt(3);
                        String ml = cursor.getString(4);
                        String prob = cursor.getString(5);
                        String pm25index = cursor.getString(6);
                        // No new_pic column here, so pic fills that argument as well.
                        mHourInfos.add(new HourBean(time, temp, pic, count, ml, prob, pm25index, pic));
                    } while (cursor.moveToNext());

                }
            } else if (WeatherSdkUtils.isWeatherProviderVersionAbove4022(mContext)) {
                // Oldest providers with a probability column; pm25 data is not requested.
                cursor = safeQuery(DBUtils.HOUR_CONTENT_URI, new String[] {"time", "temp", "pic", "count", "mobilelink", "prob"}, "area_id=?", new String[] {id}, null);

                if (cursor != null && cursor.moveToFirst()) {
                    mHourInfos = new ArrayList<HourBean>();

                    do {
                        String time = cursor.getString(0);
                        String temp = cursor.getString(1);
                        int pic = cursor.getInt(2);
                        int count = cursor.getInt(3);
                        String ml = cursor.getString(4);
                        String prob = cursor.getString(5);
                        mHourInfos.add(new HourBean(time, temp, pic, count, ml, prob, pic));
                    } while (cursor.moveToNext());

                }
            } else {
                // Fallback for the oldest providers: only the five base columns exist, so HourBean
                // gets pic for its picture argument as well.
                cursor = safeQuery(DBUtils.HOUR_CONTENT_URI, new String[] {"time", "temp", "pic", "count", "mobilelink"}, "area_id=?", new String[] {id}, null);

                if (cursor != null && cursor.moveToFirst()) {
                    mHourInfos = new ArrayList<HourBean>();

                    do {
                        String time = cursor.getString(0);
                        String temp = cursor.getString(1);
                        int pic = cursor.getInt(2);
                        int count = cursor.getInt(3);
                        String ml = cursor.getString(4);
                        mHourInfos.add(new HourBean(time, temp, pic, count, ml, pic));
                    } while (cursor.moveToNext());

                }
            }
        } catch (Exception e) {
            SLog.e("WeatherBaseImpl", "getHourInfo exception:" + e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return mHourInfos;
    }

    /**
     * Same as getHourInfo but filtered by both area id and city, and optionally scoped to a user
     * via the URI. The version branches must match getHourInfo's; a change to one projection
     * belongs in both methods.
     */
    private List<HourBean> getHourInfoByIdAndCity(String id, String city, int uid, boolean isAppendUserId) {
        Uri uri = DBUtils.HOUR_CONTENT_URI;
        // The user id is added only when asked; otherwise the query goes to the plain hour URI.
        if (isAppendUserId) {
            uri = maybeAddUserId(uri, uid);
        }

        List<HourBean> mHourInfos = null;
        Cursor cursor = null;
        try {
            // Versions are checked newest first; the first true condition fixes the column count
            // for every index read in its loop.
            if (WeatherSdkUtils.isWeatherProviderVersionAboveTarget(mContext, 73002)) {
                cursor = safeQuery(uri, new String[] {"time", "temp", "pic", "count", "mobilelink", "prob", "pm25_index", "new_pic"}, "area_id=? and city=?", new String[] {id, city}, null);

                if (cursor != null && cursor.moveToFirst()) {
                    mHourInfos = new ArrayList<HourBean>();

                    do {
                        String time = cursor.getString(0);
                        String temp = cursor.getString(1);
                        int pic = cursor.getInt(2);
                        int count = cursor.getInt(3);
                        String ml = cursor.getString(4);
                        String prob = cursor.getString(5);
                        String pm25index = cursor.getString(6);
                        // Index 7 is new_pic, present only in this projection.
                        int pm25Pic = cursor.getInt(7);
                        mHourInfos.add(new HourBean(time, temp, pic, count, ml, prob, pm25index, pm25Pic));
                    } while (cursor.moveToNext());

                }

            } else if (WeatherSdkUtils.isWeatherProviderVersionAboveTarget(mContext, 6022)) {
                cursor = safeQuery(uri, new String[] {"time", "temp", "pic", "count", "mobilelink", "prob", "pm25_index"}, "area_id=? and city=?", new String[] {id, city}, null);

                if (cursor != null && cursor.moveToFirst()) {
                    mHourInfos = new ArrayList<HourBean>();

                    do {
                        String time = cursor.getString(0);
                        String temp = cursor.getString(1);
                        int pic = cursor.getInt(2);
                        int count = cursor.getInt(3);
                        String ml = cursor.getString(4);
                        String prob = cursor.getString(5);
                        String pm25index = cursor.getString(6);
                        // No new_pic column for this provider range, so pic is passed twice.
                        mHourInfos.add(new HourBean(time, temp, pic, count, ml, prob, pm25index, pic));
                    } while (cursor.moveToNext());

                }
            } else if (WeatherSdkUtils.isWeatherProviderVersionAbove4022(mContext)) {
                cursor = safeQuery(uri, new String[] {"time", "temp", "pic", "count", "mobilelink", "prob"}, "area_id=? and city=?", new String[] {id, city}, null);

                if (cursor != null && cursor.moveToFirst()) {
                    mHourInfos = new ArrayList<HourBean>();

                    do {
                        String time = cursor.getString(0);
                        String temp = cursor.getString(1);
                        int pic = cursor.getInt(2);
                        int count = cursor.getInt(3);
                        String ml = cursor.getString(4);
                        String prob = cursor.getString(5);
                        // Without pm25 columns the constructor variant without pm25 fields is
                        // used, and pic again fills the picture argument.
                        mHourInfos.add(new HourBean(time, temp, pic, count, ml, prob, pic));
                    } while (cursor.moveToNext());

                }
            } else {
                cursor = safeQuery(uri, new String[] {"time", "temp", "pic", "count", "mobilelink"}, "area_id=? and city=?", new String[] {id, city}, null);

                if (cursor != null && cursor.moveToFirst()) {
                    mHourInfos = new ArrayList<HourBean>();

                    do {
                        String time = cursor.getString(0);
                        String temp = cursor.getString(1);
                        int pic = cursor.getInt(2);
                        int count = cursor.getInt(3);
                        String ml = cursor.getString(4);
                        // Base projection: five columns only, so indexes above 4 must not be read
                        // here.
                        mHourInfos.add(new HourBean(time, temp, pic, count, ml, pic));
                    } while (cursor.moveToNext());

                }
            }
        } catch (Exception e) {
            // Any failure, including a missing column on an unexpected provider version, ends here
            // and returns whatever list was built so far, possibly partial.
            SLog.e("WeatherBaseImpl", "getHourInfoByIdAndCity exception:" + e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return mHourInfos;
    }

}
