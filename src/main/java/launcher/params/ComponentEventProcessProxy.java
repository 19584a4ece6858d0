/*
 * Wraps the remote IBinder in mRemote; asBinder returns that field as it is, so it is null until a
 * caller sets it.
 */
package launcher.params;

import android.os.IBinder;

/**
 * Client side of the launcher's event service: holds the service's binder.
 */
public final class ComponentEventProcessProxy implements ComponentEventProcess {
    public IBinder mRemote;

    @Override
    public IBinder asBinder() {
        return mRemote;
    }
}
