/*
 * Sends the three RemoteServiceCallback calls to the binder in remote as synchronous transactions
 * 1, 2 and 3, which equal the stub's FIRST_CALL_TRANSACTION-based codes. Each method writes the
 * interface token and its argument, waits for the reply and reads the status the stub wrote.
 * RemoteException is swallowed, so callers never see it.
 */
package com.vivo.weather.provider;

public final class RemoteServiceCallbackProxy implements RemoteServiceCallback
{
	public RemoteServiceCallbackProxy() {
	}

	public android.os.IBinder remote;
	@Override
	public final android.os.IBinder asBinder()
	{
		return remote;
	}

	@Override
	public void onRequestSuccess(java.lang.String result)
	{
		android.os.Parcel data = android.os.Parcel.obtain();
		// Flag 0, unlike the one-way atomization calls, makes transact block until the stub's
		// onTransact returns, so a reply Parcel is needed.
		android.os.Parcel reply = android.os.Parcel.obtain();

		try {
			data.writeInterfaceToken("com.vivo.weather.provider.IRemoteServiceCallback");
			data.writeString(result);
			remote.transact(1, data, reply, 0);
			reply.readException();
		} catch (android.os.RemoteException e) {
			// the remote side is gone, the callback is dropped
		} finally {
			reply.recycle();
			data.recycle();
		}
	}

	@Override
	public void onRequestFail(java.lang.String result)
	{
		android.os.Parcel data = android.os.Parcel.obtain();
		android.os.Parcel reply = android.os.Parcel.obtain();

		try {
			data.writeInterfaceToken("com.vivo.weather.provider.IRemoteServiceCallback");
			data.writeString(result);
			remote.transact(2, data, reply, 0);
			reply.readException();
		} catch (android.os.RemoteException e) {
			// the remote side is gone, the callback is dropped
		} finally {
			reply.recycle();
			data.recycle();
		}
	}

	@Override
	public void onQueryWeatherProvider(android.os.Bundle weatherInfo)
	{
		android.os.Parcel data = android.os.Parcel.obtain();
		android.os.Parcel reply = android.os.Parcel.obtain();

		try {
			data.writeInterfaceToken("com.vivo.weather.provider.IRemoteServiceCallback");
			// The 1 or 0 marker lets the stub rebuild a null Bundle as null instead of reading one
			// that was never written.
			if ((weatherInfo!=null)) {
				data.writeInt(1);
				weatherInfo.writeToParcel(data, 0);
			} else {
				data.writeInt(0);
			}
			remote.transact(3, data, reply, 0);
			reply.readException();
		} catch (android.os.RemoteException e) {
			// the remote side is gone, the callback is dropped
		} finally {
			reply.recycle();
			data.recycle();
		}
	}

}
