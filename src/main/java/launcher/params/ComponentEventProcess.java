package launcher.params;

import android.os.IInterface;

/**
 * The launcher's event service (descriptor com.evmerel.launcher2.event.IComponentEventProcess).
 * Callers write each transaction's parcel themselves and send it through the proxy's binder.
 */
public interface ComponentEventProcess extends IInterface {
}
