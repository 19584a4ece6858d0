/*
 * A Binder client for a single transaction. startLocation writes an optional Intent into a Parcel
 * under the interface token, then blocks in transact until the service replies.
 */
package com.vivo.weather.provider;

/**
 * Client-side proxy of the weather app's location service; mRemote must be set before
 * startLocation is called.
 */
public final class LocationAidlProxy implements WeatherServiceInterface
{
	public LocationAidlProxy() {
	}

	public android.os.IBinder mRemote;
	@Override
	public final android.os.IBinder asBinder()
	{
		return mRemote;
	}

	/**
	 * Asks the weather app to locate and refresh its data; the intent names what the caller wants
	 * done once that is over. Writes a 1 and the intent (or a 0 for none) and waits for the reply.
	 */
	public final void startLocation(android.content.Intent intent) throws android.os.RemoteException {
		android.os.Parcel data = android.os.Parcel.obtain();
		android.os.Parcel reply = android.os.Parcel.obtain();

		try {
			// The service checks this token against its own interface name before reading the
			// rest.
			data.writeInterfaceToken("com.vivo.weather.provider.ILocationAidlInterface");
			if ((intent!=null)) {
				data.writeInt(1);
				intent.writeToParcel(data, 0);
			} else {
				data.writeInt(0);
			}
			mRemote.transact(android.os.IBinder.FIRST_CALL_TRANSACTION, data, reply, 0);
			// Rethrows on this thread any exception the service wrote into the reply.
			reply.readException();
		} finally {
			// Both parcels are recycled even when transact or readException throws.
			reply.recycle();
			data.recycle();
		}
	}

}
