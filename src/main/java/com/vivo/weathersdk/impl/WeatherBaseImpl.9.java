package com.vivo.weathersdk.impl;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.database.Cursor;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;

import com.vivo.weather.provider.AtomizationAidlInterface;
import com.vivo.weather.provider.AtomizationAidlStub;
import com.vivo.weather.provider.RemoteServiceCallbackStub;
import com.vivo.weathersdk.IWeatherBase;
import com.vivo.weathersdk.bean.info.CityBean;
import com.vivo.weathersdk.bean.info.CitySearchBean;
import com.vivo.weathersdk.bean.info.WeatherInfo;
import com.vivo.weathersdk.bean.param.AppointedInfo;
import com.vivo.weathersdk.bean.result.CityInfoResult;
import com.vivo.weathersdk.bean.result.WeatherInfoResult;
import com.vivo.weathersdk.utils.DBUtils;
import com.vivo.weathersdk.utils.SLog;
import com.vivo.weathersdk.utils.TextHelperUtils;
import com.vivo.weathersdk.utils.WeatherSdkUtils;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class WeatherBaseImpl implements IWeatherBase {
    private final String[] citySearchProjection;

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
        SLog.v("WeatherBaseImpl", "getWeatherInfoByIdAndCity() userId: " + userId + ", isCrossUser: " + isCrossUser
                + ", infoFlag:" + infoFlag);
        // infoFlag is a bitmask and each set bit fills one part independently, so 0x05 fills the
        // live and day data and leaves the others untouched. 0xFF requests all eight parts. Parts
        // whose bit is clear keep whatever the passed-in weatherInfo already held.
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
        try {
            if (context == null || callback == null) {
                SLog.e("WeatherBaseImpl", "getWeatherInfoByLocation param errorcontext:" + context + ",callback:" + callback);
                if (callback != null) {
                    callback.onRequestFail("param error");
                }
                return;
            }
            // Out-of-range coordinates and the exact point (0, 0) are both rejected with code "7"
            // before any binding happens. (0, 0) is treated as an unset location rather than a
            // real position.
            if ((latitude < -90.0d || latitude > 90.0d) || (longitude < -180.0d || longitude > 180.0d) || (latitude == 0.0d && longitude == 0.0d)) {
                callback.onRequestFail("7");
                return;
            }
            // Authorization is checked only after the parameter checks, so invalid coordinates
            // report "7" even when the user has not authorized.
            if (!queryIfWeatherAuthorized()) {
                callback.onRequestFail("2");
                return;
            }
            Intent intent = new Intent();
            intent.setClassName("com.vivo.weather.provider", "com.vivo.weather.provider.atomization.AtomizationAidlService");
            // Every call binds a fresh connection. Success and failure callbacks from the remote
            // side unbind it, so each request holds the service only until its result arrives.
            context.bindService(intent, new ServiceConnection() {
                @Override /* android.content.ServiceConnection */
                public void onServiceConnected(ComponentName name, IBinder iBinder) {
                    AtomizationAidlInterface aidlInterface = AtomizationAidlStub.asInterface(iBinder);
                    // The remote callback unbinds this connection once a result arrives
                    final ServiceConnection serviceConnection = this;
                    try {
                        aidlInterface.getWeatherInfoByLocation(cFrom, latitude, longitude, new RemoteServiceCallbackStub() {
                            @Override /* com.vivo.weather.provider.RemoteServiceCallbackStub */
                            public void onRequestFail(String reason) throws RemoteException {
                                // Unbinding happens before the caller is notified, so the
                                // connection is released even if the caller's handler throws.
                                context.unbindService(serviceConnection);
                                callback.onRequestFail(reason);
                            }

                            @Override /* com.vivo.weather.provider.RemoteServiceCallbackStub */
                            public void onQueryWeatherProvider(Bundle cityInfo) throws RemoteException {
                            }

                            @Override /* com.vivo.weather.provider.RemoteServiceCallbackStub */
                            public void onRequestSuccess(String response) throws RemoteException {
                                String localCityId;
                                // The connection is released before the response is parsed. A
                                // parse exception is only logged, so the caller then receives no
                                // callback at all.
                                context.unbindService(serviceConnection);
                                try {
                                    SLog.i("WeatherBaseImpl", "getWeatherInfoByLocationDataConsis updateWeather onResponse");
                                    if (TextUtils.isEmpty(response)) {
                                        callback.onRequestFail("6, response is empty");
                                        return;
                                    }
                                    JSONObject jsonResponse = new JSONObject(response);
                                    // A response without "retcode", or with a non-zero one, is
                                    // passed back raw after the "6 ," prefix, so the caller can
                                    // see the server's payload.
                                    if (!jsonResponse.has("retcode") || jsonResponse.getInt("retcode") != 0) {
                                        callback.onRequestFail("6 ," + response);
                                        return;
                                    }
                                    String[] server_city = WeatherSdkUtils.getLocalCity("", response);
                                    // When the server names no city, the id stays empty and the
                                    // local lookup below runs with "".
                                    if (server_city == null || TextUtils.isEmpty(server_city[0]) || TextUtils.isEmpty(server_city[1])) {
                                        localCityId = "";
                                    } else {
                                        // Element 1 of the adjusted pair is used as the local city
                                        // id.
                                        localCityId = DBUtils.adjustCity(server_city[0], server_city[1], context)[1];
                                    }
                                    String[] localCityInfo = DBUtils.queryCityInfoWithId(context, localCityId);
                                    SLog.i("WeatherBaseImpl", "getWeatherInfoByLocationDataConsis native data = " + localCityId + localCityInfo[0] + localCityInfo[1]);
                                    // If the local store does not require the native provider, the
                                    // raw server response is returned as the success result.
                                    if (!WeatherBaseImpl.this.needQueryNativeWeatherProvider(localCityInfo)) {
                                        callback.onRequestSuccess(response);
                                        return;
                                    }
                                    // Here the caller receives two callbacks in a row: a failure
                                    // with code "5", then a provider request carrying the resolved
                                    // cityId. Callers must not treat "5" as final.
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
                // Any exception during setup, including a failure from bindService, is reported as
                // a failure with the exception text.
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
        if (context == null) {
            SLog.e("WeatherBaseImpl", "getWeatherInfoByLocationDataConsis param errorcontext:" + context + ",callback:" + callback);
            // Only a null context is rejected here; a null callback passes this check.
            if (callback != null) {
                callback.onRequestFail("param error");
            }
            return;
        }
        if (!queryIfWeatherAuthorized()) {
            // Unlike the location variant, this authorization check comes before the coordinate
            // check.
            callback.onRequestFail("2");
            return;
        }
        try {
            String cFrom = "";
            // These defaults lie outside the valid range. A null bundle therefore always ends in
            // failure code "7" once authorization passes.
            double latitude = 180.0d;
            double longitude = 360.0d;
            if (bundle != null) {
                cFrom = bundle.getString("cFrom");
                // An empty cFrom, or the literal "0", is replaced by the calling app's package
                // name.
                if (TextUtils.isEmpty(cFrom) || TextUtils.equals(cFrom, "0")) {
                    cFrom = context.getPackageName();
                }
                // A missing key reads as 0.0, so a bundle lacking both coordinates is rejected as
                // the (0, 0) case.
                latitude = bundle.getDouble("latitude");
                longitude = bundle.getDouble("longitude");
                // The caller's bundle is modified in place and then sent as-is to the remote
                // service, including this added key.
                bundle.putString("sdkVersion", "1728");
            }
            SLog.i("WeatherBaseImpl", "getWeatherInfoByLocationDataConsis cFrom = " + cFrom + ", callback = " + callback);
            int status = queryAuthorizationStatus();
            // Status 0 (default) and 2 (not authorized) are refused. Status 1 (authorized) and 3
            // (not initialized) are allowed to proceed.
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
                                    // Provider requests are forwarded without unbinding, since a
                                    // success or failure callback is still expected to follow.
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
        // A missing weather app takes precedence over every other state.
        if (!WeatherSdkUtils.checkAppExist(context, "com.vivo.weather")) {
            return 1;
        }
        int authorizationStatus = queryAuthorizationStatus();
        // Status 3 counts as usable here, the same as status 1.
        if (authorizationStatus == 1 || authorizationStatus == 3) {
            // Passing z = true skips the empty-temperature check, so state 4 can only arise when z
            // is false.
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
        int maxNumber = getMaxCityCount();
        int allCities = getAllCityCount();
        // When the count equals the maximum, this returns false.
        boolean isAvailable = allCities < maxNumber;
        SLog.v("WeatherBaseImpl", "isAddCityAvailable:" + isAvailable);
        return isAvailable;
    }

    /* com.vivo.weathersdk.IWeatherBase */
    @Override
    public WeatherInfoResult queryAllAddCitysWeatherInfo(AppointedInfo appointedInfo) {
        WeatherInfoResult infoResult = new WeatherInfoResult();
        // When the state is 1, every city-order row except the one marked "local" is read.
        // Otherwise only rows with added=1 are read.
        int lbStateOn = isLbStateOn();
        int infoFlag = appointedInfo.getInfoFlag();
        HashMap<Integer, WeatherInfo> infosMap = new HashMap<>();
        String selection = "added=1";
        if (lbStateOn == 1) {
            selection = "local!=?";
            String[] selectionArgs = new String[]{"local"};
            Cursor query = null;
            try {
                // Rows are read in orderid order, and that order becomes the map's key order.
                query = safeQuery(DBUtils.CITYORDER_CONTENT_URI, new String[]{"area_id", "city"},
                        selection, selectionArgs, "orderid");
                if (query != null && query.moveToFirst()) {
                    int index = 0;
                    do {
                        String cityId = query.getString(0);
                        String cityName = query.getString(1);
                        CityBean cityBean = getCityInfoByIdAndCity(cityId, cityName);
                        // Rows with no resolvable city are skipped without using up an index, so
                        // keys stay contiguous from 0. For example, three rows with the middle one
                        // unresolved give keys 0 and 1.
                        if (cityBean != null) {
                            WeatherInfo weatherInfo = new WeatherInfo();
                            weatherInfo.setCityBean(cityBean);
                            // userId -1 and isCrossUser false are passed for every city in this
                            // bulk query.
                            infosMap.put(index, getWeatherInfoByIdAndCity(weatherInfo, cityId, cityName, infoFlag, -1, false));
                            // The code and map are set only after at least one city resolves. With
                            // no usable rows, the result keeps its initial values.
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
                // Throwables other than Exception still close the cursor and are then rethrown.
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
        // The default is 3 (not initialized), which is returned when there is no row with _id 1 or
        // when the query throws.
        int authorizationStatus = 3;
        Cursor cursor = null;
        try {
            cursor = safeQuery(DBUtils.AUTHORIZATION_CONTENT_URI, null, "_id=1", null, null);
            if (cursor != null && cursor.moveToFirst()) {
                // The status is read from column 1 of the single row with _id 1, so it depends on
                // that table's column order.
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
        CityInfoResult result = new CityInfoResult();
        // Null and empty input both return code 1 without running any query.
        if (TextUtils.isEmpty(name)) {
            result.setCode(1);
            return result;
        }
        boolean isContainChinese = TextHelperUtils.isChineseStr(name);
        boolean isContainEnglish = TextHelperUtils.isEnglishStr(name);
        List<CitySearchBean> list = null;
        Cursor cursor = null;
        try {
            // Chinese input is matched anywhere in the name (%name%). English input is matched
            // only as a prefix (name%). Spaces are stripped from the stored column values before
            // comparison, but not from the input.
            if (isContainChinese) {
                cursor = safeQuery(DBUtils.CITY_CONTENT_URI, citySearchProjection,
                        "replace(city,' ','')like ? or replace(higher_city,' ','')like ? or replace(province,' ','')like ?",
                        new String[]{"%" + name + "%", "%" + name + "%", "%" + name + "%"}, null);
            } else if (isContainEnglish) {
                cursor = safeQuery(DBUtils.CITY_CONTENT_URI, citySearchProjection,
                        "replace(city_en,' ','') like ? or replace(higher_city_en,' ','') like ? or replace(province,' ','')like ?",
                        new String[]{name + "%", name + "%", name + "%"}, null);
            }
            // Input that is neither Chinese nor English runs no query. The list then stays null
            // and the result carries code 3.
            if (cursor != null) {
                list = parseCityCousor(cursor);
            }
        } catch (Exception e) {
            SLog.e("WeatherBaseImpl", "queryCityByName:" + e.getMessage());
            result.setCode(2);
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        // This check runs after the catch block, so whenever the list is null or empty, the final
        // code is 3.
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
        Cursor cityOrderCursor = null;
        try {
            // The caller owns the returned cursor and must close it. It is null when the query
            // fails.
            cityOrderCursor = safeQuery(DBUtils.CITYORDER_CONTENT_URI, null, isFilter ? "added!=2" : "added=1", null, "orderid");
        } catch (Exception e) {
            SLog.e("WeatherBaseImpl", "queryCityOrder exception:" + e.getMessage());
        }
        return cityOrderCursor;
    }

}
