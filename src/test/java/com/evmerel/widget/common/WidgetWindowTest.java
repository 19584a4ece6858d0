/*
 * Tests the link between the widget SDK and a launcher, with LauncherEventService installed as the
 * launcher's service and the LauncherHost shadows active. setUp registers WeatherAppWidgetProvider
 * as an installed provider and binds one widget id in a host using SDKManager.HOST_ID, so windows
 * opened for that id and provider find a real binding. The tests open VivoComponentActivity or
 * FullScreenActivity with the window intent and drive them through the launcher's touch, key,
 * active and command calls. They then check what reaches the widget views, the broadcasts or the
 * launcher.
 */
package com.evmerel.widget.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.appwidget.AppWidgetHost;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.vivo.widgetweather.WeatherAppWidgetManager;
import com.vivo.widgetweather.WeatherAppWidgetProvider;
import com.vivo.widgetweather.WeatherBroadcastManager;
import com.vivo.widgetweather.WidgetWeatherApplication;
import com.vivo.widgetweather.utils.AppUtils;
import com.vivo.widgetweather.utils.WidgetTheme;
import com.vivo.widgetweather.view.BaseLayout;
import com.vivo.widgetweather.view.BaseSizeChangeLayout;
import com.vivo.widgetweather.view.WeatherServiceConnection;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import sdk.SDKManager;
import widget.connector.LauncherConnector;
import stubs.launcher.LauncherEventService;
import stubs.launcher.LauncherHost;
import stubs.weatherapp.WeatherAppHost;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {LauncherHost.Service.class, LauncherHost.Host.class})
public class WidgetWindowTest {
    private Application app;
    private LauncherEventService launcher;
    private ComponentName provider;
    private int widgetId;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // The SDK state is a process singleton: each test's application starts with a new one.
        ReflectionHelpers.setStaticField(SDKManager.class, "instance", null);
        // The returned service records what the SDK sends it, which the tests read through calls,
        // lifecycle() and commands().
        launcher = LauncherEventService.install(app);
        provider = new ComponentName(app, WeatherAppWidgetProvider.class);
        // The system knows the app's widget providers; the launcher has placed one widget.
        AppWidgetProviderInfo info = new AppWidgetProviderInfo();
        info.provider = provider;
        Shadows.shadowOf(AppWidgetManager.getInstance(app)).addInstalledProvider(info);
        AppWidgetHost host = new AppWidgetHost(app, SDKManager.HOST_ID);
        // The shadow hands out 7 on the next allocation, so widgetId is a known value that the
        // binding below then uses.
        Shadows.shadowOf(host).setAppWidgetIdToAllocate(7);
        widgetId = host.allocateAppWidgetId();
        AppWidgetManager.getInstance(app).bindAppWidgetIdIfAllowed(widgetId, provider);
    }

    // Opens VivoComponentActivity for the bound widget and idles so the connection work finishes.
    // It then adds the given view to widgetHost at full size, and the second idle lets that view
    // attach and lay out before the caller sends launcher events.
    private VivoComponentActivity openWindow(ViewGroup widget) {
        Intent intent = LauncherEventService.windowIntent(app, VivoComponentActivity.class, widgetId, provider);
        ActivityController<VivoComponentActivity> controller =
                Robolectric.buildActivity(VivoComponentActivity.class, intent).setup();
        ShadowLooper.idleMainLooper();
        VivoComponentActivity activity = controller.get();
        activity.widgetHost.addView(widget, new FrameLayout.LayoutParams(-1, -1));
        ShadowLooper.idleMainLooper();
        return activity;
    }

    @Test
    @Config(application = WidgetWeatherApplication.class)
    public void windowShowsTheWidgetAndPassesTheLaunchersEventsToIt() throws Exception {
        // Fresh app singletons: each test has a new application, the statics outlive it.
        WeatherAppWidgetManager.instance = null;
        WeatherBroadcastManager.instance = null;
        WidgetTheme.instance = null;
        AppUtils.sInstance = null;
        // WeatherAppHost is installed before the window opens, so the widget shown in it has
        // weather content when its texts are checked.
        WeatherAppHost.install(app);
        // Here the window is opened from the launcher side, and the widget is the app's own
        // BaseLayout taken from widgetHost.getWidgetView.
        VivoComponentActivity activity = LauncherEventService.openWindow(app, VivoComponentActivity.class, provider);
        int id = activity.getWidgetId();
        BaseLayout widget = (BaseLayout) activity.widgetHost.getWidgetView();
        assertTrue(LauncherHost.texts(widget).contains("深圳"));
        // The launcher must have seen the window's lifecycle callbacks in exactly this order.
        assertEquals(Arrays.asList("create", "show", "start", "resume"), launcher.lifecycle());

        List<String> events = new ArrayList<>();
        widget.findViewById(com.vivo.widgetweather.R.id.hour_layout)
                .setOnTouchListener((v, e) -> events.add("touch " + e.getActionMasked()));
        // The widget needs focus in touch mode, or the key event would not be dispatched to its
        // key listener.
        widget.setFocusableInTouchMode(true);
        widget.requestFocus();
        widget.setOnKeyListener((v, code, e) -> events.add("key " + code));
        long now = SystemClock.uptimeMillis();
        assertTrue(launcher.touch(provider, id, MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 20, 20, 0)));
        assertTrue(launcher.key(provider, id, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER)));
        // The touch reaches hour_layout as ACTION_DOWN, masked action 0, and then the Enter key
        // reaches the widget, in that order.
        assertEquals(Arrays.asList("touch 0", "key " + KeyEvent.KEYCODE_ENTER), events);
        // An active call with false clears the widget's isActive, and one with true sets it again.
        launcher.active(new int[] {id}, false, 3, 0);
        assertFalse(widget.isActive);
        launcher.active(new int[] {id}, true, 0, 0);
        assertTrue(widget.isActive);
    }

    @Test
    @Config(application = WidgetWeatherApplication.class)
    public void appStartSetsTheSdkInstanceAndBindsTheLauncher() {
        assertSame(app, VivoWidgetApplication.mInstance);
        boolean bound = false;
        for (ServiceConnection connection : Shadows.shadowOf(app).getBoundServiceConnections()) {
            // At least one bound connection must be a WeatherServiceConnection in mode 1, and the
            // |= keeps the flag true once one is found.
            bound |= connection instanceof WeatherServiceConnection && ((WeatherServiceConnection) connection).mode == 1;
        }
        assertTrue(bound);
    }

    @Test
    public void windowWithoutTheProviderExtraEndsUnregistered() {
        // The intent has the id and requestCode but no provider. create alone must finish the
        // activity, leave no registered component activity and send nothing to the launcher.
        Intent intent = new Intent(app, VivoComponentActivity.class).putExtra("widgetId", widgetId).putExtra("requestCode", 1);
        VivoComponentActivity activity = Robolectric.buildActivity(VivoComponentActivity.class, intent).create().get();
        assertTrue(activity.isFinishing());
        assertTrue(SDKManager.getInstance().componentActivities.isEmpty());
        assertTrue(launcher.calls.isEmpty());
    }

    @Test
    public void fullScreenWindowTakesTheLaunchersTouchAndKeys() throws Exception {
        // The link to the launcher the widget application makes when it starts.
        SDKManager sdk = SDKManager.getInstance();
        // The SDK is initialized first, and the connector's connection points back at sdk before
        // bindService is called.
        sdk.init(app);
        sdk.protocolConnector = new LauncherConnector();
        sdk.protocolConnector.connection = sdk;
        sdk.protocolConnector.bindService(app);
        // The resId extra adds a layout resource to the usual window intent.
        Intent intent = LauncherEventService.windowIntent(app, FullScreenActivity.class, widgetId, provider)
                .putExtra("resId", com.vivo.widgetweather.R.layout.layout);
        FullScreenActivity activity = Robolectric.buildActivity(FullScreenActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        List<String> events = new ArrayList<>();
        activity.child.setOnTouchListener((v, e) -> events.add("touch " + e.getActionMasked()));
        activity.child.setFocusableInTouchMode(true);
        activity.child.requestFocus();
        activity.child.setOnKeyListener((v, code, e) -> events.add("key " + code));

        long now = SystemClock.uptimeMillis();
        assertTrue(launcher.touch(provider, widgetId, MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 20, 20, 0)));
        // Even KEYCODE_BACK is delivered to the child's key listener.
        assertTrue(launcher.key(provider, widgetId, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals(Arrays.asList("touch 0", "key " + KeyEvent.KEYCODE_BACK), events);
    }

    @Test
    public void commandReachesTheLauncherAndTheAppRebindsAfterItDies() {
        openWindow(new FrameLayout(app));
        Bundle data = new Bundle();
        data.putString("pip", "yes");
        // The pip request must reach the launcher as one command that carries the widget id, the
        // provider and the same extras.
        WidgetCmdHandle.getInstance().requestAllowEnterPip(widgetId, data);
        LauncherEventService.Call call = launcher.commands().get(0);
        assertEquals(32, call.command);
        assertEquals(widgetId, call.widgetId);
        assertEquals(provider, call.provider);
        assertEquals("yes", call.extras.getString("pip"));

        // The app does not reconnect at once after the launcher dies and a new service is
        // installed. At 9 s it is still disconnected and by 10 s it has rebound, so the retry
        // delay lies between those two.
        launcher.kill(app);
        LauncherEventService restarted = LauncherEventService.install(app);
        ShadowLooper.idleMainLooper(9, TimeUnit.SECONDS);
        assertFalse(SDKManager.getInstance().isConnected());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(SDKManager.getInstance().isConnected());
        // The first call to the new service carries the app's package name, and later commands go
        // to that new service.
        assertEquals(app.getPackageName(), restarted.calls.get(0).packageName);
        WidgetCmdHandle.getInstance().requestExpandPip(widgetId, data);
        assertEquals(34, restarted.commands().get(0).command);
    }

    @Test
    public void launcherActiveCallReachesBaseSizeChangeLayout() throws Exception {
        BaseSizeChangeLayout layout = new BaseSizeChangeLayout(app);
        Bundle ids = new Bundle();
        ids.putInt("KEY_WIDGET_ID", widgetId);
        ids.putInt("KEY_WIDGET_TAG", 0);
        // The id is passed in a bundle under KEY_WIDGET_ID, so the layout knows which widget the
        // later active call is about.
        layout.setWidgetId(ids);
        openWindow(layout);
        // Broadcasts sent while the window opened are cleared, so index 0 below is the one caused
        // by the active call.
        Shadows.shadowOf(app).clearBroadcastIntents();

        // The active call must make BaseSizeChangeLayout send an update-view broadcast addressed
        // to the provider class, with the widget id under widgetID.
        launcher.active(new int[] {widgetId}, true, 1, 2);
        Intent update = Shadows.shadowOf(app).getBroadcastIntents().get(0);
        assertEquals("com.vivo.widgetweather.action.updateview", update.getAction());
        assertEquals(provider.getClassName(), update.getComponent().getClassName());
        assertEquals(widgetId, update.getIntExtra("widgetID", -1));
    }
}
