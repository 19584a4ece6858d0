/*
 * Keeps the link from a widget process to the launcher's component-event service. bindService asks
 * the launcher package to bind with the component action, sendCommandToLauncher marshals a command
 * into a Parcel and sends it through the remote proxy, and the callback stub receives the
 * launcher's calls in return. The death watcher holds this connector weakly; after the binder dies
 * it schedules a delayed rebind that runs only while the connector is still reachable and remote
 * is null.
 */
package widget.connector;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcel;

import com.evmerel.widget.common.util.VivoLog;
import com.vivo.widgetweather.view.WeatherServiceConnection;

import launcher.params.ComponentEventConstants;
import launcher.params.ComponentEventProcess;
import launcher.params.ComponentEventProcessProxy;
import sdk.SDKManager;
import app.logger.EffectUtils;

import java.lang.ref.WeakReference;

public final class LauncherConnector {
    public final EventProcessCallbackStub callback;
    public SDKManager connection;
    public final DeathWatcher deathWatcher;
    public ComponentEventProcess remote;
    public final WeatherServiceConnection serviceConnection = new WeatherServiceConnection(this);

    public LauncherConnector() {
        DeathWatcher deathWatcher = new DeathWatcher();
        // A weak reference keeps a pending death callback from holding this connector alive;
        // ActionRunnable simply returns once it is cleared.
        deathWatcher.ownerRef = new WeakReference(this);
        this.deathWatcher = deathWatcher;
        this.callback = new EventProcessCallbackStub();
    }

    public final void sendCommandToLauncher(int command, int widgetId, ComponentName componentName, Bundle bundle) {
        StringBuilder builder = EffectUtils.createLogBuilder("onCommandToLauncher IEventProcessProxy ");
        builder.append(this.remote);
        builder.append("; ");
        EventProcessCallbackStub eventProcessCallbackStub = this.callback;
        builder.append(eventProcessCallbackStub);
        VivoLog.d("ProtocolConnectorImpl", builder.toString());
        ComponentEventProcess componentEventProcess = this.remote;
        // Both remote and callback must be non-null; otherwise nothing is sent and only an error
        // is logged.
        if (componentEventProcess != null && eventProcessCallbackStub != null) {
            try {
                ComponentEventProcessProxy componentEventProcessProxy = (ComponentEventProcessProxy) componentEventProcess;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    // The field order (token, command, widget id, flagged component, flagged
                    // bundle) is the order the receiving side reads, with a 1 or 0 flag marking
                    // whether each nullable object follows.
                    data.writeInterfaceToken("com.evmerel.launcher2.event.IComponentEventProcess");
                    data.writeInt(command);
                    data.writeInt(widgetId);
                    if (componentName != null) {
                        data.writeInt(1);
                        componentName.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    if (bundle != null) {
                        data.writeInt(1);
                        bundle.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    if (!componentEventProcessProxy.mRemote.transact(14, data, reply, 0)) {
                        int eventCode = ComponentEventConstants.EVENT_CODE;
                    }
                    // readException rethrows an exception reported by the remote side, which the
                    // outer catch logs instead of propagating.
                    reply.readException();
                } finally {
                    // Recycling in finally returns both parcels to the pool even when transact or
                    // readException throws.
                    reply.recycle();
                    data.recycle();
                }
            } catch (Exception e) {
                VivoLog.e("ProtocolConnectorImpl", "onCommandToLauncher error", e);
            }
        } else {
            VivoLog.e("ProtocolConnectorImpl",
                    EffectUtils.createLogBuilder("onCommandToLauncher error, ").append(this.remote).append(";").append(eventProcessCallbackStub).toString());
        }
    }

    public final void bindService(Context context) {
        if (context == null) {
            VivoLog.d("ProtocolConnectorImpl", "bindService false, context = null");
            return;
        }
        try {
            Intent intent = new Intent();
            intent.setAction("vivo.intent.component.server.action");
            intent.setPackage("com.evmerel.launcher2");
            // The caller's package name travels with the bind intent as the "package" extra.
            intent.putExtra("package", context.getPackageName());
            // BIND_AUTO_CREATE starts the service if it isn't running; the logged boolean is only
            // whether binding began.
            VivoLog.d("ProtocolConnectorImpl", "bindService " + context.bindService(intent, this.serviceConnection, Context.BIND_AUTO_CREATE));
        } catch (Exception e) {
            // Failures from the bind attempt, such as a SecurityException, are logged and not
            // rethrown.
            VivoLog.e("ProtocolConnectorImpl", "bindService error", e);
        }
    }
}
