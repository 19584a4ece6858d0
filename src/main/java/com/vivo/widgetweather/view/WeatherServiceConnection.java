/*
 * Serves as one ServiceConnection for two kinds of binding, chosen by mode. Mode 0, from the
 * no-argument constructor, expects payload to be set later to a WeakReference to a
 * Widget4x2BaseLayout and gives that layout a location interface. Mode 1 wraps a
 * LauncherConnector. On connect, each mode turns the IBinder into a typed interface: it uses the
 * in-process object when queryLocalInterface returns one of the right type, and otherwise a proxy
 * holding the binder. Mode 1 then runs queued runnables and registers its callback with the remote
 * side through a hand-built Parcel transaction. On disconnect, each mode drops the interface it
 * stored.
 */
package com.vivo.widgetweather.view;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

import com.evmerel.widget.common.util.VivoLog;
import com.vivo.weather.provider.LocationAidlProxy;
import com.vivo.weather.provider.WeatherServiceInterface;
import com.vivo.weather.provider.WeatherServiceStubBase;
import sdk.SDKManager;
import launcher.params.ComponentEventConstants;
import launcher.params.ComponentEventProcess;
import launcher.params.ComponentEventProcessProxy;
import widget.connector.EventProcessCallbackStub;
import widget.connector.LauncherConnector;
import app.logger.LogUtils;

import java.lang.ref.WeakReference;
import java.util.Stack;

public final class WeatherServiceConnection implements ServiceConnection {

    /**
     * Set by the constructor: 0 for the layout's location binding, 1 for the launcher connector.
     */
    public final int mode;

    /**
     * The type of payload depends on mode: a WeakReference<Widget4x2BaseLayout> in mode 0 and a
     * LauncherConnector in mode 1. The casts below rely on this.
     */
    public Object payload;

    /**
     * payload stays null here; if it is still null when the service connects, mode 0 logs a
     * warning and returns.
     */
    public WeatherServiceConnection() {
        mode = 0;
    }

    public WeatherServiceConnection(LauncherConnector connection) {
        mode = 1;
        payload = connection;
    }

    @Override
    public final void onServiceConnected(final ComponentName name, final IBinder service) {
        switch (mode) {
            case 0:
                WeakReference<Widget4x2BaseLayout> weakRef = (WeakReference<Widget4x2BaseLayout>) payload;
                // The layout is held only weakly, so a layout that has been collected ends the
                // call instead of being kept alive by the binding.
                if (weakRef == null) {
                    LogUtils.logWarn("Widget4x2BaseLayout", "weakRef is null");
                    return;
                }
                Widget4x2BaseLayout layout = weakRef.get();
                if (layout == null) {
                    LogUtils.logWarn("Widget4x2BaseLayout", "Layout is recycled");
                    return;
                }
                // Marked as bound before the interface is built, including when service is null.
                layout.aidlServiceBindSuccess = true;
                int stubFlag = WeatherServiceStubBase.sFlag;
                WeatherServiceInterface locationInterface;
                if (service == null) {
                    locationInterface = null;
                } else {
                    // A binder from the same process yields its local object; any other binder
                    // gets a proxy that forwards calls through mRemote.
                    IInterface iInterface = service.queryLocalInterface("com.vivo.weather.provider.ILocationAidlInterface");
                    if (iInterface != null && iInterface instanceof WeatherServiceInterface) {
                        locationInterface = (WeatherServiceInterface) iInterface;
                    } else {
                        LocationAidlProxy locationAidlProxy = new LocationAidlProxy();
                        locationInterface = locationAidlProxy;
                        locationAidlProxy.mRemote = service;
                    }
                }
                layout.locationAidlInterface = locationInterface;
                // A stored mLocationIntent is sent once, then cleared and the service unbound;
                // with no intent the binding stays open. A failed call, including a failed cast,
                // is logged, and the clear and unbind still follow.
                if (layout.mLocationIntent != null) {
                    try {
                        ((LocationAidlProxy) layout.locationAidlInterface).startLocation(layout.mLocationIntent);
                    } catch (Exception e) {
                        LogUtils.logDebug("Widget4x2BaseLayout", "startLocation fail: " + e);
                    }
                    layout.mLocationIntent = null;
                    layout.unBindAidlService();
                }
                break;
            default:
                LauncherConnector connection = (LauncherConnector) payload;
                VivoLog.d("ProtocolConnectorImpl", "onServiceConnected " + name);
                try {
                    // Registers the connector's deathWatcher on the binder. Any failure is logged
                    // and setup continues.
                    service.linkToDeath(connection.deathWatcher, 0);
                } catch (Exception e) {
                    VivoLog.e("ProtocolConnectorImpl", "onServiceConnected linkToDeath error", e);
                }
                int i = ComponentEventConstants.sFlag;
                ComponentEventProcess remoteProcess;
                if (service == null) {
                    remoteProcess = null;
                } else {
                    // Uses the same local-or-proxy choice as mode 0, keyed on the launcher event
                    // interface descriptor.
                    IInterface iInterface = service.queryLocalInterface("com.evmerel.launcher2.event.IComponentEventProcess");
                    if (iInterface == null || !(iInterface instanceof ComponentEventProcess)) {
                        ComponentEventProcessProxy componentEventProcessProxy = new ComponentEventProcessProxy();
                        remoteProcess = componentEventProcessProxy;
                        componentEventProcessProxy.mRemote = service;
                    } else {
                        remoteProcess = (ComponentEventProcess) iInterface;
                    }
                }
                // Stored before the queued runnables run, so they find the remote already set on
                // the connector.
                connection.remote = remoteProcess;
                SDKManager connectionCall = (SDKManager) connection.connection;
                // Drains SDKManager's stack of pending runnables in pop order (most recently
                // queued first) and skips any whose weak reference has been cleared.
                if (connectionCall != null && (Stack<WeakReference<Runnable>>) connectionCall.pendingRunnables != null) {
                    while (!((Stack<WeakReference<Runnable>>) connectionCall.pendingRunnables).empty()) {
                        WeakReference<Runnable> poll = ((Stack<WeakReference<Runnable>>) connectionCall.pendingRunnables).pop();
                        if (poll != null) {
                            java.lang.Runnable run = (java.lang.Runnable) poll.get();
                            if (run != null) {
                                // Runs synchronously inside this callback.
                                run.run();
                            }
                        }
                    }
                }
                try {
                    ComponentEventProcess remote = connection.remote;
                    String packageName = SDKManager.getInstance().context.getPackageName();
                    EventProcessCallbackStub callback = connection.callback;
                    // The call below goes through the proxy's mRemote; a remote of any other type
                    // makes the cast throw, which the catch below logs.
                    ComponentEventProcessProxy remoteProxy = (ComponentEventProcessProxy) remote;
                    // Builds transaction code 1 by hand: interface token, package name, then the
                    // callback binder or null.
                    Parcel obtain = Parcel.obtain();
                    Parcel obtain2 = Parcel.obtain();
                        try {
                            obtain.writeInterfaceToken("com.evmerel.launcher2.event.IComponentEventProcess");
                            obtain.writeString(packageName);
                            if (callback != null) {
                                obtain.writeStrongBinder(callback);
                            } else {
                                obtain.writeStrongBinder((IBinder)null);
                            }
                            if (!remoteProxy.mRemote.transact(1, obtain, obtain2, 0)) {
                                int i2 = ComponentEventConstants.sFlag;
                            }
                            // Rethrows any exception the remote side wrote into the reply; the
                            // catch below logs it.
                            obtain2.readException();
                         } finally {
                            // Both Parcels are recycled whether or not the transaction succeeds.
                            obtain2.recycle();
                            obtain.recycle();
                         }
                } catch (Exception e3) {
                    VivoLog.e("ProtocolConnectorImpl", "onServiceConnected addCallback error", e3);
                }
                break;
        }
    }

    @Override
    public final void onServiceDisconnected(final ComponentName name) {
        switch (mode) {
            case 0:
                WeakReference<Widget4x2BaseLayout> weakReference = (WeakReference<Widget4x2BaseLayout>) payload;
                Widget4x2BaseLayout layout = weakReference.get();
                if (layout != null) {
                    // Both fields are reset, so the layout holds no interface from the lost
                    // binding.
                    layout.locationAidlInterface = null;
                    layout.aidlServiceBindSuccess = false;
                }
                break;
            default:
                VivoLog.d("ProtocolConnectorImpl", "onServiceDisconnected " + name);
                LauncherConnector connection = (LauncherConnector) payload;
                // The remote is cleared, and any runnables still queued are discarded without
                // running.
                connection.remote = null;
                SDKManager connectionCall = (SDKManager) connection.connection;
                if (connectionCall != null && (Stack<WeakReference<Runnable>>) connectionCall.pendingRunnables != null) {
                    ((Stack<WeakReference<Runnable>>) connectionCall.pendingRunnables).clear();
                }
                break;
        }
    }

}
