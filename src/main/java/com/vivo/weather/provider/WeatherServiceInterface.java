/*
 * Binder interface with no methods, implemented by WeatherServiceStubBase.
 */
package com.vivo.weather.provider;

public interface WeatherServiceInterface extends android.os.IInterface
{

}
