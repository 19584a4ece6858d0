package resmap;

import static org.junit.Assert.assertEquals;

import android.content.res.Resources;

import com.torviria.widget.dialog.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RomVersionResMapTest {

    @Test
    public void mapsToTheVariantNearestTheRomVersion() {
        Resources resources = RuntimeEnvironment.getApplication().getResources();
        int rom13 = R.dimen.torviria_dialog_corner_radius_rom13_5;
        assertEquals(R.dimen.torviria_dialog_corner_radius_rom14_0, new RomVersionResMap(14.0f).getMapId2(resources, rom13));
        assertEquals(R.dimen.torviria_dialog_corner_radius_rom15_0, new RomVersionResMap(15.5f).getMapId2(resources, rom13));
        // An older ROM keeps the oldest variant.
        assertEquals(rom13, new RomVersionResMap(13.0f).getMapId2(resources, rom13));
    }
}
