/*
 * Maps a resource id to a replacement id within the given Resources.
 */
package resmap;

import android.content.res.Resources;

public interface ResIdMap {

    int getMapId2(Resources resources, int resId);
}
