/*
 * Checks the original and the new 2x2 home-screen widgets: the texts they show, a drawn range
 * line, refreshes, cleanup broadcasts and the activities their clicks start. setUp starts the app
 * with the weather app present and builds both component names from it. The updateView helper
 * calls a new provider instance's onReceive with an explicit intent and then idles the looper, so
 * each refresh check sees the redraw finish before comparing.
 */
package com.vivo.widgetweather.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;

import com.vivo.widgetweather.R;
import com.vivo.widgetweather.WeatherDataChangeBroadcastReceiver;
import com.vivo.widgetweather.WeatherWidget2X2.WeatherWidget2X2Provider;
import com.vivo.widgetweather.WeatherWidget2X2New.WeatherWidget2X2NewProvider;
import com.vivo.widgetweather.WidgetWeatherApplication;
import com.vivo.widgetweather.utils.AppUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.List;

import stubs.launcher.LauncherHost;

/** The 2x2 widget and the new 2x2 widget, placed by the launcher stand-in on the sample data. */
@RunWith(RobolectricTestRunner.class)
@Config(application = WidgetWeatherApplication.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Widget2x2Test {
    private Application app;
    private ComponentName widget2x2;
    private ComponentName widget2x2New;

    /**
     * Runs before every test, giving each one a fresh application; the component names depend on
     * app, so they can only be built here.
     */
    @Before
    public void setUp() {
        app = HomeWidgets.start(true);
        widget2x2 = new ComponentName(app, WeatherWidget2X2Provider.class);
        widget2x2New = new ComponentName(app, WeatherWidget2X2NewProvider.class);
    }

    /** The 2x2 widget shows temperature, high/low, condition, AQI and the alert. */
    @Test
    public void placed2x2ShowsTheWeather() {
        View view = HomeWidgets.layout(LauncherHost.view(app, LauncherHost.place(app, widget2x2)));
        List<String> texts = LauncherHost.texts(view);
        // texts.toString is the failure message, so a failing run prints what the widget actually
        // showed; 24, 23 and 27 are the current, low and high temperatures in the data.
        assertTrue(texts.toString(), texts.containsAll(List.of("深圳", "24", "23", "27", "Air quality 优", "Rainstorm Yellow Warning")));
        // On the original 2x2 widget the condition is checked through the content description
        // rather than the visible texts.
        assertTrue(String.valueOf(view.getContentDescription()).contains("中雨"));
    }

    /** The new 2x2 widget shows the live temperature, condition, the range line and the warning. */
    @Test
    public void placedNew2x2ShowsTheWeather() {
        View view = HomeWidgets.layout(LauncherHost.view(app, LauncherHost.place(app, widget2x2New)));
        List<String> texts = LauncherHost.texts(view);
        assertTrue(texts.toString(), texts.containsAll(List.of("深圳", "24", "中雨", "Rainstorm Yellow Warning")));
        View line = view.findViewById(R.id.weather_widget_2x2_new_line);
        // Compared with a blank transparent bitmap of the same size, the range line must have
        // painted at least one pixel.
        assertFalse(HomeWidgets.drawn(line).sameAs(Bitmap.createBitmap(line.getWidth(), line.getHeight(), Bitmap.Config.ARGB_8888)));
    }

    /** A data change and a forced updateview refresh both; delete and disable clean up. */
    @Test
    public void refreshesAndCleansUp() {
        for (ComponentName provider : List.of(widget2x2, widget2x2New)) {
            int id = LauncherHost.place(app, provider);
            View root = LauncherHost.view(app, id);
            assertTrue(HomeWidgets.refreshes(root, () -> app.sendBroadcast(
                    new Intent("com.vivo.weather.data.change").setClass(app, WeatherDataChangeBroadcastReceiver.class))));
            // The forced updateview is expected to redraw even right after the data-change
            // refresh.
            assertTrue(HomeWidgets.refreshes(root, () -> updateView(provider, id, true)));
            LauncherHost.remove(app, provider, id);
            // Removing the widget must send delet.data exactly once for this id, and the spelling
            // of the action is kept as it stands.
            assertEquals(1, HomeWidgets.sent(app, "com.vivo.widgetweather.delet.data", id));
        }
        // Both disabled flags are checked after both providers have been removed.
        assertTrue(AppUtils.widget2x2Disabled && AppUtils.widget2x2NewDisabled);
    }

    /** An unforced updateview redraws the 2x2 widget once for its pending flag, then not without new data. */
    @Test
    public void unforcedUpdateViewNeedsPendingFlagOrNewData() {
        int id = LauncherHost.place(app, widget2x2);
        View root = LauncherHost.view(app, id);
        // The pending flag is preset so that the first unforced updateview redraws; the second has
        // neither the flag nor new data, so it must not redraw.
        AppUtils.widget2x2NeedUpdate = true;
        assertTrue(HomeWidgets.refreshes(root, () -> updateView(widget2x2, id, false)));
        assertFalse(HomeWidgets.refreshes(root, () -> updateView(widget2x2, id, false)));
    }

    /** A click on the 2x2 opens the city; on the new 2x2 the city, and its warning the alert. */
    @Test
    public void clicksOpenTheWeatherApp() {
        View view = HomeWidgets.attach(LauncherHost.view(app, LauncherHost.place(app, widget2x2)));
        view.performClick();
        // Both widgets open the weather app on the same area_id taken from the data.
        assertEquals("101280601", HomeWidgets.startedActivity(app).getStringExtra("area_id"));
        View newView = HomeWidgets.attach(LauncherHost.view(app, LauncherHost.place(app, widget2x2New)));
        newView.performClick();
        assertEquals("101280601", HomeWidgets.startedActivity(app).getStringExtra("area_id"));
        // A click on the new widget's warning view starts its own activity, separate from the
        // click on the whole widget.
        newView.findViewById(R.id.weather_widget_2x2_new_warning).performClick();
        Intent alert = HomeWidgets.startedActivity(app);
        assertEquals(7, alert.getIntExtra("launcher_from", 0));
        // The alert text is expected to begin with the warning message for the city.
        assertTrue(alert.getStringExtra("alertText").startsWith("未来3小时深圳市"));
    }

    /** Delivers the provider's updateview action to it alone, as the system does an explicit broadcast. */
    private void updateView(ComponentName provider, int id, boolean force) {
        // setComponent makes the intent explicit; the widget id and the force flag travel as
        // extras, and force_update is always present, whether true or false.
        Intent intent = new Intent("com.vivo.widgetweather.action.updateview").setComponent(provider)
                .putExtra("widgetID", id).putExtra("force_update", force);
        // The intent goes to a new instance of the matching provider class through a direct
        // onReceive call instead of being routed through sendBroadcast.
        if (provider.equals(widget2x2)) {
            new WeatherWidget2X2Provider().onReceive(app, intent);
        } else {
            new WeatherWidget2X2NewProvider().onReceive(app, intent);
        }
        // Idling runs the work the provider posted, so refreshes compares the view only after the
        // redraw has finished.
        LauncherHost.idle();
    }
}
