/*
 * Turns a binder into an AtomizationAidlInterface. A null binder gives null, and a binder whose
 * local interface under the descriptor is an AtomizationAidlInterface is returned as it is. Any
 * other binder is wrapped in a new AtomizationAidlProxy.
 */
package com.vivo.weather.provider;

/**
 * Local-side IPC implementation stub class.
 */
public abstract class AtomizationAidlStub extends android.os.Binder implements AtomizationAidlInterface
{
	public static AtomizationAidlInterface asInterface(android.os.IBinder obj)
	{
		if ((obj==null)) {
			return null;
		}

		android.os.IInterface iin = obj.queryLocalInterface("com.vivo.weather.provider.IAtomizationAidlInterface");

		if (((iin!=null)&&(iin instanceof AtomizationAidlInterface))) {
			return (AtomizationAidlInterface)iin;
		}

		AtomizationAidlProxy proxy = new AtomizationAidlProxy();
		proxy.remote = obj;
		return proxy;
	}

}
