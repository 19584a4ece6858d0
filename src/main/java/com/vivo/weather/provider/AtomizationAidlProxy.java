/*
 * Client side of the atomization binder interface. Each method writes the interface token and its
 * arguments into a pooled Parcel, sends it to remote as a one-way transaction under its own code
 * (5, 4 or 9), and recycles the Parcel even if transact throws. One-way calls return without a
 * reply, so any result can only come back through the RemoteServiceCallback binder written last.
 */
package com.vivo.weather.provider;

public final class AtomizationAidlProxy implements AtomizationAidlInterface
{
	public AtomizationAidlProxy() {
	}

	/**
	 * Target binder, set by AtomizationAidlStub.asInterface. It must be assigned before any call,
	 * because every method transacts on it.
	 */
	public android.os.IBinder remote;
	@Override
	public final android.os.IBinder asBinder()
	{
		return remote;
	}


	/**
	 * One-way call with code 5: cityId, cityName, latitude, longitude, then the callback binder.
	 * callback must be non-null, since its binder is written.
	 */
	public final void requestAtomization(java.lang.String cityId, java.lang.String cityName, double latitude, double longitude, RemoteServiceCallback callback) throws android.os.RemoteException {
		android.os.Parcel data = android.os.Parcel.obtain();

		try {
			data.writeInterfaceToken("com.vivo.weather.provider.IAtomizationAidlInterface");

			data.writeString(cityId);
			data.writeString(cityName);
			data.writeDouble(latitude);
			data.writeDouble(longitude);
			data.writeStrongBinder(callback.asBinder());

			remote.transact(5, data, null, android.os.IBinder.FLAG_ONEWAY);
		}finally {
			data.recycle();
		}
	}

	/**
	 * One-way call with code 4: cFrom, latitude, longitude, then the callback binder.
	 */
	@Override
	public final void getWeatherInfoByLocation(java.lang.String cFrom, double latitude, double longitude, RemoteServiceCallback callback) throws android.os.RemoteException {
		android.os.Parcel data = android.os.Parcel.obtain();

		try {
			data.writeInterfaceToken("com.vivo.weather.provider.IAtomizationAidlInterface");

			data.writeString(cFrom);
			data.writeDouble(latitude);
			data.writeDouble(longitude);
			data.writeStrongBinder(callback.asBinder());

			remote.transact(4, data, null, android.os.IBinder.FLAG_ONEWAY);
		}finally {
			data.recycle();
		}
	}

	/**
	 * One-way call with code 9: a 1 and the bundle (or a 0 for none), then the callback binder.
	 */
	@Override
	public final void getWeatherInfoByLocationDataConsis(android.os.Bundle params, RemoteServiceCallback callback) throws android.os.RemoteException {
		android.os.Parcel data = android.os.Parcel.obtain();

		try {
			data.writeInterfaceToken("com.vivo.weather.provider.IAtomizationAidlInterface");

			if ((params!=null)) {
				data.writeInt(1);
				params.writeToParcel(data, 0);
			} else {
				data.writeInt(0);
			}
			data.writeStrongBinder(callback.asBinder());

			remote.transact(9, data, null, android.os.IBinder.FLAG_ONEWAY);
		}finally {
			data.recycle();
		}
	}

}
