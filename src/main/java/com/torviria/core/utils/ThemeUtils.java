/*
 * Looks up resources by name and decides whether a global theme is active by probing the system
 * resources for a marker drawable in the OS's theme package. Name lookups return 0 when nothing
 * matches, and getGlobalIdentifier uses that to fall back to the caller's default id. Several
 * methods are alternate names that delegate to one implementation.
 */
package com.torviria.core.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.util.FtFeature;

/**
 * Resource lookups by name (also in the OS's "vivo" theme package) and the global theme checks.
 * A global theme is applied when the OS's theme package holds the themed resources; on other
 * systems it is absent and the library's own resources are used. The system colour members are
 * VThemeIconUtils'.
 */
public final class ThemeUtils extends VThemeIconUtils {
    private ThemeUtils() {
    }

    /** The id of the named resource in the package, 0 when there is none. */
    public static int getIdentifier(Context context, String name, String type, String pkg) {
        if (context == null) {
            return 0;
        }
        // Resources.getIdentifier returns 0 for an unknown name.
        return context.getResources().getIdentifier(name, type, pkg);
    }

    public static int getResourceId(Context context, String name, String type, String pkg) {
        return getIdentifier(context, name, type, pkg);
    }

    public static int getResourceIdByName(Context context, String name, String type, String pkg) {
        return getIdentifier(context, name, type, pkg);
    }

    /** The themed resource of that name when a global theme is applied, else the library's own. */
    public static int getGlobalIdentifier(Context context, int defaultId, String name, String type) {
        if (!isApplyGlobalTheme(context)) {
            return defaultId;
        }
        // Example: a name the theme package lacks yields 0 here, so defaultId is returned even
        // when a theme is applied.
        int id = getIdentifier(context, name, type, "vivo");
        return id != 0 ? id : defaultId;
    }

    public static int resolveResourceId(Context context, int defaultId, String name, String type) {
        return getGlobalIdentifier(context, defaultId, name, type);
    }

    public static boolean isGlobalTheme(Context context) {
        // The context is only null-checked; the probe uses the system Resources, so the answer is
        // the same for every non-null context.
        return context != null && Resources.getSystem().getIdentifier("vigour_linear_view_divider_light", "drawable", "vivo") != 0;
    }

    public static boolean isGlobalThemeSet(Context context) {
        return isGlobalTheme(context);
    }

    public static boolean isApplyGlobalTheme(Context context) {
        return isGlobalTheme(context);
    }

    public static boolean isFoldable(Context context) {
        // Either the OS feature flag or a hinge-angle sensor feature counts.
        return FtFeature.isFeatureSupport("vivo.software.foldable")
                || (context != null && context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_SENSOR_HINGE_ANGLE));
    }

    /** The app was built as a test-only package. */
    public static boolean isTestMode(Context context) {
        // Reads the FLAG_TEST_ONLY bit from the app's manifest flags.
        return context != null && (context.getApplicationInfo().flags & ApplicationInfo.FLAG_TEST_ONLY) != 0;
    }
}
