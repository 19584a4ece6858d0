package com.vivo.weathersdk.impl;

import app.text.StringHelper;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;
import com.vivo.weathersdk.IWeatherBase;
import com.vivo.weathersdk.bean.info.CitySearchBean;
import com.vivo.weathersdk.bean.info.IndexBean;
import com.vivo.weathersdk.bean.info.LiveBean;
import com.vivo.weathersdk.utils.DBUtils;
import com.vivo.weathersdk.utils.SLog;
import com.vivo.weathersdk.utils.WeatherSdkUtils;

import java.util.ArrayList;
import java.util.List;

public class WeatherBaseImpl implements IWeatherBase {
    private Context mContext;

    /**
     * Returns null for null input. Only content URIs without a user id get rewritten; any other
     * URI is returned unchanged.
     */
    private Uri maybeAddUserId(Uri uri, int i) {
        if (uri == null) {
            return null;
        }
        if ("content".equals(uri.getScheme()) && !uriHasUserId(uri)) {
            // Prefix the authority with "<userId>@"
            Uri.Builder buildUpon = uri.buildUpon();
            buildUpon.encodedAuthority(StringHelper.newBuilder(i, "", "@").append(uri.getEncodedAuthority()).toString());
            SLog.v("WeatherBaseImpl", "maybeAddUserId,uri:" + buildUpon.build());
            return buildUpon.build();
        }
        return uri;
    }

    /**
     * Expects an array with at least two elements. Index 0 must be non-empty. When index 1 is also
     * non-empty, the query goes ahead only when isLbStateOn() returns exactly 1.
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
     * Returns null when there is no matching row or the query fails, and otherwise a three-element
     * list. Only the first matching row is read.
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
                // Order is fixed: dress (type 1), comfort (type 2), spf (type 3), each built from
                // its index, category and details columns in projection order.
                list.add(indexBean);
                list.add(indexBean2);
                list.add(indexBean3);
            }
        } catch (Exception e) {
            SLog.e("WeatherBaseImpl", "getIndexInfo exception:" + e.getMessage());
        } finally {
            // The cursor is closed on every path, including when reading a column throws.
            if (cursor != null) {
                cursor.close();
            }
        }
        return list;
    }

    /**
     * When z is false, the plain URI is queried and i is ignored. When z is true, the URI is given
     * user i's authority prefix.
     */
    private List<IndexBean> getIndexInfoByIdAndCity(String str, String str2, int i, boolean z) {
        Uri uri;
        List<IndexBean> list = null;
        Cursor cursor = null;
        if (!z) {
            uri = DBUtils.INDEX_CONTENT_URI;
        } else {
            // maybeAddUserId leaves the URI unchanged if it already has a user id or is not a
            // content URI.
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
     * The projection depends on the installed provider version, because older providers lack the
     * later columns. Returns null on no row or on any exception.
     */
    private LiveBean getLiveInfo(String str) {
        LiveBean liveBean;
        Cursor cursor = null;
        try {
            // The newest projection is tried first because a provider above 73002 also passes the
            // 6000 check; reversing the checks would never request new_icon.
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
                    // On this provider range there is no new_icon column, so the icon value from
                    // column 2 is passed again in the last slot.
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
                    // Oldest provider layout: only six columns exist, and the icon value is passed
                    // twice, once as icon and once in the trailing slot.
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
     * Same as getLiveInfo, but matches both area_id and city. When z is true it queries user i's
     * provider.
     */
    private LiveBean getLiveInfoByIdAndCity(String str, String str2, int i, boolean z) {
        LiveBean liveBean;
        Cursor cursor = null;
        Uri uri = DBUtils.CITYORDER_CONTENT_URI;
        Uri uri2 = z ? maybeAddUserId(uri, i) : uri;
        try {
            // Checks go from newest to oldest; a provider above 73002 also passes the 6000 test,
            // so swapping them would drop new_icon.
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
                    // Same as the other provider range: without new_icon, the column 2 icon value
                    // fills the last argument.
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
                    // Oldest layout: six columns only, with the column 2 icon reused as the
                    // trailing argument.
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
     * Maps a UV value to a level: 0..2 gives 1, 3..5 gives 2, 6..7 gives 3, 8..10 gives 4, 11 and
     * above gives 5, negative gives -1. For example, 7 gives 3 and 12 gives 5.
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
            // Only negative input reaches this point below 11, because 0..10 was handled by the
            // branches above.
            if (i < 11) {
                return -1;
            }
        } else {
            return 1;
        }
        return 5;
    }

    private int getMaxCityCount() {
        // Default of 15 is kept if the settings row is missing or the query throws.
        int i = 15;
        Cursor cursor = null;
        try {
            // Only the row with _id 1 is read; selection arguments are null because the id is
            // inline in the selection.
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
     * Returns null when the cursor is null or empty. Otherwise it collects rows until the first
     * one with an empty column 0, and stops there even if more rows follow.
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
            // Column 8 is trimmed without a null check, so a null value throws here and the
            // exception propagates to the caller.
            String trim = cursor.getString(8).trim();
            arrayList.add(new CitySearchBean(string, string2, string3, string4, string5, string6, string7, string8, trim, cursor.getString(9)));
        } while (cursor.moveToNext());
        return arrayList;
    }
}
