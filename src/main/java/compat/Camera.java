/*
 * Static helpers that read resources and configuration to choose dialog styling. Colored buttons
 * follow the theme lookup, compact style follows landscape orientation, and padding scales with a
 * level.
 */
package compat;

import android.content.Context;
import android.content.res.Configuration;

import app.logger.EffectUtils;

/**
 * Style switches of the dialog library (no camera): whether the OS theme supplies the dialog
 * colours, whether the compact layout is used, and the scroll padding.
 */
public final class Camera {
    public static boolean mode = false;
    public static boolean isOfficialRomChange = false;

    private Camera() {
    }

    /**
     * The OS theme supplies dialog colours only when its "vivo" resource package defines them.
     */
    public static boolean isFollowThemeColor(Context context) {
        // getIdentifier returns 0 when no such resource exists, so any nonzero id means the color
        // is present.
        return context.getResources().getIdentifier("dialog_btn_text_normal_light", "color", "vivo") != 0;
    }

    public static boolean useColoredButtons(Context context) {
        return isFollowThemeColor(context);
    }

    /**
     * Landscape leaves little height, so the dialog keeps its buttons low.
     */
    public static boolean useCompactStyle(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /**
     * The padding at the ends of a scrolling section, in px: level times 4 dp.
     */
    public static int getScrollPadding(Context context, int level) {
        // Example: level 3 gives 12 dp converted to px; the context argument is not used.
        return EffectUtils.dpToPx(level * 4.0f);
    }
}
