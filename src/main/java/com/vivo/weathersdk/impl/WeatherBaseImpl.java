package com.vivo.weathersdk.impl;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.vivo.weathersdk.IWeatherBase;
import com.vivo.weathersdk.bean.info.AirBean;
import com.vivo.weathersdk.bean.info.AlertBean;
import com.vivo.weathersdk.bean.param.AppointedCity;
import com.vivo.weathersdk.bean.param.AppointedInfo;
import com.vivo.weathersdk.bean.result.WeatherInfoResult;
import com.vivo.weathersdk.utils.DBUtils;
import com.vivo.weathersdk.utils.SLog;
import com.vivo.weathersdk.utils.WeatherSdkUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads weather data (LBS switch, air quality, alerts) from the weather content provider through
 * mResolver. Every query helper here closes its cursor in finally and returns a default (-1, null
 * or an empty list) instead of throwing, so callers must handle those defaults.
 */
public class WeatherBaseImpl implements IWeatherBase {

    private static final String TAG = "WeatherBaseImpl";
    /**
     * Spaces are stripped from the stored column before LIKE, so a search term with no spaces
     * still matches names stored with spaces. The three '?' must be bound in order: city, higher
     * city, province.
     */
    private final String citySearchChinese = "replace(city,' ','')" + "like ? or replace(higher_city,' ','')" + "like ? or replace(province,' ','')like ?";
    /**
     * English variant of the same search; the third clause compares the province column, not
     * province_en, so it binds like the Chinese one.
     */
    private final String getCitySearchEnglish = "replace(city_en,' ','') like ? or replace(higher_city_en,' ','') like ? " + "or replace(province,' ','')" + "like ?";
    private final String[] citySearchProjection = {"area_id", "city", "city_en", "higher_city", "higher_city_en", "province", "province_en", "country", "country_en", "timezone"};
    private final String[] cityInfoProjection = {"area_id", "city", "timezone", "local", "recommend", "added", "uvindex"};
    /**
     * Column sets grow with the provider version named in the field. The last one replaces uvindex
     * with uvIndexLevel, so code reading the cursor must choose columns by the same version it
     * used to pick the projection.
     */
    private final String[] cityInfoProjectionAbove5210 = {"area_id", "city", "timezone", "local", "recommend", "noticemark", "widgt_selected", "countrycode", "parent_id", "parent_city", "added", "uvindex"};
    private final String[] cityInfoProjectionAbove6022 = {"area_id", "city", "timezone", "local", "recommend", "noticemark", "widgt_selected", "countrycode", "parent_id", "parent_city", "uvIndexUrl", "pm25Url", "added", "uvindex"};
    private final String[] cityInfoProjectionAbove70000 = {"area_id", "city", "timezone", "local", "recommend", "noticemark", "widgt_selected", "countrycode", "parent_id", "parent_city", "uvIndexUrl", "pm25Url", "added", "uvIndexLevel"};
    private Context mContext;
    private ContentResolver mResolver;

    /**
     * 查询当前LBS定位开关状态。
     *
     * @return -1为状态未指定
     */
    @Override
    public int isLbStateOn() {
        Cursor cursor = null;
        int status = -1;
        try {
            // Settings live in the single row with _id=1. -1 is kept when the row, cursor or
            // column is absent.
            cursor = safeQuery(DBUtils.LOCALWEATHER_CONTENT_URI, new String[]{"lbsstate"}, "_id=1", null, null);
            if (cursor != null && cursor.moveToFirst()) {
                // getColumnIndex returns -1 when the provider lacks the column, and getInt then
                // throws; the catch below turns that into the default -1.
                status = cursor.getInt(cursor.getColumnIndex("lbsstate"));
            }
        } catch (Exception e) {
            SLog.e(TAG, "isLbStateOn exception " + e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        SLog.v(TAG, "isLbStateOn:" + status);
        return status;
    }

    @Override
    public WeatherInfoResult queryWeatherInfo(AppointedCity appointedCity, AppointedInfo info) {
        // -1 with needFetchProvider=false means the plain content URIs are queried, so userId is
        // ignored on this path.
        return query(appointedCity, info, -1, false);
    }

    @Override
    public WeatherInfoResult queryWeatherInfo(AppointedCity appointedCity, AppointedInfo info,
            int userId) {
        SLog.v(TAG, "queryWeatherInfo,userId:" + userId);
        // true makes the helpers route each URI through maybeAddUserId so the provider of the
        // given user is read.
        return query(appointedCity, info, userId, true);
    }

    /**
     * Per-user form of isLbStateOn: same _id=1 row and same -1 default, but the URI is
     * user-qualified only when needFetchProvider is true.
     */
    private int isLbStateOn(int userId, boolean needFetchProvider) {
        Cursor cursor = null;
        int status = -1;
        Uri localWeatherUri = needFetchProvider ? maybeAddUserId(DBUtils.LOCALWEATHER_CONTENT_URI, userId) : DBUtils.LOCALWEATHER_CONTENT_URI;
        try {
            cursor = safeQuery(localWeatherUri, new String[]{"lbsstate"}, "_id=1", null, null);
            if (cursor != null && cursor.moveToFirst()) {
                status = cursor.getInt(cursor.getColumnIndex("lbsstate"));
            }
        } catch (Exception e) {
            SLog.e(TAG, "isLbStateOn exception " + e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        SLog.v(TAG, "isLbStateOn:" + status);
        return status;
    }

    public WeatherBaseImpl(Context context) {
        mContext = context;
        // The resolver is taken once from the given context and reused for every query on this
        // instance.
        mResolver = mContext.getContentResolver();
    }

    private AirBean getAirInfo(String areaid) {
        Cursor mCursor = null;
        AirBean air = null;
        try {
            // Columns are read by position below, so this projection order (level_code, level,
            // aqi, pm25, mobilelink) must match indices 0 to 4.
            mCursor = safeQuery(DBUtils.AIR_CONTENT_URI, new String[]{"level_code", "level", "aqi", "pm25", "mobilelink"}, "area_id=?", new String[]{areaid}, null);
            if ((mCursor != null) && mCursor.moveToFirst()) {
                // Only the first row for the area is used. A null cursor or no row leaves air as
                // null.
                int levelCode = mCursor.getInt(0);
                String level = mCursor.getString(1);
                String aqi = mCursor.getString(2);
                String pm25 = mCursor.getString(3);
                String link = mCursor.getString(4);
                air = new AirBean(levelCode, level, aqi, pm25, link);
            }
        } catch (Exception e) {
            SLog.e(TAG, "getAirInfo exception:" + e.getMessage());
        } finally {
            if (mCursor != null) {
                mCursor.close();
            }
        }
        return air;
    }

    private AirBean getAirInfoByIdAndCity(String areaId, String city,
            int userId, boolean needFetchProvider) {
        // Same read as getAirInfo but narrowed by city as well as area_id, so both must match a
        // stored row or null is returned.
        Uri airUri = needFetchProvider ? maybeAddUserId(DBUtils.AIR_CONTENT_URI, userId) : DBUtils.AIR_CONTENT_URI;
        Cursor mCursor = null;
        AirBean air = null;
        try {
            mCursor = safeQuery(airUri,
                    new String[]{"level_code", "level", "aqi", "pm25", "mobilelink"},
                    "area_id=? and city=?", new String[]{areaId, city}, null);
            if (mCursor != null && mCursor.moveToFirst()) {
                int levelCode = mCursor.getInt(0);
                String level = mCursor.getString(1);
                String aqi = mCursor.getString(2);
                String pm25 = mCursor.getString(3);
                String link = mCursor.getString(4);
                air = new AirBean(levelCode, level, aqi, pm25, link);
            }
        } catch (Exception e) {
            SLog.e(TAG, "getAirInfoByIdAndCity exception:" + e.getMessage());
        } finally {
            if (mCursor != null) {
                mCursor.close();
            }
        }
        return air;
    }

    private AlertBean getAlertInfo(String areaid) {
        Cursor mCursor = null;
        AlertBean alert = null;
        try {
            // Branches are tested from the highest version down, so a provider above 76306 takes
            // the seven-column projection. Reordering them would send an older projection to a
            // newer provider, leaving descriptionEn or url empty.
            if (WeatherSdkUtils.isWeatherProviderVersionAboveTarget(mContext, 76306)) {
                mCursor = safeQuery(DBUtils.ALERT_CONTENT_URI, new String[]{"type", "level", "description", "content", "publisher", "descriptionEn", "url"}, "area_id=?", new String[]{areaid}, null);
                // Only the first matching row is read, so when an area has several alerts this
                // returns just one. getAlertInfoList returns all of them.
                if ((mCursor != null) && mCursor.moveToFirst()) {
                    String type = mCursor.getString(0);
                    String level = mCursor.getString(1);
                    String description = mCursor.getString(2);
                    String content = mCursor.getString(3);
                    String publisher = mCursor.getString(4);
                    String descriptionEn = mCursor.getString(5);
                    String url = mCursor.getString(6);
                    alert = new AlertBean(type, level, description, content, publisher, descriptionEn, url);
                }
            } else if (WeatherSdkUtils.isWeatherProviderVersionAboveTarget(mContext, 75100)) {
                // Between 75100 and 76306 the provider has descriptionEn but no url column, so url
                // is passed as an empty string rather than requesting a column the table may lack.
                mCursor = safeQuery(DBUtils.ALERT_CONTENT_URI, new String[]{"type", "level", "description", "content", "publisher", "descriptionEn"}, "area_id=?", new String[]{areaid}, null);
                if ((mCursor != null) && mCursor.moveToFirst()) {
                    String type = mCursor.getString(0);
                    String level = mCursor.getString(1);
                    String description = mCursor.getString(2);
                    String content = mCursor.getString(3);
                    String publisher = mCursor.getString(4);
                    String descriptionEn = mCursor.getString(5);
                    alert = new AlertBean(type, level, description, content, publisher, descriptionEn, "");
                }
            } else {
                // Oldest projection: only five columns exist, so both descriptionEn and url become
                // empty strings. The bean is always built with seven arguments.
                mCursor = safeQuery(DBUtils.ALERT_CONTENT_URI, new String[]{"type", "level", "description", "content", "publisher"}, "area_id=?", new String[]{areaid}, null);
                if ((mCursor != null) && mCursor.moveToFirst()) {
                    String type = mCursor.getString(0);
                    String level = mCursor.getString(1);
                    String description = mCursor.getString(2);
                    String content = mCursor.getString(3);
                    String publisher = mCursor.getString(4);
                    alert = new AlertBean(type, level, description, content, publisher, "", "");
                }
            }

        } catch (Exception e) {
            SLog.e(TAG, "getAlertInfo exception:" + e.getMessage());
        } finally {
            if (mCursor != null) {
                mCursor.close();
            }
        }
        return alert;
    }

    private AlertBean getAlertInfoByIdAndCity(String areaId, String city,
            int userId, boolean needFetchProvider) {
        Uri alertUri = needFetchProvider ? maybeAddUserId(DBUtils.ALERT_CONTENT_URI, userId) : DBUtils.ALERT_CONTENT_URI;
        Cursor mCursor = null;
        AlertBean alert = null;
        try {
            // Same version ladder as getAlertInfo, but filtered by both area_id and city and sent
            // to the per-user URI when needFetchProvider is set.
            if (WeatherSdkUtils.isWeatherProviderVersionAboveTarget(mContext, 76306)) {
                mCursor = safeQuery(alertUri,
                        new String[]{"type", "level", "description", "content", "publisher", "descriptionEn", "url"},
                        "area_id=? and city=?", new String[]{areaId, city}, null);
                if ((mCursor != null) && mCursor.moveToFirst()) {
                    String type = mCursor.getString(0);
                    String level = mCursor.getString(1);
                    String description = mCursor.getString(2);
                    String content = mCursor.getString(3);
                    String publisher = mCursor.getString(4);
                    String descriptionEn = mCursor.getString(5);
                    String url = mCursor.getString(6);
                    alert = new AlertBean(type, level, description, content, publisher, descriptionEn, url);
                }
            } else if (WeatherSdkUtils.isWeatherProviderVersionAboveTarget(mContext, 75100)) {
                mCursor = safeQuery(alertUri,
                        new String[]{"type", "level", "description", "content", "publisher", "descriptionEn"},
                        "area_id=? and city=?", new String[]{areaId, city}, null);
                if ((mCursor != null) && mCursor.moveToFirst()) {
                    String type = mCursor.getString(0);
                    String level = mCursor.getString(1);
                    String description = mCursor.getString(2);
                    String content = mCursor.getString(3);
                    String publisher = mCursor.getString(4);
                    String descriptionEn = mCursor.getString(5);
                    alert = new AlertBean(type, level, description, content, publisher, descriptionEn, "");
                }
            } else {
                mCursor = safeQuery(alertUri, new String[]{"type", "level", "description", "content", "publisher"}, "area_id=? and city=?", new String[]{areaId, city}, null);
                if ((mCursor != null) && mCursor.moveToFirst()) {
                    String type = mCursor.getString(0);
                    String level = mCursor.getString(1);
                    String description = mCursor.getString(2);
                    String content = mCursor.getString(3);
                    String publisher = mCursor.getString(4);
                    alert = new AlertBean(type, level, description, content, publisher, "", "");
                }
            }

        } catch (Exception e) {
            SLog.e(TAG, "getAlertInfoByIdAndCity exception:" + e.getMessage());
        } finally {
            if (mCursor != null) {
                mCursor.close();
            }
        }
        return alert;
    }

    private List<AlertBean> getAlertInfoList(String areaid) {
        Cursor mCursor = null;
        List<AlertBean> alertBeanList = new ArrayList<>();
        try {
            // Collects every row for the area. The list starts empty and stays empty on a null
            // cursor, no rows or an exception, so callers never receive null from here.
            if (WeatherSdkUtils.isWeatherProviderVersionAboveTarget(mContext, 76306)) {
                mCursor = safeQuery(DBUtils.ALERT_CONTENT_URI, new String[]{"type", "level", "description", "content", "publisher", "descriptionEn", "url"}, "area_id=?", new String[]{areaid}, null);
                if (mCursor != null && mCursor.moveToFirst()) {
                    // do/while is used because moveToFirst has already placed the cursor on the
                    // first row. A plain while(moveToNext) would skip that row.
                    do {
                        String type = mCursor.getString(0);
                        String level = mCursor.getString(1);
                        String description = mCursor.getString(2);
                        String content = mCursor.getString(3);
                        String publisher = mCursor.getString(4);
                        String descriptionEn = mCursor.getString(5);
                        String url = mCursor.getString(6);
                        AlertBean alert = new AlertBean(type, level, description, content, publisher, descriptionEn, url);
                        alertBeanList.add(alert);
                    }
                    while (mCursor.moveToNext());
                }
            } else if (WeatherSdkUtils.isWeatherProviderVersionAboveTarget(mContext, 75100)) {
                mCursor = safeQuery(DBUtils.ALERT_CONTENT_URI, new String[]{"type", "level", "description", "content", "publisher", "descriptionEn"}, "area_id=?", new String[]{areaid}, null);
                if (mCursor != null && mCursor.moveToFirst()) {
                    do {
                        String type = mCursor.getString(0);
                        String level = mCursor.getString(1);
                        String description = mCursor.getString(2);
                        String content = mCursor.getString(3);
                        String publisher = mCursor.getString(4);
                        String descriptionEn = mCursor.getString(5);
                        AlertBean alert = new AlertBean(type, level, description, content, publisher, descriptionEn, "");
                        alertBeanList.add(alert);
                    }
                    while (mCursor.moveToNext());
                }
            } else {
                mCursor = safeQuery(DBUtils.ALERT_CONTENT_URI, new String[]{"type", "level", "description", "content", "publisher"}, "area_id=?", new String[]{areaid}, null);
                if (mCursor != null && mCursor.moveToFirst()) {
                    do {
                        String type = mCursor.getString(0);
                        String level = mCursor.getString(1);
                        String description = mCursor.getString(2);
                        String content = mCursor.getString(3);
                        String publisher = mCursor.getString(4);
                        AlertBean alert = new AlertBean(type, level, description, content, publisher, "", "");
                        alertBeanList.add(alert);
                    }
                    while (mCursor.moveToNext());
                }
            }
        } catch (Exception e) {
            SLog.e(TAG, "getAlertInfoList exception:" + e.getMessage());
        } finally {
            if (mCursor != null) {
                mCursor.close();
            }
        }
        return alertBeanList;
    }

}
