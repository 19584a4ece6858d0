package com.vivo.weathersdk.impl;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.database.Cursor;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;
import android.text.TextUtils;

import com.vivo.weather.provider.AtomizationAidlInterface;
import com.vivo.weather.provider.AtomizationAidlProxy;
import com.vivo.weather.provider.AtomizationAidlStub;
import com.vivo.weather.provider.RemoteServiceCallbackStub;
import com.vivo.weathersdk.IWeatherBase;
import com.vivo.weathersdk.bean.info.WeatherInfo;
import com.vivo.weathersdk.utils.DBUtils;
import com.vivo.weathersdk.utils.SLog;

public class WeatherBaseImpl implements IWeatherBase {

    @Override
    public void getWeatherForecastInfo(Context context, String cFrom, String cityId, double latitude, double longitude, AtomizationCallback callback) {
        try {
            // A null callback cannot be told of anything. It is only logged, and the method
            // returns.
            if (context == null || callback == null) {
                SLog.e("WeatherBaseImpl", "getWeatherForecastInfo failcontext:" + context + ",callback:" + callback);
                if (callback != null) {
                    callback.onRequestFail("getWeatherForecastInfo fail, context is null");
                }
                return;
            }
            // Coordinates outside the valid latitude and longitude range are rejected before any
            // bind. So is exactly (0, 0).
            if (latitude < -90 || latitude > 90 || longitude < -180 || longitude > 180 || (latitude == 0 && longitude == 0)) {
                callback.onRequestFail("7");
                return;
            }
            // The authorization check runs before binding, so an unauthorized caller never starts
            // the remote service.
            if (!queryIfWeatherAuthorized()) {
                callback.onRequestFail("2");
                return;
            }
            Intent intent = new Intent();
            // The explicit package and class name bind straight to the provider service. No intent
            // resolution takes place.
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
                                // Unbinding before forwarding the result means each bind serves
                                // exactly one request. The service gets no lingering connection
                                // once a reply, success or failure, has come back.
                                context.unbindService(connection);
                                callback.onRequestFail(errString);
                            }

                            @Override
                            public void onRequestSuccess(String result) {
                                // Same rule as the failure path: release the binding first, then
                                // hand the result to the caller's callback.
                                context.unbindService(connection);
                                callback.onRequestSuccess(result);
                            }
                        };
                        ((AtomizationAidlProxy) remoteService).requestAtomization(cFrom,cityId,latitude,longitude,remoteServiceCallback);
                    } catch (RemoteException e) {
                        SLog.e("WeatherBaseImpl","getWeatherForecastInfo RemoteException:"+e);
                        // A RemoteException during the send is reported to the caller with the
                        // exception text.
                        callback.onRequestFail(e.toString());
                    }
                }
                @Override
                public void onServiceDisconnected(ComponentName name) {
                    SLog.i("WeatherBaseImpl","getWeatherForecastInfo onServiceDisconnected:" + name.getPackageName() + "/" +name.getClassName());
                }
            };
            // BIND_AUTO_CREATE starts the service if it isn't running. The request itself is sent
            // only once onServiceConnected fires.
            context.bindService(intent, serviceConnection,Context.BIND_AUTO_CREATE);
        }catch (Exception e){
            SLog.e("WeatherBaseImpl","getWeatherForecastInfo exception:"+e.getMessage());
            if (callback != null) {
                callback.onRequestFail("getWeatherForecastInfo exception:" + e.getMessage());
            }
        }
    }

    @Override
    public void getWeatherInfoByCity(Context context, String cFrom, String cityName, AtomizationCallback callback) {
        try {
            // An empty or null cityName counts as a parameter error, just as a null context or
            // callback does.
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
                        Parcel data = Parcel.obtain();
                        try {
                            // The token must match the descriptor the remote stub checks.
                            // Otherwise the service rejects the transaction before reading any
                            // argument.
                            data.writeInterfaceToken("com.vivo.weather.provider.IAtomizationAidlInterface");
                            // Argument order on the wire is cFrom, cityName, callback binder. It
                            // must stay in the order the service reads them.
                            data.writeString(cFrom);
                            data.writeString(cityName);
                            data.writeStrongBinder(remoteServiceCallback.asBinder());
                            // one-way call, the result arrives through the callback
                            proxy.remote.transact(2, data, null, IBinder.FLAG_ONEWAY);
                        } finally {
                            // Recycled in finally so the pooled parcel is returned even when
                            // transact throws.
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

    @Override
    public void getWeatherInfoByCityId(Context context, String cFrom, String cityId, AtomizationCallback callback) {
        try {
            // An empty cityId is rejected before the local database lookup is made.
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
            // The row looked up for this cityId decides whether the request goes to the remote
            // service at all.
            String[] cityInfo = DBUtils.queryCityInfoWithId(context,cityId);
            // When the local city row says the native provider should be asked, the request never
            // reaches the service. The caller gets the failure string and then a bundle carrying
            // the cityId, in that order.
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
                            // Same interface token as the other transactions. Only the transaction
                            // code and the arguments differ.
                            data.writeInterfaceToken("com.vivo.weather.provider.IAtomizationAidlInterface");
                            data.writeString(cFrom);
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
            context.bindService(intent, serviceConnection,Context.BIND_AUTO_CREATE);
        }catch (Exception e){
            SLog.e("WeatherBaseImpl","getWeatherInfoByCityId exception:"+e.getMessage());
            if (callback != null) {
                callback.onRequestFail(e.toString());
            }
        }
    }

    @Override
    public void getWeatherInfoByCityDataConsis(Context context, Bundle inParams, AtomizationCallback callback) {
        // Here validation runs outside the try. The try below covers only the bundle reads and the
        // bind.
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
                // An empty or "0" caller id is replaced by this app's package name, so the service
                // always receives a non-empty origin.
                if (TextUtils.isEmpty(cFrom) || TextUtils.equals(cFrom, "0")) {
                    cFrom = context.getPackageName();
                }
                cityName = inParams.getString("cityName");
                // The version is added to the caller's own bundle, so the caller sees this extra
                // key after the call returns.
                inParams.putString("sdkVersion", "1728");
            }
            SLog.i("WeatherBaseImpl", "getWeatherInfoByCityDataConsis cFrom = " + cFrom + ", cityName = " + cityName + ", callback = " + callback);
            // With a null inParams cityName stays empty, so a missing bundle is rejected here and
            // no bind happens.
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
                            if (inParams != null) {
                                // The 1 or 0 flag tells the reader whether a Bundle follows. This
                                // is the usual layout for a nullable Parcelable argument.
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
            // The callback is known to be non-null at this point, so no null check is needed.
            callback.onRequestFail(e.toString());
        }
    }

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
                // Same caller-id default as the city-name variant: an empty or "0" value becomes
                // this app's package name.
                if (TextUtils.isEmpty(cFrom) || TextUtils.equals(cFrom, "0")) {
                    cFrom = context.getPackageName();
                }
                cityId = inParams.getString("cityId");
                // Written into the caller's bundle before it is parcelled, so the service receives
                // it along with cityId.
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
                                // Only this request forwards provider-query notices. They do not
                                // unbind, because a final success or failure is still expected
                                // afterwards.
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
     * module is a bit mask. Each set bit fills one part of weatherInfo, and parts whose bits are
     * clear are left as they were. For example, 0x05 fills the live data and the day list only.
     */
    public WeatherInfo getWeatherInfoById(WeatherInfo weatherInfo, String id, int module){
        if ((module & 1) == 1) {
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
            // Bit 0x80 fills the alert list. Bit 0x20 fills the single alert, and the two can be
            // requested together.
            weatherInfo.setAlertBeanList(getAlertInfoList(id));
        }
        // The same object that was passed in is returned, after being filled in place.
        return weatherInfo;
    }

    @Override
    public int getTempUnit() {
        // If the row is missing or the query fails, 0 is returned.
        int tempUnit = 0;
        Cursor cursor = null;
        String[] projection = new String[]{
                "temperatureunit"
        };
        try {
            // Only the row with _id 1 is read, and only its first column.
            cursor = safeQuery(DBUtils.LOCALWEATHER_CONTENT_URI, projection, "_id=1", null, null);
            if (cursor != null && cursor.moveToFirst()) {
                tempUnit = cursor.getInt(0);
            }
        } catch (Exception e) {
            SLog.e("WeatherBaseImpl", "getTempUnit exception " + e.getMessage());
        } finally {
            // Closed in finally so the cursor is released on every path, including a failed query.
            if (cursor != null) {
                cursor.close();
            }
        }
        SLog.v("WeatherBaseImpl","tempUnit:"+tempUnit);
        return tempUnit;
    }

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
        // No outer try here, so an exception from bindService reaches the caller.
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
}
