package widget.connector;

import com.torviria.widget.dialog.VCustomScrollView;

import app.fastscroll.VFastScroller;
import sdk.SDKManager;

/**
 * Runnable whose action is picked by type: 0 means target is a DeathWatcher and a rebind is
 * attempted, any other value means target is a VCustomScrollView whose fast scroller is
 * checked again for scrollability.
 */
public final class ActionRunnable implements Runnable {

    public final int type;

    public final Object target;

    public ActionRunnable(Object target, int type) {
        this.type = type;
        this.target = target;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.type) {
            case 0:
                // Rebind to the launcher service if the connection was lost
                LauncherConnector launcherConnector = (LauncherConnector) ((DeathWatcher) this.target).ownerRef.get();
                // Skips the rebind when the connector was already collected or a remote interface
                // is set again, so repeated death notices never bind twice.
                if (launcherConnector == null || launcherConnector.remote != null) {
                    return;
                }
                launcherConnector.bindService(SDKManager.getInstance().context);
                return;
            default:
                // Any non-zero type lands here, so the target must be a VCustomScrollView or the
                // cast throws.
                VCustomScrollView scrollView = (VCustomScrollView) this.target;
                if (scrollView.fastScroller != null) {
                    ((VFastScroller) scrollView.fastScroller).updateScrollability();
                    return;
                }
                return;
        }
    }
}
