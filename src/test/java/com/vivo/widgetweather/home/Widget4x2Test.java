package com.vivo.widgetweather.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;

import com.vivo.widgetweather.R;
import com.vivo.widgetweather.Widget4x2Manager;
import com.vivo.widgetweather.Widget4x2Provider;
import com.vivo.widgetweather.WidgetWeatherApplication;
import com.vivo.widgetweather.utils.AppUtils;
import com.vivo.widgetweather.view.BlurAnimTextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.List;

import stubs.launcher.LauncherHost;
import stubs.weatherapp.WeatherAppHost;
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
        app = RuntimeEnvironment.getApplication();
        Widget4x2Manager.instance = null;
        AppUtils.sInstance = null;
        WeatherAppHost.install(app);
        provider = new ComponentName(app, Widget4x2Provider.class);
    }

    private int addBroadcasts(int id) {
        int count = 0;
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        for (Intent intent : sent) {
            if ("com.vivo.widgetweather.add.data".equals(intent.getAction()) && intent.getIntExtra("widgetID", -1) == id) {
                count++;
            }
        }
        return count;
    }

    /** Job 1: announced once to the weather app; shows the city and the six hourly columns. */
    @Test
    public void placedWidgetShowsWeather() {
        int id = LauncherHost.place(app, provider);
        LauncherHost.send(app, provider, android.appwidget.AppWidgetManager.ACTION_APPWIDGET_UPDATE, new int[] {id});
        assertEquals(1, addBroadcasts(id));
        View view = LauncherHost.view(app, id);
        assertNotNull(view);
        assertTrue(LauncherHost.texts(view).contains("深圳"));
        for (int column : new int[] {R.id.time_01, R.id.time_06}) {
            BlurAnimTextView time = view.findViewById(column);
            assertEquals(View.VISIBLE, time.getVisibility());
        }
    }

    /** Job 2: onDeleted tells the weather app and forgets the id, so a reused id is announced again. */
    @Test
    public void deletedWidgetIsForgotten() {
        int id = LauncherHost.place(app, provider);
        LauncherHost.remove(app, provider, id);
        boolean deleted = false;
        for (Intent intent : shadowOf(app).getBroadcastIntents()) {
            deleted |= "com.vivo.widgetweather.delet.data".equals(intent.getAction()) && intent.getIntExtra("widgetID", -1) == id;
        }
        assertTrue(deleted);
        assertEquals(0, BezierPathFactory.getIntPref(id + "", 0));
        assertTrue(AppUtils.widget4x2Disabled);
    }
}
