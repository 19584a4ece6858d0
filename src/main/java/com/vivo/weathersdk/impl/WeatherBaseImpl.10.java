package com.vivo.weathersdk.impl;

import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.database.Cursor;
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
import com.vivo.weathersdk.bean.info.CityBean;
import com.vivo.weathersdk.bean.info.WeatherInfo;
import com.vivo.weathersdk.bean.param.AppointedCity;
import com.vivo.weathersdk.bean.param.AppointedInfo;
import com.vivo.weathersdk.bean.result.WeatherInfoResult;
import com.vivo.weathersdk.utils.DBUtils;
import com.vivo.weathersdk.utils.SLog;
import com.vivo.weathersdk.utils.WeatherSdkUtils;
import java.util.HashMap;

/**
 * Implements IWeatherBase by reading and writing the weather provider's content URIs through
 * safeQuery and safeUpdate. Query methods fall back to a default rather than throwing, and setters
 * return 0 for success or 1 for failure.
 */
public class WeatherBaseImpl implements IWeatherBase {
    private static final String TAG = "WeatherBaseImpl";

    private static final int AUTO_LOCATION_ENABLE = 1;

    private static final int HOURFORECASTINTERVALDEFAULT = 2;
    private Context mContext;
    @Override
    public int queryHourForecastInterval() {
        // The default of 2 is returned when the config row is missing or the query fails.
        int interval = HOURFORECASTINTERVALDEFAULT;
        Cursor c = null;
        try {
            c = safeQuery(DBUtils.WEATHER_CONFIG_CONTENT_URI, new String[] {"hourly_forecast_interval"}, "_id=1", null, null);
            if (c != null && c.moveToFirst()) {
                // If the column is absent, getColumnIndex returns -1 and getInt throws. The catch
                // then keeps the default.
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
        int authorizationStatus = queryAuthorizationStatus();
        // Only status values 1 and 3 count as authorized; any other value, including an error
        // result, is denied.
        if (authorizationStatus == 1 ||
                authorizationStatus == 3) {
            return true;
        }
        return false;
    }

    @Override
    public String queryLocalCityInfo() {
        // Returns "" when no row exists or the query fails. It can still return null if the stored
        // column is null.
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

        WeatherInfoResult result = new WeatherInfoResult();
        if (appointedInfo == null) {
            result.setCode(1);
            return result;
        }

        // The return value is discarded; only the call's side effects, if any, matter here.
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
            // Code 2 marks a query exception. Codes 1 (bad parameter) and 3 (unknown city) are set
            // by the lookup methods.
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
        WeatherInfoResult result = new WeatherInfoResult();

        // Code 1 means a missing argument, 3 means the city is not found, and 0 means success. On
        // success the single WeatherInfo is stored under key 0.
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
        // -1 and false are passed as the last two arguments. Their meaning lies in
        // getWeatherInfoByIdAndCity.
        weatherInfo = getWeatherInfoByIdAndCity(weatherInfo, code, city, infoFlag, -1, false);
        weatherInfoHashMap.put(0, weatherInfo);

        result.setCode(0);
        result.setWeatherInfos(weatherInfoHashMap);
        return result;
    }

    @Override
    public WeatherInfoResult queryWeatherInfoByWidgetId(int widgetId, AppointedInfo appointedInfo) {
        Cursor c = null;
        String areaId = null;
        String city = null;
        // widgetId is an int, so concatenating it into the selection cannot inject SQL text.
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

        // If the widget has no stored city, or the lookup failed, this falls back to
        // queryWeatherInfo with AppointedCity(1).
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
                // Authorization is checked before binding, so an unauthorized caller gets "2" and
                // no service is started.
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
                            // This captures this ServiceConnection so the remote callback can
                            // unbind it once a success or failure arrives. Without it, the bind
                            // made below would stay open.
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
                            // The cast relies on asInterface returning the proxy class for a
                            // cross-process binder. The raw transact below needs its remote binder
                            // field.
                            AtomizationAidlProxy proxy = (AtomizationAidlProxy) iface;
                            // one-way search request to the remote atomization service
                            Parcel data = Parcel.obtain();
                            try {
                                data.writeInterfaceToken("com.vivo.weather.provider.IAtomizationAidlInterface");
                                data.writeString(cFrom);
                                data.writeString(cityName);
                                // The callback binder goes after the two strings. The remote side
                                // reads fields in write order, so this order must match its layout
                                // of token, cFrom, cityName, callback.
                                data.writeStrongBinder(remoteCallback.asBinder());
                                // Flag 1 makes the transaction one-way, so the reply Parcel is
                                // null and the call does not wait for the remote side. The result
                                // comes back only through remoteCallback, which is also what
                                // unbinds the connection.
                                proxy.remote.transact(1, data, null, 1);
                            } finally {
                                data.recycle();
                            }
                        } catch (RemoteException e) {
                            SLog.e(TAG, "searchCity RemoteException:" + e);
                            // On a RemoteException nothing unbinds the connection, and only the
                            // caller is told of the failure.
                            callback.onRequestFail(e.toString());
                        }
                    }

                    @Override
                    public void onServiceDisconnected(ComponentName name) {
                        SLog.i(TAG, "searchCity onServiceDisconnected:" + name.getPackageName() + "/" + name.getClassName());
                    }
                };
                // BIND_AUTO_CREATE starts the remote service if it is not running. The request is
                // sent only later, from onServiceConnected.
                context.bindService(intent, serviceConn, Context.BIND_AUTO_CREATE);
            } else {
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

        SLog.v(TAG, "setLbStateOn");
        // If location is already enabled, this returns success without writing the state or
        // starting a new locate.
        if (isLbStateOn() == AUTO_LOCATION_ENABLE) {
            return 0;
        }

        try {

            ContentValues values = new ContentValues();
            values.put("lbsstate", AUTO_LOCATION_ENABLE);
            safeUpdate(DBUtils.LOCALWEATHER_CONTENT_URI, values, "_id=1", null);

            // The locate starts only after lbsstate is written, so a failed write returns 1 before
            // any locate begins.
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
        int lbState = isLbStateOn();
        SLog.v(TAG, "lbState = " + lbState + ",setLbStateOn from" + from);
        try {
            // The enable, the orderid update and the LBS notification run only on a real change.
            // The relocate on the next line runs every time, even when location was already on.
            if (lbState != AUTO_LOCATION_ENABLE) {
                ContentValues values = new ContentValues();
                values.put("lbsstate", AUTO_LOCATION_ENABLE);
                safeUpdate(DBUtils.LOCALWEATHER_CONTENT_URI, values, "_id=1", null);
                // This runs after lbsstate is set, before listeners are told of the change.
                updateOrderIdIfNeeded();
                WeatherSdkUtils.notifyLbsChange(mContext, true, 1);
            }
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
            // Status is stored shifted down by one, so a status of 1 is written as 0 and 2 as 1.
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
        // "-1" clears the mark on every row ("1=1" matches all) instead of selecting a city.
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
                // This marks the chosen city first, then clears every other row. Together the two
                // updates leave at most one row whose area_id equals provinceInfos with the mark.
                // If the second update throws, the old mark can remain alongside the new one and 1
                // is returned.
                safeUpdate(DBUtils.CITYORDER_CONTENT_URI, values,
                        "area_id=?", new String[] {
                            provinceInfos
                        });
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
