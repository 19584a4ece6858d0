package com.vivo.widgetweather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.vivo.widgetweather.utils.AppUtils;
import com.vivo.widgetweather.utils.WidgetTheme;
import com.vivo.widgetweather.view.BaseLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.ThreadPoolExecutor;

import stubs.keyguard.KeyguardHost;
import stubs.launcher.LauncherHost;
import stubs.weatherapp.WeatherAppHost;

/** The main widget, placed by the launcher stand-in on the weather-app stand-in's sample data. */
@RunWith(RobolectricTestRunner.class)
@Config(application = WidgetWeatherApplication.class, shadows = KeyguardHost.Screen.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WeatherAppWidgetTest {
    private Application app;
    private ComponentName provider;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Fresh singletons: each test has a new application, the statics outlive it.
        WeatherAppWidgetManager.instance = null;
        WeatherBroadcastManager.instance = null;
        WidgetTheme.instance = null;
        AppUtils.sInstance = null;
        provider = new ComponentName(app, WeatherAppWidgetProvider.class);
    }

    /** What the launcher shows once the app's background work (the update tasks) has run. */
    private View shown(int id) {
        ThreadPoolExecutor pool = (ThreadPoolExecutor) WidgetWeatherApplication.instance.getExecutor();
        ShadowLooper.idleMainLooper();
        for (int i = 0; i < 1000 && pool.getCompletedTaskCount() < pool.getTaskCount(); i++) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            ShadowLooper.idleMainLooper();
        }
        LauncherHost.idle();
        return LauncherHost.view(app, id);
    }

    private int sent(String action, int id) {
        int count = 0;
        for (Intent intent : shadowOf(app).getBroadcastIntents()) {
            if (action.equals(intent.getAction()) && intent.getIntExtra("widgetID", -1) == id) {
                count++;
            }
        }
        return count;
    }

    /** Announced once per id; shows city, temperature, condition, hours and days. */
    @Test
    public void placedWidgetShowsTheWeather() {
        WeatherAppHost.install(app);
        int id = LauncherHost.place(app, provider);
        LauncherHost.send(app, provider, AppWidgetManager.ACTION_APPWIDGET_UPDATE, new int[] {id});
        assertEquals(1, sent("com.vivo.widgetweather.add.data", id));
        View view = shown(id);
        assertTrue(LauncherHost.texts(view).contains("深圳"));
        String live = live(view);
        assertTrue(live, live.contains("24") && live.contains("中雨"));
        String hours = String.valueOf(view.findViewById(R.id.hour_view).getContentDescription());
        assertTrue(hours, hours.contains("10:00,24") && hours.contains("12:00,26"));
        String days = String.valueOf(view.findViewById(R.id.day_view).getContentDescription());
        assertTrue(days, days.contains("深圳") && days.contains("25 to 31"));

        // an update with no background image, then one with, shows that image
        BaseLayout layout = (BaseLayout) view;
        layout.setRoundBackground(new Bundle());
        Bundle sun = new Bundle();
        sun.putInt("KEY_BACKGROUND_RES", R.drawable.sun_day);
        layout.setRoundBackground(sun);
        assertEquals(View.GONE, view.findViewById(R.id.widget_background_old).getVisibility());
    }

    /** What the live block says (temperature, condition, city), as the launcher reads it out. */
    private static String live(View view) {
        return String.valueOf(view.findViewById(R.id.hour_live_parent).getContentDescription());
    }

    /** Sets the live temperature of the served city, as the weather app does on a refresh. */
    private void serveTemperature(String temp) {
        ContentValues values = new ContentValues();
        values.put("temp", temp);
        app.getContentResolver().update(Uri.parse("content://com.vivo.weather.provider/cityorder"), values, null, null);
    }

    /** The data-change broadcast and the orientation action redraw; delete forgets the id. */
    @Test
    public void dataChangeAndActionsRefreshAndDeleteCleansUp() {
        WeatherAppHost.install(app);
        int id = LauncherHost.place(app, provider);
        serveTemperature("30");
        app.sendBroadcast(new Intent("com.vivo.weather.data.change").setClass(app, WeatherDataChangeBroadcastReceiver.class));
        assertTrue(live(shown(id)).contains("30"));
        serveTemperature("31");
        LauncherHost.send(app, provider, "com.vivo.widgetweather.action.updateview.orientation", null);
        assertTrue(live(shown(id)).contains("31"));
        LauncherHost.remove(app, provider, id);
        assertEquals(1, sent("com.vivo.widgetweather.delet.data", id));
        assertTrue(AppUtils.widgetDisabled);
    }

    /** A theme change re-lays the widget out with the current data. */
    @Test
    public void themeChangeRelaysOut() {
        WeatherAppHost.install(app);
        int id = LauncherHost.place(app, provider);
        serveTemperature("30");
        new WeatherBroadcastReceiver().onReceive(app, new Intent("intent.action.theme.changed"));
        assertTrue(live(shown(id)).contains("30"));
    }

    /** The hourly page opens the weather app on the city; the alert chip its alert. */
    @Test
    public void clicksOpenTheWeatherAppAndTheAlert() {
        WeatherAppHost.install(app);
        int id = LauncherHost.place(app, provider);
        View view = shown(id);
        view.findViewById(R.id.hour_layout).performClick();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals("com.vivo.weather", started.getComponent().getPackageName());
        assertEquals("101280601", started.getStringExtra("area_id"));
        // The sample's alert has no URL: the weather app's own alert page, with the alert text.
        view.findViewById(R.id.hour_weather_widget_warning).performClick();
        started = shadowOf(app).getNextStartedActivity();
        assertEquals("com.vivo.weather.LauncherSkipActivity", started.getComponent().getClassName());
        assertEquals(7, started.getIntExtra("launcher_from", -1));
        assertTrue(started.getStringExtra("alertText").startsWith("未来3小时深圳市"));
    }

    /** Offline with no temperature kept: the no-network prompt, whose click opens the settings. */
    @Test
    public void offlineWithoutDataPromptsForTheNetwork() {
        WeatherAppHost.install(app);
        serveTemperature("");
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        int id = LauncherHost.place(app, provider);
        View view = shown(id);
        assertTrue(LauncherHost.texts(view).contains(app.getString(R.string.set_net)));
        view.performClick();
        assertEquals("android.settings.SETTINGS", shadowOf(app).getNextStartedActivity().getAction());
    }

    /** Without the weather app, or with it disabled, the no-data layout says which. */
    @Test
    public void noWeatherAppShowsTheNoDataPrompt() {
        int id = LauncherHost.place(app, provider);
        assertTrue(LauncherHost.texts(shown(id)).contains(app.getString(R.string.uninstall_weather)));
        WeatherAppHost.install(app);
        app.getPackageManager().setApplicationEnabledSetting(WeatherAppHost.WEATHER_APP,
                PackageManager.COMPONENT_ENABLED_STATE_DISABLED, 0);
        LauncherHost.send(app, provider, AppWidgetManager.ACTION_APPWIDGET_UPDATE, new int[] {id});
        assertTrue(LauncherHost.texts(shown(id)).contains(app.getString(R.string.weather_disable)));
    }
}
