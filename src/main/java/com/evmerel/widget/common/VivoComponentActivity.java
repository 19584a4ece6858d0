/*
 * Hosts one app widget full-screen inside an activity and reports the activity's lifecycle to a
 * launcher over a binder connection. onCreate reads and checks the intent extras, sets up the
 * shared SDKManager singleton, registers this activity with it and binds the launcher connection.
 * onStart decides whether the stored widget id still belongs to the expected provider: if so, it
 * builds the host view at once; if not, it allocates a new id and hands a WidgetStartRunnable to
 * the manager. Each lifecycle callback then forwards to the ComponentHostView, when one exists,
 * and sends a parcel whose transaction code identifies the callback. Commands, colour changes,
 * activation and input that arrive from outside are mostly wrapped in runnables and run on the UI
 * thread.
 */
package com.evmerel.widget.common;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Parcel;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.evmerel.widget.common.util.VivoLog;
import com.evmerel.widget.common.util.VivoUtils;
import com.vivo.widgetweather.view.WidgetEventRunnable;

import launcher.params.ComponentEventConstants;
import launcher.params.ComponentEventProcess;
import launcher.params.ComponentEventProcessProxy;

import widget.connector.LauncherConnector;

import sdk.ColorChangeRunnable;
import sdk.CommandRunnable;
import sdk.ComponentWidgetHost;
import sdk.LauncherAnimRunnable;
import sdk.PipRunnable;
import sdk.SDKManager;
import sdk.TransferRunnable;
import sdk.WidgetStartRunnable;

import ui.ViewUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

import widgethost.core.view.impl.ComponentHostView;

public final class VivoComponentActivity extends Activity {
    public static final String TAG = "VivoComponentActivity";
    /**
     * Stays null until showWidgetHost runs. Every forwarder checks for null because onStart may
     * defer creation, so pause, stop or destroy can arrive before the view exists. onStart also
     * uses null here to decide whether a view still has to be created.
     */
    public ComponentHostView widgetHost;

    /**
     * Starts as the "widgetId" extra. onStart replaces it with a freshly allocated id when the
     * stored one no longer maps to provider. Every launcher event sent after that carries the
     * current value.
     */
    public int widgetId;

    /**
     * A required extra. Each launcher event is skipped while this is null, and onStart compares it
     * with the provider registered for widgetId.
     */
    public ComponentName provider;

    /**
     * A required extra; within this class it is read only through the static getter.
     */
    public int requestCode;

    /**
     * An optional extra; getParcelableExtra yields null when it is absent.
     */
    public Rect locationArea;

    public FrameLayout rootLayout;

    /**
     * Delay in milliseconds before the start runnable runs when the launcher connection is already
     * up.
     */
    public int showDelay = 500;

    /**
     * Holds the start runnable while the connection is down. SDKManager's stack keeps it only
     * through a WeakReference, so this field is what keeps it reachable until onDestroy clears it.
     */
    public Runnable pendingRunnable;

    /**
     * The bundle passed under "widget_id_map". It arrives holding "old_widget_id", and
     * showWidgetHost adds "new_widget_id" before handing it to the host view.
     */
    public Bundle widgetIdMap = null;

    public int getWidgetId() {
        return widgetId;
    }

    public ComponentName getProvider() {
        return provider;
    }

    @Override
    public void attachBaseContext(Context base) {
        Resources resources = base.getResources();
        DisplayMetrics displayMetrics = resources.getDisplayMetrics();
        Configuration configuration = resources.getConfiguration();
        VivoLog.d(TAG, "attachBaseContext: currentDensityDp: " + configuration.densityDpi
                + " widthPixels: " + displayMetrics.widthPixels + " deviceDefault: " + DisplayMetrics.DENSITY_DEVICE_STABLE);
        // The base context is replaced only when the current density differs from the device's
        // stable density. For example, with a stable density of 480, a current density of 420 and
        // a width of 1080 pixels, the result is 480. A screen 1440 pixels wide gets 640 whatever
        // the stable value is.
        if  (displayMetrics.densityDpi != DisplayMetrics.DENSITY_DEVICE_STABLE) {
            if (displayMetrics.widthPixels == 1440) {
                configuration.densityDpi = 640;
            } else {
                configuration.densityDpi = DisplayMetrics.DENSITY_DEVICE_STABLE;
            }
            VivoLog.d(TAG, "attachBaseContext: result: " + configuration.densityDpi);
            // Resources of this activity are then resolved against the adjusted density. The
            // untouched base is used when no change was needed.
            base = base.createConfigurationContext(configuration);
        }
        super.attachBaseContext(base);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        VivoLog.d(TAG, "dispatchKeyEvent " + event);
        return super.dispatchKeyEvent(event);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        VivoLog.d(TAG, "dispatchTouchEvent " + ev);
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Command 20 reaches only a host view that has already been created; a change that arrives
        // earlier is dropped. Any orientation other than landscape, including undefined, is sent
        // as the portrait value.
        if (widgetHost != null) {
            Bundle args = new Bundle();
            args.putBoolean("multi_window", isInMultiWindowMode());
            args.putString("screen_orientation", newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE?
                    "landscape": "portrait ");
            widgetHost.onCommand(20, args);
        }
        VivoLog.d(TAG, "onConfigurationChanged " + newConfig);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        VivoLog.d(TAG, "onCreate");
        // requestWindowFeature has to run before setContentView, or the platform rejects it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The flags are ORed into the existing window attributes, so flags already set by the
        // theme are kept.
        getWindow().getAttributes().flags |= (WindowManager.LayoutParams.FLAG_FULLSCREEN
                | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout);
        rootLayout = findViewById(R.id.root_layout);
        ViewUtils.setSystemUiVisibility(rootLayout, 0);
        VivoUtils.setupActivity(this);
        // The manager is initialised with the application before any of its fields are read
        // further down.
        SDKManager.getInstance().init(getApplication());
        try {
            Intent intent = getIntent();
            // Missing extras end the activity before it is registered or bound. onDestroy still
            // runs after that: removing an element from componentActivities that was never added
            // leaves the list unchanged, and with provider still null no launcher event is sent.
            if (intent == null || intent.getExtras() == null) {
                finish();
                return;
            }
            Bundle bundle = intent.getExtras();
            // All three keys must be present. The 0 defaults in getIntExtra below then apply only
            // when a key holds a value of another type.
            if (!bundle.containsKey("widgetId") || !bundle.containsKey("requestCode")
                    || !bundle.containsKey("provider")) {
                finish();
                return;
            }
            if (getIntent() != null) {
                widgetId = getIntent().getIntExtra("widgetId", 0);
                requestCode = getIntent().getIntExtra("requestCode", 0);
                // provider can still be null if the extra maps to null; later launcher events are
                // skipped in that case.
                provider = getIntent().getParcelableExtra("provider");
                locationArea = getIntent().getParcelableExtra("locationArea");
                VivoLog.d(TAG, "has widget_id_map " + getIntent().hasExtra("widget_id_map"));
                if (getIntent().hasExtra("widget_id_map") && getIntent().getExtras() != null) {
                    widgetIdMap = getIntent().getExtras().getBundle("widget_id_map");
                    // This assumes the bundle stored under the key is non-null. A null value makes
                    // getInt throw, and the catch below then finishes the activity.
                    VivoLog.d(TAG, "widget id " + widgetIdMap.getInt("old_widget_id"));
                }
            }
        } catch (Exception e) {
            VivoLog.e(TAG, "onCreate error ", e);
            // Any failure while reading the extras finishes the activity without registering it.
            finish();
            return;
        }

        SDKManager manager = SDKManager.getInstance();
        // One connector is created per manager and then reused. The back-reference lets the
        // connector report to the manager.
        if (manager.protocolConnector == null) {
            LauncherConnector connector = new LauncherConnector();
            manager.protocolConnector = connector;
            connector.connection = manager;
        }
        ((LauncherConnector) manager.protocolConnector).bindService(manager.context);
        SDKManager sdkManager = SDKManager.getInstance();
        int widgetId = this.widgetId;
        ComponentName provider = this.provider;
        VivoLog.d("SDKManager", "onActivityCreate protocolConnector connect " + sdkManager.isConnected());
        ((ArrayList) sdkManager.componentActivities).add(this);
        LauncherConnector connector = (LauncherConnector) sdkManager.protocolConnector;
        // The create event is sent only when a connector and a provider exist and the remote proxy
        // has already been obtained. Otherwise it is skipped and not queued for later.
        if (connector != null && provider != null) {
            VivoLog.d("ProtocolConnectorImpl",
                    "onActivityCreate IEventProcessProxy " + connector.remote + "; " + connector.callback);
            ComponentEventProcess eventProcess = connector.remote;
            if (eventProcess != null) {
                // Report the lifecycle event to the launcher over binder
                try {
                    ComponentName componentName = getComponentName();
                    ComponentEventProcessProxy proxy = (ComponentEventProcessProxy) eventProcess;
                    // Parcel layout shared by every lifecycle event: the interface token, a 1 flag
                    // followed by this activity's ComponentName (or a 0 flag alone when it is
                    // null), widgetId, then a 1 flag and the provider. Only the transaction code
                    // differs: 3 create, 4 new intent, 5 start, 6 resume, 7 pause, 8 stop, 9
                    // destroy, 10 widget shown.
                    Parcel data = Parcel.obtain();
                    Parcel reply = Parcel.obtain();
                    try {
                        data.writeInterfaceToken("com.evmerel.launcher2.event.IComponentEventProcess");
                        if (componentName != null) {
                            data.writeInt(1);
                            componentName.writeToParcel(data, 0);
                        } else {
                            data.writeInt(0);
                        }
                        data.writeInt(widgetId);
                        data.writeInt(1);
                        provider.writeToParcel(data, 0);
                        // A false result from transact does not stop the sequence. readException
                        // then rethrows any exception the remote side wrote into reply, and the
                        // outer catch logs it.
                        if (!proxy.mRemote.transact(3, data, reply, 0)) {
                            int defaultImpl = ComponentEventConstants.defaultImplFlag;
                        }
                        reply.readException();
                    } finally {
                        reply.recycle();
                        data.recycle();
                    }
                } catch (Exception e) {
                    VivoLog.d("ProtocolConnectorImpl", "onActivityCreate error, " + e.getMessage(), e);
                }
            }
        }
    }

    /**
     * Builds the view from the shared ComponentWidgetHost for the current widgetId and attaches it
     * full-size to rootLayout. It then calls prepareShow, onWidgetActive and onShow in that order
     * and sends event 10. Because it changes the view tree, it must run on the UI thread. onStart
     * calls it directly when the id is valid; other code reaches it through the static overload.
     */
    private void showWidgetHost() {
        ComponentWidgetHost widgetHost = (ComponentWidgetHost) SDKManager.getInstance().appWidgetHost;
        AppWidgetManager appWidgetManager = (AppWidgetManager) SDKManager.getInstance().appWidgetManager;
        // getAppWidgetInfo returns null for an id that is not bound, and that null is passed on
        // unchanged to createView and setAppWidget.
        AppWidgetProviderInfo appWidgetInfo = appWidgetManager.getAppWidgetInfo(widgetId);
        this.widgetHost = (ComponentHostView) widgetHost.createView(getApplication(), widgetId, appWidgetInfo);
        if (widgetIdMap != null) {
            // The map is changed in place, so it carries both the old id and the new id into the
            // host view.
            widgetIdMap.putInt("new_widget_id", widgetId);
            VivoLog.d(TAG, "mOldNewWidgetIdMap new widget id " + widgetId);
            this.widgetHost.setOldNewWidgetIdMap(widgetIdMap);
        }
        this.widgetHost.setAppWidget(widgetId, appWidgetInfo);
        // Zero padding lets the host view fill the root layout exactly.
        this.widgetHost.setPadding(0, 0, 0, 0);
        FrameLayout.LayoutParams layoutParams =
                new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.MATCH_PARENT);
        rootLayout.addView(this.widgetHost, layoutParams);
        VivoLog.d(TAG, "showWidgetHost widgetId:" + widgetId + ":" + this.widgetHost
                + ":" + this.widgetHost.getChildCount());
        this.widgetHost.prepareShow();
        // The host is activated with the arguments true, 0 and -1 before onShow is called.
        this.widgetHost.onWidgetActive(true, 0, -1);
        this.widgetHost.onShow();
        SDKManager manager = SDKManager.getInstance();
        int widgetId = this.widgetId;
        ComponentName provider = this.provider;
        VivoLog.d("SDKManager", "onActivityShowWidget protocolConnector connect " + manager.isConnected());
        LauncherConnector connector = (LauncherConnector) manager.protocolConnector;
        if (connector != null && provider != null) {
            VivoLog.d("ProtocolConnectorImpl",
                    "onActivityShowWidget IEventProcessProxy " + connector.remote + "; " + connector.callback);
            ComponentEventProcess eventProcess = connector.remote;
            if (eventProcess != null) {
                // Tell the launcher that the widget is now shown
                try {
                    ComponentName componentName = getComponentName();
                    ComponentEventProcessProxy proxy = (ComponentEventProcessProxy) eventProcess;
                    Parcel data = Parcel.obtain();
                    Parcel reply = Parcel.obtain();
                    try {
                        data.writeInterfaceToken("com.evmerel.launcher2.event.IComponentEventProcess");
                        if (componentName != null) {
                            data.writeInt(1);
                            componentName.writeToParcel(data, 0);
                        } else {
                            data.writeInt(0);
                        }
                        data.writeInt(widgetId);
                        data.writeInt(1);
                        provider.writeToParcel(data, 0);
                        // Same parcel layout as the create event, with transaction code 10.
                        if (!proxy.mRemote.transact(10, data, reply, 0)) {
                            int defaultImpl = ComponentEventConstants.defaultImplFlag;
                        }
                        reply.readException();
                    } finally {
                        reply.recycle();
                        data.recycle();
                    }
                } catch (Exception e) {
                    VivoLog.d("ProtocolConnectorImpl", "onActivityShowWidget error, " + e.getMessage(), e);
                }
            }
        }
    }

    @Override
    public void onMultiWindowModeChanged(boolean isInMultiWindowMode, Configuration newConfig) {
        super.onMultiWindowModeChanged(isInMultiWindowMode, newConfig);
        // Same as onConfigurationChanged, except that it uses the multi-window flag passed in
        // rather than querying the activity.
        if (widgetHost != null) {
            Bundle args = new Bundle();
            args.putBoolean("multi_window", isInMultiWindowMode);
            args.putString("screen_orientation", newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE?
                    "landscape": "portrait ");
            widgetHost.onCommand(20, args);
        }
        VivoLog.d(TAG, "onMultiWindowModeChanged " + isInMultiWindowMode + "," + newConfig);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The extras are not read again here. Event 4 reports the widgetId and provider kept from
        // onCreate, or the id reallocated in onStart.
        SDKManager manager = SDKManager.getInstance();
        int widgetId = this.widgetId;
        ComponentName provider = this.provider;
        VivoLog.d("SDKManager", "onActivityNewIntent protocolConnector connect " + manager.isConnected());
        LauncherConnector connector = (LauncherConnector) manager.protocolConnector;
        if (connector != null && provider != null) {
            VivoLog.d("ProtocolConnectorImpl",
                    "onActivityNewIntent IEventProcessProxy " + connector.remote + "; " + connector.callback);
            ComponentEventProcess eventProcess = connector.remote;
            if (eventProcess != null) {
                try {
                    ComponentName componentName = getComponentName();
                    ComponentEventProcessProxy proxy = (ComponentEventProcessProxy) eventProcess;
                    Parcel data = Parcel.obtain();
                    Parcel reply = Parcel.obtain();
                    try {
                        data.writeInterfaceToken("com.evmerel.launcher2.event.IComponentEventProcess");
                        if (componentName != null) {
                            data.writeInt(1);
                            componentName.writeToParcel(data, 0);
                        } else {
                            data.writeInt(0);
                        }
                        data.writeInt(widgetId);
                        data.writeInt(1);
                        provider.writeToParcel(data, 0);
                        if (!proxy.mRemote.transact(4, data, reply, 0)) {
                            int defaultImpl = ComponentEventConstants.defaultImplFlag;
                        }
                        reply.readException();
                    } finally {
                        reply.recycle();
                        data.recycle();
                    }
                } catch (Exception e) {
                    VivoLog.d("ProtocolConnectorImpl", "onActivityNewIntent error, " + e.getMessage(), e);
                }
            }
        }
        VivoLog.d(TAG, "onNewIntent");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        VivoLog.d(TAG, "onDestroy");
        // A runnable still waiting is removed from rootLayout's queue and released. Its
        // WeakReference in the manager's stack can then be cleared.
        if (pendingRunnable != null) {
            rootLayout.removeCallbacks(pendingRunnable);
            pendingRunnable = null;
        }
        // The host view is told first, then event 9 is sent, and only after that is the activity
        // removed from the shared list.
        if (widgetHost != null) {
            widgetHost.onActivityDestroy();
        }
        SDKManager manager = SDKManager.getInstance();
        int widgetId = this.widgetId;
        ComponentName provider = this.provider;
        VivoLog.d("SDKManager", "onActivityDestroy protocolConnector connect " + manager.isConnected());
        LauncherConnector connector = (LauncherConnector) manager.protocolConnector;
        if (connector != null && provider != null) {
            VivoLog.d("ProtocolConnectorImpl",
                    "onActivityDestroy IEventProcessProxy " + connector.remote + "; " + connector.callback);
            ComponentEventProcess eventProcess = connector.remote;
            if (eventProcess != null) {
                try {
                    ComponentName componentName = getComponentName();
                    ComponentEventProcessProxy proxy = (ComponentEventProcessProxy) eventProcess;
                    Parcel data = Parcel.obtain();
                    Parcel reply = Parcel.obtain();
                    try {
                        data.writeInterfaceToken("com.evmerel.launcher2.event.IComponentEventProcess");
                        if (componentName != null) {
                            data.writeInt(1);
                            componentName.writeToParcel(data, 0);
                        } else {
                            data.writeInt(0);
                        }
                        data.writeInt(widgetId);
                        data.writeInt(1);
                        provider.writeToParcel(data, 0);
                        if (!proxy.mRemote.transact(9, data, reply, 0)) {
                            int defaultImpl = ComponentEventConstants.defaultImplFlag;
                        }
                        reply.readException();
                    } finally {
                        reply.recycle();
                        data.recycle();
                    }
                } catch (Exception e) {
                    VivoLog.d("ProtocolConnectorImpl", "onActivityDestroy error, " + e.getMessage(), e);
                }
            }
        }
        ((ArrayList) manager.componentActivities).remove(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        // The host view is paused before event 7 is sent.
        if (widgetHost != null) {
            widgetHost.onActivityPause();
        }
        SDKManager manager = SDKManager.getInstance();
        int widgetId = this.widgetId;
        ComponentName provider = this.provider;
        VivoLog.d("SDKManager", "onActivityPause protocolConnector connect " + manager.isConnected());
        LauncherConnector connector = (LauncherConnector) manager.protocolConnector;
        if (connector != null && provider != null) {
            VivoLog.d("ProtocolConnectorImpl",
                    "onActivityPause IEventProcessProxy " + connector.remote + "; " + connector.callback);
            ComponentEventProcess eventProcess = connector.remote;
            if (eventProcess != null) {
                try {
                    ComponentName componentName = getComponentName();
                    ComponentEventProcessProxy proxy = (ComponentEventProcessProxy) eventProcess;
                    Parcel data = Parcel.obtain();
                    Parcel reply = Parcel.obtain();
                    try {
                        data.writeInterfaceToken("com.evmerel.launcher2.event.IComponentEventProcess");
                        if (componentName != null) {
                            data.writeInt(1);
                            componentName.writeToParcel(data, 0);
                        } else {
                            data.writeInt(0);
                        }
                        data.writeInt(widgetId);
                        data.writeInt(1);
                        provider.writeToParcel(data, 0);
                        if (!proxy.mRemote.transact(7, data, reply, 0)) {
                            int defaultImpl = ComponentEventConstants.defaultImplFlag;
                        }
                        reply.readException();
                    } finally {
                        reply.recycle();
                        data.recycle();
                    }
                } catch (Exception e) {
                    VivoLog.d("ProtocolConnectorImpl", "onActivityPause error, " + e.getMessage(), e);
                }
            }
        }
        VivoLog.d(TAG, "onPause");
    }

    @Override
    public void onRestart() {
        super.onRestart();
        VivoLog.d(TAG, "onRestart");
        // A restart is forwarded only to the host view; no launcher event is sent for it.
        if (widgetHost != null) {
            widgetHost.onActivityRestart();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The host view is resumed before event 6 is sent.
        if (this.widgetHost != null) {
            this.widgetHost.onActivityResume();
        }
        SDKManager manager = SDKManager.getInstance();
        int widgetId = this.widgetId;
        ComponentName provider = this.provider;
        VivoLog.d("SDKManager", "onActivityResume protocolConnector connect " + manager.isConnected());
        LauncherConnector connector = (LauncherConnector) manager.protocolConnector;
        if (connector != null && provider != null) {
            VivoLog.d("ProtocolConnectorImpl",
                    "onActivityResume IEventProcessProxy " + connector.remote + "; " + connector.callback);
            ComponentEventProcess eventProcess = connector.remote;
            if (eventProcess != null) {
                try {
                    ComponentName componentName = getComponentName();
                    ComponentEventProcessProxy proxy = (ComponentEventProcessProxy) eventProcess;
                    Parcel data = Parcel.obtain();
                    Parcel reply = Parcel.obtain();
                    try {
                        data.writeInterfaceToken("com.evmerel.launcher2.event.IComponentEventProcess");
                        if (componentName != null) {
                            data.writeInt(1);
                            componentName.writeToParcel(data, 0);
                        } else {
                            data.writeInt(0);
                        }
                        data.writeInt(widgetId);
                        data.writeInt(1);
                        provider.writeToParcel(data, 0);
                        if (!proxy.mRemote.transact(6, data, reply, 0)) {
                            int defaultImpl = ComponentEventConstants.defaultImplFlag;
                        }
                        reply.readException();
                    } finally {
                        reply.recycle();
                        data.recycle();
                    }
                } catch (Exception e) {
                    VivoLog.d("ProtocolConnectorImpl", "onActivityCreate error, " + e.getMessage(), e);
                }
            }
        }
        VivoLog.d(TAG, "onResume");
    }

    @Override
    public void onStart() {
        super.onStart();
        ComponentWidgetHost widgetHost = (ComponentWidgetHost) SDKManager.getInstance().appWidgetHost;
        AppWidgetManager appWidgetManager = (AppWidgetManager) SDKManager.getInstance().appWidgetManager;
        // The shared host starts listening on every start, before any view is created or the id is
        // checked.
        widgetHost.startListening();
        // The validity check and view creation happen only while no host view exists. A later
        // start just sends event 5.
        if (this.widgetHost == null) {
            boolean onWidgetValid = false;
            AppWidgetProviderInfo providerInfo = appWidgetManager.getAppWidgetInfo(this.widgetId);
            // The id counts as valid only when AppWidgetManager still knows it and its registered
            // provider equals ours. For example, an id bound to the same provider leads to
            // showWidgetHost at once. An unbound id returns null info and leads to a new
            // allocation.
            if (providerInfo != null && this.provider != null && this.provider.equals(providerInfo.provider)) {
                onWidgetValid = true;
            }
            if (!onWidgetValid) {
                // The new id replaces widgetId, so event 5 below and every later event report it.
                this.widgetId = widgetHost.allocateAppWidgetId();
                // When connected, the start runnable is posted on the manager's handler after
                // showDelay (500 ms) with flag 0. Otherwise it is built with flag 1 and stored
                // until the connection is up.
                if (SDKManager.getInstance().isConnected()) {
                    SDKManager.getInstance().handler
                            .postDelayed(new WidgetStartRunnable(this, onWidgetValid, 0),
                                    showDelay);
                } else {
                    this.pendingRunnable = new WidgetStartRunnable(this, onWidgetValid, 1);
                    // Not connected yet: keep the start runnable until the connection is up
                    SDKManager manager = SDKManager.getInstance();
                    Runnable pendingRunnable = this.pendingRunnable;
                    // The manager's stack is created lazily on first use. The runnable is pushed
                    // wrapped in a WeakReference, with the strong reference kept in
                    // pendingRunnable.
                    if (manager.pendingRunnables == null) {
                        manager.pendingRunnables = new Stack<>();
                    }
                    ((Stack) manager.pendingRunnables).push(new WeakReference<>(pendingRunnable));
                }
            } else {
                showWidgetHost();
            }
        }
        SDKManager manager = SDKManager.getInstance();
        int widgetId = this.widgetId;
        ComponentName provider = this.provider;
        VivoLog.d("SDKManager", "onActivityStart protocolConnector connect " + manager.isConnected());
        LauncherConnector connector = (LauncherConnector) manager.protocolConnector;
        if (connector != null && provider != null) {
            VivoLog.d("ProtocolConnectorImpl",
                    "onActivityStart IEventProcessProxy " + connector.remote + "; " + connector.callback);
            ComponentEventProcess eventProcess = connector.remote;
            if (eventProcess != null) {
                try {
                    ComponentName componentName = getComponentName();
                    ComponentEventProcessProxy proxy = (ComponentEventProcessProxy) eventProcess;
                    Parcel data = Parcel.obtain();
                    Parcel reply = Parcel.obtain();
                    try {
                        data.writeInterfaceToken("com.evmerel.launcher2.event.IComponentEventProcess");
                        if (componentName != null) {
                            data.writeInt(1);
                            componentName.writeToParcel(data, 0);
                        } else {
                            data.writeInt(0);
                        }
                        data.writeInt(widgetId);
                        data.writeInt(1);
                        provider.writeToParcel(data, 0);
                        if (!proxy.mRemote.transact(5, data, reply, 0)) {
                            int defaultImpl = ComponentEventConstants.defaultImplFlag;
                        }
                        reply.readException();
                    } finally {
                        reply.recycle();
                        data.recycle();
                    }
                } catch (Exception e) {
                    VivoLog.d("ProtocolConnectorImpl", "onActivityStart error, " + e.getMessage(), e);
                }
            }
        }
        VivoLog.d(TAG, "onStart");
    }

    @Override
    public void onStop() {
        super.onStop();
        // The host view is stopped before event 8 is sent.
        if (widgetHost != null) {
            widgetHost.onActivityStop();
        }
        SDKManager manager = SDKManager.getInstance();
        int widgetId = this.widgetId;
        ComponentName provider = this.provider;
        VivoLog.d("SDKManager", "onActivityStop protocolConnector connect " + manager.isConnected());
        LauncherConnector connector = (LauncherConnector) manager.protocolConnector;
        if (connector != null && provider != null) {
            VivoLog.d("ProtocolConnectorImpl",
                    "onActivityStop IEventProcessProxy " + connector.remote + "; " + connector.callback);
            ComponentEventProcess eventProcess = connector.remote;
            if (eventProcess != null) {
                try {
                    ComponentName componentName = getComponentName();
                    ComponentEventProcessProxy proxy = (ComponentEventProcessProxy) eventProcess;
                    Parcel data = Parcel.obtain();
                    Parcel reply = Parcel.obtain();
                    try {
                        data.writeInterfaceToken("com.evmerel.launcher2.event.IComponentEventProcess");
                        if (componentName != null) {
                            data.writeInt(1);
                            componentName.writeToParcel(data, 0);
                        } else {
                            data.writeInt(0);
                        }
                        data.writeInt(widgetId);
                        data.writeInt(1);
                        provider.writeToParcel(data, 0);
                        if (!proxy.mRemote.transact(8, data, reply, 0)) {
                            int defaultImpl = ComponentEventConstants.defaultImplFlag;
                        }
                        reply.readException();
                    } finally {
                        reply.recycle();
                        data.recycle();
                    }
                } catch (Exception e) {
                    VivoLog.d("ProtocolConnectorImpl", "onActivityStop error, " + e.getMessage(), e);
                }
            }
        }
        VivoLog.d(TAG, "onStop");
    }

    /**
     * Returns null until a host view exists; otherwise it returns whatever the host view supplies.
     */
    public List<String> getDeepShortcutData(int widgetId, ComponentName provider) {
        VivoLog.d(TAG, "onGetDeepShortcutData " + this.widgetHost);
        if (this.widgetHost != null) {
            return this.widgetHost.getDeepShortcutData();
        }
        return null;
    }

    public void onCommandToWidget(int commandId, int widgetId, Bundle args) {
        VivoLog.d(TAG, "onCommandToWidget " + commandId + "; " + widgetId);
        Runnable runnable;
        // Commands 31 to 34 are wrapped in runnables and run on the UI thread. Every other id is
        // forwarded straight to the host view.
        switch (commandId) {
            case 31:
                runOnUiThread(new CommandRunnable(this, args, 1));
                return;
            case 32:
                // Commands 32 and 34 need args; with null args they are dropped. Command 32 reads
                // "pip" and 34 reads "expand_pip", both defaulting to false, and they pass 1 and 0
                // respectively as the last argument.
                if (args != null) {
                    runnable = new PipRunnable(
                            args.getBoolean("pip", false), widgetId, args, 1);
                    break;
                }
                return;
            case 33:
                if (args != null) {
                    // getInt yields 0 when "keyLauncherAnimStatus" is absent.
                    int anim = args.getInt("keyLauncherAnimStatus");
                    runOnUiThread(new LauncherAnimRunnable(this, anim));
                }
                return;
            case 34:
                if (args != null) {
                    runnable = new PipRunnable(
                            args.getBoolean("expand_pip", false), widgetId, args, 0);
                    break;
                }
                return;
            default:
                // The default branch runs synchronously on the caller's thread, not the UI thread,
                // and does nothing while no host view exists.
                if (widgetHost != null) {
                    widgetHost.onCommand(commandId, args);
                }
                return;
        }
        // Reached only through the break in case 32 or 34, so runnable has always been assigned
        // here.
        runOnUiThread(runnable);
    }

    public void onCommand(int commandId, Bundle args) {
        VivoLog.d(TAG, "onCommand " + widgetHost);
        // Only args is passed on, wrapped in a CommandRunnable with mode 0 (command 31 uses mode
        // 1).
        runOnUiThread(new CommandRunnable(this, args, 0));
    }

    public void onWidgetColorChanged(int appCode, String clockColor, Bundle args) {
        VivoLog.d(TAG, "onWidgetColorChanged " + widgetHost);
        // The colour change is applied on the UI thread through ColorChangeRunnable.
        runOnUiThread(new ColorChangeRunnable(this, clockColor, args));
    }

    public void onWidgetActive(int widgetId, boolean active, int type, int priority) {
        VivoLog.d(TAG, "onWidgetActive " + widgetHost);
        // active, type and priority are carried to the UI thread by a TransferRunnable.
        runOnUiThread(new TransferRunnable(this, active, type, priority));
    }

    public void setWidgetVisibility(boolean visible) {
        // Applied directly on the caller's thread, with no thread switch; does nothing while no
        // host view exists.
        if (widgetHost != null) {
            widgetHost.setWidgetVisibility(visible);
        }
    }

    public boolean onKeyEvent(ComponentName provider, int keyEvent, KeyEvent event) {
        // Always returns true, before the event has actually been handled. Key events use mode 5
        // and touch events use mode 4 of WidgetEventRunnable.
        runOnUiThread(new WidgetEventRunnable(this, event, 5));
        return true;
    }

    public boolean onTouchEvent(ComponentName provider, int touchEvent, MotionEvent event) {
        runOnUiThread(new WidgetEventRunnable(this, event, 4));
        return true;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        VivoLog.d(TAG, "onWindowFocusChanged hasWindowFocus " + hasWindowFocus());
    }

    /**
     * The static accessors read the fields directly, so a null activity throws.
     */
    public static ComponentName getProvider(VivoComponentActivity activity) {
        return activity.provider;
    }

    public static int getWidgetId(VivoComponentActivity activity) {
        return activity.widgetId;
    }

    public static int getRequestCode(VivoComponentActivity activity) {
        return activity.requestCode;
    }

    public static ComponentHostView getWidgetHost(VivoComponentActivity activity) {
        return activity.widgetHost;
    }

    /**
     * Lets code outside the class run the private showWidgetHost, for example after the deferred
     * start.
     */
    public static void showWidgetHost(VivoComponentActivity activity) {
        activity.showWidgetHost();
    }
}
