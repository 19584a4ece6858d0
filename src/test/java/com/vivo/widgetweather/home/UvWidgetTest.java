/*
 * Checks the light and dark UV home-screen widgets, whose providers are the AllaDex classes, under
 * Robolectric with native graphics. A widget is placed through LauncherHost and inspected for
 * texts, the spoken description, the SPF icon, the rendered progress bar and the themed city
 * colour. The refresh, no-data and click tests mirror those of the PM2.5 widgets, with each test
 * starting the app through HomeWidgets.
 */
package com.vivo.widgetweather.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.vivo.widgetweather.R;
import com.vivo.widgetweather.WeatherDataChangeBroadcastReceiver;
import com.vivo.widgetweather.WidgetWeatherApplication;
import com.vivo.widgetweather.allaDex.AllaDexProvider;
import com.vivo.widgetweather.allaDexBlack.AllaDexBlackProvider;
import com.vivo.widgetweather.utils.AppUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.util.List;

import stubs.launcher.LauncherHost;
import stubs.weatherapp.WeatherAppHost;

/** The UV widgets, light and dark, placed by the launcher stand-in on the sample data. */
@RunWith(RobolectricTestRunner.class)
@Config(application = WidgetWeatherApplication.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UvWidgetTest {
    private Application app;
    /**
     * The component names are built from literal package strings because the fields are set before
     * any application exists.
     */
    private final ComponentName light = new ComponentName("com.vivo.widgetweather", AllaDexProvider.class.getName());
    private final ComponentName dark = new ComponentName("com.vivo.widgetweather", AllaDexBlackProvider.class.getName());

    /** UV level text, coloured progress bar, SPF advice and the spoken text; dark in its colours. */
    @Test
    public void placedWidgetsShowTheUv() {
        app = HomeWidgets.start(true);
        // Rendered progress bars are stored per theme, although only the light one is compared
        // against a blank bitmap.
        Bitmap[] bars = new Bitmap[2];
        int[] cities = new int[2];
        int i = 0;
        for (ComponentName provider : List.of(light, dark)) {
            View view = HomeWidgets.layout(LauncherHost.view(app, LauncherHost.place(app, provider)));
            // "Low" is the UV level text for the data, and it appears next to the city name.
            assertTrue(LauncherHost.texts(view).containsAll(List.of("深圳", "Low")));
            // The description is read from uv_views_parent rather than from the root view, and it
            // must match exactly: widget name, city, level and advice, separated by commas.
            assertEquals("UV widget,深圳,UV Low,Little protection needed",
                    String.valueOf(view.findViewById(R.id.uv_views_parent).getContentDescription()));
            // Child 1 of the spf_image container is taken as the ImageView; a non-null drawable
            // shows that the SPF advice icon was set.
            assertNotNull(((ImageView) ((ViewGroup) view.findViewById(R.id.spf_image)).getChildAt(1)).getDrawable());
            // drawn renders the bar into a bitmap so that its painted colours can be compared.
            bars[i] = HomeWidgets.drawn(view.findViewById(R.id.uv_progress_bar));
            cities[i++] = ((TextView) ((ViewGroup) view.findViewById(R.id.uv_city_name)).getChildAt(1)).getCurrentTextColor();
        }
        // A fresh ARGB_8888 bitmap of the same size is fully transparent, so sameAs is false as
        // soon as the bar painted any pixel.
        assertFalse(bars[0].sameAs(Bitmap.createBitmap(bars[0].getWidth(), bars[0].getHeight(), Bitmap.Config.ARGB_8888)));
        assertNotEquals(cities[0], cities[1]);
    }

    /** Data change, colour change and a forced updateview refresh; delete and disable clean up. */
    @Test
    public void refreshesAndCleansUp() {
        app = HomeWidgets.start(true);
        for (ComponentName provider : List.of(light, dark)) {
            int id = LauncherHost.place(app, provider);
            View root = LauncherHost.view(app, id);
            assertTrue(HomeWidgets.refreshes(root, () -> app.sendBroadcast(
                    new Intent("com.vivo.weather.data.change").setClass(app, WeatherDataChangeBroadcastReceiver.class))));
            // The colour-change intent is handed straight to the provider through
            // HomeWidgets.deliver, not broadcast.
            assertTrue(HomeWidgets.refreshes(root, () -> HomeWidgets.deliver(app, provider, new Intent("com.widget.color.changed"))));
            assertTrue(HomeWidgets.refreshes(root, () -> HomeWidgets.deliver(app, provider,
                    new Intent("com.vivo.widgetweather.action.updateview").putExtra("force_update", true))));
            LauncherHost.remove(app, provider, id);
        }
        // The two flags are named differently for the two themes, allaDexDisabled for light and
        // uvBlackWidgetDisabled for dark.
        assertTrue(AppUtils.allaDexDisabled && AppUtils.uvBlackWidgetDisabled);
    }

    /** Without a city the no-data layout shows, without the weather app too. */
    @Test
    public void noDataShowsTheNoDataLayout() throws Exception {
        // Without the weather app, the dark widget is placed first here, the reverse of the order
        // in the PM2.5 test.
        app = HomeWidgets.start(false);
        View view = LauncherHost.view(app, LauncherHost.place(app, dark));
        assertEquals(List.of(app.getString(R.string.uninstall_weather)), LauncherHost.texts(view));
        WeatherAppHost.install(app, new File(getClass().getResource("/home/no-city.json").toURI()));
        view = LauncherHost.view(app, LauncherHost.place(app, light));
        // Once data without a city is installed, the newly placed light widget uses the same
        // no-data root as the PM2.5 widgets.
        assertEquals(R.id.no_data_root_21_widget, view.getId());
        assertFalse(LauncherHost.texts(view).contains(app.getString(R.string.uninstall_weather)));
    }

    /** A click opens the weather app's detail page (no detail URL in the data). */
    @Test
    public void clickOpensTheWeatherDetail() {
        app = HomeWidgets.start(true);
        // The dark widget is clicked here, and it is expected to open the same detail target with
        // the same launcher_from value as the PM2.5 widget.
        HomeWidgets.attach(LauncherHost.view(app, LauncherHost.place(app, dark))).performClick();
        Intent started = HomeWidgets.startedActivity(app);
        assertEquals("com.vivo.weather.LauncherSkipActivity", started.getComponent().getClassName());
        assertEquals(6, started.getIntExtra("launcher_from", 0));
    }
}
