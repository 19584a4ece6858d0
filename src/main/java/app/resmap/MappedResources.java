/*
 * A Resources subclass that wraps another Resources object and forwards each ID-based lookup to it
 * after passing the ID through mapper, so a ResIdMap can redirect one resource to another. It is
 * built from the wrapped object's assets, metrics and configuration. syncImpl copies the wrapped
 * object's private mResourcesImpl field into this one by reflection, so both share one
 * implementation; MappedContextWrapper calls it again on each getResources. The single name-based
 * getValue is forwarded without mapping.
 */
package app.resmap;

import android.content.res.AssetFileDescriptor;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.content.res.XmlResourceParser;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;

import com.torviria.core.utils.VBlurLogger;

import resmap.ResIdMap;

import java.io.InputStream;
import java.lang.reflect.Field;

/**
 * A Resources implementation that maps calls from the back-end into
 * those made on a forward Resources.  This allows the implementation
 * of a {@link ResIdMap} to be injected between the Android resources
 * system and its users.
 */
public final class MappedResources extends Resources {
    /**
     * MappedContextWrapper only stores a non-null mapper here, putting IDENTITY in place of null.
     */
    public ResIdMap mapper = IdentityResourceMapper.IDENTITY;
    /**
     * Every lookup is forwarded to this object; MappedContextWrapper compares it by identity to
     * decide whether to reuse this wrapper.
     */
    public final Resources base;

    public MappedResources(Resources base) {
        super(base.getAssets(), base.getDisplayMetrics(), base.getConfiguration());
        this.base = base;
        // Aligns the implementation at once, so inherited methods not overridden here read from
        // the same implementation as base.
        syncImpl();
    }

    // Keeps this instance on the same ResourcesImpl as the wrapped Resources
    public final void syncImpl() {
        // Every failure is swallowed and leaves the current implementation in place, including a
        // field that is absent on the running platform.
        try {
            // The Field is cached in a static shared by all instances, so the reflective lookup
            // runs only until it first succeeds.
            if (cachedClass == null) {
                cachedClass = Resources.class.getDeclaredField("mResourcesImpl");
                cachedClass.setAccessible(true);
            }

            Object mResourcesImpl = cachedClass.get(base);
            // Writes and logs only when base now holds a different implementation object from this
            // one.
            if (mResourcesImpl != cachedClass.get(this)) {
                cachedClass.set(this, mResourcesImpl);
                VBlurLogger.info("ResourcesBridge", "checkImpl(), impl changed");
            }
        } catch (Exception e) {
        }
    }

    /**
     * Null until getDeclaredField first succeeds in syncImpl.
     */
    public static Field cachedClass;

    /**
     * The mapper receives base, not this, so it sees the unwrapped resources. Example: with
     * IDENTITY, an ID of 0x7f010001 comes back unchanged and nothing is logged; a differing result
     * is logged with both resource names when debug logging is on.
     */
    public final int mapResourceId(int resId) {
        int mappedId = mapper.getMapId2(base, resId);
        if (mappedId != resId && VBlurLogger.debugEnabled) {
            VBlurLogger.debug("ResourcesBridge", "getMapId(), origin:" + base.getResourceName(resId)
                    + ",  dest:" + base.getResourceName(mappedId));
        }
        return mappedId;
    }

    /**
     * Every ID-taking override follows one pattern: map the ID once through mapResourceId, then
     * make the same call on base with the other arguments unchanged.
     */
    @Override
    public final String getQuantityString(int id, int quantity, Object... formatArgs) {
        return base.getQuantityString(mapResourceId(id), quantity, formatArgs);
    }

    @Override
    public final String getString(int id) {
        return base.getString(mapResourceId(id));
    }

    @Override
    public final CharSequence getText(int id) {
        return base.getText(mapResourceId(id));
    }

    @Override
    public final void getValue(int id, TypedValue outValue, boolean resolveRefs) {
        base.getValue(mapResourceId(id), outValue, resolveRefs);
    }

    @Override
    public final InputStream openRawResource(int id) {
        return base.openRawResource(mapResourceId(id));
    }

    @Override
    public final XmlResourceParser getAnimation(int id) {
        return base.getAnimation(mapResourceId(id));
    }

    @Override
    public final boolean getBoolean(int id) {
        return base.getBoolean(mapResourceId(id));
    }

    @Override
    public final int getColor(int id, Theme theme) {
        return base.getColor(mapResourceId(id), theme);
    }

    @Override
    public final ColorStateList getColorStateList(int id, Theme theme) {
        return base.getColorStateList(mapResourceId(id), theme);
    }

    /**
     * The configuration involves no ID, so it comes straight from base.
     */
    @Override
    public final Configuration getConfiguration() {
        return base.getConfiguration();
    }

    @Override
    public final float getDimension(int id) {
        return base.getDimension(mapResourceId(id));
    }

    @Override
    public final int getDimensionPixelOffset(int id) {
        return base.getDimensionPixelOffset(mapResourceId(id));
    }

    @Override
    public final int getDimensionPixelSize(int id) {
        return base.getDimensionPixelSize(mapResourceId(id));
    }

    @Override
    public final Drawable getDrawableForDensity(int id, int density, Theme theme) {
        return base.getDrawableForDensity(mapResourceId(id), density, theme);
    }

    @Override
    public final float getFloat(int id) {
        return base.getFloat(mapResourceId(id));
    }

    @Override
    public final Typeface getFont(int id) {
        return base.getFont(mapResourceId(id));
    }

    @Override
    public final int[] getIntArray(int id) {
        return base.getIntArray(mapResourceId(id));
    }

    @Override
    public final int getInteger(int id) {
        return base.getInteger(mapResourceId(id));
    }

    @Override
    public final XmlResourceParser getLayout(int id) {
        return base.getLayout(mapResourceId(id));
    }

    @Override
    public final String getQuantityString(int id, int quantity) {
        return base.getQuantityString(mapResourceId(id), quantity);
    }

    @Override
    public final CharSequence getQuantityText(int id, int quantity) {
        return base.getQuantityText(mapResourceId(id), quantity);
    }

    /**
     * Reports the name of the mapped ID, so callers see the resource an ID was redirected to.
     */
    @Override
    public final String getResourceName(int resid) {
        return base.getResourceName(mapResourceId(resid));
    }

    @Override
    public final String[] getStringArray(int id) {
        return base.getStringArray(mapResourceId(id));
    }

    @Override
    public final String getString(int id, Object... args) {
        return base.getString(mapResourceId(id), args);
    }

    @Override
    public final CharSequence getText(int id, CharSequence def) {
        return base.getText(mapResourceId(id), def);
    }

    @Override
    public final CharSequence[] getTextArray(int id) {
        return base.getTextArray(mapResourceId(id));
    }

    /**
     * A name-based lookup carries no ID, so it bypasses the mapper.
     */
    @Override
    public final void getValue(String name, TypedValue outValue, boolean resolveRefs) {
        base.getValue(name, outValue, resolveRefs);
    }

    @Override
    public final void getValueForDensity(int id, int density, TypedValue outValue, boolean resolveRefs) {
        base.getValueForDensity(mapResourceId(id), density, outValue, resolveRefs);
    }

    @Override
    public final XmlResourceParser getXml(int id) {
        return base.getXml(mapResourceId(id));
    }

    @Override
    public final TypedArray obtainTypedArray(int id) {
        // The array comes straight from base and is not wrapped in a MappedTypedArray, so lookups
        // made through it are not mapped.
        return base.obtainTypedArray(mapResourceId(id));
    }

    @Override
    public final AssetFileDescriptor openRawResourceFd(int id) {
        return base.openRawResourceFd(mapResourceId(id));
    }

    @Override
    public final InputStream openRawResource(int id, TypedValue value) {
        return base.openRawResource(mapResourceId(id), value);
    }
}
