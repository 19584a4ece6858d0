/*
 * Holds a resource ID read from a MappedTypedArray slot when the owner's mapper would change it;
 * NONE means no remapping applies.
 */
package app.resmap;

import android.content.res.Resources;

public final class MappedResourceId {
    public static final MappedResourceId NONE = new MappedResourceId(0);

    public final int resId;

    public MappedResourceId(int resId) {
        this.resId = resId;
    }

    /**
     * The unmapped ID is kept, because callers pass it to the owner's resources, which map it
     * themselves. An ID the mapper leaves alone yields NONE.
     */
    public static MappedResourceId resolve(MappedTypedArray array, int index) {
        int rId = MappedTypedArray.getBaseArray(array).getResourceId(index, 0);
        Resources res = array.owner.getResources();
        return res instanceof MappedResources
                && ((MappedResources)res).mapResourceId(rId) != rId
                ? new MappedResourceId(rId)
                : NONE;
    }
}
