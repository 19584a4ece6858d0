/*
 * Checks the five lock-screen widgets: temperature, PM2.5, sunrise/sunset, UV and the weather text
 * panel. Each test places a widget through KeyguardHost on the data that WeatherAppHost installs,
 * then reads views by the ids in KeyguardTemplates. Data is changed through the weather provider's
 * content URIs, and the cached singletons are cleared around every test so that no widget keeps an
 * application from a previous test.
 */
package com.vivo.widgetweather.tempKeyguard;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.vivo.widgetweather.R;
import com.vivo.widgetweather.WidgetWeatherApplication;
import com.vivo.widgetweather.utils.AppUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import app.keyguard.widget.TempWidgetState;
import app.keyguard.widget.UvKeyguardWidgetManager;
import app.keyguard.widget.WeatherInfoKeyguardManager;
import app.keyguard.widget.WeatherWidgetState;
import stubs.keyguard.KeyguardHost;
import stubs.keyguard.KeyguardTemplates;
import stubs.weatherapp.WeatherAppHost;

/** The five lock-screen widgets, placed by the lock-screen stand-in on the weather-app stand-in's sample data. */
@RunWith(RobolectricTestRunner.class)
@Config(application = WidgetWeatherApplication.class, shadows = KeyguardHost.Screen.class)
public class KeyguardWidgetsTest {
    /**
     * Set in setUp from the application Robolectric created for this test.
     */
    private Application app;

    /** The widgets' holders keep the first context they see; each test has a new application. */
    @Before
    @After
    public void forgetContexts() {
        // Running both before and after each test clears holders left by any earlier test and
        // leaves none behind for the next; setUp does not depend on these fields.
        TempWidgetState.instance = null;
        WeatherWidgetState.instance = null;
        WeatherWidgetState.altInstance = null;
        UvKeyguardWidgetManager.instance = null;
        WeatherInfoKeyguardManager.instance = null;
        AppUtils.sInstance = null;
    }

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Installs the default data set, with no file argument, for every test.
        WeatherAppHost.install(app);
    }

    /**
     * Places the given provider and returns its view at once; temperatureCard places by hand
     * because it needs the id for later refreshes.
     */
    private View place(Class<?> provider) {
        int id = KeyguardHost.place(app, new ComponentName(app, provider));
        return KeyguardHost.view(app, id);
    }

    private static String text(View card, int id) {
        return ((TextView) card.findViewById(id)).getText().toString();
    }

    /**
     * A null selection makes the update apply to every row of the table, which sets the column for
     * all stored cities at once.
     */
    private void update(String table, String column, String value) {
        ContentValues values = new ContentValues();
        values.put(column, value);
        app.getContentResolver().update(Uri.parse("content://com.vivo.weather.provider/" + table), values, null, null);
    }

    /**
     * Current temperature, today's low and high on the ring; refreshed on the weather app's
     * data change and when shown again; a click opens the weather app.
     */
    @Test
    public void temperatureCard() {
        ComponentName provider = new ComponentName(app, TempKeyguardWidgetProvider.class);
        int id = KeyguardHost.place(app, provider);
        View card = KeyguardHost.view(app, id);
        assertEquals("24", text(card, KeyguardTemplates.VALUE));
        assertEquals("23", text(card, KeyguardTemplates.LEFT));
        assertEquals("27", text(card, KeyguardTemplates.RIGHT));
        // The ring shows the current temperature within today's range: (24 − 23) / (27 − 23) = 25
        // %.
        assertEquals(25, ((KeyguardTemplates.Ring) card.findViewById(KeyguardTemplates.RING)).progress);

        update("cityorder", "temp", "26");
        // The update count is read before the broadcast so that awaitUpdate can wait for a later
        // update of this id.
        int sent = KeyguardHost.count(app, id);
        app.sendBroadcast(new Intent("com.vivo.weather.data.change"));
        KeyguardHost.awaitUpdate(app, id, sent);
        card = KeyguardHost.view(app, id);
        assertEquals("26", text(card, KeyguardTemplates.VALUE));
        // With the temperature at 26 the ring moves to (26 − 23) / 4 = 75 %.
        assertEquals(75, ((KeyguardTemplates.Ring) card.findViewById(KeyguardTemplates.RING)).progress);

        update("cityorder", "temp", "25");
        // Hiding and then showing the widget, with no broadcast in between, must pick up the new
        // value 25.
        KeyguardHost.expose(app, provider, false);
        KeyguardHost.expose(app, provider, true);
        assertEquals("25", text(KeyguardHost.view(app, id), KeyguardTemplates.VALUE));

        // The click is made on the card taken before the last refresh, and it still opens the
        // weather app's main activity.
        card.performClick();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(new ComponentName("com.vivo.weather", "com.vivo.weather.WeatherMain"), started.getComponent());
    }

    /** The PM2.5 value replaces the template's empty mark; with no city the empty mark stays. */
    @Test
    public void pm25Card() {
        View card = place(Pm25KeyguardWidgetProvider.class);
        // The LEFT slot holds the "PM2.5" label, while VALUE holds the reading.
        assertEquals("PM2.5", text(card, KeyguardTemplates.LEFT));
        assertEquals("12", text(card, KeyguardTemplates.VALUE));
        assertEquals(View.GONE, card.findViewById(KeyguardTemplates.EMPTY).getVisibility());

        // Deleting every cityorder row leaves no city, and a freshly placed card then hides the
        // value and keeps the "--" mark.
        app.getContentResolver().delete(Uri.parse("content://com.vivo.weather.provider/cityorder"), null, null);
        card = place(Pm25KeyguardWidgetProvider.class);
        assertEquals(View.GONE, card.findViewById(KeyguardTemplates.VALUE).getVisibility());
        assertEquals("--", text(card, KeyguardTemplates.EMPTY));
        assertEquals("1", text(card, KeyguardTemplates.BADGE));
    }

    /** Between today's sunrise and sunset the card shows the sunset time and icon. */
    @Test
    public void sunriseSunsetCard() {
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ENGLISH);
        long now = System.currentTimeMillis();
        // Sunrise three hours before now and sunset three hours after put the present between them
        // at any hour, and full dates keep this true across midnight.
        update("weathermessage", "sunrise", day.format(new Date(now - 3 * 3600_000L)));
        update("weathermessage", "sunset", day.format(new Date(now + 3 * 3600_000L)));
        View card = place(SunRiseAndSetKeyguardProvider.class);
        assertEquals(new SimpleDateFormat("HH:mm", Locale.ENGLISH).format(new Date(now + 3 * 3600_000L)),
                text(card, KeyguardTemplates.LEFT));
        ImageView icon = card.findViewById(KeyguardTemplates.ICON);
        // getCreatedFromResId shows that the icon was loaded from sunset_flag.
        assertEquals(R.drawable.sunset_flag, shadowOf(icon.getDrawable()).getCreatedFromResId());
    }

    /** The UV level of the city, its text and the ring at level / 5. */
    @Test
    public void uvCard() {
        View card = place(UvKeyguardWidgetProvider.class);
        assertEquals("UV", text(card, KeyguardTemplates.TEXT));
        assertEquals(View.VISIBLE, card.findViewById(KeyguardTemplates.TEXT).getVisibility());
        assertEquals("1", text(card, KeyguardTemplates.VALUE));
        // A UV level of 1 gives 1 / 5 = 20 % on the ring.
        assertEquals(20, ((KeyguardTemplates.Ring) card.findViewById(KeyguardTemplates.RING)).progress);
    }

    /** Condition, temperature, range and city on the text panel. */
    @Test
    public void weatherInfoPanel() {
        View panel = place(WeatherInfoKeyguardProvider.class);
        // Current temperature and condition share one line, separated by two spaces.
        assertEquals("24°  中雨", text(panel, R.id.text_panel_city_temp));
        assertEquals("23 ~ 27°", text(panel, R.id.text_panel_city_range));
        assertEquals("深圳", text(panel, R.id.text_panel_city_name));
        assertEquals(View.GONE, panel.findViewById(R.id.text_panel_line).getVisibility());
    }
}
