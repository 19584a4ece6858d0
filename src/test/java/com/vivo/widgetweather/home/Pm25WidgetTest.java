/*
 * Checks the light and dark PM2.5 home-screen widgets under Robolectric with native graphics. Each
 * test starts the app through HomeWidgets, has LauncherHost place a widget and build its view,
 * then reads texts, colours, content descriptions or the activity a click started. Both providers
 * go through shared loops, so each behaviour is asserted for both themes. Refresh checks wrap an
 * action in HomeWidgets.refreshes, which reports whether the root view was redrawn. Static
 * AppUtils flags are read after removal or preset by hand where a test depends on first-load
 * state.
 */
package com.vivo.widgetweather.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.vivo.widgetweather.R;
import com.vivo.widgetweather.WeatherDataChangeBroadcastReceiver;
import com.vivo.widgetweather.WidgetWeatherApplication;
import com.vivo.widgetweather.pm25Widget.Pm25WidgetProvider;
import com.vivo.widgetweather.pm25WidgetBlack.Pm25WidgetBlackProvider;
import com.vivo.widgetweather.utils.AppUtils;
import com.vivo.widgetweather.view.PmPeakView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.util.List;

import stubs.launcher.LauncherHost;
import stubs.weatherapp.WeatherAppHost;

/** The PM2.5 widgets, light and dark, placed by the launcher stand-in on the sample data. */
@RunWith(RobolectricTestRunner.class)
@Config(application = WidgetWeatherApplication.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Pm25WidgetTest {
    /**
     * Every test reassigns this from HomeWidgets.start, so a test never sees the previous test's
     * application.
     */
    private Application app;
    /**
     * The package is spelled out instead of taken from app, because field initialisers run before
     * any test has created the application.
     */
    private final ComponentName light = new ComponentName("com.vivo.widgetweather", Pm25WidgetProvider.class.getName());
    private final ComponentName dark = new ComponentName("com.vivo.widgetweather", Pm25WidgetBlackProvider.class.getName());

    /** City, live PM2.5 value and the peak of the coming hours; the dark one in its own colours. */
    @Test
    public void placedWidgetsShowTheAir() {
        app = HomeWidgets.start(true);
        // Slot 0 gets the light widget's city colour and slot 1 the dark one's, following the
        // order of the List.of below.
        int[] colours = new int[2];
        // Advanced only inside the colour assignment, so it ends at 2 after the two providers.
        int i = 0;
        for (ComponentName provider : List.of(light, dark)) {
            View view = HomeWidgets.layout(LauncherHost.view(app, LauncherHost.place(app, provider)));
            assertTrue(LauncherHost.texts(view).containsAll(List.of("深圳", "12")));
            // The peak is drawn by the custom PmPeakView rather than held as view text, so it is
            // read through getDrawText.
            assertEquals("18", ((PmPeakView) view.findViewById(R.id.pm25_peak_value)).getDrawText());
            // Only the tail is pinned: the peak hour and value, 20:00 and 18 in the data, close
            // the spoken description.
            assertTrue(String.valueOf(view.getContentDescription()).endsWith("20:00,Peak 18"));
            // The city container's child at index 1 is assumed to be the TextView that carries the
            // themed colour; if the layout reorders its children, this cast fails.
            colours[i++] = ((TextView) ((ViewGroup) view.findViewById(R.id.pm25_city_name)).getChildAt(1)).getCurrentTextColor();
        }
        // Differing colours show the dark provider applies its own theme, and the next line pins
        // that theme to widget21_black_city_name.
        assertNotEquals(colours[0], colours[1]);
        assertEquals(app.getColor(R.color.widget21_black_city_name), colours[1]);
    }

    /** Data change, colour change and a forced updateview refresh; delete and disable clean up. */
    @Test
    public void refreshesAndCleansUp() {
        app = HomeWidgets.start(true);
        for (ComponentName provider : List.of(light, dark)) {
            // The id is kept so that the removal at the end of the loop targets this same
            // instance.
            int id = LauncherHost.place(app, provider);
            View root = LauncherHost.view(app, id);
            // setClass makes the data-change broadcast explicit, so it goes straight to
            // WeatherDataChangeBroadcastReceiver.
            assertTrue(HomeWidgets.refreshes(root, () -> app.sendBroadcast(
                    new Intent("com.vivo.weather.data.change").setClass(app, WeatherDataChangeBroadcastReceiver.class))));
            assertTrue(HomeWidgets.refreshes(root, () -> HomeWidgets.deliver(app, provider, new Intent("com.widget.color.changed"))));
            // With force_update set, updateview is expected to redraw even though no data changed
            // since the previous refresh.
            assertTrue(HomeWidgets.refreshes(root, () -> HomeWidgets.deliver(app, provider,
                    new Intent("com.vivo.widgetweather.action.updateview").putExtra("force_update", true))));
            LauncherHost.remove(app, provider, id);
        }
        // Both flags are checked only after the loop, once each provider's last instance has been
        // removed.
        assertTrue(AppUtils.pm25Disabled && AppUtils.pm25BlackDisabled);
    }

    /** An unforced updateview redraws once for the first load, then not without new data. */
    @Test
    public void unforcedUpdateViewRedrawsOnlyTheFirstLoad() {
        app = HomeWidgets.start(true);
        View root = LauncherHost.view(app, LauncherHost.place(app, light));
        // The flag is preset so that the first unforced updateview counts as the first load; the
        // second call has no new data before it and must leave the view untouched.
        AppUtils.pm25FirstLoad = true;
        assertTrue(HomeWidgets.refreshes(root, () -> HomeWidgets.deliver(app, light, new Intent("com.vivo.widgetweather.action.updateview"))));
        assertFalse(HomeWidgets.refreshes(root, () -> HomeWidgets.deliver(app, light, new Intent("com.vivo.widgetweather.action.updateview"))));
    }

    /** Without a city the no-data layout asks for one; without the weather app it says so. */
    @Test
    public void noCityOrNoWeatherAppShowsTheNoDataLayout() throws Exception {
        // start(false) leaves the weather app absent, so the uninstall_weather string must be the
        // only text on the widget.
        app = HomeWidgets.start(false);
        View view = LauncherHost.view(app, LauncherHost.place(app, light));
        assertEquals(List.of(app.getString(R.string.uninstall_weather)), LauncherHost.texts(view));
        // After installing data that has no city, a new widget is placed, this time the dark one,
        // so that the no-city layout is read from a fresh view.
        WeatherAppHost.install(app, new File(getClass().getResource("/home/no-city.json").toURI()));
        view = LauncherHost.view(app, LauncherHost.place(app, dark));
        // The root id identifies the no-data layout, and the missing uninstall_weather text tells
        // the no-city case apart from the no-app case.
        assertEquals(R.id.no_data_root_21_widget, view.getId());
        assertFalse(LauncherHost.texts(view).contains(app.getString(R.string.uninstall_weather)));
    }

    /** A click opens the weather app's detail page (no detail URL in the data). */
    @Test
    public void clickOpensTheWeatherDetail() {
        app = HomeWidgets.start(true);
        HomeWidgets.attach(LauncherHost.view(app, LauncherHost.place(app, light))).performClick();
        // startedActivity yields the intent that the click launched.
        Intent started = HomeWidgets.startedActivity(app);
        assertEquals("com.vivo.weather.LauncherSkipActivity", started.getComponent().getClassName());
        // The default of 0 makes a missing launcher_from extra fail the check rather than pass by
        // accident.
        assertEquals(6, started.getIntExtra("launcher_from", 0));
    }
}
