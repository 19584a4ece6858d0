/*
 * Stand-in for the separate weather app's content provider (package com.vivo.weather.provider,
 * authorities com.vivo.weather.provider and com.vivo.weather.provider.city), which the weather SDK
 * (com.vivo.weathersdk) reads. It holds the app's tables in an in-memory SQLite database filled
 * from a weather data file (JSON, format in the README and in stubs/weather-sample.json), answers
 * each query with the caller's projection, selection and sort order, and takes inserts, updates
 * and deletes. Registered in Robolectric by stubs.weatherapp.WeatherAppHost.
 */
package stubs.weatherapp;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

public class WeatherAppProvider extends ContentProvider {
    public static final String AUTHORITY = "com.vivo.weather.provider";
    public static final String AUTHORITY_CITY = "com.vivo.weather.provider.city";

    /** Table name to its columns (name to SQL type), in the order the app creates them. */
    static final Map<String, Map<String, String>> TABLES = new LinkedHashMap<>();

    static {
        table("localweather", "_id INTEGER PRIMARY KEY", "lbsstate INTEGER", "maxcitycount INTEGER",
                "temperatureunit INTEGER", "weather_local_city_area TEXT", "doubleclock INTEGER");
        // status must be column 1: the SDK reads it by position from a null projection
        table("authorization", "_id INTEGER PRIMARY KEY", "status INTEGER");
        table("weather_config", "_id INTEGER PRIMARY KEY", "hourly_forecast_interval INTEGER");
        table("cityorder", "_id INTEGER PRIMARY KEY AUTOINCREMENT", "orderid INTEGER", "area_id TEXT",
                "city TEXT", "timezone TEXT", "local TEXT", "recommend TEXT", "noticemark TEXT",
                "widgt_selected TEXT", "countrycode TEXT", "parent_id TEXT", "parent_city TEXT",
                "uvIndexUrl TEXT", "pm25Url TEXT", "added TEXT", "uvindex INTEGER", "uvIndexLevel INTEGER",
                "pressure TEXT", "condition_real TEXT", "condition_real_code TEXT", "temp TEXT",
                "icon INTEGER", "new_icon INTEGER", "background INTEGER", "new_bg INTEGER",
                "releasetime TEXT", "updatetime TEXT", "currentdate TEXT", "last_hour_temp TEXT",
                "countryname TEXT", "mobilelink TEXT", "invalid INTEGER");
        table("hourdata", "_id INTEGER PRIMARY KEY AUTOINCREMENT", "area_id TEXT", "city TEXT", "time TEXT",
                "temp TEXT", "pic INTEGER", "new_pic INTEGER", "count INTEGER", "prob TEXT",
                "pm25_index TEXT", "mobilelink TEXT");
        table("weathermessage", "_id INTEGER PRIMARY KEY AUTOINCREMENT", "area_id TEXT", "city TEXT",
                "date TEXT", "week TEXT", "high TEXT", "low TEXT", "condition TEXT", "icon INTEGER",
                "new_icon INTEGER", "new_bg INTEGER", "prob TEXT", "sunrise TEXT", "sunset TEXT",
                "moonrise TEXT", "moonset TEXT", "newVisibility TEXT", "realFeelMin TEXT",
                "realFeelMax TEXT", "wind_dir_code INTEGER", "wind_power_code INTEGER",
                "uvIndexLevel INTEGER", "aqi TEXT", "feelslike TEXT", "humidity TEXT", "direction TEXT",
                "wind TEXT", "sunRiseSunSetUrl TEXT", "mobilelink TEXT");
        table("cityAQI", "_id INTEGER PRIMARY KEY AUTOINCREMENT", "area_id TEXT", "city TEXT",
                "level_code INTEGER", "level TEXT", "aqi TEXT", "pm25 TEXT", "mobilelink TEXT");
        table("alert", "_id INTEGER PRIMARY KEY AUTOINCREMENT", "area_id TEXT", "city TEXT", "type TEXT",
                "level TEXT", "description TEXT", "content TEXT", "publisher TEXT",
                "descriptionEn TEXT", "url TEXT");
        table("weather_index", "_id INTEGER PRIMARY KEY AUTOINCREMENT", "area_id TEXT", "city TEXT",
                "dress_index INTEGER", "dress_category TEXT", "dress_details TEXT",
                "comfort_index INTEGER", "comfort_category TEXT", "comfort_details TEXT",
                "spf_index INTEGER", "spf_category TEXT", "spf_details TEXT");
        table("weather_widget", "_id INTEGER PRIMARY KEY AUTOINCREMENT", "widget_id INTEGER",
                "city_id TEXT", "city_name TEXT");
        table("usualcity", "_id INTEGER PRIMARY KEY AUTOINCREMENT", "area_id TEXT", "city TEXT");
        // the city search database, on the second authority
        table("city", "_id INTEGER PRIMARY KEY AUTOINCREMENT", "area_id TEXT", "city TEXT",
                "city_en TEXT", "higher_city TEXT", "higher_city_en TEXT", "province TEXT",
                "province_en TEXT", "country TEXT", "country_en TEXT", "timezone TEXT",
                "latitude REAL", "longitude REAL");
    }

    private static void table(String name, String... columns) {
        Map<String, String> cols = new LinkedHashMap<>();
        for (String c : columns) {
            int sp = c.indexOf(' ');
            cols.put(c.substring(0, sp), c.substring(sp + 1));
        }
        TABLES.put(name, cols);
    }

    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        // The database lives only in memory, so every table is empty after onCreate until load
        // runs, and shutdown discards all rows.
        db = SQLiteDatabase.create(null);
        for (Map.Entry<String, Map<String, String>> t : TABLES.entrySet()) {
            StringBuilder sql = new StringBuilder("CREATE TABLE ").append(t.getKey()).append(" (");
            String sep = "";
            for (Map.Entry<String, String> c : t.getValue().entrySet()) {
                sql.append(sep).append(c.getKey()).append(' ').append(c.getValue());
                sep = ", ";
            }
            db.execSQL(sql.append(')').toString());
        }
        return true;
    }

    /** Empties every table and fills them from a weather data file. */
    public void load(File file) throws IOException, JSONException {
        JSONObject root = new JSONObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
        db.beginTransaction();
        try {
            for (String t : TABLES.keySet()) {
                db.delete(t, null, null);
            }
            loadSettings(root.optJSONObject("settings"));
            JSONArray cities = root.optJSONArray("cities");
            for (int i = 0; cities != null && i < cities.length(); i++) {
                loadCity(cities.getJSONObject(i), i + 1);
            }
            JSONArray search = root.optJSONArray("search");
            for (int i = 0; search != null && i < search.length(); i++) {
                insert("city", search.getJSONObject(i), searchRow(search.getJSONObject(i)));
            }
            JSONArray widgets = root.optJSONArray("widgets");
            for (int i = 0; widgets != null && i < widgets.length(); i++) {
                insert("weather_widget", widgets.getJSONObject(i), new ContentValues());
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        getContext().getContentResolver().notifyChange(Uri.parse("content://" + AUTHORITY), null);
    }

    private void loadSettings(JSONObject s) throws JSONException {
        if (s == null) {
            s = new JSONObject();
        }
        ContentValues local = new ContentValues();
        // Each settings table gets a single row with the fixed _id 1. Values missing from the file
        // take the defaults written here, for example maxcitycount 15 and hourly_forecast_interval
        // 2.
        local.put("_id", 1);
        local.put("lbsstate", s.optInt("lbsstate", 1));
        local.put("maxcitycount", s.optInt("maxcitycount", 15));
        local.put("temperatureunit", s.optInt("temperatureunit", 0));
        local.put("weather_local_city_area", s.optString("weather_local_city_area", ""));
        local.put("doubleclock", s.optInt("doubleclock", 0));
        db.insertOrThrow("localweather", null, local);
        ContentValues auth = new ContentValues();
        auth.put("_id", 1);
        auth.put("status", s.optInt("authorization", 1));
        db.insertOrThrow("authorization", null, auth);
        ContentValues config = new ContentValues();
        config.put("_id", 1);
        config.put("hourly_forecast_interval", s.optInt("hourly_forecast_interval", 2));
        db.insertOrThrow("weather_config", null, config);
    }

    /**
     * One city of the file: its row in the search database and in cityorder (with its live
     * weather and UV), then its hourly, daily, air, alert and index rows keyed by area_id and city.
     */
    private void loadCity(JSONObject c, int order) throws JSONException {
        String areaId = c.getString("area_id");
        String city = c.getString("city");
        boolean local = c.optBoolean("local", false);
        insert("city", null, searchRow(c));

        ContentValues row = new ContentValues();
        row.put("orderid", order);
        row.put("area_id", areaId);
        row.put("city", city);
        row.put("timezone", c.optString("timezone", ""));
        row.put("local", local ? "local" : "");
        // a located city is not in the user's list unless the file says so
        row.put("added", c.optBoolean("added", !local) ? "1" : "0");
        row.put("recommend", c.optString("recommend", ""));
        row.put("noticemark", c.optString("noticemark", ""));
        row.put("widgt_selected", c.optBoolean("widgt_selected", false) ? "widgt_selected" : "");
        row.put("countrycode", c.optString("countrycode", ""));
        row.put("countryname", c.optString("country_en", ""));
        row.put("parent_id", c.optString("parent_id", ""));
        row.put("parent_city", c.optString("parent_city", c.optString("higher_city", city)));
        row.put("pm25Url", c.optString("pm25Url", ""));
        fill("cityorder", c.optJSONObject("live"), row);
        fill("cityorder", c.optJSONObject("uv"), row);
        if (!row.containsKey("updatetime")) {
            // the device time the weather app stored the data at: now, as it loads the file
            row.put("updatetime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).format(new Date()));
        }
        insert("cityorder", null, row);

        rows("hourdata", c.optJSONArray("hourly"), areaId, city);
        rows("weathermessage", c.optJSONArray("daily"), areaId, city);
        rows("alert", c.optJSONArray("alerts"), areaId, city);
        if (c.optJSONObject("air") != null) {
            rows("cityAQI", new JSONArray().put(c.getJSONObject("air")), areaId, city);
        }
        if (c.optJSONObject("index") != null) {
            rows("weather_index", new JSONArray().put(c.getJSONObject("index")), areaId, city);
        }
    }

    private ContentValues searchRow(JSONObject c) throws JSONException {
        ContentValues v = new ContentValues();
        String city = c.getString("city");
        v.put("area_id", c.getString("area_id"));
        v.put("city", city);
        v.put("city_en", c.optString("city_en", ""));
        v.put("higher_city", c.optString("higher_city", city));
        v.put("higher_city_en", c.optString("higher_city_en", c.optString("city_en", "")));
        v.put("province", c.optString("province", ""));
        v.put("province_en", c.optString("province_en", ""));
        v.put("country", c.optString("country", ""));
        v.put("country_en", c.optString("country_en", ""));
        v.put("timezone", c.optString("timezone", ""));
        if (c.has("latitude")) {
            v.put("latitude", c.getDouble("latitude"));
            v.put("longitude", c.getDouble("longitude"));
        }
        return v;
    }

    private void rows(String table, JSONArray list, String areaId, String city) throws JSONException {
        for (int i = 0; list != null && i < list.length(); i++) {
            ContentValues v = new ContentValues();
            v.put("area_id", areaId);
            v.put("city", city);
            insert(table, list.getJSONObject(i), v);
        }
    }

    private void insert(String table, JSONObject fields, ContentValues v) throws JSONException {
        fill(table, fields, v);
        db.insertOrThrow(table, null, v);
    }

    /** Copies the fields of a JSON object into a row; each name must be a column of the table. */
    private static void fill(String table, JSONObject fields, ContentValues v) throws JSONException {
        if (fields == null) {
            return;
        }
        Map<String, String> cols = TABLES.get(table);
        for (Iterator<String> it = fields.keys(); it.hasNext(); ) {
            String key = it.next();
            String type = cols.get(key);
            if (type == null) {
                // A field that names no column stops the whole load. The transaction then ends
                // without setTransactionSuccessful, so its deletes and inserts roll back and the
                // tables keep their earlier rows.
                throw new JSONException("no column " + key + " in " + table);
            }
            if (type.startsWith("INTEGER")) {
                v.put(key, fields.getInt(key));
            } else if (type.equals("REAL")) {
                v.put(key, fields.getDouble(key));
            } else {
                v.put(key, fields.getString(key));
            }
        }
    }

    /** The table a URI names: /city on the city authority, the others on the main one. */
    private static String table(Uri uri) {
        String auth = uri.getAuthority();
        if (auth != null && auth.contains("@")) {
            auth = auth.substring(auth.indexOf('@') + 1);
        }
        String path = uri.getPathSegments().isEmpty() ? "" : uri.getPathSegments().get(0);
        boolean cityDb = AUTHORITY_CITY.equals(auth);
        if ((cityDb || AUTHORITY.equals(auth)) && cityDb == "city".equals(path) && TABLES.containsKey(path)) {
            return path;
        }
        throw new IllegalArgumentException("Unknown URI " + uri);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        Cursor c = db.query(table(uri), projection, selection, selectionArgs, null, null, sortOrder);
        // Cursors watch their query URI and its descendants. The notifyChange calls of insert,
        // update and delete reach them, and load's notify on the main authority's root reaches
        // cursors on its tables but not those on the city authority.
        c.setNotificationUri(getContext().getContentResolver(), uri);
        return c;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        long id = db.insertOrThrow(table(uri), null, values);
        getContext().getContentResolver().notifyChange(uri, null);
        return ContentUris.withAppendedId(uri, id);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int n = db.update(table(uri), values, selection, selectionArgs);
        if (n > 0) {
            getContext().getContentResolver().notifyChange(uri, null);
        }
        return n;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int n = db.delete(table(uri), selection, selectionArgs);
        if (n > 0) {
            getContext().getContentResolver().notifyChange(uri, null);
        }
        return n;
    }

    @Override
    public void shutdown() {
        db.close();
    }

    @Override
    public String getType(Uri uri) {
        return "vnd.android.cursor.dir/" + table(uri);
    }
}
