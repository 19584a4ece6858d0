/*
 * Three result callbacks: a success string, a failure string and a weather Bundle.
 * RemoteServiceCallbackProxy sends them as transactions 1 to 3, and RemoteServiceCallbackStub
 * dispatches them.
 */
package com.vivo.weather.provider;

public interface RemoteServiceCallback extends android.os.IInterface
{


	public void onRequestSuccess(java.lang.String result) throws android.os.RemoteException;

	public void onRequestFail(java.lang.String result) throws android.os.RemoteException;

	public void onQueryWeatherProvider(android.os.Bundle weatherInfo) throws android.os.RemoteException;
}
