/*
 * Checks what application start-up leaves behind and how the theme broadcast treats the bitmap
 * cache. The runner creates the configured WidgetWeatherApplication and calls its onCreate before
 * each test. The first test then inspects the stored update time, the data-change receiver's
 * enabled state and the managers that were created. The second test puts a bitmap in the
 * WidgetAdapter cache and sends a font change and then a theme change, which shows that only the
 * theme change empties the cache.
 */
package com.vivo.widgetweather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;

import com.vivo.widgetweather.utils.WidgetAdapter;
import com.vivo.widgetweather.utils.WidgetTheme;

import util.BezierPathFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = WidgetWeatherApplication.class)
public class WidgetWeatherApplicationTest {

    @Test
    public void onCreateResetsUpdateTimeEnablesReceiverAndStartsManagers() {
        // The runner has already run onCreate on this instance, so the assertions see start-up
        // effects without any call here.
        WidgetWeatherApplication app = (WidgetWeatherApplication) RuntimeEnvironment.getApplication();
        assertEquals(app, WidgetWeatherApplication.instance);
        // Through the app's own preferences handle (a static, so it outlives one test's application).
        assertEquals(0L, BezierPathFactory.getPrefs().getLong("updateTime", -1L));
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, app.getPackageManager()
                .getComponentEnabledSetting(new ComponentName(app, WeatherDataChangeBroadcastReceiver.class)));
        assertNotNull(WeatherBroadcastManager.instance);
        assertNotNull(WidgetTheme.instance);
    }

    @Test
    public void themeChangeClearsTheBitmapCache() {
        WidgetWeatherApplication app = (WidgetWeatherApplication) RuntimeEnvironment.getApplication();
        // A 1x1 bitmap is enough, since only its presence under the key is checked.
        WidgetAdapter.getInstance().putBitmap("icon", Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888));
        // A font change keeps the cache.
        new WeatherBroadcastReceiver().onReceive(app, new Intent("com.android.settings.font_size_changed"));
        assertNotNull(WidgetAdapter.getInstance().getBitmap("icon"));
        new WeatherBroadcastReceiver().onReceive(app, new Intent("intent.action.theme.changed"));
        // The same key now returns null, so the theme change emptied the cache.
        assertNull(WidgetAdapter.getInstance().getBitmap("icon"));
    }
}
