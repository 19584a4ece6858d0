/*
 * Gives apps read and write access to the weather provider's content tables and to a remote
 * weather service bound on demand. Reads go through safeQuery. Each section reader picks a
 * projection from the installed provider's version and turns the first row, or all matching rows,
 * into beans. getWeatherInfoById and getWeatherInfoByIdAndCity combine those readers according to
 * the bits of an info flag, while query, queryAllAddCitysWeatherInfo and the other query methods
 * decide which cities to read. The remote methods bind a service, send a one-way binder call that
 * carries a callback stub, and unbind when the stub reports success or failure; the only state
 * they share with the readers is the Context given to the constructor.
 */
package com.vivo.weathersdk.impl;

import app.text.StringHelper;

import android.content.ComponentName;
import android.content.ContentProviderClient;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;
import android.text.TextUtils;

import com.vivo.weather.provider.AtomizationAidlInterface;
import com.vivo.weather.provider.AtomizationAidlProxy;
import com.vivo.weather.provider.AtomizationAidlStub;
import com.vivo.weather.provider.RemoteServiceCallbackStub;
import com.vivo.weathersdk.IWeatherBase;
import com.vivo.weathersdk.bean.info.AirBean;
import com.vivo.weathersdk.bean.info.AlertBean;
import com.vivo.weathersdk.bean.info.CityBean;
import com.vivo.weathersdk.bean.info.CitySearchBean;
import com.vivo.weathersdk.bean.info.DayBean;
import com.vivo.weathersdk.bean.info.DetailBean;
import com.vivo.weathersdk.bean.info.HourBean;
import com.vivo.weathersdk.bean.info.IndexBean;
import com.vivo.weathersdk.bean.info.LiveBean;
import com.vivo.weathersdk.bean.info.WeatherInfo;
import com.vivo.weathersdk.bean.param.AppointedCity;
import com.vivo.weathersdk.bean.param.AppointedInfo;
import com.vivo.weathersdk.bean.result.CityInfoResult;
import com.vivo.weathersdk.bean.result.WeatherInfoResult;
import com.vivo.weathersdk.utils.DBUtils;
import com.vivo.weathersdk.utils.SLog;
import com.vivo.weathersdk.utils.TextHelperUtils;
import com.vivo.weathersdk.utils.WeatherSdkUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * Reads weather data (LBS switch, air quality, alerts) from the weather content provider through
 * mResolver. Every query helper here closes its cursor in finally and returns a default (-1, null
 * or an empty list) instead of throwing, so callers must handle those defaults.
 * <p>
 * Implements IWeatherBase by reading and writing the weather provider's content URIs through
 * safeQuery and safeUpdate. Query methods fall back to a default rather than throwing, and setters
 * return 0 for success or 1 for failure.
 * <p>
 * Reads daily forecasts and detail values from the weather provider's content provider. The
 * projection depends on the installed provider version.
 */
public class WeatherBaseImpl implements IWeatherBase {

    /**
     * Log tag used by the methods that refer to TAG; most other methods pass the same literal text
     * directly to SLog.
     */
    private static final String TAG = "WeatherBaseImpl";
    /**
     * Selection that matches a keyword against city, higher_city or province with all spaces
     * removed, one placeholder per column; queryCityByName spells out the same clause inline.
     */
    private final String citySearchChinese = "replace(city,' ','')" + "like ? or replace(higher_city,' ','')" + "like ? or replace(province,' ','')like ?";
    private final String getCitySearchEnglish = "replace(city_en,' ','') like ? or replace(higher_city_en,' ','') like ? " + "or replace(province,' ','')" + "like ?";
    /**
     * parseCityCousor depends on this column order: index 0 is area_id, and an empty value there
     * stops parsing; index 8 is country_en, which is trimmed; index 9 is timezone.
     */
    private final String[] citySearchProjection = {"area_id", "city", "city_en", "higher_city", "higher_city_en", "province", "province_en", "country", "country_en", "timezone"};
    // Weather Cityorder Table
    private final String[] cityInfoProjection = {"area_id", "city", "timezone", "local", "recommend", "added", "uvindex"};
    /**
     * The four city-order projections share their first columns, so index 3 is always local and
     * index 4 always recommend. They differ in the tail, so every reader of these cursors must run
     * the same version checks in the same order to read the right index. In this one, index 10 is
     * added and index 11 is the raw uvindex.
     */
    private final String[] cityInfoProjectionAbove5210 = {"area_id", "city", "timezone", "local", "recommend", "noticemark", "widgt_selected", "countrycode", "parent_id", "parent_city", "added", "uvindex"};
    /**
     * Adds uvIndexUrl and pm25Url at indexes 10 and 11, which moves added to index 12 and the raw
     * uvindex to index 13. parseCityOrderCursor converts the raw uvindex with getUvIndexLevel.
     */
    private final String[] cityInfoProjectionAbove6022 = {"area_id", "city", "timezone", "local", "recommend", "noticemark", "widgt_selected", "countrycode", "parent_id", "parent_city", "uvIndexUrl", "pm25Url", "added", "uvindex"};
    /**
     * The newest projection keeps the same layout as the previous one, but index 13 is
     * uvIndexLevel instead of uvindex, so readers take it directly as a level without calling
     * getUvIndexLevel.
     */
    private final String[] cityInfoProjectionAbove70000 = {"area_id", "city", "timezone", "local", "recommend", "noticemark", "widgt_selected", "countrycode", "parent_id", "parent_city", "uvIndexUrl", "pm25Url", "added", "uvIndexLevel"};
    /**
     * Used by every provider query, every version check, locate request and broadcast in this
     * class, and by safeQuery and safeUpdate to get a resolver for each call.
     */
    private Context mContext;
    /**
     * Resolver taken from mContext once in the constructor; safeQuery, safeUpdate and
     * updateOrderIdIfNeeded ask mContext for a resolver again on each call.
     */
    private ContentResolver mResolver;

    /**
     * Value written to the lbsstate column to turn location on; both LBS setters compare the
     * current state against it before writing, so a repeated call skips the write.
     */
    private static final int AUTO_LOCATION_ENABLE = 1;

    /**
     * Interval returned by queryHourForecastInterval when the config row, its column or the
     * provider cannot be read.
     */
    private static final int HOURFORECASTINTERVALDEFAULT = 2;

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
            // Settings live in the single row with _id 1. A missing row, a null cursor from
            // safeQuery, or an exception all leave status at its starting value.
            cursor = safeQuery(DBUtils.LOCALWEATHER_CONTENT_URI, new String[]{"lbsstate"}, "_id=1", null, null);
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

    /**
     * Passes userId -1 with the flag false, so query uses the plain URIs and never reads the
     * userId.
     */
    @Override
    public WeatherInfoResult queryWeatherInfo(AppointedCity appointedCity, AppointedInfo info) {
        return query(appointedCity, info, -1, false);
    }

    /**
     * The true flag makes query add userId to every content URI through maybeAddUserId, including
     * the URI used to read the LBS state, so the city order and the LBS state come from the same
     * user's data.
     */
    @Override
    public WeatherInfoResult queryWeatherInfo(AppointedCity appointedCity, AppointedInfo info,
            int userId) {
        SLog.v(TAG, "queryWeatherInfo,userId:" + userId);
        return query(appointedCity, info, userId, true);
    }

    /**
     * Same read as the public isLbStateOn(), but on a URI that may carry a user prefix; query
     * calls it only when it also reads the city order for that user.
     */
    private int isLbStateOn(int userId, boolean needFetchProvider) {
        Cursor cursor = null;
        int status = -1;
        // When needFetchProvider is false, userId is ignored and the plain settings URI is
        // queried, exactly as in isLbStateOn().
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

    /**
     * context must not be null, because getContentResolver is called on it at once; the same
     * context is kept for all later queries, updates, version checks and broadcasts.
     */
    public WeatherBaseImpl(Context context) {
        mContext = context;
        mResolver = mContext.getContentResolver();
    }

    /**
     * Reads the air row by area_id alone and takes only the first match. The getInt and getString
     * indexes 0 to 4 follow the projection order, so the projection and the reads must change
     * together. Returns null when there is no cursor, no row or an exception.
     */
    private AirBean getAirInfo(String areaid) {
        Cursor mCursor = null;
        AirBean air = null;
        try {
            mCursor = safeQuery(DBUtils.AIR_CONTENT_URI, new String[]{"level_code", "level", "aqi", "pm25", "mobilelink"}, "area_id=?", new String[]{areaid}, null);
            if ((mCursor != null) && mCursor.moveToFirst()) {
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

    /**
     * Matching on both area_id and city keeps two cities that share an area id apart. When
     * needFetchProvider is set, the URI carries userId; otherwise the query is the same as
     * getAirInfo with an extra city filter.
     */
    private AirBean getAirInfoByIdAndCity(String areaId, String city,
            int userId, boolean needFetchProvider) {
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

    /**
     * Returns only the first alert row for the area, or null; getAlertInfoList reads every row
     * with the same three projections.
     */
    private AlertBean getAlertInfo(String areaid) {
        Cursor mCursor = null;
        AlertBean alert = null;
        try {
            // The highest threshold is tested first, so the first branch that passes picks the
            // widest column set. The lower branches run only when the provider fails every check
            // above them.
            if (WeatherSdkUtils.isWeatherProviderVersionAboveTarget(mContext, 76306)) {
                mCursor = safeQuery(DBUtils.ALERT_CONTENT_URI, new String[]{"type", "level", "description", "content", "publisher", "descriptionEn", "url"}, "area_id=?", new String[]{areaid}, null);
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
                mCursor = safeQuery(DBUtils.ALERT_CONTENT_URI, new String[]{"type", "level", "description", "content", "publisher", "descriptionEn"}, "area_id=?", new String[]{areaid}, null);
                if ((mCursor != null) && mCursor.moveToFirst()) {
                    String type = mCursor.getString(0);
                    String level = mCursor.getString(1);
                    String description = mCursor.getString(2);
                    String content = mCursor.getString(3);
                    String publisher = mCursor.getString(4);
                    String descriptionEn = mCursor.getString(5);
                    // A provider at this level has no url column, so the last constructor argument
                    // is an empty string rather than null.
                    alert = new AlertBean(type, level, description, content, publisher, descriptionEn, "");
                }
            } else {
                mCursor = safeQuery(DBUtils.ALERT_CONTENT_URI, new String[]{"type", "level", "description", "content", "publisher"}, "area_id=?", new String[]{areaid}, null);
                if ((mCursor != null) && mCursor.moveToFirst()) {
                    String type = mCursor.getString(0);
                    String level = mCursor.getString(1);
                    String description = mCursor.getString(2);
                    String content = mCursor.getString(3);
                    String publisher = mCursor.getString(4);
                    // The oldest alert projection lacks both descriptionEn and url, so both are
                    // passed as empty strings.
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

    /**
     * Same three-step version ladder as getAlertInfo, with a city filter added and an optional
     * user prefix on the URI. Only the first matching row becomes the result.
     */
    private AlertBean getAlertInfoByIdAndCity(String areaId, String city,
            int userId, boolean needFetchProvider) {
        // needFetchProvider decides whether userId is applied; when it is false, userId has no
        // effect.
        Uri alertUri = needFetchProvider ? maybeAddUserId(DBUtils.ALERT_CONTENT_URI, userId) : DBUtils.ALERT_CONTENT_URI;
        Cursor mCursor = null;
        AlertBean alert = null;
        try {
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

    /**
     * Unlike getAlertInfo, this returns an empty list, never null, when nothing matches or the
     * query fails, because the list is created before the query runs.
     */
    private List<AlertBean> getAlertInfoList(String areaid) {
        Cursor mCursor = null;
        List<AlertBean> alertBeanList = new ArrayList<>();
        try {
            if (WeatherSdkUtils.isWeatherProviderVersionAboveTarget(mContext, 76306)) {
                mCursor = safeQuery(DBUtils.ALERT_CONTENT_URI, new String[]{"type", "level", "description", "content", "publisher", "descriptionEn", "url"}, "area_id=?", new String[]{areaid}, null);
                // moveToFirst confirms that at least one row exists; the do-while then reads that
                // row before calling moveToNext, so no row is skipped.
                if (mCursor != null && mCursor.moveToFirst()) {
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
                // On old providers each alert in the list carries empty strings for descriptionEn
                // and url.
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


    /**
     * 获取城市告警列表信息
     */
    private List<AlertBean> getAlertListInfoByIdAndCity(String areaId, String cityName, int userId, boolean useUserId) {
        // Follows the same ladder and reading pattern as getAlertInfoList, but filters by area_id
        // and city; getWeatherInfoByIdAndCity calls it for bit 0x80 and passes its isCrossUser
        // flag as useUserId.
        Cursor cursor = null;
        List<AlertBean> alertList = new ArrayList<>();

        // The URI starts plain, and the user prefix is added only when useUserId is set.
        Uri alertContentUri = DBUtils.ALERT_CONTENT_URI;
        if (useUserId) {
            alertContentUri = maybeAddUserId(alertContentUri, userId);
        }

        try {
            if (WeatherSdkUtils.isWeatherProviderVersionAboveTarget(mContext, 76306)) {
                cursor = safeQuery(
                        alertContentUri,
                        new String[]{
                                "type",
                                "level",
                                "description",
                                "content",
                                "publisher",
                                "descriptionEn",
                                "url"
                        },
                        "area_id=? and city=?",
                        new String[]{areaId, cityName},
                        null
                );
                if (cursor != null && cursor.moveToFirst()) {
                    do {
                        // The constructor arguments come straight from column positions 0 to 6 in
                        // projection order, so reordering the projection changes which field each
                        // value lands in.
                        AlertBean alertBean = new AlertBean(
                                cursor.getString(0),
                                cursor.getString(1),
                                cursor.getString(2),
                                cursor.getString(3),
                                cursor.getString(4),
                                cursor.getString(5),
                                cursor.getString(6)
                        );
                        alertList.add(alertBean);
                    } while (cursor.moveToNext());
                }
            } else if (WeatherSdkUtils.isWeatherProviderVersionAboveTarget(mContext, 75100)) {
                cursor = safeQuery(
                        alertContentUri,
                        new String[]{
                                "type",
                                "level",
                                "description",
                                "content",
                                "publisher",
                                "descriptionEn"
                        },
                        "area_id=? and city=?",
                        new String[]{areaId, cityName},
                        null
                );
                if (cursor != null && cursor.moveToFirst()) {
                    do {
                        // The last argument is the empty string because this provider level has no
                        // url column.
                        AlertBean alertBean = new AlertBean(
                                cursor.getString(0),
                                cursor.getString(1),
                                cursor.getString(2),
                                cursor.getString(3),
                                cursor.getString(4),
                                cursor.getString(5),
                                ""
                        );
                        alertList.add(alertBean);
                    } while (cursor.moveToNext());
                }
            } else {
                cursor = safeQuery(
                        alertContentUri,
                        new String[]{
                                "type",
                                "level",
                                "description",
                                "content",
                                "publisher"
                        },
                        "area_id=? and city=?",
                        new String[]{areaId, cityName},
                        null
                );
                if (cursor != null && cursor.moveToFirst()) {
                    do {
                        // The five-column projection leaves descriptionEn and url empty for every
                        // alert.
                        AlertBean alertBean = new AlertBean(
                                cursor.getString(0),
                                cursor.getString(1),
                                cursor.getString(2),
                                cursor.getString(3),
                                cursor.getString(4),
                                "",
                                ""
                        );
                        alertList.add(alertBean);
                    } while (cursor.moveToNext());
                }
            }
        } catch (Exception e) {
            SLog.e("WeatherBaseImpl", "getAlertListInfoByIdAndCity exception:" + e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        // Returns an empty list, never null.
        return alertList;
    }


    /**
     * Counts every row of the city-order table with no selection, so rows with any added value
     * count. isAddCityAvailable compares this count with getMaxCityCount.
     */
    private int getAllCityCount() {
        //默认最多15个城市
        int count = 15;
        Cursor cursor = null;
        try {
            // If safeQuery returns null, count stays 15. That equals getMaxCityCount's default, so
            // when both reads fail, isAddCityAvailable reports false.
            cursor = safeQuery(DBUtils.CITYORDER_CONTENT_URI, null, null, null, null);
            if (cursor != null) {
                count = cursor.getCount();
            }
        } catch (Exception exception) {
            SLog.e("WeatherBaseImpl", "getAllCityCount exception " + exception.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        SLog.v("WeatherBaseImpl", "getAllCityCount:" + count);
        return count;
    }


    /**
     * 根据城市ID获取城市信息
     */
    private CityBean getCityInfoById(String areaId) {
        // Returns null when the area id has no row, the cursor is missing or any read throws;
        // queryWeatherInfoByCityId turns that null into code 3.
        Cursor cursor = null;
        CityBean cityBean = null;
        try {
            // Same four-way version ladder as query and parseCityOrderCursor. The projection
            // chosen here fixes which cursor index feeds each CityBean argument.
            if (WeatherSdkUtils.isWeatherProviderVersionAboveTarget(mContext, 70000)) {
                cursor = safeQuery(
                        DBUtils.CITYORDER_CONTENT_URI,
                        cityInfoProjectionAbove70000,
                        "area_id=?",
                        new String[]{areaId},
                        null
                );
                if (cursor != null && cursor.moveToFirst()) {
                    // The local argument is true for any value at index 3 other than the empty
                    // string. recommend is true only for recommend_auto, the next flag only for
                    // the literal 1 at index 5 (noticemark), and widget selection only for
                    // widgt_selected. Index 12 (added) and the int at index 13 (uvIndexLevel) fill
                    // the last two arguments.
                    cityBean = new CityBean(
                            areaId,
                            cursor.getString(1),
                            cursor.getString(2),
                            !"".equals(cursor.getString(3)),
                            "recommend_auto".equals(cursor.getString(4)),
                            "1".equals(cursor.getString(5)),
                            "widgt_selected".equals(cursor.getString(6)),
                            cursor.getString(7),
                            cursor.getString(8),
                            cursor.getString(9),
                            cursor.getString(10),
                            cursor.getString(11),
                            cursor.getString(12),
                            cursor.getInt(13));
                }
            } else if (WeatherSdkUtils.isWeatherProviderVersionAboveTarget(mContext, 6022)) {
                // The 6022 projection has no level column in the slot read here, so this branch
                // fills the added and level arguments with an empty string and -1 instead of
                // reading them.
                cursor = safeQuery(
                        DBUtils.CITYORDER_CONTENT_URI,
                        cityInfoProjectionAbove6022,
                        "area_id=?",
                        new String[]{areaId},
                        null
                );
                if (cursor != null && cursor.moveToFirst()) {
                    cityBean = new CityBean(
                            areaId,
                            cursor.getString(1),
                            cursor.getString(2),
                            !"".equals(cursor.getString(3)),
                            "recommend_auto".equals(cursor.getString(4)),
                            "1".equals(cursor.getString(5)),
                            "widgt_selected".equals(cursor.getString(6)),
                            cursor.getString(7),
                            cursor.getString(8),
                            cursor.getString(9),
                            cursor.getString(10),
                            cursor.getString(11),
                            "",
                            -1);
                }
            } else if (WeatherSdkUtils.isWeatherProviderVersionSuportDoubleWeather(mContext)) {
                // The double-weather projection stops at parent_city for the fields used here, so
                // the two url arguments are empty as well.
                cursor = safeQuery(
                        DBUtils.CITYORDER_CONTENT_URI,
                        cityInfoProjectionAbove5210,
                        "area_id=?",
                        new String[]{areaId},
                        null
                );
                if (cursor != null && cursor.moveToFirst()) {
                    cityBean = new CityBean(
                            areaId,
                            cursor.getString(1),
                            cursor.getString(2),
                            !"".equals(cursor.getString(3)),
                            "recommend_auto".equals(cursor.getString(4)),
                            "1".equals(cursor.getString(5)),
                            "widgt_selected".equals(cursor.getString(6)),
                            cursor.getString(7),
                            cursor.getString(8),
                            cursor.getString(9),
                            "",
                            "",
                            "",
                            -1);
                }
            } else {
                cursor = safeQuery(
                        DBUtils.CITYORDER_CONTENT_URI,
                        cityInfoProjection,
                        "area_id=?",
                        new String[]{areaId},
                        null
                );
                if (cursor != null && cursor.moveToFirst()) {
                    // The oldest projection has no noticemark or widget columns, so those flags
                    // are false and the string fields are empty. recommend is matched against
                    // recommend, not recommend_auto.
                    cityBean = new CityBean(
                            areaId,
                            cursor.getString(1),
                            cursor.getString(2),
                            !"".equals(cursor.getString(3)),
                            "recommend".equals(cursor.getString(4)),
                            false,
                            false,
                            "",
                            "",
                            "",
                            "",
                            "",
                            "",
                            -1);
                }
            }
            // The bean is logged only when a row was found; a missing city produces no log line
            // here.
            if (cityBean != null) {
                SLog.v("WeatherBaseImpl", "getCityInfoById:" + cityBean.toString());
            }
        } catch (Exception e) {
            SLog.e("WeatherBaseImpl", "getCityInfoById exception:" + e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return cityBean;
    }


    /**
     * 根据城市ID和城市名获取城市信息
     */
    private CityBean getCityInfoByIdAndCity(String areaId, String cityName) {
        // Same ladder as getCityInfoById, but the row must match both area_id and city, and the
        // bean's name is the cityName argument rather than column 1. queryAllAddCitysWeatherInfo
        // and queryWeatherInfoByCityIdAndCity use it.
        Cursor cursor = null;
        CityBean cityBean = null;
        try {
            if (WeatherSdkUtils.isWeatherProviderVersionAboveTarget(mContext, 70000)) {
                cursor = safeQuery(
                        DBUtils.CITYORDER_CONTENT_URI,
                        cityInfoProjectionAbove70000,
                        "area_id=? and city=?",
                        new String[]{areaId, cityName},
                        null
                );
                if (cursor != null && cursor.moveToFirst()) {
                    // Passing cityName instead of cursor.getString(1) gives the same value,
                    // because the selection already requires the city column to equal it.
                    cityBean = new CityBean(
                            areaId,
                            cityName,
                            cursor.getString(2),
                            !"".equals(cursor.getString(3)),
                            "recommend_auto".equals(cursor.getString(4)),
                            "1".equals(cursor.getString(5)),
                            "widgt_selected".equals(cursor.getString(6)),
                            cursor.getString(7),
                            cursor.getString(8),
                            cursor.getString(9),
                            cursor.getString(10),
                            cursor.getString(11),
                            cursor.getString(12),
                            cursor.getInt(13));
                }
            } else if (WeatherSdkUtils.isWeatherProviderVersionAboveTarget(mContext, 6022)) {
                cursor = safeQuery(
                        DBUtils.CITYORDER_CONTENT_URI,
                        cityInfoProjectionAbove6022,
                        "area_id=? and city=?",
                        new String[]{areaId, cityName},
                        null
                );
                if (cursor != null && cursor.moveToFirst()) {
                    cityBean = new CityBean(
                            areaId,
                            cityName,
                            cursor.getString(2),
                            !"".equals(cursor.getString(3)),
                            "recommend_auto".equals(cursor.getString(4)),
                            "1".equals(cursor.getString(5)),
                            "widgt_selected".equals(cursor.getString(6)),
                            cursor.getString(7),
                            cursor.getString(8),
                            cursor.getString(9),
                            cursor.getString(10),
                            cursor.getString(11),
                            "",
                            -1);
                }
            } else if (WeatherSdkUtils.isWeatherProviderVersionSuportDoubleWeather(mContext)) {
                cursor = safeQuery(
                        DBUtils.CITYORDER_CONTENT_URI,
                        cityInfoProjectionAbove5210,
                        "area_id=? and city=?",
                        new String[]{areaId, cityName},
                        null
                );
                if (cursor != null && cursor.moveToFirst()) {
                    cityBean = new CityBean(
                            areaId,
                            cityName,
                            cursor.getString(2),
                            !"".equals(cursor.getString(3)),
                            "recommend_auto".equals(cursor.getString(4)),
                            "1".equals(cursor.getString(5)),
                            "widgt_selected".equals(cursor.getString(6)),
                            cursor.getString(7),
                            cursor.getString(8),
                            cursor.getString(9),
                            "",
                            "",
                            "",
                            -1);
                }
            } else {
                cursor = safeQuery(
                        DBUtils.CITYORDER_CONTENT_URI,
                        cityInfoProjection,
                        "area_id=? and city=?",
                        new String[]{areaId, cityName},
                        null
                );
                if (cursor != null && cursor.moveToFirst()) {
                    // On the oldest provider, recommend is compared with recommend rather than
                    // recommend_auto, and the later fields default to false, the empty string and
                    // -1.
                    cityBean = new CityBean(
                            areaId,
                            cityName,
                            cursor.getString(2),
                            !"".equals(cursor.getString(3)),
                            "recommend".equals(cursor.getString(4)),
                            false,
                            false,
                            "",
                            "",
                            "",
                            "",
                            "",
                            "",
                            -1);
                }
            }
        } catch (Exception e) {
            SLog.e("WeatherBaseImpl", "getCityInfoByIdAndCity exception:" + e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return cityBean;
    }

    // Loads the daily forecast rows of an area. The queried columns depend on the
    // weather provider version, and each row is read according to that column set.
    private List<DayBean> getDayInfo(String areaId) {
        // Stays null, not empty, when the cursor is missing or has no rows; callers store that
        // null in the WeatherInfo.
        Cursor cursor = null;
        List<DayBean> dayBeanList = null;
        // Number of requested columns; tells the loop below how to read a row
        int columnCount;
        try {
            // The overseas flag lets a provider that fails the 75202 check still use the moon
            // columns when it passes the 6409 check, so the 14-column projection has two ways in.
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
                        "wind_power_code",
                        "uvIndexLevel",
                        "aqi",
                        "new_bg"
                }, "area_id=?", new String[]{areaId}, null);
                // Each columnCount equals the length of the projection just queried, and the
                // switch below is keyed on those lengths. Adding a column means changing the
                // projection, the count and the matching case together.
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
                // Removes the real-feel, wind, UV and aqi columns, so new_bg moves from index 20
                // to index 14.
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
                // Also drops newVisibility, so new_bg is read at index 13.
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
                // Without moon columns, new_bg sits at index 11.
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
                                "sunrise",
                                "sunset",
                                "new_bg"
                        },
                        "area_id=?", new String[]{areaId}, null);
                // No new_icon column here, so everything after icon shifts down by one.
                columnCount = 11;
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
                                "sunrise",
                                "sunset",
                        },
                        "area_id=?", new String[]{areaId}, null);
                // The first projection without new_bg; the matching DayBean constructor has no
                // background argument.
                columnCount = 10;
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
                // The oldest projection has no prob, sunrise or sunset column, and mobilelink
                // moves to index 4.
                columnCount = 7;
            }
            // The list is created only after moveToFirst succeeds, which is why an empty result is
            // null rather than an empty list.
            if (cursor != null && cursor.moveToFirst()) {
                dayBeanList = new ArrayList<>();
                do {
                    String date = cursor.getString(0);
                    String week = cursor.getString(1);
                    String high = cursor.getString(2);
                    String low = cursor.getString(3);
                    // Columns 0 to 3 (date, week, high, low) are common to every projection and
                    // are read before the switch; the rest shift by version.
                    switch (columnCount) {
                        case 21: {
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
                            int bg = cursor.getInt(20);
                            // Column 17 comes from wind_power_code, index 18 from uvIndexLevel,
                            // and index 19 (aqi) is read as a string, so each argument follows the
                            // projection position, not the local variable name.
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
                            int nightIcon = cursor.getInt(8);
                            String sunrise = cursor.getString(9);
                            String sunset = cursor.getString(10);
                            String moonrise = cursor.getString(11);
                            String moonset = cursor.getString(12);
                            String newVisibility = cursor.getString(13);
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
                            int bg = cursor.getInt(11);
                            dayBeanList.add(new DayBean(date, week, high, low, prob, moblielink, condition,
                                    dayIcon, nightIcon, sunrise, sunset, bg));
                            break;
                        }
                        // Without new_icon, the day icon fills both icon arguments, and sunrise
                        // and sunset are read from indexes 8 and 9.
                        case 11: {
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
                        // Same layout as case 11, minus the trailing new_bg, so the shorter
                        // DayBean constructor is used.
                        case 10: {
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
                        // Reached only with the 7-column projection. mobilelink sits at index 4,
                        // and prob, sunrise and sunset are passed as empty strings.
                        default: {
                            String moblielink = cursor.getString(4);
                            String condition = cursor.getString(5);
                            int dayIcon = cursor.getInt(6);
                            int nightIcon = dayIcon;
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
            if (cursor != null) {
                cursor.close();
            }
        }
        return dayBeanList;
    }

    /**
     * Same seven projections as getDayInfo, with an area_id and city filter and an optional user
     * prefix. columnSet numbers the projections from 0 to 6 instead of storing their lengths.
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
            if (WeatherSdkUtils.isWeatherProviderVersionAboveTarget(this.mContext, 82302)) {
                // Index mapping matches getDayInfo's 21-column case; both methods must change
                // together when a column is added.
                query = safeQuery(uri, new String[]{"date", "week", "high", "low", "prob", "mobilelink", "condition", "icon", "new_icon", "sunrise", "sunset", "moonrise", "moonset", "newVisibility", "realFeelMin", "realFeelMax", "wind_dir_code", "wind_power_code", "uvIndexLevel", "aqi", "new_bg"}, "area_id=? and city=?", new String[]{areaId, city}, null);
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
            // Returning inside try still runs finally, so a cursor with no rows is closed before
            // null is returned.
            if (query == null || !query.moveToFirst()) {
                return null;
            }
            arrayList = new ArrayList<>();
            do {
                // The if-chain on columnSet replaces getDayInfo's switch; each branch reads
                // exactly the columns of the projection with the same number.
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
                    // icon fills both icon arguments here and in the two older sets, because none
                    // of them has a new_icon column.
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
                    arrayList.add(new DayBean(date, week, high, low, prob, mobileLink, condition, icon, icon, sunrise, sunset));
                } else {
                    String date = query.getString(0);
                    String week = query.getString(1);
                    String high = query.getString(2);
                    String low = query.getString(3);
                    String mobileLink = query.getString(4);
                    String condition = query.getString(5);
                    int icon = query.getInt(6);
                    // The oldest set passes empty strings for prob, sunrise and sunset, the same
                    // as getDayInfo's default case.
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
     * Builds one detail bean from two tables: the first day row gives the sun, feel, humidity and
     * wind fields, and the city-order row gives pressure. Either half can be missing.
     */
    private DetailBean getDetailInfo(String areaId) {
        DetailBean detailBean = null;
        Cursor query = null;
        try {
            // These values are computed once and reused when reading. The read path then always
            // matches the projection, because moonrise and moonset exist only in the extended one
            // and sunRiseSunSetUrl only in the withUrl one.
            boolean withUrl = WeatherSdkUtils.isWeatherProviderVersionAboveTarget(this.mContext, 80000)
                    || (WeatherSdkUtils.isOverSea && WeatherSdkUtils.isWeatherProviderVersionAboveTarget(this.mContext, 90000));
            // Because extended also includes withUrl, the url projection always carries the moon
            // columns that the reading code expects at indexes 7 and 8.
            boolean extended = withUrl || WeatherSdkUtils.isWeatherProviderVersionAboveTarget(this.mContext, 75202)
                    || (WeatherSdkUtils.isOverSea && WeatherSdkUtils.isWeatherProviderVersionAboveTarget(this.mContext, 6409));
            if (withUrl) {
                query = safeQuery(DBUtils.DAY_CONTENT_URI, new String[]{"sunrise", "sunset", "feelslike", "humidity", "direction", "wind", "wind_power_code", "moonrise", "moonset", "sunRiseSunSetUrl"}, "area_id=?", new String[]{areaId}, null);
            } else if (extended) {
                query = safeQuery(DBUtils.DAY_CONTENT_URI, new String[]{"sunrise", "sunset", "feelslike", "humidity", "direction", "wind", "wind_power_code", "moonrise", "moonset"}, "area_id=?", new String[]{areaId}, null);
            } else {
                query = safeQuery(DBUtils.DAY_CONTENT_URI, new String[]{"sunrise", "sunset", "feelslike", "humidity", "direction", "wind", "wind_power_code"}, "area_id=?", new String[]{areaId}, null);
            }
            // Only the first day row is read, even when the area has several forecast rows.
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
                    // Index 9 exists only in the withUrl projection; the extended-only projection
                    // passes an empty url.
                    String sunRiseSunSetUrl = withUrl ? query.getString(9) : "";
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
        // Reset so that the second finally closes only the cursor opened by the pressure query.
        query = null;
        try {
            // Pressure comes from the city-order table, not the day table, matched on area_id
            // alone.
            query = safeQuery(DBUtils.CITYORDER_CONTENT_URI, new String[]{"pressure"}, "area_id=?", new String[]{areaId}, null);
            if (query != null && query.moveToFirst()) {
                String pressure = query.getString(0);
                // Pressure is set on the existing bean. When the day query found nothing, a bean
                // holding only the pressure is built. Example: no day row but pressure "1012"
                // gives DetailBean("", "", "", "", "", "", 0, "1012").
                if (detailBean != null) {
                    detailBean.setPresure(pressure);
                } else {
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

    /**
     * Mirrors getDetailInfo with an area_id and city filter. When isAppendUserId is set, both the
     * day URI and the city-order URI get the user prefix, so both halves come from the same user.
     */
    private DetailBean getDetailInfoByIdAndCity(String id, String city, int uid, boolean isAppendUserId) {
        DetailBean detailBean = null;
        Cursor cursor = null;
        Uri dayUri = DBUtils.DAY_CONTENT_URI;
        if (isAppendUserId) {
            dayUri = maybeAddUserId(dayUri, uid);
        }
        try {
            // isAr feeds into isSixVersion below, so the ten-column url projection is only ever
            // read with the moon columns present.
            boolean isAr = WeatherSdkUtils.isWeatherProviderVersionAboveTarget(mContext, 80000)
                    || (WeatherSdkUtils.isOverSea && WeatherSdkUtils.isWeatherProviderVersionAboveTarget(mContext, 90000));

            // 较新版本的天气服务增加月相字段
            boolean isSixVersion = isAr || WeatherSdkUtils.isWeatherProviderVersionAboveTarget(mContext, 75202)
                    || (WeatherSdkUtils.isOverSea&& WeatherSdkUtils.isWeatherProviderVersionAboveTarget(mContext, 6409));

            // The branches go from widest to narrowest projection: url and moon, moon only, then
            // the basic seven columns.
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

            if (cursor != null && cursor.moveToFirst()) {
                String sunrise = cursor.getString(0);
                String sunset = cursor.getString(1);
                String feelslike = cursor.getString(2);
                String humidity = cursor.getString(3);
                String direction = cursor.getString(4);
                String wind = cursor.getString(5);
                int windpower = cursor.getInt(6);

                // Moon and url fields start empty, so older providers pass empty strings rather
                // than null to the eleven-argument constructor.
                String moonrise = "";
                String moonset = "";
                String srssURL = "";
                if (isSixVersion) {
                    moonrise = cursor.getString(7);
                    moonset = cursor.getString(8);
                }

                // isAr is tested before isSixVersion because an isAr provider also passes
                // isSixVersion, and testing in the other order would drop the url.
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

        // The pressure lookup uses the same user prefix decision as the day lookup above.
        Uri cityOrderUri = DBUtils.CITYORDER_CONTENT_URI;
        if (isAppendUserId) {
            cityOrderUri = maybeAddUserId(cityOrderUri, uid);
        }
        cursor = null;
        try {
            // 从CITYORDER表查询气压
            cursor = safeQuery(cityOrderUri,
                    new String[] {"pressure"},
                    "area_id=? and city=?", new String[] {id, city}, null);
            // As in getDetailInfo, a missing day row still yields a bean when pressure exists,
            // with wind power 0 and empty strings elsewhere.
            if (cursor != null && cursor.moveToFirst()) {
                String presure = cursor.getString(0);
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
     * Returns every hour row for the area as a list, or null when there are no rows. The four
     * version branches differ only in their trailing columns and in which HourBean constructor
     * they call.
     */
    private List<HourBean> getHourInfo(String id) {
        List<HourBean> mHourInfos = null;
        Cursor cursor = null;
        try {
            // The newest branch reads new_pic at index 7 as its own value; every older branch
            // reuses pic in that last argument.
            if (WeatherSdkUtils.isWeatherProviderVersionAboveTarget(mContext, 73002)) {
                cursor = safeQuery(DBUtils.HOUR_CONTENT_URI, new String[] {"time", "temp", "pic", "count", "mobilelink", "prob", "pm25_index", "new_pic"}, "area_id=?", new String[] {id}, null);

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
                        int pm25Pic = cursor.getInt(7);
                        mHourInfos.add(new HourBean(time, temp, pic, count, ml, prob, pm25index, pm25Pic));
                    } while (cursor.moveToNext());

                }

            } else if (WeatherSdkUtils.isWeatherProviderVersionAboveTarget(mContext, 6022)) {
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
                        // Without new_pic, pic is passed again as the last argument; the two older
                        // branches do the same.
                        mHourInfos.add(new HourBean(time, temp, pic, count, ml, prob, pm25index, pic));
                    } while (cursor.moveToNext());

                }
            } else if (WeatherSdkUtils.isWeatherProviderVersionAbove4022(mContext)) {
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
                        // This level has prob but no pm25_index, so the seven-argument constructor
                        // is used.
                        mHourInfos.add(new HourBean(time, temp, pic, count, ml, prob, pic));
                    } while (cursor.moveToNext());

                }
            } else {
                cursor = safeQuery(DBUtils.HOUR_CONTENT_URI, new String[] {"time", "temp", "pic", "count", "mobilelink"}, "area_id=?", new String[] {id}, null);

                if (cursor != null && cursor.moveToFirst()) {
                    mHourInfos = new ArrayList<HourBean>();

                    do {
                        String time = cursor.getString(0);
                        String temp = cursor.getString(1);
                        int pic = cursor.getInt(2);
                        int count = cursor.getInt(3);
                        String ml = cursor.getString(4);
                        // The oldest projection has neither prob nor pm25_index; only the five
                        // base columns and the repeated pic reach the bean.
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
     * Same four projections as getHourInfo with a city filter added; isAppendUserId decides
     * whether uid is added to the URI.
     */
    private List<HourBean> getHourInfoByIdAndCity(String id, String city, int uid, boolean isAppendUserId) {
        Uri uri = DBUtils.HOUR_CONTENT_URI;
        if (isAppendUserId) {
            uri = maybeAddUserId(uri, uid);
        }

        List<HourBean> mHourInfos = null;
        Cursor cursor = null;
        try {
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
                        mHourInfos.add(new HourBean(time, temp, pic, count, ml, pic));
                    } while (cursor.moveToNext());

                }
            }
        } catch (Exception e) {
            SLog.e("WeatherBaseImpl", "getHourInfoByIdAndCity exception:" + e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return mHourInfos;
    }

    /**
     * Returns null for a null URI, and leaves non-content URIs and URIs whose authority already
     * has user info unchanged. Because uriHasUserId reads the part before '@', a URI already
     * prefixed here is not prefixed a second time.
     */
    private Uri maybeAddUserId(Uri uri, int i) {
        if (uri == null) {
            return null;
        }
        if ("content".equals(uri.getScheme()) && !uriHasUserId(uri)) {
            // Prefix the authority with "<userId>@"
            Uri.Builder buildUpon = uri.buildUpon();
            // Works on the encoded authority, so any escapes already in it are carried over
            // unchanged.
            buildUpon.encodedAuthority(StringHelper.newBuilderIntText(i, "", "@").append(uri.getEncodedAuthority()).toString());
            SLog.v("WeatherBaseImpl", "maybeAddUserId,uri:" + buildUpon.build());
            return buildUpon.build();
        }
        return uri;
    }

    /**
     * Expects at least two elements. Returns false when the first is empty, or when the second is
     * non-empty and the LBS state from isLbStateOn() is not 1; otherwise true. Examples: {"", "x"}
     * gives false and {"a", ""} gives true; {"a", "x"} gives true with LBS 1 and false with LBS 0
     * or -1.
     */
    private boolean needQueryNativeWeatherProvider(String[] strArr) {
        String str = strArr[0];
        String str2 = strArr[1];
        if (TextUtils.isEmpty(str) || (!TextUtils.isEmpty(str2) && 1 != isLbStateOn())) {
            return false;
        }
        return true;
    }

    /**
     * Splits one row into three IndexBean entries, typed 1, 2 and 3 for the dress, comfort and spf
     * column groups, each made of an int index and two strings. The list is null when no row
     * matches; otherwise it always has three entries in that order.
     */
    private List<IndexBean> getIndexInfo(String str) {
        List<IndexBean> list = null;
        Cursor cursor = null;
        try {
            cursor = safeQuery(DBUtils.INDEX_CONTENT_URI, new String[]{"dress_index", "dress_category", "dress_details", "comfort_index", "comfort_category", "comfort_details", "spf_index", "spf_category", "spf_details"}, "area_id=?", new String[]{str}, null);
            if (cursor != null && cursor.moveToFirst()) {
                int i = cursor.getInt(0);
                String string = cursor.getString(1);
                String string2 = cursor.getString(2);
                int i2 = cursor.getInt(3);
                String string3 = cursor.getString(4);
                String string4 = cursor.getString(5);
                int i3 = cursor.getInt(6);
                String string5 = cursor.getString(7);
                String string6 = cursor.getString(8);
                list = new ArrayList<>();
                IndexBean indexBean = new IndexBean(1, i, string, string2);
                IndexBean indexBean2 = new IndexBean(2, i2, string3, string4);
                IndexBean indexBean3 = new IndexBean(3, i3, string5, string6);
                list.add(indexBean);
                list.add(indexBean2);
                list.add(indexBean3);
            }
        } catch (Exception e) {
            SLog.e("WeatherBaseImpl", "getIndexInfo exception:" + e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return list;
    }

    /**
     * Same three-entry split as getIndexInfo, with a city filter; z decides whether the URI
     * carries user prefix i.
     */
    private List<IndexBean> getIndexInfoByIdAndCity(String str, String str2, int i, boolean z) {
        Uri uri;
        List<IndexBean> list = null;
        Cursor cursor = null;
        if (!z) {
            uri = DBUtils.INDEX_CONTENT_URI;
        } else {
            uri = maybeAddUserId(DBUtils.INDEX_CONTENT_URI, i);
        }
        try {
            cursor = safeQuery(uri, new String[]{"dress_index", "dress_category", "dress_details", "comfort_index", "comfort_category", "comfort_details", "spf_index", "spf_category", "spf_details"}, "area_id=? and city=?", new String[]{str, str2}, null);
            if (cursor != null && cursor.moveToFirst()) {
                int i2 = cursor.getInt(0);
                String string = cursor.getString(1);
                String string2 = cursor.getString(2);
                int i3 = cursor.getInt(3);
                String string3 = cursor.getString(4);
                String string4 = cursor.getString(5);
                int i4 = cursor.getInt(6);
                String string5 = cursor.getString(7);
                String string6 = cursor.getString(8);
                list = new ArrayList<>();
                IndexBean indexBean = new IndexBean(1, i2, string, string2);
                IndexBean indexBean2 = new IndexBean(2, i3, string3, string4);
                IndexBean indexBean3 = new IndexBean(3, i4, string5, string6);
                list.add(indexBean);
                list.add(indexBean2);
                list.add(indexBean3);
            }
        } catch (Exception e) {
            SLog.e("WeatherBaseImpl", "getIndexInfoByIdAndCity exception:" + e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return list;
    }

    /**
     * Reads current conditions from the city-order table rather than a separate table. The return
     * inside try runs before finally closes the cursor, and an exception gives null after it is
     * logged.
     */
    private LiveBean getLiveInfo(String str) {
        LiveBean liveBean;
        Cursor cursor = null;
        try {
            // The branches go from the 15-column projection with new_icon, through the 14-column
            // one, to the six-column base; the LiveBean constructor used depends on which one ran.
            if (WeatherSdkUtils.isWeatherProviderVersionAboveTarget(this.mContext, 73002)) {
                cursor = safeQuery(DBUtils.CITYORDER_CONTENT_URI, new String[]{"condition_real", "temp", "icon", "background", "releasetime", "mobilelink", "last_hour_temp", "currentdate", "countryname", "new_bg", "updatetime", "invalid", "condition_real_code", "uvindex", "new_icon"}, "area_id=?", new String[]{str}, null);
                if (cursor != null && cursor.moveToFirst()) {
                    String string = cursor.getString(0);
                    String string2 = cursor.getString(1);
                    int i2 = cursor.getInt(2);
                    int i3 = cursor.getInt(3);
                    String string3 = cursor.getString(4);
                    String string4 = cursor.getString(5);
                    String string5 = cursor.getString(6);
                    String string6 = cursor.getString(7);
                    String string7 = cursor.getString(8);
                    int i4 = cursor.getInt(9);
                    String string8 = cursor.getString(10);
                    int i5 = cursor.getInt(11);
                    String string9 = cursor.getString(12);
                    int i6 = cursor.getInt(13);
                    int i7 = cursor.getInt(14);
                    liveBean = new LiveBean(string, string2, i2, i3, string3, string4, string5, string6, string7, i4, string8, i5, string9, i6, i7);
                } else {
                    liveBean = null;
                }
            } else if (WeatherSdkUtils.isWeatherProviderVersionAboveTarget(this.mContext, 6000)) {
                cursor = safeQuery(DBUtils.CITYORDER_CONTENT_URI, new String[]{"condition_real", "temp", "icon", "background", "releasetime", "mobilelink", "last_hour_temp", "currentdate", "countryname", "new_bg", "updatetime", "invalid", "condition_real_code", "uvindex"}, "area_id=?", new String[]{str}, null);
                if (cursor != null && cursor.moveToFirst()) {
                    String string10 = cursor.getString(0);
                    String string11 = cursor.getString(1);
                    int i8 = cursor.getInt(2);
                    int i9 = cursor.getInt(3);
                    String string12 = cursor.getString(4);
                    String string13 = cursor.getString(5);
                    String string14 = cursor.getString(6);
                    String string15 = cursor.getString(7);
                    String string16 = cursor.getString(8);
                    int i10 = cursor.getInt(9);
                    String string17 = cursor.getString(10);
                    int i11 = cursor.getInt(11);
                    String string18 = cursor.getString(12);
                    int i12 = cursor.getInt(13);
                    // Without new_icon, the icon value from index 2 is passed again as the last
                    // argument.
                    liveBean = new LiveBean(string10, string11, i8, i9, string12, string13, string14, string15, string16, i10, string17, i11, string18, i12, i8);
                } else {
                    liveBean = null;
                }
            } else {
                cursor = safeQuery(DBUtils.CITYORDER_CONTENT_URI, new String[]{"condition_real", "temp", "icon", "background", "releasetime", "mobilelink"}, "area_id=?", new String[]{str}, null);
                if (cursor != null && cursor.moveToFirst()) {
                    String string21 = cursor.getString(0);
                    String string22 = cursor.getString(1);
                    int i13 = cursor.getInt(2);
                    int i14 = cursor.getInt(3);
                    String string23 = cursor.getString(4);
                    String string24 = cursor.getString(5);
                    // The six-column provider uses a shorter LiveBean constructor, again with icon
                    // repeated as the last argument.
                    liveBean = new LiveBean(string21, string22, i13, i14, string23, string24, i13);
                } else {
                    liveBean = null;
                }
            }
            return liveBean;
        } catch (Exception e) {
            SLog.e("WeatherBaseImpl", "getLiveInfo exception:" + e.getMessage());
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Same three projections as getLiveInfo with an area_id and city filter; when z is set, uri2
     * carries user prefix i.
     */
    private LiveBean getLiveInfoByIdAndCity(String str, String str2, int i, boolean z) {
        LiveBean liveBean;
        Cursor cursor = null;
        Uri uri = DBUtils.CITYORDER_CONTENT_URI;
        Uri uri2 = z ? maybeAddUserId(uri, i) : uri;
        try {
            if (WeatherSdkUtils.isWeatherProviderVersionAboveTarget(this.mContext, 73002)) {
                cursor = safeQuery(uri2, new String[]{"condition_real", "temp", "icon", "background", "releasetime", "mobilelink", "last_hour_temp", "currentdate", "countryname", "new_bg", "updatetime", "invalid", "condition_real_code", "uvindex", "new_icon"}, "area_id=? and city=?", new String[]{str, str2}, null);
                if (cursor != null && cursor.moveToFirst()) {
                    String string = cursor.getString(0);
                    String string2 = cursor.getString(1);
                    int i2 = cursor.getInt(2);
                    int i3 = cursor.getInt(3);
                    String string3 = cursor.getString(4);
                    String string4 = cursor.getString(5);
                    String string5 = cursor.getString(6);
                    String string6 = cursor.getString(7);
                    String string7 = cursor.getString(8);
                    int i4 = cursor.getInt(9);
                    String string8 = cursor.getString(10);
                    int i5 = cursor.getInt(11);
                    String string9 = cursor.getString(12);
                    int i6 = cursor.getInt(13);
                    int i7 = cursor.getInt(14);
                    liveBean = new LiveBean(string, string2, i2, i3, string3, string4, string5, string6, string7, i4, string8, i5, string9, i6, i7);
                } else {
                    liveBean = null;
                }
            } else if (WeatherSdkUtils.isWeatherProviderVersionAboveTarget(this.mContext, 6000)) {
                cursor = safeQuery(uri2, new String[]{"condition_real", "temp", "icon", "background", "releasetime", "mobilelink", "last_hour_temp", "currentdate", "countryname", "new_bg", "updatetime", "invalid", "condition_real_code", "uvindex"}, "area_id=? and city=?", new String[]{str, str2}, null);
                if (cursor != null && cursor.moveToFirst()) {
                    String string10 = cursor.getString(0);
                    String string11 = cursor.getString(1);
                    int i8 = cursor.getInt(2);
                    int i9 = cursor.getInt(3);
                    String string12 = cursor.getString(4);
                    String string13 = cursor.getString(5);
                    String string14 = cursor.getString(6);
                    String string15 = cursor.getString(7);
                    String string16 = cursor.getString(8);
                    int i10 = cursor.getInt(9);
                    String string17 = cursor.getString(10);
                    int i11 = cursor.getInt(11);
                    String string18 = cursor.getString(12);
                    int i12 = cursor.getInt(13);
                    liveBean = new LiveBean(string10, string11, i8, i9, string12, string13, string14, string15, string16, i10, string17, i11, string18, i12, i8);
                } else {
                    liveBean = null;
                }
            } else {
                cursor = safeQuery(uri2, new String[]{"condition_real", "temp", "icon", "background", "releasetime", "mobilelink"}, "area_id=? and city=?", new String[]{str, str2}, null);
                if (cursor != null && cursor.moveToFirst()) {
                    String string21 = cursor.getString(0);
                    String string22 = cursor.getString(1);
                    int i13 = cursor.getInt(2);
                    int i14 = cursor.getInt(3);
                    String string23 = cursor.getString(4);
                    String string24 = cursor.getString(5);
                    liveBean = new LiveBean(string21, string22, i13, i14, string23, string24, i13);
                } else {
                    liveBean = null;
                }
            }
            return liveBean;
        } catch (Exception e) {
            SLog.e("WeatherBaseImpl", "getLiveInfoByIdAndCity exception:" + e.getMessage());
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Maps a raw UV index to a level: 0 to 2 give 1, 3 to 5 give 2, 6 and 7 give 3, 8 to 10 give
     * 4, 11 and above give 5, and negative values give -1. Example: 7 fails the first test and the
     * 3 to 5 test, then matches 6 to 8, giving 3. -4 fails every range test and stops at i < 11,
     * giving -1.
     */
    private int getUvIndexLevel(int i) {
        if (i < 0 || i >= 3) {
            if (i >= 3 && i < 6) {
                return 2;
            }
            if (i >= 6 && i < 8) {
                return 3;
            }
            if (i >= 8 && i < 11) {
                return 4;
            }
            if (i < 11) {
                return -1;
            }
        } else {
            return 1;
        }
        return 5;
    }

    /**
     * Reads maxcitycount from settings row _id 1. The value 15 is used when the row cannot be
     * read; a stored 0 is returned as 0.
     */
    private int getMaxCityCount() {
        int i = 15;
        Cursor cursor = null;
        try {
            cursor = safeQuery(DBUtils.LOCALWEATHER_CONTENT_URI, new String[]{"maxcitycount"}, "_id=1", null, null);
            if (cursor != null && cursor.moveToFirst()) {
                i = cursor.getInt(0);
            }
        } catch (Exception e) {
            SLog.e("WeatherBaseImpl", "getMaxCityCount exception " + e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        SLog.v("WeatherBaseImpl", "getMaxCityCount:" + i);
        return i;
    }

    /**
     * Returns null for a null or empty cursor. Otherwise it reads rows in citySearchProjection
     * order until the end, or until a row whose area_id is empty, which ends the loop and drops
     * every later row. The cursor is left open for the caller to close.
     */
    private List<CitySearchBean> parseCityCousor(Cursor cursor) {
        if (cursor == null || !cursor.moveToFirst()) {
            return null;
        }
        ArrayList<CitySearchBean> arrayList = new ArrayList<>();
        do {
            String string = cursor.getString(0);
            if (TextUtils.isEmpty(string)) {
                break;
            }
            String string2 = cursor.getString(1);
            String string3 = cursor.getString(2);
            String string4 = cursor.getString(3);
            String string5 = cursor.getString(4);
            String string6 = cursor.getString(5);
            String string7 = cursor.getString(6);
            String string8 = cursor.getString(7);
            // Only country_en at index 8 is trimmed before it goes into the bean; the other
            // strings are passed as read.
            String trim = cursor.getString(8).trim();
            arrayList.add(new CitySearchBean(string, string2, string3, string4, string5, string6, string7, string8, trim, cursor.getString(9)));
        } while (cursor.moveToNext());
        return arrayList;
    }

    /**
     * Reads the current row of a cursor built with the projection that the same version checks
     * select in query, so both must keep their tests in the same order. The caller positions the
     * cursor first; nothing here moves it.
     */
    private CityBean parseCityOrderCursor(Cursor cc) {
        CityBean cityInfo;
        if (WeatherSdkUtils.isWeatherProviderVersionAboveTarget(mContext, 70000)) {
            // Unlike getCityInfoById, local is true only for the literal local. The thirteenth
            // argument gets the added column (index 12), and the last gets uvIndexLevel directly.
            cityInfo = new CityBean(
                    cc.getString(0),
                    cc.getString(1),
                    cc.getString(2),
                    "local".equals(cc.getString(3)),
                    "recommend_auto".equals(cc.getString(4)),

                    "1".equals(cc.getString(5)),
                    "widgt_selected".equals(cc.getString(6)),
                    cc.getString(7),
                    cc.getString(8),
                    cc.getString(9),

                    cc.getString(10),
                    cc.getString(11),
                    cc.getString(12),
                    cc.getInt(13));
        } else if (WeatherSdkUtils.isWeatherProviderVersionAboveTarget(mContext, 6022)) {
            // Same layout as the newest provider, except that index 13 is the raw uvindex,
            // converted here with getUvIndexLevel.
            cityInfo = new CityBean(
                    cc.getString(0),
                    cc.getString(1),
                    cc.getString(2),
                    "local".equals(cc.getString(3)),
                    "recommend_auto".equals(cc.getString(4)),

                    "1".equals(cc.getString(5)),
                    "widgt_selected".equals(cc.getString(6)),
                    cc.getString(7),
                    cc.getString(8),
                    cc.getString(9),

                    cc.getString(10),
                    cc.getString(11),
                    cc.getString(12),

                    getUvIndexLevel(cc.getInt(13)));
        } else if (WeatherSdkUtils.isWeatherProviderVersionSuportDoubleWeather(mContext)) {
            // The double-weather projection has no url columns, so those arguments are empty,
            // added comes from index 10, and the raw uvindex comes from index 11.
            cityInfo = new CityBean(
                    cc.getString(0),
                    cc.getString(1),
                    cc.getString(2),
                    "local".equals(cc.getString(3)),
                    "recommend_auto".equals(cc.getString(4)),

                    "1".equals(cc.getString(5)),
                    "widgt_selected".equals(cc.getString(6)),
                    cc.getString(7),
                    cc.getString(8),
                    cc.getString(9),

                    "",
                    "",
                    cc.getString(10),

                    getUvIndexLevel(cc.getInt(11)));
        } else {
            // The oldest projection puts added at index 5 and uvindex at index 6, and matches
            // recommend against recommend.
            cityInfo = new CityBean(
                    cc.getString(0),
                    cc.getString(1),
                    cc.getString(2),
                    "local".equals(cc.getString(3)),
                    "recommend".equals(cc.getString(4)),
                    false,
                    false,
                    "",
                    "",
                    "",

                    "",
                    "",
                    cc.getString(5),
                    getUvIndexLevel(cc.getInt(6)));
        }
        return cityInfo;
    }

    /**
     * Picks up to two cities from the city-order table, sorted by orderid, and fills a WeatherInfo
     * for each. Bit 1 of the city flag asks for the first city and bit 2 for the second; results
     * go under keys 0 and 1 of both maps. With clone set, every URI, the LBS read included,
     * carries userId.
     */
    private WeatherInfoResult query(AppointedCity appointedCity, AppointedInfo appointedInfo, int userId, boolean clone) {
        WeatherInfoResult ret = new WeatherInfoResult();
        HashMap<Integer, WeatherInfo> weatherInfos = new HashMap<>();
        // Null arguments give code 1 with no weather map set.
        if (appointedCity == null || appointedInfo == null) {
            ret.setCode(1);
            return ret;
        }
        Cursor cc = null;

        HashMap<Integer, CityBean> cityBeanHashMap = new HashMap<>();
        Uri uri = DBUtils.CITYORDER_CONTENT_URI;
        if(clone) {
            uri = maybeAddUserId(uri, userId);
        }
        try {
            // The projection ladder here must match parseCityOrderCursor's, because that method
            // reads the rows by fixed index.
            if (WeatherSdkUtils.isWeatherProviderVersionAboveTarget(mContext, 70000)) {
                cc = safeQuery(uri, cityInfoProjectionAbove70000, null, null,
                        "orderid");
            } else if (WeatherSdkUtils.isWeatherProviderVersionAboveTarget(mContext, 6022)) {
                cc = safeQuery(uri, cityInfoProjectionAbove6022, null, null,
                        "orderid");
            } else if (WeatherSdkUtils.isWeatherProviderVersionSuportDoubleWeather(mContext)) {
                cc = safeQuery(uri, cityInfoProjectionAbove5210, null, null,
                        "orderid");
            } else {
                cc = safeQuery(uri, cityInfoProjection, null, null,
                        "orderid");
            }
            // With no cursor at all, no positions are read and the map stays empty, so each
            // requested bit below sets code 3.
            if (cc != null) {
                boolean added = false;
                int lbState;
                if(clone) {
                    lbState = isLbStateOn(userId, clone);
                } else {
                    lbState = isLbStateOn();
                }
                boolean localCity = true;
                // The first row decides the skip: local comes from index 3 and added from the
                // added column. With an empty cursor, local stays true and added stays false.
                if(cc.moveToFirst()) {
                    localCity = "local".equals(cc.getString(3));
                    added = "1".equals(cc.getString(cc
                            .getColumnIndex("added")));
                }
                // Flag bit 1 selects the first city, bit 2 the second one
                if(lbState == 0){
                    // The first row is a local city that was not added: skip it
                    if(localCity && !added){
                        // With LBS off (0) and a local first row that was not added, that row is
                        // skipped, so the first and second cities come from positions 1 and 2.
                        // Example: rows [local, A, B] with flag 3 put A under key 0 and B under
                        // key 1.
                        if((appointedCity.getCityFlag() & 1) == 1) {
                            // moveToPosition returns false past the end, so a missing row leaves
                            // its key absent instead of throwing.
                            if(cc.moveToPosition(1)){
                                CityBean cityBean = parseCityOrderCursor(cc);
                                cityBeanHashMap.put(0,cityBean);
                            }
                        }
                        if((appointedCity.getCityFlag() & 2) == 2) {
                            if(cc.moveToPosition(2)){
                                CityBean cityBean = parseCityOrderCursor(cc);
                                cityBeanHashMap.put(1,cityBean);
                            }
                        }
                    }else{
                        // In the LBS-off case where the first row is a real city (not local, or
                        // local but added), positions 0 and 1 are used unchanged.
                        if((appointedCity.getCityFlag() & 1) == 1) {
                            if(cc.moveToPosition(0)){
                                CityBean cityBean = parseCityOrderCursor(cc);
                                cityBeanHashMap.put(0,cityBean);
                            }
                        }
                        if((appointedCity.getCityFlag() & 2) == 2) {
                            if(cc.moveToPosition(1)){
                                CityBean cityBean = parseCityOrderCursor(cc);
                                cityBeanHashMap.put(1,cityBean);
                            }
                        }

                    }
                }else {
                    // Any LBS state other than 0, including -1 when the state could not be read,
                    // uses positions 0 and 1.
                    if((appointedCity.getCityFlag() & 1) == 1) {
                        if(cc.moveToPosition(0)){
                            CityBean cityBean = parseCityOrderCursor(cc);
                            cityBeanHashMap.put(0,cityBean);
                        }
                    }
                    if((appointedCity.getCityFlag() & 2) == 2) {
                        if(cc.moveToPosition(1)){
                            CityBean cityBean = parseCityOrderCursor(cc);
                            cityBeanHashMap.put(1,cityBean);
                        }
                    }
                }
            }

        } catch (Exception e) {
            SLog.e("WeatherBaseImpl", "getCityInfoById exception:" + e.getMessage());
        } finally {
            // The city-order cursor is closed before the section queries below, which each open
            // and close their own cursors.
            if (cc != null) {
                cc.close();
                cc = null;
            }
        }

        // Codes are overwritten in order: a found city sets 0 and a missing one sets 3, so the
        // block for bit 2 decides the code when both run.
        if((appointedCity.getCityFlag() & 1) == 1) {
            CityBean cityBean = cityBeanHashMap.get(0);
            if(cityBean!=null) {
                WeatherInfo weatherInfo = new WeatherInfo();
                weatherInfo.setCityBean(cityBean);
                // The section reads use the found city's id and name, with the same userId and
                // clone flag as the city-order read.
                weatherInfo = getWeatherInfoByIdAndCity(weatherInfo,
                        cityBean.getCityId(),
                        cityBean.getCityName(),
                        appointedInfo.getInfoFlag(),
                        userId,
                        clone);
                weatherInfos.put(0,
                        weatherInfo);
                ret.setCode(0);
                ret.setWeatherInfos(weatherInfos);
            }else{
                ret.setCode(3);
            }
        }
        if((appointedCity.getCityFlag() & 2) == 2) {
            CityBean cityBean = cityBeanHashMap.get(1);
            if(cityBean!=null) {
                WeatherInfo weatherInfo = new WeatherInfo();
                weatherInfo.setCityBean(cityBean);
                weatherInfos.put(1,
                        getWeatherInfoByIdAndCity(weatherInfo,
                                cityBean.getCityId(),
                                cityBean.getCityName(),
                                appointedInfo.getInfoFlag(),
                                userId,
                                clone));
                ret.setCode(0);
                ret.setWeatherInfos(weatherInfos);
            }else{
                ret.setCode(3);
            }
        }
        // When both cities were asked for but only one was found, code 4 replaces whatever the two
        // blocks left. Example: flag 3 with only the first city found sets 0, then 3, then 4. With
        // neither found, the map is empty and the code stays 3.
        if(( (appointedCity.getCityFlag() & 1) == 1) &&
                ((appointedCity.getCityFlag() & 2) == 2) &&
                cityBeanHashMap.size()==1 ){
            ret.setCode(4);
        }
        return ret;
    }

    /**
     * Every read goes through here. acquireUnstableContentProviderClient lets a crash in the
     * provider process arrive as an exception, which is caught and logged. Returns null when no
     * client is available, when the provider gives no cursor, or on any exception, so every caller
     * must handle null. try-with-resources closes only the client; callers close the cursor.
     */
    private Cursor safeQuery(Uri uri, String[] projection, String selection, String[] selectionArgs,
                             String sortOrder) {
        Cursor cc = null;
        try (ContentProviderClient client = mContext.getContentResolver()
                .acquireUnstableContentProviderClient(uri)) {
            if (client != null) {
                cc = client.query(uri, projection, selection, selectionArgs,
                        sortOrder);
                if (cc == null) {
                    SLog.e("WeatherBaseImpl", "safeQuery cursor is null, lock failed, continue checking for update!");
                }
            } else {
                SLog.e("WeatherBaseImpl", "safeQuery Failed to acquire provider client");
            }
        } catch (Exception e) {
            SLog.e("WeatherBaseImpl", "safeQuery unified config " + e.getMessage());
        }

        return cc;
    }

    /**
     * Returns the row count reported by the provider, or -1 when no client could be acquired or
     * the update threw; the exception is logged, not rethrown.
     */
    private int safeUpdate(Uri uri,
            ContentValues values,
            String where,
            String[] selectionArgs) {
        int cc = -1;
        try (ContentProviderClient client = mContext.getContentResolver()
                .acquireUnstableContentProviderClient(uri)) {
            if (client != null) {
                cc = client.update(uri, values, where, selectionArgs);
            } else {
                SLog.e("WeatherBaseImpl", "safeUpdate Failed to acquire provider client");
            }
        } catch (Exception e) {
            SLog.e("WeatherBaseImpl", "safeUpdate unified config " + e.getMessage());
        }

        return cc;
    }

    /**
     * Moves the first local city to the top of the order, then renumbers orderid from 1 in the new
     * cursor order, for rows whose added is not 2. Example: rows A(1), B(2), L(3) with L local: L
     * is at position 2, so every local row gets orderid -1; the requery returns L, A, B, which
     * become 1, 2 and 3.
     */
    private void updateOrderIdIfNeeded() {
        Cursor cursor = null;
        try {
            int pos = 0;
            // queryCityOrder(true) selects added!=2 sorted by orderid, so positions here follow
            // that ordering.
            cursor = queryCityOrder(true);
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    if (TextUtils.equals(cursor.getString(cursor.getColumnIndex("local")),
                            "local")) {
                        // The search stops at the first local row; when none is found, pos stays 0
                        // and only the renumbering runs.
                        pos = cursor.getPosition();
                        break;
                    }
                } while (cursor.moveToNext());

                // The update covers every row whose local column is local, and it goes straight
                // through the resolver rather than safeUpdate, so a failure here jumps to the
                // catch and skips the renumbering.
                if (pos > 0) {
                    ContentValues values = new ContentValues();
                    values.put("orderid", -1);

                    Uri uri = DBUtils.CITYORDER_CONTENT_URI;

                    mContext.getContentResolver().update(uri, values,
                            "local=?", new String[]{"local"});
                }

                // The first cursor is closed before the requery, so the renumbering reads the
                // order written above.
                if (cursor != null) {
                    cursor.close();
                    cursor = null;
                }

                // Renumber the order ids following the cursor order
                cursor = queryCityOrder(true);
                if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
                    do {
                        int id = cursor.getInt(cursor
                                .getColumnIndex("_id"));
                        ContentValues values = new ContentValues();
                        // Cursor positions are 0-based, so the first row gets orderid 1 and the
                        // local row, now first, ends up at 1.
                        values.put("orderid", cursor.getPosition() + 1);
                        mContext.getContentResolver().update(DBUtils.CITYORDER_CONTENT_URI, values,
                                "_id" + "=" + id, null);
                    } while (cursor.moveToNext());
                }
            }
            if (cursor != null) {
                cursor.close();
                cursor = null;
            }
        } catch (Exception e) {
            SLog.e("WeatherBaseImpl", "updateOrderIdIfNeeded Exception: " + e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
                cursor = null;
            }
        }
    }

    /**
     * True when the URI's authority has a non-empty part before '@', as read by Uri.getUserInfo;
     * null gives false.
     */
    private boolean uriHasUserId(Uri uri) {
        if (uri == null) {
            return false;
        }
        return !TextUtils.isEmpty(uri.getUserInfo());
    }

    /**
     * Returns area ids in orderid order: every city-order row when LBS is 1, and only rows with
     * added=1 otherwise, which covers both 0 and -1. The list is empty, never null, when nothing
     * can be read.
     */
    @Override
    public List<String> getAllCitys() {
        Cursor cursor = null;
        ArrayList<String> cityList = new ArrayList<>();
        int lbState = isLbStateOn();
        if (lbState == 1) {
            try {
                cursor = safeQuery(DBUtils.CITYORDER_CONTENT_URI, new String[] {
                            "area_id"
                        }, null, null, "orderid");

                if (cursor != null && cursor.moveToFirst()) {
                    do {
                        cityList.add(cursor.getString(0));
                    } while (cursor.moveToNext());
                }
            } catch (Exception e) {
                SLog.e("WeatherBaseImpl", "getAllCitys exception1:" + e.getMessage());
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        } else {
            try {
                cursor = safeQuery(DBUtils.CITYORDER_CONTENT_URI, new String[] {
                            "area_id"
                        }, "added=1", null, "orderid");

                if (cursor != null && cursor.moveToFirst()) {
                    do {
                        cityList.add(cursor.getString(0));
                    } while (cursor.moveToNext());
                }
            } catch (Exception e) {
                SLog.e("WeatherBaseImpl", "getAllCitys exception2:" + e.getMessage());
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return cityList;
    }

    /**
     * Validates the arguments, checks authorization, then binds the remote service and calls
     * requestAtomization. The result reaches callback only later, through the stub, after this
     * method has returned.
     */
    @Override
    public void getWeatherForecastInfo(Context context, String cFrom, String cityId, double latitude, double longitude, AtomizationCallback callback) {
        try {
            // With a null context or callback nothing is bound; a failure message is sent only if
            // callback itself exists.
            if (context == null || callback == null) {
                SLog.e("WeatherBaseImpl", "getWeatherForecastInfo failcontext:" + context + ",callback:" + callback);
                if (callback != null) {
                    callback.onRequestFail("getWeatherForecastInfo fail, context is null");
                }
                return;
            }
            // Coordinates must lie in [-90, 90] and [-180, 180], and the exact point (0, 0) is
            // also rejected; each rejection is reported as 7. Example: latitude 91 or the pair (0,
            // 0) fail, while (0, 10) passes.
            if (latitude < -90 || latitude > 90 || longitude < -180 || longitude > 180 || (latitude == 0 && longitude == 0)) {
                callback.onRequestFail("7");
                return;
            }
            // queryIfWeatherAuthorized accepts status 1 or 3; any other status is reported as 2
            // without binding.
            if (!queryIfWeatherAuthorized()) {
                callback.onRequestFail("2");
                return;
            }
            Intent intent = new Intent();
            intent.setClassName("com.vivo.weather.provider", "com.vivo.weather.provider.atomization.AtomizationAidlService");
            // A new connection is created for each call. It stays bound until the remote stub
            // reports success or failure and unbinds it.
            ServiceConnection serviceConnection=new ServiceConnection(){
                @Override
                public void onServiceConnected(ComponentName name, IBinder service) {
                    AtomizationAidlInterface remoteService= AtomizationAidlStub.asInterface(service);
                    try {
                        // Captured so the stub can unbind this same connection; the stub's methods
                        // run later, outside onServiceConnected.
                        final ServiceConnection connection = this;
                        RemoteServiceCallbackStub remoteServiceCallback = new RemoteServiceCallbackStub() {
                            @Override
                            public void onQueryWeatherProvider(Bundle param) {}

                            @Override
                            public void onRequestFail(String errString) {
                                context.unbindService(connection);
                                callback.onRequestFail(errString);
                            }

                            @Override
                            public void onRequestSuccess(String result) {
                                context.unbindService(connection);
                                callback.onRequestSuccess(result);
                            }
                        };
                        ((AtomizationAidlProxy) remoteService).requestAtomization(cFrom,cityId,latitude,longitude,remoteServiceCallback);
                    } catch (RemoteException e) {
                        // The exception text goes to callback as the failure reason.
                        SLog.e("WeatherBaseImpl","getWeatherForecastInfo RemoteException:"+e);
                        callback.onRequestFail(e.toString());
                    }
                }
                @Override
                public void onServiceDisconnected(ComponentName name) {
                    SLog.i("WeatherBaseImpl","getWeatherForecastInfo onServiceDisconnected:" + name.getPackageName() + "/" +name.getClassName());
                }
            };
            // bindService returns before onServiceConnected runs, so this method returns while the
            // request is still pending.
            context.bindService(intent, serviceConnection,Context.BIND_AUTO_CREATE);
        }catch (Exception e){
            SLog.e("WeatherBaseImpl","getWeatherForecastInfo exception:"+e.getMessage());
            if (callback != null) {
                callback.onRequestFail("getWeatherForecastInfo exception:" + e.getMessage());
            }
        }
    }

    /**
     * Same bind-and-stub flow as getWeatherForecastInfo, but it writes the parcel by hand and
     * sends transaction code 2 on the proxy's remote binder.
     */
    @Override
    public void getWeatherInfoByCity(Context context, String cFrom, String cityName, AtomizationCallback callback) {
        try {
            // An empty city name fails at once with param error, before authorization is checked.
            if (context == null || TextUtils.isEmpty(cityName) || callback == null) {
                SLog.e("WeatherBaseImpl", "getWeatherInfoByCity param error" + "context:" + context +
                        ",cityName:" + cityName + ",callback:" + callback);
                if (callback != null) {
                    callback.onRequestFail("param error");
                }
                return;
            }
            if (!queryIfWeatherAuthorized()) {
                callback.onRequestFail("2");
                return;
            }
            Intent intent = new Intent();
            intent.setClassName("com.vivo.weather.provider", "com.vivo.weather.provider.atomization.AtomizationAidlService");
            ServiceConnection serviceConnection=new ServiceConnection(){
                @Override
                public void onServiceConnected(ComponentName name, IBinder service) {
                    AtomizationAidlInterface remoteService= AtomizationAidlStub.asInterface(service);
                    try {
                        final ServiceConnection connection = this;
                        RemoteServiceCallbackStub remoteServiceCallback = new RemoteServiceCallbackStub() {
                            @Override
                            public void onQueryWeatherProvider(Bundle param) {}

                            @Override
                            public void onRequestFail(String errString) {
                                context.unbindService(connection);
                                callback.onRequestFail(errString);
                            }

                            @Override
                            public void onRequestSuccess(String result) {
                                context.unbindService(connection);
                                callback.onRequestSuccess(result);
                            }
                        };
                        AtomizationAidlProxy proxy = (AtomizationAidlProxy) remoteService;
                        // Parcels are read back by position, so the interface token, both strings
                        // and the callback binder must stay in this order and type for the remote
                        // side to decode them.
                        Parcel data = Parcel.obtain();
                        try {
                            data.writeInterfaceToken("com.vivo.weather.provider.IAtomizationAidlInterface");
                            data.writeString(cFrom);
                            data.writeString(cityName);
                            data.writeStrongBinder(remoteServiceCallback.asBinder());
                            // one-way call, the result arrives through the callback
                            proxy.remote.transact(2, data, null, IBinder.FLAG_ONEWAY);
                        } finally {
                            // recycle in finally returns the parcel to the pool even when transact
                            // throws.
                            data.recycle();
                        }
                    } catch (RemoteException e) {
                        SLog.e("WeatherBaseImpl","getWeatherInfoByCity RemoteException:"+e);
                        callback.onRequestFail(e.toString());
                    }
                }
                @Override
                public void onServiceDisconnected(ComponentName name) {
                    SLog.i("WeatherBaseImpl","getWeatherInfoByCity onServiceDisconnected:" + name.getPackageName() + "/" +name.getClassName());
                }
            };
            context.bindService(intent, serviceConnection,Context.BIND_AUTO_CREATE);
        }catch (Exception e){
            SLog.e("WeatherBaseImpl","getWeatherInfoByCity exception:"+e.getMessage());
            if (callback != null) {
                callback.onRequestFail(e.toString());
            }
        }
    }

    /**
     * Adds a local check before binding. DBUtils.queryCityInfoWithId looks up the id, and when
     * needQueryNativeWeatherProvider says true, no service is bound: callback gets failure 5 with
     * the id, then onQueryWeatherProvider with a bundle holding cityId, in that order.
     */
    @Override
    public void getWeatherInfoByCityId(Context context, String cFrom, String cityId, AtomizationCallback callback) {
        try {
            if (context == null || TextUtils.isEmpty(cityId) || callback == null) {
                SLog.e("WeatherBaseImpl", "getWeatherInfoByCityId param error" + "context:" + context +
                        ",cityId:" + cityId + ",callback:" + callback);
                if (callback != null) {
                    callback.onRequestFail("param error");
                }
                return;
            }
            if (!queryIfWeatherAuthorized()) {
                callback.onRequestFail("2");
                return;
            }
            String[] cityInfo = DBUtils.queryCityInfoWithId(context,cityId);
            // The pair returned by queryCityInfoWithId is judged as in
            // needQueryNativeWeatherProvider; for example, a non-empty first element and an empty
            // second one always take this branch.
            if (needQueryNativeWeatherProvider(cityInfo)) {
                callback.onRequestFail("5, cityId = " + cityId);
                Bundle bundle = new Bundle();
                bundle.putString("cityId", cityId);
                callback.onQueryWeatherProvider(bundle);
                return;
            }
            Intent intent = new Intent();
            intent.setClassName("com.vivo.weather.provider", "com.vivo.weather.provider.atomization.AtomizationAidlService");
            ServiceConnection serviceConnection=new ServiceConnection(){
                @Override
                public void onServiceConnected(ComponentName name, IBinder service) {
                    AtomizationAidlInterface remoteService= AtomizationAidlStub.asInterface(service);
                    try {
                        final ServiceConnection connection = this;
                        RemoteServiceCallbackStub remoteServiceCallback = new RemoteServiceCallbackStub() {
                            @Override
                            public void onQueryWeatherProvider(Bundle param) {}

                            @Override
                            public void onRequestFail(String errString) {
                                context.unbindService(connection);
                                callback.onRequestFail(errString);
                            }

                            @Override
                            public void onRequestSuccess(String result) {
                                context.unbindService(connection);
                                callback.onRequestSuccess(result);
                            }
                        };
                        AtomizationAidlProxy proxy = (AtomizationAidlProxy) remoteService;
                        Parcel data = Parcel.obtain();
                        try {
                            data.writeInterfaceToken("com.vivo.weather.provider.IAtomizationAidlInterface");
                            data.writeString(cFrom);
                            // The parcel carries cityId in place of the city name, and the request
                            // uses transaction code 3.
                            data.writeString(cityId);
                            data.writeStrongBinder(remoteServiceCallback.asBinder());
                            // one-way call, the result arrives through the callback
                            proxy.remote.transact(3, data, null, IBinder.FLAG_ONEWAY);
                        } finally {
                            data.recycle();
                        }
                    } catch (RemoteException e) {
                        SLog.e("WeatherBaseImpl","getWeatherInfoByCityId RemoteException:"+e);
                        callback.onRequestFail(e.toString());
                    }
                }
                @Override
                public void onServiceDisconnected(ComponentName name) {
                    SLog.i("WeatherBaseImpl","getWeatherInfoByCityId onServiceDisconnected:" + name.getPackageName() + "/" +name.getClassName());
                }
            };
            // The flag is Context.BIND_AUTO_CREATE, so the service is started if it is not already
            // running.
            context.bindService(intent, serviceConnection,Context.BIND_AUTO_CREATE);
        }catch (Exception e){
            SLog.e("WeatherBaseImpl","getWeatherInfoByCityId exception:"+e.getMessage());
            if (callback != null) {
                callback.onRequestFail(e.toString());
            }
        }
    }

    /**
     * Takes its arguments from a Bundle and sends the whole bundle, stamped with sdkVersion, as a
     * nullable parcelable with transaction code 7.
     */
    @Override
    public void getWeatherInfoByCityDataConsis(Context context, Bundle inParams, AtomizationCallback callback) {
        // Context and callback are checked before authorization, and the try block starts only
        // after both checks.
        if (context == null || callback == null) {
            SLog.e("WeatherBaseImpl", "getWeatherInfoByCityDataConsis param errorcontext:" + context + ",callback:" + callback);
            if (callback != null) {
                callback.onRequestFail("param error");
            }
            return;
        }
        if (!queryIfWeatherAuthorized()) {
            callback.onRequestFail("2");
            return;
        }
        try {
            String cFrom = "";
            String cityName = "";
            if (inParams != null) {
                cFrom = inParams.getString("cFrom");
                // cFrom falls back to the package name of the passed context when it is missing,
                // empty or the text 0.
                if (TextUtils.isEmpty(cFrom) || TextUtils.equals(cFrom, "0")) {
                    cFrom = context.getPackageName();
                }
                cityName = inParams.getString("cityName");
                // putString changes the caller's own bundle, which is the same object written into
                // the parcel below.
                inParams.putString("sdkVersion", "1728");
            }
            SLog.i("WeatherBaseImpl", "getWeatherInfoByCityDataConsis cFrom = " + cFrom + ", cityName = " + cityName + ", callback = " + callback);
            // With a null inParams, cityName stays empty, so the request ends here with param
            // error.
            if (TextUtils.isEmpty(cityName)) {
                SLog.e("WeatherBaseImpl", "getWeatherInfoByCityDataConsis param errorcontext:" + context + ",cityName:" + cityName + ",callback:" + callback);
                callback.onRequestFail("param error");
                return;
            }
            Intent intent = new Intent();
            intent.setClassName("com.vivo.weather.provider", "com.vivo.weather.provider.atomization.AtomizationAidlService");
            ServiceConnection serviceConnection=new ServiceConnection(){
                @Override
                public void onServiceConnected(ComponentName name, IBinder service) {
                    AtomizationAidlInterface remoteService= AtomizationAidlStub.asInterface(service);
                    try {
                        final ServiceConnection connection = this;
                        RemoteServiceCallbackStub remoteServiceCallback = new RemoteServiceCallbackStub() {
                            @Override
                            public void onQueryWeatherProvider(Bundle param) {}

                            @Override
                            public void onRequestFail(String errString) {
                                context.unbindService(connection);
                                callback.onRequestFail(errString);
                            }

                            @Override
                            public void onRequestSuccess(String result) {
                                context.unbindService(connection);
                                callback.onRequestSuccess(result);
                            }
                        };
                        AtomizationAidlProxy proxy = (AtomizationAidlProxy) remoteService;
                        Parcel data = Parcel.obtain();
                        try {
                            data.writeInterfaceToken("com.vivo.weather.provider.IAtomizationAidlInterface");
                            // A leading int 1 followed by the bundle, or a lone int 0, is how a
                            // nullable parcelable is encoded, so the remote side can tell a
                            // missing bundle from an empty one.
                            if (inParams != null) {
                                data.writeInt(1);
                                inParams.writeToParcel(data, 0);
                            } else {
                                data.writeInt(0);
                            }
                            data.writeStrongBinder(remoteServiceCallback.asBinder());
                            // one-way call, the result arrives through the callback
                            proxy.remote.transact(7, data, null, IBinder.FLAG_ONEWAY);
                        } finally {
                            data.recycle();
                        }
                    } catch (RemoteException e) {
                        SLog.e("WeatherBaseImpl","getWeatherInfoByCityDataConsis RemoteException:"+e);
                        callback.onRequestFail(e.toString());
                    }
                }
                @Override
                public void onServiceDisconnected(ComponentName name) {
                    SLog.i("WeatherBaseImpl","getWeatherInfoByCityDataConsis onServiceDisconnected:" + name.getPackageName() + "/" +name.getClassName());
                }
            };
            context.bindService(intent, serviceConnection,Context.BIND_AUTO_CREATE);
        }catch (Exception e) {
            SLog.e("WeatherBaseImpl", "getWeatherInfoByCityDataConsis exception:" + e.getMessage());
            callback.onRequestFail(e.toString());
        }
    }

    /**
     * Same as the city-name variant, but it reads cityId, sends code 8, and forwards
     * onQueryWeatherProvider from the service to the caller instead of dropping it.
     */
    @Override
    public void getWeatherInfoByCityIdDataConsis(Context context, Bundle inParams, AtomizationCallback callback){
        if (context == null || callback == null) {
            SLog.e("WeatherBaseImpl", "getWeatherInfoByCityIdDataConsis param errorcontext:" + context + ",callback:" + callback);
            if (callback != null) {
                callback.onRequestFail("param error");
            }
            return;
        }
        if (!queryIfWeatherAuthorized()) {
            callback.onRequestFail("2");
            return;
        }
        try {
            String cFrom = "";
            String cityId = "";
            if (inParams != null) {
                cFrom = inParams.getString("cFrom");
                if (TextUtils.isEmpty(cFrom) || TextUtils.equals(cFrom, "0")) {
                    cFrom = context.getPackageName();
                }
                cityId = inParams.getString("cityId");
                // The sdkVersion stamp is added to the caller's bundle before the empty-cityId
                // check, so it stays there even when the request is rejected.
                inParams.putString("sdkVersion", "1728");
            }
            SLog.i("WeatherBaseImpl", "getWeatherInfoByCityIdDataConsis cFrom = " + cFrom + ", cityId = " + cityId + ", callback = " + callback);
            if (TextUtils.isEmpty(cityId)) {
                SLog.e("WeatherBaseImpl", "getWeatherInfoByCityIdDataConsis param errorcontext:" + context + ",cityId:" + cityId + ",callback:" + callback);
                callback.onRequestFail("param error");
                return;
            }
            Intent intent = new Intent();
            intent.setClassName("com.vivo.weather.provider", "com.vivo.weather.provider.atomization.AtomizationAidlService");
            ServiceConnection serviceConnection = new ServiceConnection() {
                @Override
                public void onServiceConnected(ComponentName name, IBinder service) {
                    AtomizationAidlInterface remoteService = AtomizationAidlStub.asInterface(service);
                    try {
                        final ServiceConnection connection = this;
                        RemoteServiceCallbackStub remoteServiceCallback = new RemoteServiceCallbackStub() {
                            @Override
                            public void onQueryWeatherProvider(Bundle param) {
                                // Forwarding does not unbind; the connection stays until
                                // onRequestFail or onRequestSuccess arrives.
                                callback.onQueryWeatherProvider(param);
                            }

                            @Override
                            public void onRequestFail(String errString) {
                                context.unbindService(connection);
                                callback.onRequestFail(errString);
                            }

                            @Override
                            public void onRequestSuccess(String result) {
                                context.unbindService(connection);
                                callback.onRequestSuccess(result);
                            }
                        };
                        AtomizationAidlProxy proxy = (AtomizationAidlProxy) remoteService;
                        Parcel data = Parcel.obtain();
                        try {
                            data.writeInterfaceToken("com.vivo.weather.provider.IAtomizationAidlInterface");
                            if (inParams != null) {
                                data.writeInt(1);
                                inParams.writeToParcel(data, 0);
                            } else {
                                data.writeInt(0);
                            }
                            data.writeStrongBinder(remoteServiceCallback.asBinder());
                            // one-way call, the result arrives through the callback
                            proxy.remote.transact(8, data, null, IBinder.FLAG_ONEWAY);
                        } finally {
                            data.recycle();
                        }
                    } catch (RemoteException e) {
                        SLog.e("WeatherBaseImpl", "getWeatherInfoByCityIdDataConsis RemoteException:" + e);
                        callback.onRequestFail(e.toString());
                    }
                }
                @Override
                public void onServiceDisconnected(ComponentName name) {
                    SLog.i("WeatherBaseImpl", "getWeatherInfoByCityIdDataConsis onServiceDisconnected:" + name.getPackageName() + "/" + name.getClassName());
                }
            };
            context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
        } catch (Exception e) {
            SLog.e("WeatherBaseImpl", "getWeatherInfoByCityIdDataConsis exception:" + e.getMessage());
            callback.onRequestFail(e.toString());
        }
    }

    /**
     * Fills the sections selected by module bits, each from its own area_id query: 1 live, 2
     * hourly, 4 daily, 8 detail, 0x10 air, 0x20 first alert, 0x40 indexes, 0x80 all alerts.
     * Example: module 0x05 sets only the live bean and the day list. Sections whose bit is clear
     * keep what the passed WeatherInfo held.
     */
    public WeatherInfo getWeatherInfoById(WeatherInfo weatherInfo, String id, int module){
        if ((module & 1) == 1) {
            // A query that finds nothing stores null in the section; for bit 0x80 it stores an
            // empty list.
            weatherInfo.setLiveBean(getLiveInfo(id));
        }
        if ((module & 2) == 2) {
            weatherInfo.setHourBeans(getHourInfo(id));
        }
        if ((module & 4) == 4) {
            weatherInfo.setDayBeans(getDayInfo(id));
        }
        if ((module & 8) == 8) {
            weatherInfo.setDetailBean(getDetailInfo(id));
        }
        if ((module & 0x10) == 0x10) {
            weatherInfo.setAirBean(getAirInfo(id));
        }
        if ((module & 0x20) == 0x20) {
            weatherInfo.setAlertBean(getAlertInfo(id));
        }
        if ((module & 0x40) == 0x40) {
            weatherInfo.setIndexBeans(getIndexInfo(id));
        }
        if ((module & 0x80) == 0x80) {
            weatherInfo.setAlertBeanList(getAlertInfoList(id));
        }
        return weatherInfo;
    }

    /**
     * Returns the temperatureunit column from settings row _id 1, or 0 when it cannot be read.
     */
    @Override
    public int getTempUnit() {
        int tempUnit = 0;
        Cursor cursor = null;
        String[] projection = new String[]{
                "temperatureunit"
        };
        try {
            cursor = safeQuery(DBUtils.LOCALWEATHER_CONTENT_URI, projection, "_id=1", null, null);
            if (cursor != null && cursor.moveToFirst()) {
                tempUnit = cursor.getInt(0);
            }
        } catch (Exception e) {
            SLog.e("WeatherBaseImpl", "getTempUnit exception " + e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        SLog.v("WeatherBaseImpl","tempUnit:"+tempUnit);
        return tempUnit;
    }

    /**
     * Sends only cFrom, with transaction code 6. Unlike the other remote methods, the bind step
     * has no try here, so an exception from bindService reaches the caller instead of becoming a
     * failure callback.
     */
    @Override
    public void getLocalSunRiseAndSunsetTime(Context context, String cFrom, AtomizationCallback callback) {
        if (context == null || callback == null) {
            SLog.e("WeatherBaseImpl", "getLocalSunRiseAndSunsetTime failcontext:" + context + ",callback:" + callback);
            if (callback != null) {
                callback.onRequestFail("getLocalSunRiseAndSunsetTime fail, context is null");
            }
            return;
        }
        if (!queryIfWeatherAuthorized()) {
            callback.onRequestFail("2");
            return;
        }
        Intent intent = new Intent();
        intent.setClassName("com.vivo.weather.provider", "com.vivo.weather.provider.atomization.AtomizationAidlService");
        ServiceConnection serviceConnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                AtomizationAidlInterface remoteService = AtomizationAidlStub.asInterface(service);
                try {
                    final ServiceConnection connection = this;
                    RemoteServiceCallbackStub remoteServiceCallback = new RemoteServiceCallbackStub() {
                        @Override
                        public void onRequestFail(String errString) {
                            context.unbindService(connection);
                            callback.onRequestFail(errString);
                        }

                        @Override
                        public void onRequestSuccess(String result) {
                            context.unbindService(connection);
                            callback.onRequestSuccess(result);
                        }

                        @Override
                        public void onQueryWeatherProvider(Bundle param) {}
                    };
                    AtomizationAidlProxy proxy = (AtomizationAidlProxy) remoteService;
                    Parcel data = Parcel.obtain();
                    try {
                        // The parcel carries the token, cFrom and the callback binder only; no
                        // city or coordinates are sent.
                        data.writeInterfaceToken("com.vivo.weather.provider.IAtomizationAidlInterface");
                        data.writeString(cFrom);
                        data.writeStrongBinder(remoteServiceCallback.asBinder());
                        // one-way call, the result arrives through the callback
                        proxy.remote.transact(6, data, null, IBinder.FLAG_ONEWAY);
                    } finally {
                        data.recycle();
                    }
                } catch (RemoteException e) {
                    SLog.e("WeatherBaseImpl", "getLocalSunRiseAndSunsetTime RemoteException:" + e);
                    callback.onRequestFail(e.toString());
                }
            }
            @Override
            public void onServiceDisconnected(ComponentName name) {
                SLog.i("WeatherBaseImpl", "getLocalSunRiseAndSunsetTime onServiceDisconnected:" + name.getPackageName() + "/" + name.getClassName());
            }
        };
        context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    /**
     * 按城市ID和城市名称填充天气数据
     *
     * @param weatherInfo: 天气数据对象
     * @param id:          城市ID
     * @param city:        城市名称
     * @param infoFlag:    天气信息包含类型
     */
    public WeatherInfo getWeatherInfoByIdAndCity(WeatherInfo weatherInfo, String id, String city, int infoFlag, int userId,
                                                 boolean isCrossUser) {
        // Same bit layout as getWeatherInfoById, but each section query matches area_id and city,
        // and when isCrossUser is set it adds userId to its URI.
        SLog.v("WeatherBaseImpl", "getWeatherInfoByIdAndCity() userId: " + userId + ", isCrossUser: " + isCrossUser
                + ", infoFlag:" + infoFlag);
        if ((infoFlag & 1) == 1) {
            weatherInfo.setLiveBean(getLiveInfoByIdAndCity(id, city, userId, isCrossUser));
        }
        if ((infoFlag & 2) == 2) {
            weatherInfo.setHourBeans(getHourInfoByIdAndCity(id, city, userId, isCrossUser));
        }
        if ((infoFlag & 4) == 4) {
            weatherInfo.setDayBeans(getDayInfoByIdAndCity(id, city, userId, isCrossUser));
        }
        if ((infoFlag & 8) == 8) {
            weatherInfo.setDetailBean(getDetailInfoByIdAndCity(id, city, userId, isCrossUser));
        }
        if ((infoFlag & 0x10) == 0x10) {
            weatherInfo.setAirBean(getAirInfoByIdAndCity(id, city, userId, isCrossUser));
        }
        if ((infoFlag & 0x20) == 0x20) {
            weatherInfo.setAlertBean(getAlertInfoByIdAndCity(id, city, userId, isCrossUser));
        }
        if ((infoFlag & 0x40) == 0x40) {
            weatherInfo.setIndexBeans(getIndexInfoByIdAndCity(id, city, userId, isCrossUser));
        }
        if ((infoFlag & 0x80) == 0x80) {
            // Bit 0x80 uses the city-filtered list reader, which returns an empty list rather than
            // null when nothing matches.
            weatherInfo.setAlertBeanList(getAlertListInfoByIdAndCity(id, city, userId, isCrossUser));
        }
        return weatherInfo;
    }

    /**
     * 根据经纬度获取天气信息
     *
     * @param context
     * @param cFrom
     * @param latitude,longitude
     * @param callback
     */
    @Override /* com.vivo.weathersdk.IWeatherBase */
    public void getWeatherInfoByLocation(final Context context, final String cFrom, final double latitude, final double longitude, final AtomizationCallback callback) {
        // Binds the service and calls getWeatherInfoByLocation on the AIDL interface. Unlike the
        // other remote methods, the success response is checked locally before it reaches the
        // caller.
        try {
            if (context == null || callback == null) {
                SLog.e("WeatherBaseImpl", "getWeatherInfoByLocation param errorcontext:" + context + ",callback:" + callback);
                if (callback != null) {
                    callback.onRequestFail("param error");
                }
                return;
            }
            // Same coordinate rule as getWeatherForecastInfo: out-of-range values and the exact
            // point (0, 0) fail with 7 before authorization is checked.
            if ((latitude < -90.0d || latitude > 90.0d) || (longitude < -180.0d || longitude > 180.0d) || (latitude == 0.0d && longitude == 0.0d)) {
                callback.onRequestFail("7");
                return;
            }
            if (!queryIfWeatherAuthorized()) {
                callback.onRequestFail("2");
                return;
            }
            Intent intent = new Intent();
            intent.setClassName("com.vivo.weather.provider", "com.vivo.weather.provider.atomization.AtomizationAidlService");
            // The flag 1 passed at the end of this call is Context.BIND_AUTO_CREATE.
            context.bindService(intent, new ServiceConnection() {
                @Override /* android.content.ServiceConnection */
                public void onServiceConnected(ComponentName name, IBinder iBinder) {
                    AtomizationAidlInterface aidlInterface = AtomizationAidlStub.asInterface(iBinder);
                    // The remote callback unbinds this connection once a result arrives
                    final ServiceConnection serviceConnection = this;
                    try {
                        // The AIDL method is called directly here, so the callback stub is
                        // marshalled by the interface rather than by a hand-written parcel.
                        aidlInterface.getWeatherInfoByLocation(cFrom, latitude, longitude, new RemoteServiceCallbackStub() {
                            @Override /* com.vivo.weather.provider.RemoteServiceCallbackStub */
                            public void onRequestFail(String reason) throws RemoteException {
                                context.unbindService(serviceConnection);
                                callback.onRequestFail(reason);
                            }

                            @Override /* com.vivo.weather.provider.RemoteServiceCallbackStub */
                            public void onQueryWeatherProvider(Bundle cityInfo) throws RemoteException {
                            }

                            @Override /* com.vivo.weather.provider.RemoteServiceCallbackStub */
                            public void onRequestSuccess(String response) throws RemoteException {
                                String localCityId;
                                // Unbinds first, so the checks below run with the connection
                                // already released.
                                context.unbindService(serviceConnection);
                                try {
                                    SLog.i("WeatherBaseImpl", "getWeatherInfoByLocationDataConsis updateWeather onResponse");
                                    // An empty response fails with 6 and its own message; a
                                    // response without retcode, or with a retcode other than 0,
                                    // fails with 6 followed by the response text.
                                    if (TextUtils.isEmpty(response)) {
                                        callback.onRequestFail("6, response is empty");
                                        return;
                                    }
                                    JSONObject jsonResponse = new JSONObject(response);
                                    if (!jsonResponse.has("retcode") || jsonResponse.getInt("retcode") != 0) {
                                        callback.onRequestFail("6 ," + response);
                                        return;
                                    }
                                    // Resolves the located city. When getLocalCity returns both
                                    // parts, DBUtils.adjustCity maps them and element 1 of its
                                    // result is used as the city id; otherwise the id is empty.
                                    String[] server_city = WeatherSdkUtils.getLocalCity("", response);
                                    if (server_city == null || TextUtils.isEmpty(server_city[0]) || TextUtils.isEmpty(server_city[1])) {
                                        localCityId = "";
                                    } else {
                                        localCityId = DBUtils.adjustCity(server_city[0], server_city[1], context)[1];
                                    }
                                    String[] localCityInfo = DBUtils.queryCityInfoWithId(context, localCityId);
                                    SLog.i("WeatherBaseImpl", "getWeatherInfoByLocationDataConsis native data = " + localCityId + localCityInfo[0] + localCityInfo[1]);
                                    // When the native provider is not needed, the raw response
                                    // goes to the caller. Otherwise the caller gets failure 5,
                                    // then onQueryWeatherProvider with the city id, the same pair
                                    // getWeatherInfoByCityId sends.
                                    if (!WeatherBaseImpl.this.needQueryNativeWeatherProvider(localCityInfo)) {
                                        callback.onRequestSuccess(response);
                                        return;
                                    }
                                    callback.onRequestFail("5");
                                    Bundle bundle = new Bundle();
                                    bundle.putString("cityId", localCityId);
                                    callback.onQueryWeatherProvider(bundle);
                                } catch (Exception e) {
                                    SLog.e("WeatherBaseImpl", "getWeatherInfoByLocationDataConsis onResponse exception!" + e);
                                }
                            }
                        });
                    } catch (RemoteException e) {
                        SLog.e("WeatherBaseImpl", "getWeatherInfoByLocation RemoteException:" + e);
                        callback.onRequestFail(e.toString());
                    }
                }

                @Override /* android.content.ServiceConnection */
                public void onServiceDisconnected(ComponentName name) {
                    SLog.i("WeatherBaseImpl", "getWeatherInfoByLocation onServiceDisconnected:" + name.getPackageName() + "/" + name.getClassName());
                }
            }, 1);
        } catch (Exception e) {
            SLog.e("WeatherBaseImpl", "getWeatherInfoByLocation exception:" + e.getMessage());
            if (callback != null) {
                callback.onRequestFail(e.toString());
            }
        }
    }

    /**
     * 根据参数中的经纬度获取天气数据
     *
     * @param context
     * @param bundle
     * @param callback
     */
    @Override
    public void getWeatherInfoByLocationDataConsis(final Context context, final Bundle bundle, final AtomizationCallback callback) {
        // Reads cFrom and the coordinates from the bundle, checks the authorization status
        // directly, then binds the service and passes the whole bundle to
        // getWeatherInfoByLocationDataConsis on the AIDL interface.
        if (context == null) {
            SLog.e("WeatherBaseImpl", "getWeatherInfoByLocationDataConsis param errorcontext:" + context + ",callback:" + callback);
            if (callback != null) {
                callback.onRequestFail("param error");
            }
            return;
        }
        if (!queryIfWeatherAuthorized()) {
            callback.onRequestFail("2");
            return;
        }
        try {
            String cFrom = "";
            // The defaults 180 and 360 lie outside the valid ranges, so a null bundle always ends
            // in failure 7. Bundle.getDouble returns 0.0 for a missing key, so a bundle with
            // neither coordinate fails as the point (0, 0).
            double latitude = 180.0d;
            double longitude = 360.0d;
            if (bundle != null) {
                cFrom = bundle.getString("cFrom");
                if (TextUtils.isEmpty(cFrom) || TextUtils.equals(cFrom, "0")) {
                    cFrom = context.getPackageName();
                }
                latitude = bundle.getDouble("latitude");
                longitude = bundle.getDouble("longitude");
                // As in the other DataConsis methods, the stamp goes into the caller's bundle,
                // which is the object sent to the service.
                bundle.putString("sdkVersion", "1728");
            }
            SLog.i("WeatherBaseImpl", "getWeatherInfoByLocationDataConsis cFrom = " + cFrom + ", callback = " + callback);
            int status = queryAuthorizationStatus();
            // Statuses 0 and 2 are reported as 2 before the coordinates are checked.
            if (status == 0 || status == 2) {
                callback.onRequestFail("2");
            } else if ((latitude < -90.0d || latitude > 90.0d) || (longitude < -180.0d || longitude > 180.0d) || (latitude == 0.0d && longitude == 0.0d)) {
                callback.onRequestFail("7");
            } else {
                Intent intent = new Intent();
                intent.setClassName("com.vivo.weather.provider", "com.vivo.weather.provider.atomization.AtomizationAidlService");
                context.bindService(intent, new ServiceConnection() {
                    @Override /* android.content.ServiceConnection */
                    public void onServiceConnected(ComponentName name, IBinder iBinder) {
                        AtomizationAidlInterface aidlInterface = AtomizationAidlStub.asInterface(iBinder);
                        // The remote callback unbinds this connection once a result arrives
                        final ServiceConnection serviceConnection = this;
                        try {
                            aidlInterface.getWeatherInfoByLocationDataConsis(bundle, new RemoteServiceCallbackStub() {
                                @Override /* com.vivo.weather.provider.RemoteServiceCallbackStub */
                                public void onRequestFail(String reason) throws RemoteException {
                                    context.unbindService(serviceConnection);
                                    callback.onRequestFail(reason);
                                }

                                @Override /* com.vivo.weather.provider.RemoteServiceCallbackStub */
                                public void onQueryWeatherProvider(Bundle cityInfo) throws RemoteException {
                                    // Forwarding keeps the connection bound; only onRequestFail
                                    // and onRequestSuccess unbind it.
                                    callback.onQueryWeatherProvider(cityInfo);
                                }

                                @Override /* com.vivo.weather.provider.RemoteServiceCallbackStub */
                                public void onRequestSuccess(String response) throws RemoteException {
                                    context.unbindService(serviceConnection);
                                    callback.onRequestSuccess(response);
                                }
                            });
                        } catch (RemoteException e) {
                            SLog.e("WeatherBaseImpl", "getWeatherInfoByLocationDataConsis RemoteException:" + e);
                            callback.onRequestFail(e.toString());
                        }
                    }

                    @Override /* android.content.ServiceConnection */
                    public void onServiceDisconnected(ComponentName name) {
                        SLog.i("WeatherBaseImpl", "getWeatherInfoByLocationDataConsis onServiceDisconnected:" + name.getPackageName() + "/" + name.getClassName());
                    }
                }, 1);
            }
        } catch (Exception e) {
            SLog.e("WeatherBaseImpl", "getWeatherInfoByLocationDataConsis exception:" + e.getMessage());
            if (callback != null) {
                callback.onRequestFail(e.toString());
            }
        }
    }

    /**
     * 获取插件异常状态码：
     * 0：数据正常
     * 1：天气未安装
     * 2：未授权
     * 3：天气数据或城市数据为空
     * 4：实时温度为空
     *
     * @param context
     * @param weatherInfo
     */
    @Override // com.vivo.weathersdk.IWeatherBase
    public int getWidgetAbnormalState(Context context, WeatherInfo weatherInfo, boolean z) {
        // Checks in order: app installed, then authorization, then data. Status 1 or 3 counts as
        // authorized. A missing WeatherInfo, live bean or city bean then gives 3, and, when z is
        // false, an empty live temperature gives 4; otherwise the result is 0. Example:
        // authorized, both beans present, temperature "" and z false give 4; the same with z true
        // give 0.
        if (!WeatherSdkUtils.checkAppExist(context, "com.vivo.weather")) {
            return 1;
        }
        int authorizationStatus = queryAuthorizationStatus();
        if (authorizationStatus == 1 || authorizationStatus == 3) {
            return (weatherInfo == null || weatherInfo.getLiveBean() == null || weatherInfo.getCityBean() == null) ? 3 : (!z && weatherInfo.getLiveBean().getTemp().equals("")) ? 4 : 0;
        }
        return 2;
    }

    /**
     * 判断是否可以添加城市
     *
     * @return
     */
    @Override
    public boolean isAddCityAvailable() {
        // Example: maxcitycount 10 with 9 city rows gives true, and 10 rows give false. Since
        // getAllCityCount counts every row of the table, rows whose added value is not 1 also take
        // up places.
        int maxNumber = getMaxCityCount();
        int allCities = getAllCityCount();
        boolean isAvailable = allCities < maxNumber;
        SLog.v("WeatherBaseImpl", "isAddCityAvailable:" + isAvailable);
        return isAvailable;
    }

    /* com.vivo.weathersdk.IWeatherBase */
    @Override
    public WeatherInfoResult queryAllAddCitysWeatherInfo(AppointedInfo appointedInfo) {
        // Returns weather for each city in orderid order. With LBS on, these are all rows whose
        // local column is not local; otherwise the rows with added=1. Map keys count only the
        // cities whose CityBean was found, so they run 0, 1, 2 without gaps.
        WeatherInfoResult infoResult = new WeatherInfoResult();
        int lbStateOn = isLbStateOn();
        int infoFlag = appointedInfo.getInfoFlag();
        HashMap<Integer, WeatherInfo> infosMap = new HashMap<>();
        // selection starts as added=1 and is replaced only in the LBS-on branch.
        String selection = "added=1";
        if (lbStateOn == 1) {
            selection = "local!=?";
            String[] selectionArgs = new String[]{"local"};
            Cursor query = null;
            try {
                query = safeQuery(DBUtils.CITYORDER_CONTENT_URI, new String[]{"area_id", "city"},
                        selection, selectionArgs, "orderid");
                if (query != null && query.moveToFirst()) {
                    int index = 0;
                    do {
                        String cityId = query.getString(0);
                        String cityName = query.getString(1);
                        // Each row triggers a CityBean lookup and then one query per selected
                        // section, all on the plain URIs, because userId -1 is passed with the
                        // flag false.
                        CityBean cityBean = getCityInfoByIdAndCity(cityId, cityName);
                        if (cityBean != null) {
                            WeatherInfo weatherInfo = new WeatherInfo();
                            weatherInfo.setCityBean(cityBean);
                            infosMap.put(index, getWeatherInfoByIdAndCity(weatherInfo, cityId, cityName, infoFlag, -1, false));
                            // The code is set to 0 only once a city is found. With none found, it
                            // stays as the new WeatherInfoResult set it, and no map is attached.
                            infoResult.setCode(0);
                            infoResult.setWeatherInfos(infosMap);
                            index++;
                        }
                    } while (query.moveToNext());
                }
                if (query != null) {
                    query.close();
                }

            } catch (Exception e) {
                SLog.e("WeatherBaseImpl", "queryAllAddCitysWeatherInfo exception1:" + e.getMessage());
                if (query != null) {
                    query.close();
                }

            } catch (Throwable th) {
                if (query != null) {
                    query.close();
                }
                throw th;
            }
        } else {
            Cursor query = null;
            try {
                query = safeQuery(DBUtils.CITYORDER_CONTENT_URI, new String[]{"area_id", "city"}, selection,
                        null, "orderid");
                if (query != null && query.moveToFirst()) {
                    int index2 = 0;
                    do {
                        String cityId2 = query.getString(0);
                        String cityName2 = query.getString(1);
                        CityBean cityBean2 = getCityInfoByIdAndCity(cityId2, cityName2);
                        if (cityBean2 != null) {
                            WeatherInfo weatherInfo2 = new WeatherInfo();
                            weatherInfo2.setCityBean(cityBean2);
                            infosMap.put(index2, getWeatherInfoByIdAndCity(weatherInfo2, cityId2, cityName2, infoFlag, -1, false));
                            infoResult.setCode(0);
                            infoResult.setWeatherInfos(infosMap);
                            index2++;
                        }
                    } while (query.moveToNext());
                }
                if (query != null) {
                    query.close();
                }

            } catch (Exception e2) {
                SLog.e("WeatherBaseImpl", "queryAllAddCitysWeatherInfo exception2:" + e2.getMessage());
                if (query != null) {
                    query.close();
                }

            } catch (Throwable th2) {
                if (query != null) {
                    query.close();
                }
                throw th2;
            }
        }
        SLog.v("WeatherBaseImpl", "queryAllAddCitysWeatherInfo:" + infoResult);
        return infoResult;
    }

    /**
     * @return int 0: 默认值, 1: 授权, 2: 未授权, 3: 业务未初始化
     */
    @Override // com.vivo.weathersdk.IWeatherBase
    public int queryAuthorizationStatus() {
        // Starts at 3, so an unreadable table or a missing row reports 3, which
        // queryIfWeatherAuthorized and getWidgetAbnormalState accept as authorized. The full row
        // is queried and the value is taken from column index 1, so the result depends on the
        // table's column order.
        int authorizationStatus = 3;
        Cursor cursor = null;
        try {
            cursor = safeQuery(DBUtils.AUTHORIZATION_CONTENT_URI, null, "_id=1", null, null);
            if (cursor != null && cursor.moveToFirst()) {
                authorizationStatus = cursor.getInt(1);
            }
            if (cursor != null) {
                cursor.close();
            }

        } catch (Exception e) {
            SLog.e("WeatherBaseImpl", "queryAuthorizationStatus exception " + e.getMessage());
            if (cursor != null) {
                cursor.close();
            }
        } catch (Throwable th) {
            if (cursor != null) {
                cursor.close();
            }
            throw th;
        }
        return authorizationStatus;

    }

    /**
     * 查询城市信息
     *
     * @param name 城市关键字
     * @return int 0: 查询成功, 1: 关键字为空, 3: 未查询到结果
     */
    @Override
    public CityInfoResult queryCityByName(String name) {
        // Chinese input matches the keyword anywhere in city, higher_city or province with spaces
        // removed; English input matches only as a prefix. Example: bei matches values that start
        // with bei, but not values that only contain it. Input that is neither leaves the cursor
        // null and ends with code 3.
        CityInfoResult result = new CityInfoResult();
        if (TextUtils.isEmpty(name)) {
            result.setCode(1);
            return result;
        }
        boolean isContainChinese = TextHelperUtils.isChineseStr(name);
        boolean isContainEnglish = TextHelperUtils.isEnglishStr(name);
        List<CitySearchBean> list = null;
        Cursor cursor = null;
        try {
            if (isContainChinese) {
                cursor = safeQuery(DBUtils.CITY_CONTENT_URI, citySearchProjection,
                        "replace(city,' ','')like ? or replace(higher_city,' ','')like ? or replace(province,' ','')like ?",
                        new String[]{"%" + name + "%", "%" + name + "%", "%" + name + "%"}, null);
            } else if (isContainEnglish) {
                cursor = safeQuery(DBUtils.CITY_CONTENT_URI, citySearchProjection,
                        "replace(city_en,' ','') like ? or replace(higher_city_en,' ','') like ? or replace(province,' ','')like ?",
                        new String[]{name + "%", name + "%", name + "%"}, null);
            }
            if (cursor != null) {
                list = parseCityCousor(cursor);
            }
        } catch (Exception e) {
            SLog.e("WeatherBaseImpl", "queryCityByName:" + e.getMessage());
            result.setCode(2);
        } finally {
            // isClosed is checked because parseCityCousor leaves the cursor open and this is the
            // only place it is closed.
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        if (list == null || list.isEmpty()) {
            result.setCode(3);
        } else {
            result.setCode(0);
            result.setCityBeanList(list);
        }
        return result;
    }

    /**
     * 查询添加城市表
     *
     * @param isFilter 为 true 时查询 added!=2 的城市，否则只查询 added=1 的城市
     * @return 查询结果Cursor
     */
    public Cursor queryCityOrder(boolean isFilter) {
        // Returns all columns sorted by orderid, or null. The caller must close the cursor;
        // updateOrderIdIfNeeded closes each one it opens.
        Cursor cityOrderCursor = null;
        try {
            cityOrderCursor = safeQuery(DBUtils.CITYORDER_CONTENT_URI, null, isFilter ? "added!=2" : "added=1", null, "orderid");
        } catch (Exception e) {
            SLog.e("WeatherBaseImpl", "queryCityOrder exception:" + e.getMessage());
        }
        return cityOrderCursor;
    }

    @Override
    public int queryHourForecastInterval() {
        // The default applies when the config row, the column or the provider is missing.
        int interval = HOURFORECASTINTERVALDEFAULT;
        Cursor c = null;
        try {
            c = safeQuery(DBUtils.WEATHER_CONFIG_CONTENT_URI, new String[] {"hourly_forecast_interval"}, "_id=1", null, null);
            if (c != null && c.moveToFirst()) {
                interval = c.getInt(c.getColumnIndex("hourly_forecast_interval"));
            }
        } catch (Exception e) {
            SLog.e(TAG, "queryHourForecastInterval exception " + e.getMessage());
        } finally {
            if (c != null) c.close();
        }
        return interval;
    }

    @Override
    public boolean queryIfWeatherAuthorized() {
        // 3 is accepted along with 1, so a status that could not be read does not block requests.
        int authorizationStatus = queryAuthorizationStatus();
        if (authorizationStatus == 1 ||
                authorizationStatus == 3) {
            return true;
        }
        return false;
    }

    @Override
    public String queryLocalCityInfo() {
        // Returns weather_local_city_area from settings row _id 1, or an empty string when the row
        // or cursor is missing or the read throws.
        String cityInfo = "";
        Cursor c = null;
        try {
            c = safeQuery(DBUtils.LOCALWEATHER_CONTENT_URI, new String[] {"weather_local_city_area"}, "_id=1", null, null);
            if (c != null && c.moveToFirst()) {
                cityInfo = c.getString(c.getColumnIndex("weather_local_city_area"));
            }
        } catch (Exception e) {
            SLog.e(TAG, "queryLocalCityInfo exception " + e.getMessage());
        } finally {
            if (c != null) c.close();
        }
        return cityInfo;
    }

    @Override
    public WeatherInfoResult queryLocateCityWeatherInfo(AppointedInfo appointedInfo) {

        // Takes the first row whose local column is local, by orderid, and delegates to
        // queryWeatherInfoByCityIdAndCity, whose codes 1, 3 and 0 then apply. With no local row,
        // the result is returned as it was created.
        WeatherInfoResult result = new WeatherInfoResult();
        if (appointedInfo == null) {
            result.setCode(1);
            return result;
        }

        isLbStateOn();

        Cursor c = null;
        try {
            // get top, local city
            c = safeQuery(DBUtils.CITYORDER_CONTENT_URI, new String[] {
                    "area_id", "city"
            },
                    "local=?", new String[] {
                        "local"
                    }, "orderid");
            if (c != null && c.moveToFirst()) {
                String code = c.getString(0);
                String city = c.getString(1);
                result = queryWeatherInfoByCityIdAndCity(code, city, appointedInfo);
            }
        } catch (Exception e) {
            // Code 2 marks an exception in the city-order lookup itself.
            result.setCode(2); //查询异常
            SLog.e(TAG, "queryLocateCityWeatherInfo exception:"+e.getMessage());
        } finally {
            if (c != null) c.close();
        }
        SLog.v(TAG, "queryLocateCityWeatherInfo:" + result);

        return result;
    }

    @Override
    public WeatherInfoResult queryWeatherInfoByCityId(String code, AppointedInfo appointedInfo) {
        // Looks the city up by area id alone and fills the sections with getWeatherInfoById, so
        // when two rows share an area id, the first match is used. Codes: 1 for an empty id or a
        // null info, 3 when there is no city row, otherwise 0 with one entry under key 0.
        WeatherInfoResult result = new WeatherInfoResult();

        if (TextUtils.isEmpty(code) || appointedInfo == null) {
            result.setCode(1);
            return result;
        }
        CityBean cityBean = getCityInfoById(code);
        if (cityBean == null) {
            result.setCode(3); //无该城市信息
            return result;
        }
        int infoFlag = appointedInfo.getInfoFlag();

        HashMap<Integer, WeatherInfo> weatherInfoHashMap = new HashMap<Integer, WeatherInfo>();
        WeatherInfo weatherInfo = new WeatherInfo();
        weatherInfo.setCityBean(cityBean);
        weatherInfo = getWeatherInfoById(weatherInfo, code, infoFlag);
        weatherInfoHashMap.put(0, weatherInfo);

        result.setCode(0);
        result.setWeatherInfos(weatherInfoHashMap);
        return result;
    }

    @Override
    public WeatherInfoResult queryWeatherInfoByCityIdAndCity(String code, String city, AppointedInfo appointedInfo) {
        // Like queryWeatherInfoByCityId, but the city must match both id and name, and the
        // sections come from getWeatherInfoByIdAndCity on the plain URIs (userId -1, flag false).
        WeatherInfoResult result = new WeatherInfoResult();

        if (TextUtils.isEmpty(code) || TextUtils.isEmpty(city) || appointedInfo == null) {
            result.setCode(1);
            return result;
        }

        CityBean cityBean = getCityInfoByIdAndCity(code, city);
        if (cityBean == null) {
            result.setCode(3); //无该城市信息
            return result;
        }

        int infoFlag = appointedInfo.getInfoFlag();

        HashMap<Integer, WeatherInfo> weatherInfoHashMap = new HashMap<Integer, WeatherInfo>();
        WeatherInfo weatherInfo = new WeatherInfo();
        weatherInfo.setCityBean(cityBean);
        weatherInfo = getWeatherInfoByIdAndCity(weatherInfo, code, city, infoFlag, -1, false);
        weatherInfoHashMap.put(0, weatherInfo);

        result.setCode(0);
        result.setWeatherInfos(weatherInfoHashMap);
        return result;
    }

    @Override
    public WeatherInfoResult queryWeatherInfoByWidgetId(int widgetId, AppointedInfo appointedInfo) {
        // Looks up the city bound to the widget id in the widget table. When either the id or the
        // name is missing, it falls back to query with AppointedCity(1), which reads the city
        // order instead.
        Cursor c = null;
        String areaId = null;
        String city = null;
        // widgetId is an int, so the selection is built directly into the string without
        // arguments.
        String selection = "widget_id=" + widgetId;
        try {
            c = safeQuery(DBUtils.WEATHERWIDGET_CONTENT_URI, new String[] {
                    "city_id", "city_name"
            }, selection, null, null);

            if (c != null && c.moveToFirst()) {
                areaId = c.getString(0);
                city = c.getString(1);
            }
        } catch (Exception e) {
            SLog.e(TAG, "queryWeatherInfoByWidgetId exception " + e.getMessage());
        } finally {
            if (c != null) c.close();
        }

        SLog.v(TAG, "queryWeatherInfoByWidgetId,widgetId:" + widgetId);

        if (!TextUtils.isEmpty(city) && !TextUtils.isEmpty(areaId)) {
            return queryWeatherInfoByCityIdAndCity(areaId, city, appointedInfo);
        } else {
            return queryWeatherInfo(new AppointedCity(1), appointedInfo);
        }
    }

    @Override
    public void searchCity(Context context, String cFrom, String cityName, AtomizationCallback callback) {
        try {
            if (context != null && !TextUtils.isEmpty(cityName) && callback != null) {
                boolean authorized = queryIfWeatherAuthorized();
                if (!authorized) {
                    callback.onRequestFail("2");
                    return;
                }
                Intent intent = new Intent();
                intent.setClassName("com.vivo.weather.provider", "com.vivo.weather.provider.atomization.AtomizationAidlService");
                ServiceConnection serviceConn = new ServiceConnection() {
                    @Override
                    public void onServiceConnected(ComponentName name, IBinder service) {
                        AtomizationAidlInterface iface = AtomizationAidlStub.asInterface(service);
                        try {
                            ServiceConnection connection = this;
                            IInterface remoteCallback = new RemoteServiceCallbackStub() {
                                @Override
                                public void onRequestFail(String state) {
                                    context.unbindService(connection);
                                    callback.onRequestFail(state);
                                }

                                @Override
                                public void onRequestSuccess(String state) {
                                    context.unbindService(connection);
                                    callback.onRequestSuccess(state);
                                }

                                @Override
                                public void onQueryWeatherProvider(Bundle weatherBundle) {
                                }
                            };
                            AtomizationAidlProxy proxy = (AtomizationAidlProxy) iface;
                            // one-way search request to the remote atomization service
                            Parcel data = Parcel.obtain();
                            try {
                                data.writeInterfaceToken("com.vivo.weather.provider.IAtomizationAidlInterface");
                                data.writeString(cFrom);
                                data.writeString(cityName);
                                data.writeStrongBinder(remoteCallback.asBinder());
                                proxy.remote.transact(1, data, null, 1);
                            } finally {
                                data.recycle();
                            }
                        } catch (RemoteException e) {
                            SLog.e(TAG, "searchCity RemoteException:" + e);
                            callback.onRequestFail(e.toString());
                        }
                    }

                    @Override
                    public void onServiceDisconnected(ComponentName name) {
                        SLog.i(TAG, "searchCity onServiceDisconnected:" + name.getPackageName() + "/" + name.getClassName());
                    }
                };
                context.bindService(intent, serviceConn, Context.BIND_AUTO_CREATE);
            } else {
                // Any of a null context, an empty cityName or a null callback lands here; the
                // failure is sent only when a callback exists.
                SLog.e(TAG, "searchCity param error" + "context:" + context + ",cityName:" + cityName + ",callback:" + callback);
                if (callback != null) {
                    callback.onRequestFail("param error");
                }
            }
        } catch (Exception e) {
            SLog.e(TAG, "searchCity exception:" + e.getMessage());
            if (callback != null) {
                callback.onRequestFail(e.toString());
            }
        }
    }

    @Override
    public int setLbStateOn() {

        // Returns 0 at once when lbsstate is already 1, so no write, locate or broadcast happens.
        // Otherwise it writes 1, starts locating and broadcasts. The result is 1 only when
        // something in the write-and-locate block throws.
        SLog.v(TAG, "setLbStateOn");
        if (isLbStateOn() == AUTO_LOCATION_ENABLE) {
            return 0;
        }

        try {

            ContentValues values = new ContentValues();
            values.put("lbsstate", AUTO_LOCATION_ENABLE);
            safeUpdate(DBUtils.LOCALWEATHER_CONTENT_URI, values, "_id=1", null);

            // Location starts only after the setting is written, so this runs only when the state
            // was not already on.
            WeatherSdkUtils.startLocate(mContext);
        } catch (Exception e) {
            SLog.e(TAG, "setLbStateOn exception:"+e.getMessage());
            return 1;
        }
        // a failed broadcast is logged but still reported as success
        try {
            WeatherSdkUtils.sendDataChangeBroadcast(mContext);
        } catch (Exception e) {
            SLog.e(TAG, "setLbStateOn exception:"+e.getMessage());
        }
        return 0;
    }

    @Override
    public int setLbStateOnAndReLocate(String from) {
        // Unlike setLbStateOn, locating starts even when LBS is already on. Turning it on first
        // writes lbsstate, then moves the local city to the top of the order, then notifies the
        // change, in that order.
        int lbState = isLbStateOn();
        SLog.v(TAG, "lbState = " + lbState + ",setLbStateOn from" + from);
        try {
            if (lbState != AUTO_LOCATION_ENABLE) {
                ContentValues values = new ContentValues();
                values.put("lbsstate", AUTO_LOCATION_ENABLE);
                safeUpdate(DBUtils.LOCALWEATHER_CONTENT_URI, values, "_id=1", null);
                updateOrderIdIfNeeded();
                WeatherSdkUtils.notifyLbsChange(mContext, true, 1);
            }
            // from is passed to the locate request whether or not the state changed above.
            WeatherSdkUtils.startLocate(mContext, from);
        } catch (Exception e) {
            SLog.e(TAG, "setLbStateOnAndReLocate exception:"+e.getMessage());
            return 1;
        }
        // a failed broadcast is logged but still reported as success
        try {
            WeatherSdkUtils.sendDataChangeBroadcast(mContext);
        } catch (Exception e) {
            SLog.e(TAG, "setLbStateOnAndReLocate exception:"+e.getMessage());
        }
        return 0;
    }

    @Override
    public int setWidgetStatus(int status) {
        int result;
        try {
            ContentValues values = new ContentValues();
            // Stores status minus one in doubleclock, so status 1 is written as 0 and status 2 as
            // 1. No data-change broadcast follows this write, unlike the other setters.
            values.put("doubleclock", status - 1);
            safeUpdate(DBUtils.LOCALWEATHER_CONTENT_URI, values, "_id = 1", null);
            result = 0;
        } catch (Exception e) {
            SLog.e(TAG, "setWidgetStatus exception:"+e.getMessage());
            result = 1;
        }
        SLog.v(TAG, "setWidgetStatus :"+status);
        return result;
    }

    @Override
    public int setWidgtSeletedCity(String provinceInfos) {
        ContentValues values = new ContentValues();
        if ("-1".equals(provinceInfos)) {
            try {
                values.put("widgt_selected", "");
                safeUpdate(DBUtils.CITYORDER_CONTENT_URI, values, "1=1", null);
            } catch (Exception e) {
                SLog.e(TAG, "setWidgtSeletedCity -1 exception:"+e.getMessage());
                return 1;
            }
            try {
                WeatherSdkUtils.sendDataChangeBroadcast(mContext);
            } catch (Exception e) {
                SLog.e(TAG, "setWidgtSeletedCity -1 exception:"+e.getMessage());
            }
        } else {
            try {
                values.put("widgt_selected", "widgt_selected");
                safeUpdate(DBUtils.CITYORDER_CONTENT_URI, values,
                        "area_id=?", new String[] {
                            provinceInfos
                        });
                // put replaces the earlier value under the same key, so the second update writes
                // the empty string with the same ContentValues object.
                values.put("widgt_selected", "");
                safeUpdate(DBUtils.CITYORDER_CONTENT_URI, values,
                        "area_id!=?", new String[] {
                            provinceInfos
                        });
            } catch (Exception e) {
                SLog.e(TAG, "setWidgtSeletedCity exception:"+e.getMessage());
                return 1;
            }
            try {
                WeatherSdkUtils.sendDataChangeBroadcast(mContext);
            } catch (Exception e) {
                SLog.e(TAG, "setWidgtSeletedCity exception:"+e.getMessage());
            }
        }
        return 0;
    }

}
