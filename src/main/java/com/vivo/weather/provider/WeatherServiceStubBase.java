/*
 * Abstract Binder base for WeatherServiceInterface, with version constant 0 and a static flag.
 */
package com.vivo.weather.provider;

public abstract class WeatherServiceStubBase extends android.os.Binder implements WeatherServiceInterface
{

	public static final int INTERFACE_VERSION = 0;

	public static int sFlag;
}
