package com.vivo.weather.provider;

public final class AtomizationAidlProxy implements AtomizationAidlInterface
{
	public AtomizationAidlProxy() {
	}

	public android.os.IBinder remote;
	@Override
	public final android.os.IBinder asBinder()
	{
		return remote;
	}


	/**
	 * One-way call: the caller does not wait, gets no reply and sees no exception thrown by the
	 * remote side.
	 */
	public final void requestAtomization(java.lang.String cityId, java.lang.String cityName, double latitude, double longitude, RemoteServiceCallback callback) throws android.os.RemoteException {
		android.os.Parcel data = android.os.Parcel.obtain();

		try {
			data.writeInterfaceToken("com.vivo.weather.provider.IAtomizationAidlInterface");

			data.writeString(cityId);
			data.writeString(cityName);
			data.writeDouble(latitude);
			data.writeDouble(longitude);
			// callback must not be null, since asBinder is called on it directly.
			data.writeStrongBinder(callback.asBinder());

			// Code 5 must match the transaction code expected by the receiving stub.
			remote.transact(5, data, null, android.os.IBinder.FLAG_ONEWAY);
		}finally {
			data.recycle();
		}
	}

}
