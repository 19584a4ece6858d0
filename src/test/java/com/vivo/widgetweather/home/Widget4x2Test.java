package com.vivo.widgetweather.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;

import com.vivo.widgetweather.R;
import com.vivo.widgetweather.WeatherBroadcastManager;
import com.vivo.widgetweather.WeatherDataChangeBroadcastReceiver;
import com.vivo.widgetweather.Widget4x2Provider;
import com.vivo.widgetweather.WidgetWeatherApplication;
import com.vivo.widgetweather.utils.AppUtils;
import com.vivo.widgetweather.view.HourLayout4x2;
import com.vivo.widgetweather.view.WeatherServiceConnection;
import com.vivo.widgetweather.view.Widget4x2BaseLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;
import java.util.List;

import stubs.launcher.LauncherHost;
import util.BezierPathFactory;

/** The 4x2 widget, placed by the launcher stand-in on the weather-app stand-in's sample data. */
@RunWith(RobolectricTestRunner.class)
@Config(application = WidgetWeatherApplication.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Widget4x2Test {
    private Application app;
    private ComponentName provider;

    @Before
    public void setUp() {
        app = HomeWidgets.start(true);
        provider = new ComponentName(app, Widget4x2Provider.class);
    }

    /** Announced once to the weather app; shows the live weather and six hourly columns. */
    @Test
    public void placedWidgetShowsWeather() {
        int id = LauncherHost.place(app, provider);
        LauncherHost.send(app, provider, AppWidgetManager.ACTION_APPWIDGET_UPDATE, new int[] {id});
        assertEquals(1, HomeWidgets.sent(app, "com.vivo.widgetweather.add.data", id));
        View view = LauncherHost.view(app, id);
        List<String> texts = LauncherHost.texts(view);
        assertTrue(texts.toString(), texts.contains("深圳") && texts.contains("24") && texts.contains("27"));
        int[] times = {R.id.time_01, R.id.time_02, R.id.time_03, R.id.time_04, R.id.time_05, R.id.time_06};
        for (int time : times) {
            assertEquals(1, LauncherHost.texts(view.findViewById(time)).size());
        }
    }

    /** Data change, the provider's actions and a colour change re-render; delete/disable clean up. */
    @Test
    public void refreshesAndCleansUp() {
        int id = LauncherHost.place(app, provider);
        View hour = LauncherHost.view(app, id).findViewById(R.id.hour_layout_4x2);
        assertTrue(HomeWidgets.refreshes(hour, () -> app.sendBroadcast(
                new Intent("com.vivo.weather.data.change").setClass(app, WeatherDataChangeBroadcastReceiver.class))));
        assertTrue(HomeWidgets.refreshes(hour, () -> sendAction(id, "com.vivo.widgetweather.action.updateview", true)));
        assertTrue(HomeWidgets.refreshes(hour, () -> sendAction(id, "com.vivo.widgetweather.action.updateview.orientation", false)));
        // First loads closer than 1 s to the previous one (or to boot) are dropped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(HomeWidgets.refreshes(hour, () -> {
            sendAction(id, "com.vivo.widgetweather.action.updatefirstload", false);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        }));
        assertTrue(HomeWidgets.refreshes(hour, () ->
                WeatherBroadcastManager.getInstance(app).colorListener.onIconColorChanged(0, 0, 1, 1, false, false)));
        LauncherHost.remove(app, provider, id);
        assertEquals(1, HomeWidgets.sent(app, "com.vivo.widgetweather.delet.data", id));
        assertEquals(0, BezierPathFactory.getIntPref(id + "", 0));
        assertTrue(AppUtils.widget4x2Disabled);
    }

    /** The updateview action without force_update redraws only when the desktop layout changed. */
    @Test
    public void updateViewWithoutForceNeedsADesktopChange() {
        int id = LauncherHost.place(app, provider);
        View hour = LauncherHost.view(app, id).findViewById(R.id.hour_layout_4x2);
        assertFalse(HomeWidgets.refreshes(hour, () -> sendAction(id, "com.vivo.widgetweather.action.updateview", false)));
    }

    /** On screen, the widget binds the location service and asks it to locate. */
    @Test
    public void activeWidgetAsksTheLocationService() {
        int id = LauncherHost.place(app, provider);
        Widget4x2BaseLayout view = (Widget4x2BaseLayout) HomeWidgets.attach(LauncherHost.view(app, id));
        // The layout binds from its own handler thread; the connection arrives on the main looper.
        for (int i = 0; i < 20 && !locationBound(); i++) {
            LauncherHost.idle();
        }
        LauncherHost.idle();
        assertTrue(locationBound());
        view.onWidgetStateChange(10, new Bundle());
        LauncherHost.idle();
        boolean located = false;
        for (Intent intent : shadowOf(app).getBroadcastIntents()) {
            located |= "com.vivo.weather.data.change".equals(intent.getAction());
        }
        assertTrue(located);
    }

    /** A click on the hourly block opens the weather app on the widget's city. */
    @Test
    public void clickOpensTheWeatherApp() {
        int id = LauncherHost.place(app, provider);
        LauncherHost.view(app, id).findViewById(R.id.hour_layout_4x2).performClick();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertNotNull(started);
        assertEquals("com.vivo.weather", started.getComponent().getPackageName());
        assertEquals("101280601", started.getStringExtra("area_id"));

        // with an alert, a click on the air-quality block opens it
        HourLayout4x2 hour = LauncherHost.view(app, id).findViewById(R.id.hour_layout_4x2);
        Bundle alert = new Bundle();
        alert.putString("KEY_ALERT_CONTENT", "暴雨黄色预警");
        hour.setAlertIconClick(alert);
        hour.findViewById(R.id.hour_aqi_parent).performClick();
        assertEquals("暴雨黄色预警", shadowOf(app).getNextStartedActivity().getStringExtra("alertText"));
    }

    private boolean locationBound() {
        for (ServiceConnection connection : shadowOf(app).getBoundServiceConnections()) {
            if (connection instanceof WeatherServiceConnection) {
                return true;
            }
        }
        return false;
    }

    /** Delivers the provider's own action to it alone, as the system does an explicit broadcast. */
    private void sendAction(int id, String action, boolean force) {
        Intent intent = new Intent(action).setComponent(provider).putExtra("widgetID", id);
        if (force) {
            intent.putExtra("force_update", true);
        }
        new Widget4x2Provider().onReceive(app, intent);
        LauncherHost.idle();
    }
}
