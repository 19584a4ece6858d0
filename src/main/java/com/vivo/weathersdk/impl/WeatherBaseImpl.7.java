package com.vivo.weathersdk.impl;

import android.content.ContentProviderClient;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;
import com.vivo.weathersdk.IWeatherBase;
import com.vivo.weathersdk.bean.info.CityBean;
import com.vivo.weathersdk.bean.info.WeatherInfo;
import com.vivo.weathersdk.bean.param.AppointedCity;
import com.vivo.weathersdk.bean.param.AppointedInfo;
import com.vivo.weathersdk.bean.result.WeatherInfoResult;
import com.vivo.weathersdk.utils.DBUtils;
import com.vivo.weathersdk.utils.SLog;
import com.vivo.weathersdk.utils.WeatherSdkUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class WeatherBaseImpl implements IWeatherBase {
    private Context mContext;

    private final String[] cityInfoProjection;

    private final String[] cityInfoProjectionAbove5210;

    private final String[] cityInfoProjectionAbove6022;

    private final String[] cityInfoProjectionAbove70000;


    private CityBean parseCityOrderCursor(Cursor cc) {
        CityBean cityInfo;
        // Column layout depends on the provider version and must match the projection chosen in
        // query; the checks run newest first, so a provider at 70000 or above never reaches the
        // 6022 branch.
        if (WeatherSdkUtils.isWeatherProviderVersionAboveTarget(mContext, 70000)) {
            // From 70000 the provider stores the UV level directly, so column 13 is passed through
            // without getUvIndexLevel.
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
            // Double-weather providers lack the two columns read at 10 and 11 in newer layouts, so
            // empty strings fill them and the remaining columns shift down by two.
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
            // The oldest layout marks recommended cities with "recommend", not "recommend_auto",
            // and has no added or widget columns, so those fields are false or empty.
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
     * Returns code 1 for missing arguments, 0 when a requested city was found, 3 when a requested
     * city is missing, and 4 when both cities were requested but only one was found.
     */
    private WeatherInfoResult query(AppointedCity appointedCity, AppointedInfo appointedInfo, int userId, boolean clone) {
        WeatherInfoResult ret = new WeatherInfoResult();
        HashMap<Integer, WeatherInfo> weatherInfos = new HashMap<>();
        if (appointedCity == null || appointedInfo == null) {
            ret.setCode(1);
            return ret;
        }
        Cursor cc = null;

        HashMap<Integer, CityBean> cityBeanHashMap = new HashMap<>();
        Uri uri = DBUtils.CITYORDER_CONTENT_URI;
        if(clone) {
            // A user id is added only for clone queries; the plain query stays on the default URI.
            uri = maybeAddUserId(uri, userId);
        }
        try {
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
            // A null cursor from safeQuery leaves the map empty, which later yields code 3.
            if (cc != null) {
                boolean added = false;
                int lbState;
                if(clone) {
                    lbState = isLbStateOn(userId, clone);
                } else {
                    lbState = isLbStateOn();
                }
                boolean localCity = true;
                if(cc.moveToFirst()) {
                    // Column 3 is the local marker in every projection, since every branch of
                    // parseCityOrderCursor reads it from that index.
                    localCity = "local".equals(cc.getString(3));
                    added = "1".equals(cc.getString(cc
                            .getColumnIndex("added")));
                }
                // Flag bit 1 selects the first city, bit 2 the second one
                if(lbState == 0){
                    // The first row is a local city that was not added: skip it
                    if(localCity && !added){
                        if((appointedCity.getCityFlag() & 1) == 1) {
                            // Rows 1 and 2 stand in for cities 0 and 1 because row 0 is the
                            // skipped local city; a cursor with fewer rows leaves that slot empty.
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
            // Any failure while reading rows is logged and swallowed; the cities already parsed
            // are still used below.
            SLog.e("WeatherBaseImpl", "getCityInfoById exception:" + e.getMessage());
        } finally {
            if (cc != null) {
                cc.close();
                cc = null;
            }
        }

        // Checks run in flag order, so when bit 1 is found and bit 2 is missing the code ends as
        // 3; code 4 below overrides that case.
        if((appointedCity.getCityFlag() & 1) == 1) {
            CityBean cityBean = cityBeanHashMap.get(0);
            if(cityBean!=null) {
                WeatherInfo weatherInfo = new WeatherInfo();
                weatherInfo.setCityBean(cityBean);
                weatherInfo = getWeatherInfoByIdAndCity(weatherInfo,
                        cityBean.getCityId(),
                        cityBean.getCityName(),
                        appointedInfo.getInfoFlag(),
                        userId,
                        clone);
                weatherInfos.put(0,
                        weatherInfo);
                // The same map instance is set each time, so a second city put later is still
                // visible in the result.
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
        // Size 1 with both bits set means exactly one of the two requested cities was found.
        if(( (appointedCity.getCityFlag() & 1) == 1) &&
                ((appointedCity.getCityFlag() & 2) == 2) &&
                cityBeanHashMap.size()==1 ){
            ret.setCode(4);
        }
        return ret;
    }

    /**
     * An unstable client keeps a provider crash from taking down the caller; any failure returns
     * null, so callers must check for it.
     */
    private Cursor safeQuery(Uri uri, String[] projection, String selection, String[] selectionArgs,
                             String sortOrder) {
        Cursor cc = null;
        try (ContentProviderClient client = mContext.getContentResolver()
                .acquireUnstableContentProviderClient(uri)) {
            if (client != null) {
                cc = client.query(uri, projection, selection, selectionArgs,
                        sortOrder);
                // The returned cursor outlives the client closed by try-with-resources; callers
                // own it and must close it.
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
     * Returns -1 when the client cannot be acquired or the update throws, which callers can tell
     * apart from zero rows updated.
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
     * Moves the local city to the front when it is not already first, then renumbers every row
     * from 1 in cursor order.
     */
    private void updateOrderIdIfNeeded() {
        Cursor cursor = null;
        try {
            int pos = 0;
            cursor = queryCityOrder(true);
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    if (TextUtils.equals(cursor.getString(cursor.getColumnIndex("local")),
                            "local")) {
                        // Position stays 0 when no local row exists, so that case skips the
                        // reorder the same way as a local city already first.
                        pos = cursor.getPosition();
                        break;
                    }
                } while (cursor.moveToNext());

                if (pos > 0) {
                    ContentValues values = new ContentValues();
                    // An order id of -1 sorts the local row ahead of every other row, which start
                    // at 1, before the renumbering pass.
                    values.put("orderid", -1);

                    Uri uri = DBUtils.CITYORDER_CONTENT_URI;

                    mContext.getContentResolver().update(uri, values,
                            "local=?", new String[]{"local"});
                }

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
                        // Positions start at 0, so ids become 1, 2, 3 and so on; for example,
                        // three rows with the local city last become local 1, then 2 and 3 for the
                        // rest.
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

    private boolean uriHasUserId(Uri uri) {
        if (uri == null) {
            return false;
        }
        return !TextUtils.isEmpty(uri.getUserInfo());
    }

    @Override
    public List<String> getAllCitys() {
        Cursor cursor = null;
        ArrayList<String> cityList = new ArrayList<>();
        int lbState = isLbStateOn();
        // When lbState is 1 every ordered row is returned; otherwise only rows with added=1, which
        // leaves out an unadded local city.
        if (lbState == 1) {
            try {
                cursor = safeQuery(DBUtils.CITYORDER_CONTENT_URI, new String[] {
                            "area_id"
                        }, null, null, "orderid");

                // An empty table or a failed query yields an empty list, never null.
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

}
