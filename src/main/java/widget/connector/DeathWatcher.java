/*
 * Logs binder death and posts a rebind check on the SDK handler ten seconds later; ownerRef weakly
 * holds the LauncherConnector that would rebind.
 */
package widget.connector;

import android.os.IBinder;

import com.evmerel.widget.common.util.VivoLog;

import sdk.SDKManager;

import java.lang.ref.WeakReference;

public final class DeathWatcher implements IBinder.DeathRecipient {
    public WeakReference ownerRef;

    @Override // android.os.IBinder.DeathRecipient
    public final void binderDied() {
        VivoLog.d("ProtocolConnectorImpl", "binderDied");
        SDKManager.getInstance().handler.postDelayed(new ActionRunnable(this, 0), 10000L);
    }
}
