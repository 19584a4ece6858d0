/*
 * Checks that XflipDrawer.drawTemperatureRange returns a bitmap for a valid day range and null for
 * every other case. Native graphics mode gives the bitmap real dimensions, and the singleton is
 * reset so that it is built from this test's application.
 */
package app.xflip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.graphics.Bitmap;

import com.vivo.widgetweather.utils.AppUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class XflipDrawerTest {
    /** The day bar is drawn only when low < high and the current temperature lies between them. */
    @Test
    public void dayRangeNeedsCurrentWithinLowAndHigh() {
        Application app = RuntimeEnvironment.getApplication();
        XflipDrawer.instance = null;
        XflipDrawer drawer = XflipDrawer.getInstance(app);
        // The arguments read as high, low, current, flag. A current of 23 within 23 to 27 still
        // draws, so the lower bound is inclusive, and the bar comes out 160 dp wide.
        Bitmap bar = drawer.drawTemperatureRange("27", "23", "23", true);
        assertEquals(AppUtils.dpToPx(app, 160), bar.getWidth());
        // A current of 28 above the high of 27, 22 below the low of 23, equal ends of 25 and 25,
        // and a non-numeric "--" each return null.
        assertNull(drawer.drawTemperatureRange("27", "23", "28", true));
        assertNull(drawer.drawTemperatureRange("27", "23", "22", false));
        assertNull(drawer.drawTemperatureRange("25", "25", "25", false));
        assertNull(drawer.drawTemperatureRange("--", "23", "25", true));
    }
}
