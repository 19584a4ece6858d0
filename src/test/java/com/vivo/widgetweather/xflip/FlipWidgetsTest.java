/*
 * Tests the four flip-cover-screen widgets. Each test places one through LauncherHost on the
 * sample data that WeatherAppHost installs and checks what is shown. The helpers read a TextView's
 * text, the bitmap an ImageView shows and the resource id its drawable was created from; most
 * temperatures are drawn as bitmaps, so only their widths can be checked. update() changes one
 * column of a weather-provider table so that a test can change the data under a placed widget.
 */
package com.vivo.widgetweather.xflip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.vivo.widgetweather.R;
import com.vivo.widgetweather.WidgetWeatherApplication;
import com.vivo.widgetweather.utils.AppUtils;
import com.vivo.widgetweather.xflip.xflipWeather1X1Widget.XflipWeather1X1WidgetProvider;
import com.vivo.widgetweather.xflip.xflipWeather2X1LineWidget.XflipWeather2X1LineWidgetProvider;
import com.vivo.widgetweather.xflip.xflipWeather2X1SimpleWidget.XflipWeather2X1SimpleWidgetProvider;
import com.vivo.widgetweather.xflip.xflipWeatherMainWidget.XflipWeatherMainWidgetProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import app.bradavo.Xflip1x1WidgetManager;
import app.bravilin.BraviLinWidgetManager;
import app.widget.XflipWidgetManager;
import app.xflip.XflipDrawer;
import stubs.launcher.LauncherHost;
import stubs.weatherapp.WeatherAppHost;
import xflip.XflipMainWidgetManager;

/** The four flip-cover-screen widgets, placed by the launcher stand-in on the weather-app stand-in's sample data. */
@RunWith(RobolectricTestRunner.class)
@Config(application = WidgetWeatherApplication.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FlipWidgetsTest {
    private Application app;

    /** The managers keep the first context they see; each test has a new application. */
    @Before
    @After
    public void forgetContexts() {
        // Every manager singleton, the drawer and AppUtils are cleared, so none of them keeps a
        // context from an earlier test's application.
        XflipMainWidgetManager.instance = null;
        Xflip1x1WidgetManager.instance = null;
        XflipWidgetManager.instance = null;
        BraviLinWidgetManager.instance = null;
        XflipDrawer.instance = null;
        AppUtils.sInstance = null;
    }

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Each test starts from the full sample data; tests then take parts of it away through the
        // content provider.
        WeatherAppHost.install(app);
    }

    /**
     * Throws ClassCastException if the id is not a TextView, and NullPointerException if it is
     * absent from the view.
     */
    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static Bitmap bitmap(View view, int id) {
        // The ImageView must show a BitmapDrawable, as the widgets' drawn temperatures and icons
        // do here; any other drawable throws ClassCastException.
        return ((BitmapDrawable) ((ImageView) view.findViewById(id)).getDrawable()).getBitmap();
    }

    private static int icon(View view, int id) {
        // Robolectric records the resource a drawable was loaded from, so the state icons can be
        // compared with R.drawable ids.
        return shadowOf(((ImageView) view.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private void update(String table, String column, Object value) {
        ContentValues values = new ContentValues();
        // The value is always stored as a string: 26 becomes "26", and "" clears the temperature.
        values.put(column, String.valueOf(value));
        app.getContentResolver().update(Uri.parse("content://com.vivo.weather.provider/" + table), values, null, null);
    }

    /** City, temperature and day range drawn by XflipDrawer; shown again after a data change; a click opens the flip activity. */
    @Test
    public void mainWidget() {
        // With the alert rows gone, the warning block must be hidden, as asserted below.
        app.getContentResolver().delete(Uri.parse("content://com.vivo.weather.provider/alert"), null, null);
        ComponentName provider = new ComponentName(app, XflipWeatherMainWidgetProvider.class);
        int id = LauncherHost.place(app, provider);
        View view = LauncherHost.view(app, id);
        assertEquals("深圳", text(view, R.id.xflip_main_city_name));
        assertTrue(bitmap(view, R.id.xflip_main_live_temp).getWidth() > 0);
        // The high-and-low bar is drawn at a fixed width of 160 dp, converted to pixels for this
        // device.
        assertEquals(AppUtils.dpToPx(app, 160), bitmap(view, R.id.xflip_main_high_and_low_temp).getWidth());
        assertEquals(View.GONE, view.findViewById(R.id.xflip_main_warning_parent).getVisibility());

        // The temperature changes from the sample's value to 26, which the redrawn content
        // description below must carry.
        update("cityorder", "temp", 26);
        // the flip-cover screen shows the widget again: an update with "exposure" 0, to this provider
        new XflipWeatherMainWidgetProvider().onReceive(app, new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE)
                .setComponent(provider).putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[] {id}).putExtra("exposure", 0));
        // The view is fetched again so that the assertions read the widget as redrawn by the
        // update.
        view = LauncherHost.view(app, id);
        // The description joins city, condition, current temperature, low and high; only the
        // temperature comes from the update, the rest from the sample.
        assertEquals("深圳,中雨,Current temperature 26,Low 23,High 27",
                view.findViewById(R.id.xflip_main_widget_parent).getContentDescription().toString());

        view.findViewById(R.id.xflip_main_widget_parent).performClick();
        assertEquals(new ComponentName("com.vivo.weather", "com.vivo.weather.flip.FlipActivity"),
                shadowOf(app).getNextStartedActivity().getComponent());
    }

    /** The 1x1 widget's five states, in the order it checks them. */
    @Test
    public void oneByOneStates() {
        int id = LauncherHost.place(app, new ComponentName(app, XflipWeather1X1WidgetProvider.class));
        View view = LauncherHost.view(app, id);
        assertEquals("深圳", text(view, R.id.xflip_1x1_city_name));
        assertTrue(bitmap(view, R.id.xflip_1x1_temp).getWidth() > 0);

        Xflip1x1WidgetManager manager = Xflip1x1WidgetManager.getInstance(app);
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // No network and an empty temperature together give the no-network state.
        shadowOf(cm).setActiveNetworkInfo(null);
        update("cityorder", "temp", "");
        manager.updateWidget();
        view = LauncherHost.view(app, id);
        assertEquals("Set up the network", text(view, R.id.xflip_1x1_no_data_text));
        assertEquals(R.drawable.xflip_no_net_icon, icon(view, R.id.xflip_1x1_no_data_icon));

        // Each later step keeps the earlier conditions, so each asserted state is the one that
        // wins over all the conditions before it: no city over no network, and so on.
        app.getContentResolver().delete(Uri.parse("content://com.vivo.weather.provider/cityorder"), null, null);
        manager.updateWidget();
        assertEquals(R.drawable.xflip_no_city_icon, icon(LauncherHost.view(app, id), R.id.xflip_1x1_no_data_icon));

        // An authorization status of 0 gives the not-agreed icon even with no city and no network.
        update("authorization", "status", 0);
        manager.updateWidget();
        assertEquals(R.drawable.xflip_not_agree_permission, icon(LauncherHost.view(app, id), R.id.xflip_1x1_no_data_icon));

        // With the weather app removed, its state overrides every earlier one.
        shadowOf(app.getPackageManager()).deletePackage(WeatherAppHost.WEATHER_APP);
        manager.updateWidget();
        view = LauncherHost.view(app, id);
        assertEquals("Weather app not installed", text(view, R.id.xflip_1x1_no_data_text));
        assertEquals(R.drawable.xflip_no_app_icon, icon(view, R.id.xflip_1x1_no_data_icon));
        // a tap asks the receiver for the install prompt; this phone has no second screen to show it on
        view.findViewById(R.id.xflip_1x1_no_data_parent).performClick();
        // Lets the receiver handle the tap's request; the test only needs it to run without
        // throwing.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The 2x1 simple widget: city, drawn temperature, low/high and condition. */
    @Test
    public void simpleWidget() {
        int id = LauncherHost.place(app, new ComponentName(app, XflipWeather2X1SimpleWidgetProvider.class));
        View view = LauncherHost.view(app, id);
        assertEquals("深圳", text(view, R.id.xflip_2x1_simple_city_name));
        assertEquals("中雨", text(view, R.id.xflip_2x1_simple_condition_text));
        // Low then high of the sample day, joined by a slash.
        assertEquals("23/27", text(view, R.id.xflip_2x1_simple_high_and_low_temp));
        assertTrue(bitmap(view, R.id.xflip_2x1_simple_temp).getWidth() > 0);
        // the icon of the live condition (the sample's new_icon 8, haze), by day or by night as the hour gives
        Bitmap icon = bitmap(view, R.id.xflip_2x1_simple_condition_icon);
        // Which icon is used depends on the current hour, so either the day or the night bitmap is
        // accepted.
        assertTrue(icon.sameAs(AppUtils.getBitmapFromDrawable(app, R.drawable.s_haze_day))
                || icon.sameAs(AppUtils.getBitmapFromDrawable(app, R.drawable.s_haze_night)));
    }

    /** The 2x1 line widget: city, condition, drawn temperature and the day's low-to-high bar. */
    @Test
    public void lineWidget() {
        int id = LauncherHost.place(app, new ComponentName(app, XflipWeather2X1LineWidgetProvider.class));
        View view = LauncherHost.view(app, id);
        assertEquals("深圳", text(view, R.id.xflip_2x1_line_city_name));
        assertEquals("中雨", text(view, R.id.xflip_2x1_line_condition));
        assertTrue(bitmap(view, R.id.xflip_2x1_line_temp).getWidth() > 0);
        // The 2x1 line widget's low-to-high bar is drawn at a fixed 48 dp.
        assertEquals(AppUtils.dpToPx(app, 48), bitmap(view, R.id.xflip_2x1_line_high_and_low_temp).getWidth());
    }
}
