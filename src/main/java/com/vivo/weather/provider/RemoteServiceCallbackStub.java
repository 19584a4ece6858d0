/*
 * Receiving side of RemoteServiceCallback. The constructor registers the instance under
 * DESCRIPTOR, so asInterface in the same process returns it directly rather than a proxy.
 * onTransact checks the interface token for codes 1 to 3 and unpacks the argument in the order
 * RemoteServiceCallbackProxy wrote it. It then calls the subclass's method and writes the
 * no-exception status that the proxy reads.
 */
package com.vivo.weather.provider;

/**
 * Local-side IPC implementation stub class.
 */
public abstract class RemoteServiceCallbackStub extends android.os.Binder implements RemoteServiceCallback
{
	/**
	 * Must equal the token RemoteServiceCallbackProxy writes, or enforceInterface rejects the
	 * call.
	 */
	private static final java.lang.String DESCRIPTOR = "com.vivo.weather.provider.IRemoteServiceCallback";
	/** Construct the stub at attach it to the interface. */
	public RemoteServiceCallbackStub() {
		this.attachInterface(this, DESCRIPTOR);
	}

	/**
	 * Cast an IBinder object into an com.vivo.weather.provider.IRemoteServiceCallback interface,
	 * generating a proxy if needed.
	 */
	public static RemoteServiceCallback asInterface(android.os.IBinder obj) {
		if ((obj==null)) {
			return null;
		}

		android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);

		if (((iin!=null)&&(iin instanceof RemoteServiceCallback))) {
			return (RemoteServiceCallback)iin;
		}

		RemoteServiceCallbackProxy proxy = new RemoteServiceCallbackProxy();
		proxy.remote = obj;
		return proxy;
	}

	@Override
	public android.os.IBinder asBinder()
	{
		return this;
	}

	@Override
	public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException
	{
		java.lang.String descriptor = DESCRIPTOR;

		switch (code) {
			// Answers an interface-descriptor query with DESCRIPTOR; no token check comes first.
			case INTERFACE_TRANSACTION:
				reply.writeString(descriptor);
				return true;

			case TRANSACTION_onRequestSuccess: {
				data.enforceInterface(descriptor);

				final java.lang.String _arg0;
				_arg0 = data.readString();
				this.onRequestSuccess(_arg0);
				reply.writeNoException();
				return true;
			}

			case TRANSACTION_onRequestFail: {
				data.enforceInterface(descriptor);

				final java.lang.String _arg0;
				_arg0 = data.readString();
				this.onRequestFail(_arg0);
				reply.writeNoException();
				return true;
			}

			case TRANSACTION_onQueryWeatherProvider: {
				data.enforceInterface(descriptor);

				android.os.Bundle _arg0;

				// A 0 marker means the sender had a null Bundle, so nothing more is read.
				if ((0!=data.readInt())) {
					_arg0 = (android.os.Bundle)android.os.Bundle.CREATOR.createFromParcel(data);
				} else {
					_arg0 = null;
				}
				this.onQueryWeatherProvider(_arg0);
				reply.writeNoException();
				return true;
			}
		}

		// Codes not handled above go to Binder's default handling.
		return super.onTransact(code, data, reply, flags);
	}

	/**
	 * FIRST_CALL_TRANSACTION is 1, so these are 1, 2 and 3, the codes the proxy sends.
	 */
	static final int TRANSACTION_onRequestSuccess = (android.os.IBinder.FIRST_CALL_TRANSACTION+0);
	static final int TRANSACTION_onRequestFail = (android.os.IBinder.FIRST_CALL_TRANSACTION+1);
	static final int TRANSACTION_onQueryWeatherProvider = (android.os.IBinder.FIRST_CALL_TRANSACTION+2);
}
