package com.vivo.weather.provider;

/**
 * The atomization service's calls that the SDK makes through the interface; the others it sends
 * as raw transactions through AtomizationAidlProxy.
 */
public interface AtomizationAidlInterface extends android.os.IInterface
{
	public void getWeatherInfoByLocation(java.lang.String cFrom, double latitude, double longitude, RemoteServiceCallback callback) throws android.os.RemoteException;

	public void getWeatherInfoByLocationDataConsis(android.os.Bundle params, RemoteServiceCallback callback) throws android.os.RemoteException;
}
