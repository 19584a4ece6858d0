/*
 * Stand-in for the weather app's bound service
 * com.vivo.weather.provider/com.vivo.weather.provider.LocationAidlService (descriptor
 * com.vivo.weather.provider.ILocationAidlInterface), which the widgets bind through
 * com.vivo.weather.provider.LocationAidlProxy. Its one call, startLocation(Intent) (code
 * FIRST_CALL_TRANSACTION), asks the app to locate and refresh its data: here the stand-in's tables
 * stand for the refreshed data, and the app tells every listener that its data changed (broadcast
 * com.vivo.weather.data.change).
 */
package stubs.weatherapp;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.vivo.weather.provider.WeatherServiceStubBase;

public class LocationAidlService extends Service {
    static final String DESCRIPTOR = "com.vivo.weather.provider.ILocationAidlInterface";
    public static final String ACTION_DATA_CHANGE = "com.vivo.weather.data.change";

    // Not attached under DESCRIPTOR: the widgets cast the interface to LocationAidlProxy.
    private final WeatherServiceStubBase binder = new WeatherServiceStubBase() {
        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code != FIRST_CALL_TRANSACTION) {
                return super.onTransact(code, data, reply, flags);
            }
            data.enforceInterface(DESCRIPTOR);
            Intent intent = data.readInt() != 0 ? Intent.CREATOR.createFromParcel(data) : null;
            startLocation(intent);
            reply.writeNoException();
            return true;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    /** Locating and refreshing end at the tables as they stand; the app announces the data. */
    void startLocation(Intent request) {
        sendBroadcast(new Intent(ACTION_DATA_CHANGE));
    }
}
