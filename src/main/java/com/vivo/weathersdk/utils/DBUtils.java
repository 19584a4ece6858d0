/*
 * Reads city data from the weather content providers. adjustCity matches a caller's city name and
 * id against the city table, and queryCityInfoWithId looks a city up in the ordered city list.
 * Both methods catch and log every exception and still return a two-element array, so callers must
 * handle unchanged or null entries instead of catching errors. All URIs are built once, when the
 * class loads, from the two authority strings.
 */
package com.vivo.weathersdk.utils;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

/**
 * 查询天气provider
 *
 */
public class DBUtils {
    private static final String TAG = "DBUtils";
    public static final String AUTHORITY = "com.vivo.weather.provider";
    public static final String AUTHORITY_CITY = "com.vivo.weather.provider.city";
    /**
     * Built from the same strings as CITY_PROVIDER_CONTENT_URI below, which is the one adjustCity
     * queries.
     */
    public static final Uri CITY_CONTENT_URI = Uri.parse("content://" + AUTHORITY_CITY + "/city");
    public static final Uri LOCALWEATHER_CONTENT_URI = Uri.parse("content://" + AUTHORITY
            + "/localweather");
    public static final Uri CITYORDER_CONTENT_URI = Uri.parse("content://" + AUTHORITY
            + "/cityorder");
    public static final Uri HOUR_CONTENT_URI = Uri.parse("content://" + AUTHORITY
            + "/hourdata");
    public static final Uri DAY_CONTENT_URI = Uri.parse("content://" + AUTHORITY
            + "/weathermessage");
    public static final Uri AIR_CONTENT_URI = Uri.parse("content://" + AUTHORITY
            + "/cityAQI");
    public static final Uri ALERT_CONTENT_URI = Uri.parse("content://" + AUTHORITY
            + "/alert");
    public static final Uri INDEX_CONTENT_URI = Uri.parse("content://" + AUTHORITY
            + "/weather_index");
    public static final Uri USUALCITY_CONTENT_URI = Uri.parse("content://" + AUTHORITY
            + "/usualcity");
    public static final Uri WEATHERWIDGET_CONTENT_URI = Uri.parse("content://" + AUTHORITY
            + "/weather_widget");
    public static final Uri AUTHORIZATION_CONTENT_URI = Uri.parse("content://" + AUTHORITY
            + "/authorization");
    public static final Uri WEATHER_CONFIG_CONTENT_URI = Uri.parse("content://" + AUTHORITY
            + "/weather_config");
    public static final Uri CITY_PROVIDER_CONTENT_URI = Uri.parse("content://" + AUTHORITY_CITY
            + "/city");
    /**
     * 通过城市名或者区县名精确查询城市列表信息
     */
    public static String[] adjustCity(String cityName, String cityId, Context contextInfo) {
        // Returns {name, id} from the first row whose area_id ends with cityId (LIKE with a
        // leading %) and whose city name is a prefix of cityName or starts with cityName. If no
        // row matches or the query fails, the inputs come back unchanged.
        String[] cityInfo = new String[2];
        cityInfo[0] = cityName;
        cityInfo[1] = cityId;
        String resultCityName = cityName;
        String resultCityId = cityId;
        Cursor cursor = null;
        try {
            cursor = contextInfo.getContentResolver().query(CITY_PROVIDER_CONTENT_URI, null,
                    "area_id like ?", new String[] {"%" + cityId}, null);
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    String tempCity = cursor.getString(cursor
                            .getColumnIndex("city"));
                    String tempCityId = cursor.getString(cursor
                            .getColumnIndex("area_id"));
                    SLog.v(TAG, "adjustCity tempCity:" + tempCity + ", tempCityId:" + tempCityId
                            + ", city:" + cityName + ", cityId:" + cityId);
                    // The prefix test runs both ways. With cityName "AB", a row city of "A" or
                    // "ABC" matches but "B" does not. An empty cityName matches the first row.
                    if (tempCity.startsWith(cityName) || cityName.startsWith(tempCity)) {
                        resultCityName = tempCity;
                        resultCityId = tempCityId;
                        break;
                    }
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            // A null cityName or a null city value throws inside startsWith and lands here. The
            // loop stops and the original name and id are returned.
            SLog.e(TAG, e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        cityInfo[0] = resultCityName;
        cityInfo[1] = resultCityId;
        return cityInfo;
    }

    /**
     * Finds the rows with this exact area_id in the ordered city list and returns city and local
     * from the first row by orderid. Both entries stay null when nothing matches or the query
     * fails.
     */
    public static String[] queryCityInfoWithId(Context context, String cityId) {
        String[] strArray = new String[2];
        try {
            // try-with-resources closes the cursor, and the outer catch also covers exceptions
            // thrown by the query call itself.
            try (Cursor cursor = context.getContentResolver().query(
                    DBUtils.CITYORDER_CONTENT_URI, new String[] {"city", "local"},
                    "area_id=?", new String[] {cityId},
                    "orderid")) {
                if (cursor != null && cursor.moveToFirst()) {
                    int cIndex = cursor.getColumnIndex("city");
                    int lIndex = cursor.getColumnIndex("local");
                    strArray[0] = cursor.getString(cIndex);
                    strArray[1] = cursor.getString(lIndex);
                }
            }
        } catch (Exception e) {
            SLog.e(TAG, "queryCityInfoWithId() exception:" + e.getMessage());
        }
        return strArray;
    }
}
