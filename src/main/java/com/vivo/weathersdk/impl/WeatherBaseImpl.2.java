package com.vivo.weathersdk.impl;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import com.vivo.weathersdk.IWeatherBase;
import com.vivo.weathersdk.bean.info.AlertBean;
import com.vivo.weathersdk.bean.info.CityBean;
import com.vivo.weathersdk.utils.DBUtils;
import com.vivo.weathersdk.utils.SLog;
import com.vivo.weathersdk.utils.WeatherSdkUtils;

import java.util.ArrayList;
import java.util.List;

public class WeatherBaseImpl implements IWeatherBase {

    private Context mContext;

    // Weather Cityorder Table
    private final String[] cityInfoProjection;
    private final String[] cityInfoProjectionAbove5210;
    private final String[] cityInfoProjectionAbove6022;
    private final String[] cityInfoProjectionAbove70000;


    /**
     * 获取城市告警列表信息
     */
    private List<AlertBean> getAlertListInfoByIdAndCity(String areaId, String cityName, int userId, boolean useUserId) {
        Cursor cursor = null;
        List<AlertBean> alertList = new ArrayList<>();

        Uri alertContentUri = DBUtils.ALERT_CONTENT_URI;
        // The user id is added to the URI only when the caller asks for it; otherwise the query
        // uses the plain alert URI.
        if (useUserId) {
            alertContentUri = maybeAddUserId(alertContentUri, userId);
        }

        try {
            // Branches go from the newest provider schema to the oldest, so the first version
            // check that passes picks the widest projection. Asking an older provider for a column
            // it lacks would throw here, and the catch would then return an empty list.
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
                // A null cursor or one with no rows leaves the list empty, so callers always get a
                // list and never null.
                if (cursor != null && cursor.moveToFirst()) {
                    do {
                        // The seven columns are read by position, so the order of the projection
                        // above must match the AlertBean argument order exactly.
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
                        // This provider has no url column, so an empty string stands in for it and
                        // the bean always gets seven arguments.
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
                        // Both descriptionEn and url are missing in this schema and are filled
                        // with empty strings.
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

        return alertList;
    }


    private int getAllCityCount() {
        //默认最多15个城市
        int count = 15;
        Cursor cursor = null;
        try {
            // A null projection asks for every column, but only the row count is used here.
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
        Cursor cursor = null;
        CityBean cityBean = null;
        try {
            // The checks run from the newest schema down; the first match decides how many columns
            // exist and which positions can be read.
            if (WeatherSdkUtils.isWeatherProviderVersionAboveTarget(mContext, 70000)) {
                cursor = safeQuery(
                        DBUtils.CITYORDER_CONTENT_URI,
                        cityInfoProjectionAbove70000,
                        "area_id=?",
                        new String[]{areaId},
                        null
                );
                // Only the first row is used if several rows share the same area_id.
                if (cursor != null && cursor.moveToFirst()) {
                    // Column 0 is never read because the bean takes the areaId argument directly.
                    // Columns 1 to 13 must line up with cityInfoProjectionAbove70000. Column 13 is
                    // read as an int; older schemas put -1 in that slot.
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
                cursor = safeQuery(
                        DBUtils.CITYORDER_CONTENT_URI,
                        cityInfoProjectionAbove6022,
                        "area_id=?",
                        new String[]{areaId},
                        null
                );
                if (cursor != null && cursor.moveToFirst()) {
                    // This schema has columns up to 11, so the two fields added in the 70000
                    // schema get "" and -1.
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
                cursor = safeQuery(
                        DBUtils.CITYORDER_CONTENT_URI,
                        cityInfoProjectionAbove5210,
                        "area_id=?",
                        new String[]{areaId},
                        null
                );
                if (cursor != null && cursor.moveToFirst()) {
                    // Only columns up to 9 exist here; the later fields get empty strings and -1.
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
                    // In the oldest schema only columns 1 to 4 are read. The fields that came
                    // later get false, "" or -1.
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
            // A null bean means no row matched or the query failed; the method returns null in
            // both cases.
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
                    // Unlike getCityInfoById, the name comes from the cityName argument instead of
                    // column 1. Both area_id and city have to match for a row to be found.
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
                    // Same oldest-schema mapping as in getCityInfoById, but with the name taken
                    // from the argument.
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

}
