package app.resmap;

import android.content.res.Resources;

import resmap.ResIdMap;

/**
 * A resource mapper that does not actually do anything: it just
 * returns the same resource ID passed in.
 */
public final class IdentityResourceMapper implements ResIdMap {
    /**
     * Shared stateless instance, used wherever a mapper is null so lookups never need a null check
     * of their own.
     */
    public static final IdentityResourceMapper IDENTITY = new IdentityResourceMapper();

    @Override
    public final int getMapId2(Resources orgResources, int resId) {
        return resId;
    }
}
