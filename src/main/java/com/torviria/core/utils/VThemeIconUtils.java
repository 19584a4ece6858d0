/*
 * Reads the system accent colour into several static fields that all hold the same value, and
 * picks which colour callback a view that may follow the system colour receives. refresh is the
 * only writer of those colour fields. ensureLoaded runs refresh on first use, and
 * getSystemPrimaryColor and applySystemColor both call ensureLoaded before reading, so a later
 * accent change is seen only after an explicit refresh or one of its aliases. Views implement
 * ISystemColorRom14, and each applySystemColor call gives them at most one of its four abstract
 * callbacks.
 */
package com.torviria.core.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Build;

import android.os.FtBuild;

/**
 * The library's system colour and system style reader. It is also reached as ThemeColorUtils,
 * SystemColorUtils, RomColorUtils, SystemStyleConfig, TextEffects and ThemeUtils, which are
 * names for this class (their alias fields are refreshed together here).
 *
 * The OS supplies the system colour as the accent of its own palette (android system_accent1,
 * API 31+); a colour array of the ROM 14 form (systemColors) and a fillet level are supplied only
 * by the phone maker's OS, so on other systems they stay unset (null, -1) and views that follow
 * the system colour take the ROM 13 path or their default colours.
 */
public class VThemeIconUtils {

    /** A view that follows the system colour. */
    public interface ISystemColorRom14 {
        void setSystemColorByDayModeRom14(int[] colors);

        void setSystemColorNightModeRom14(int[] colors);

        void setSystemColorRom13AndLess(float romVersion);

        void setViewDefaultColor();

        /**
         * Empty defaults, so implementers need only the four abstract callbacks; nothing in this
         * class calls these two.
         */
        default void setMyDynamicColor() {
        }

        default void setMyDynamicColorNightMode() {
        }
    }

    /** Following the system colour is possible on this OS. */
    public static final boolean enabled = Build.VERSION.SDK_INT >= 31;
    public static final boolean ENABLED = enabled;

    /** The ROM 14 colour array; null when the OS does not supply one. */
    public static int[] systemColors;
    /** The ROM 13 system colour, -1 when none. Refreshed by refresh() and all its names. */
    public static int systemPrimaryColor = -1;
    public static int sSystemColor = -1;
    public static int systemColor = -1;
    public static int rom13Color = -1;
    public static int themeColor = -1;
    /**
     * Set by refresh; ensureLoaded uses it so the accent is read only once.
     */
    public static boolean initialized;

    /** System corner (fillet) level 0..3 and custom dialog corner radius; -1 when unset. */
    public static int filletLevel = -1;
    public static int dialogRadiusLevel = -1;
    public static int customCornerRadius = -1;

    protected VThemeIconUtils() {
    }

    public static void refresh() {
        // Below API 31 the palette resource is not read, so the colour stays -1, the value every
        // reader treats as none.
        int color = -1;
        if (enabled) {
            try {
                color = Resources.getSystem().getColor(android.R.color.system_accent1_600, null);
            } catch (Resources.NotFoundException e) {
                color = -1;
            }
        }
        // All five names get the same value, so code reading any of them agrees.
        systemPrimaryColor = color;
        sSystemColor = color;
        systemColor = color;
        rom13Color = color;
        themeColor = color;
        initialized = true;
    }

    public static void refreshSystemColor() {
        refresh();
    }

    public static void refreshRom13Color() {
        refresh();
    }

    public static void updateThemeColor() {
        refresh();
    }

    public static boolean isRomEnabled() {
        return enabled;
    }

    /** The system style values (fillet level, dialog corner radius) are read once. */
    public static void ensureLoaded() {
        // Only the first call reads the accent; after that the cached fields are used even if the
        // system accent has changed.
        if (!initialized) {
            refresh();
        }
    }

    public static void ensureInit() {
        ensureLoaded();
    }

    public static boolean isSpecialMode() {
        return false;
    }

    /**
     * The system colour for a view: the OS accent, or the theme's colorAccent when the OS gives
     * none.
     */
    public static int getSystemPrimaryColor(Context context) {
        ensureLoaded();
        if (systemPrimaryColor != -1) {
            return systemPrimaryColor;
        }
        // This is the fallback when refresh found no accent: the theme's colorAccent, or opaque
        // black when the theme does not define it.
        TypedArray a = context.obtainStyledAttributes(new int[]{android.R.attr.colorAccent});
        try {
            return a.getColor(0, Color.BLACK);
        } finally {
            // The typed array is recycled on both the return path and the exception path.
            a.recycle();
        }
    }

    public static int getSystemColor(Context context) {
        return getSystemPrimaryColor(context);
    }

    public static int getThemeColor(Context context) {
        return getSystemPrimaryColor(context);
    }

    /** A colour array whose night main colour (entry 1) is light: marks on it are drawn dark. */
    public static boolean isDarkColorSet(int[] colors) {
        if (colors == null || colors.length < 2) {
            return false;
        }
        // Entry 1 is weighed by perceived brightness, 0.299 R + 0.587 G + 0.114 B over 255: white
        // gives 1.0 and counts as light, while pure red gives about 0.30 and does not.
        int c = colors[1];
        return (0.299 * Color.red(c) + 0.587 * Color.green(c) + 0.114 * Color.blue(c)) / 255.0 > 0.5;
    }

    public static boolean useNightTickColor(int[] colors) {
        return isDarkColorSet(colors);
    }

    public static boolean useAlternateNightColor(int[] colors) {
        return isDarkColorSet(colors);
    }

    /** The night form of a colour: its brightness turned down by a fifth, alpha kept. */
    public static int toNightColor(int color) {
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        // Scales the HSV value, so 1.0 becomes 0.8 and 0.5 becomes 0.4; hue and saturation are
        // unchanged.
        hsv[2] *= 0.8f;
        return Color.HSVToColor(Color.alpha(color), hsv);
    }

    public static boolean isNightMode(Context context) {
        // Only the night bits of uiMode are compared, so other mode bits such as the UI type do
        // not matter.
        return (context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK)
                == Configuration.UI_MODE_NIGHT_YES;
    }

    /**
     * Tells the view which colour to use: its own default when it does not follow the system
     * colour or the OS has none; the ROM 14 day or night colours when the OS supplies the array;
     * otherwise the ROM 13 system colour.
     */
    public static void applySystemColor(Context context, boolean follow, ISystemColorRom14 listener, int type) {
        // A missing listener ends the call before the system colour is even loaded.
        if (listener == null) {
            return;
        }
        ensureLoaded();
        // Checked before the colours, so a view that does not follow, or an OS below API 31,
        // always gets setViewDefaultColor.
        if (!follow || !enabled) {
            listener.setViewDefaultColor();
            return;
        }
        int[] colors = systemColors;
        // The array takes precedence over the single accent. With the array, the view gets the
        // night or day callback according to the current configuration. Without it, an accent
        // found by refresh sends the view down the ROM 13 path with FtBuild.getRomVersion().
        if (colors != null) {
            if (isNightMode(context)) {
                listener.setSystemColorNightModeRom14(colors);
            } else {
                listener.setSystemColorByDayModeRom14(colors);
            }
        } else if (systemPrimaryColor != -1) {
            listener.setSystemColorRom13AndLess(FtBuild.getRomVersion());
        } else {
            listener.setViewDefaultColor();
        }
    }

    public static void initSystemColor(Context context, boolean follow, ISystemColorRom14 listener, int type) {
        applySystemColor(context, follow, listener, type);
    }

    public static void applyEffect(Context context, boolean follow, ISystemColorRom14 listener, int type) {
        applySystemColor(context, follow, listener, type);
    }
}
