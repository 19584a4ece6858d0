/*
 * Checks that a heavy-weather city puts its effect layer in the widget view tree with the heaviest
 * level. placeWithLiveCode copies a sample JSON file with the first live condition code replaced,
 * resets the singletons, installs that file as the weather data, and then places, sizes and
 * activates the widget through the launcher host. find then searches the resulting view tree for
 * the effect layout class, and the test reads the level its scene was built with.
 */
package com.vivo.widgetweather.dynamic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.content.ComponentName;
import android.view.View;
import android.view.ViewGroup;

import com.vivo.widgetweather.WeatherAppWidgetManager;
import com.vivo.widgetweather.WeatherAppWidgetProvider;
import com.vivo.widgetweather.WeatherBroadcastManager;
import com.vivo.widgetweather.WidgetWeatherApplication;
import com.vivo.widgetweather.utils.AppUtils;
import com.vivo.widgetweather.utils.WidgetTheme;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import stubs.launcher.LauncherHost;
import stubs.weatherapp.WeatherAppHost;

/** The main widget of a city with heavy rain or heavy snow shows its effect layer at the top level. */
@RunWith(RobolectricTestRunner.class)
@Config(application = WidgetWeatherApplication.class, shadows = LauncherHost.Service.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HeavyWeatherLayerTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** The main widget placed and shown by the launcher on a data file whose first city has the live code. */
    private View placeWithLiveCode(String sample, String code) throws Exception {
        // Only the first match of the pattern is rewritten, which is the first city's live code.
        // The pattern requires exactly one space after the colon; if the file is formatted
        // otherwise, nothing is replaced and the file keeps its own code.
        String data = new String(Files.readAllBytes(Paths.get(sample)), StandardCharsets.UTF_8)
                .replaceFirst("\"condition_real_code\": \"\\d+\"", "\"condition_real_code\": \"" + code + "\"");
        // The TemporaryFolder rule deletes this file after the test.
        File file = folder.newFile();
        Files.write(file.toPath(), data.getBytes(StandardCharsets.UTF_8));
        Application app = RuntimeEnvironment.getApplication();
        // Cleared here rather than in a @Before because the test places the widget twice, and each
        // placement must build fresh managers for its own data file.
        WeatherAppWidgetManager.instance = null;
        WeatherBroadcastManager.instance = null;
        WidgetTheme.instance = null;
        AppUtils.sInstance = null;
        WeatherAppHost.install(app, file);
        ComponentName provider = new ComponentName(app, WeatherAppWidgetProvider.class);
        int id = LauncherHost.place(app, provider);
        View view = LauncherHost.view(app, id);
        // The view is shown at the provider's cell size, so the effect layer gets real dimensions
        // before it is activated.
        int[] size = LauncherHost.cellSize(app, provider);
        LauncherHost.show(view, size[0], size[1]);
        LauncherHost.activate(view, id);
        return view;
    }

    /**
     * A depth-first, pre-order search. It returns the view itself when it matches, otherwise the
     * first match in child order, or null when nothing matches.
     */
    private static <T> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void heavyRainAndHeavySnowRunTheHeaviestEffect() throws Exception {
        // The sample paths are relative to the working directory the tests run in.
        BaseRainLayout rain = find(placeWithLiveCode("stubs/weather-sample.json", "10"), BaseRainLayout.class);
        assertNotNull(rain);
        // Both effects must be built at level 2.
        assertEquals(2, rain.mRainEx.level);
        SnowLayout snow = find(placeWithLiveCode("stubs/weather-snow.json", "17"), SnowLayout.class);
        assertNotNull(snow);
        assertEquals(2, snow.mSnowEx.level);
    }
}
