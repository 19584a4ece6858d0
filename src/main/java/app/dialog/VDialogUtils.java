/*
 * Static helpers for dialogs: picking a corner radius from the ROM version and a theme radius
 * level, and detecting foldable, flip and freeform states, mostly through reflection on platform
 * internals. Each reflective check catches its exceptions and then returns false or does nothing.
 * A platform lacking the field or method therefore gets the plain behaviour. Foldable state can be
 * cached in static fields after the first query.
 */
package app.dialog;

import android.content.Context;
import android.content.res.Configuration;
import android.hardware.display.DisplayManager;
import android.os.Build;
import android.view.Display;
import android.view.View;

import app.logger.EffectUtils;
import app.logger.LogUtils;
import app.logger.WidgetUtils;
import com.torviria.core.utils.TextEffects;
import com.torviria.core.utils.ThemeUtils;
import com.torviria.core.utils.VBlurLogger;
import com.torviria.widget.dialog.R;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public abstract class VDialogUtils {
    /**
     * foldable holds a meaningful value only once foldableChecked is true. isFoldableCached sets
     * both together.
     */
    public static boolean foldable;
    public static boolean foldableChecked;
    public static boolean sizeFlag;
    public static boolean flipScreen;
    public static boolean enabled;
    public static boolean specialProduct;
    public static boolean specialProductChecked;

    static {
        EffectUtils.dpToPx(150);
        sizeFlag = false;
        flipScreen = false;
    }

    // Falls back to the next lower level while the requested level exceeds the allowed maximum.
    public static int getCornerRadiusLevel(Context context, int cornerRadiusLevel, int displayId) {
        // The level-2 dimension is the result for any level outside 0 to 3.
        int cornerRadius = context.getResources().getDimensionPixelSize(R.dimen.torviria_dialog_corner_radius_level_2_rom14_0);
        // Level 0 returns without checking the cap, which ends the recursion.
        if (cornerRadiusLevel == 0) {
            return context.getResources().getDimensionPixelSize(R.dimen.torviria_dialog_corner_radius_level_1_rom14_0);
        }
        if (cornerRadiusLevel != 1) {
            if (cornerRadiusLevel != 2) {
                if (cornerRadiusLevel != 3) {
                    return cornerRadius;
                }
                cornerRadius = context.getResources().getDimensionPixelSize(R.dimen.torviria_dialog_corner_radius_level_4_rom14_0);
                // displayId acts as the highest level allowed, and each step down checks it again.
                // Level 3 with displayId 1 goes to 2, then to 1, and returns the level-2
                // dimension.
                if (cornerRadiusLevel <= displayId) {
                    return cornerRadius;
                }
                return getCornerRadiusLevel(context, cornerRadiusLevel - 1, displayId);
            }
            cornerRadius = context.getResources().getDimensionPixelSize(R.dimen.torviria_dialog_corner_radius_level_3_rom14_0);
            if (cornerRadiusLevel <= displayId) {
                return cornerRadius;
            }
            return getCornerRadiusLevel(context, cornerRadiusLevel - 1, displayId);
        }
        cornerRadius = context.getResources().getDimensionPixelSize(R.dimen.torviria_dialog_corner_radius_level_2_rom14_0);
        if (cornerRadiusLevel <= displayId) {
            return cornerRadius;
        }
        return getCornerRadiusLevel(context, cornerRadiusLevel - 1, displayId);
    }

    public static int getCornerRadius(Context context, int displayId) {
        int cornerRadius = context.getResources().getDimensionPixelSize(R.dimen.torviria_dialog_corner_radius_rom13_5);
        boolean enabled = TextEffects.enabled;
        // On ROM 14 and above, a level of -1 means none is set, and the level-2 dimension is used.
        if (LogUtils.getMergedRomVersion(context) >= 14.0f) {
            TextEffects.ensureLoaded();
            int cornerRadiusLevel = TextEffects.dialogRadiusLevel;
            if (cornerRadiusLevel != -1) {
                return getCornerRadiusLevel(context, cornerRadiusLevel, displayId);
            }
            return context.getResources().getDimensionPixelSize(R.dimen.torviria_dialog_corner_radius_level_2_rom14_0);
        } else if (!(LogUtils.getMergedRomVersion(context) >= 13.0f)) {
            return cornerRadius;
        } else {
            TextEffects.ensureLoaded();
            // Between 13 and 14, only level 0 allows a custom radius, and a custom value of -1
            // falls back to the 13.5 dimension.
            if (TextEffects.dialogRadiusLevel == 0) {
                TextEffects.ensureLoaded();
                int customRadius = TextEffects.customCornerRadius;
                if (customRadius == -1) {
                    return cornerRadius;
                }
                return customRadius;
            }
            return context.getResources().getDimensionPixelSize(R.dimen.torviria_dialog_corner_radius_rom13_5);
        }
    }

    public static boolean isFoldableCached(Context context) {
        // The check is computed once. Later calls return the stored answer even if the display
        // state has changed.
        if (!foldableChecked) {
            foldable = ThemeUtils.isFoldable(context);
            foldableChecked = true;
        }
        return foldable;
    }

    /**
     * A foldable showing on its inner screen counts as a large screen.
     */
    public static boolean isLargeScreen(Context context) {
        // This runs the uncached check on every call, unlike isFoldableCached.
        return isFoldable(context);
    }

    public static boolean isFlip(Context context) {
        boolean isFlipDeviceType = false;
        // This needs API 30 or later, the "flip" device type, and a first listed display with id
        // 1. Any exception, including from an empty display array, yields false.
        if (Build.VERSION.SDK_INT >= 30) {
            try {
                DisplayManager displayManager = (DisplayManager) context.getSystemService(Context.DISPLAY_SERVICE);
                if (WidgetUtils.isDeviceType("flip") && displayManager.getDisplays(null)[0].getDisplayId() == 1) {
                    isFlipDeviceType = true;
                }
            } catch (Exception e) {
            }
        }
        return isFlipDeviceType;
    }

    public static boolean isFoldable(Context context) {
        try {
            if (WidgetUtils.isDeviceType("foldable")) {
                Display defaultDisplay = ((DisplayManager) context.getSystemService(Context.DISPLAY_SERVICE)).getDisplay(0);
                // This reads the non-public mDisplayInfo and uniqueId of display 0.
                // "local:secondary" gives false, and any other id, null included, gives true.
                Field field = defaultDisplay.getClass().getDeclaredField("mDisplayInfo");
                field.setAccessible(true);
                Object displayInfo = field.get(defaultDisplay);
                Field field2 = Class.forName("android.view.DisplayInfo").getDeclaredField("uniqueId");
                field2.setAccessible(true);
                String uniqueId = (String) field2.get(displayInfo);
                if ("local:secondary".equals(uniqueId)) {
                    return false;
                }
                return true;
            }
            return false;
        } catch (Exception e) {
            return false;
        }
    }


    public static boolean isFreeForm(Context context) {
        try {
            // The windowing mode is read by reflection, and the value that counts differs by SDK:
            // 5 at or below 34, and 106 above. A reflection failure is logged and gives false.
            Field declaredField = Configuration.class.getField("windowConfiguration");
            declaredField.setAccessible(true);
            Object obj = declaredField.get(context.getResources().getConfiguration());
            int windowMode = ((Integer) obj.getClass().getMethod("getWindowingMode", new Class[0]).invoke(obj, new Object[0])).intValue();
            VBlurLogger.logInfo("VDialogUtils", "isWindowInFreeFormByTaskInfo, windowingMode: " + windowMode);
            if (Build.VERSION.SDK_INT <= 34) {
                if (windowMode == 5) {
                    return true;
                }
                return false;
            } else if (windowMode == 106) {
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
            VBlurLogger.logError("VDialogUtils", "Reflect failed, " + e);
        }
        return false;
    }

    public static void disableEdgeEffect(View view) {
        try {
            // View classes without a public setEdgeEffect(boolean) throw NoSuchMethodException
            // here. It is logged and the view is left unchanged.
            Method declaredMethod = view.getClass().getMethod("setEdgeEffect", Boolean.TYPE);
            declaredMethod.invoke(view, Boolean.FALSE);
        } catch (Exception e) {
            VBlurLogger.log("VDialogUtils reflect error: " + e.getMessage());
        }
    }

    public static void setSpringEffect(View view, boolean z) {
        try {
            // The same applies here: z is passed through only when the view exposes a public
            // setSpringEffect(boolean).
            Method method = view.getClass().getMethod("setSpringEffect", Boolean.TYPE);
            method.invoke(view, z);
        } catch (Exception e) {
            VBlurLogger.log("VDialogUtils reflect error: " + e.getMessage());
        }
    }
}
