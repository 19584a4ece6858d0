/*
 * Reflective bridge to optional blur methods on View. isBlurSupported probes once and caches the
 * answer in supported, also seeding globalBlurSwitch and spaceFeatureVersion. The apply methods
 * run that probe, while the clear, refresh, alpha and rect setters act only after it has run and
 * do nothing while supported is null. Every call goes through find, which looks the method up by
 * name and signature, and invoke, which turns missing methods and reflection failures into false.
 */
package com.torviria.core.utils;

import android.content.Context;
import android.view.View;

import java.lang.reflect.Method;
import java.util.ArrayList;

import ui.widget.BlurCallback;
import ui.widget.BoundsHolder;

/**
 * The library's calls into the phone OS's view blur ("material") API, which the OS adds to View
 * (setMaterial..., setBlurAlpha...). They are found by reflection; where the OS has no such
 * methods (any other Android), blur is unsupported: the calls do nothing, clearBlur leaves the
 * plain background, and the result callbacks are told false.
 */
public class BlurUtils {
    /** Whether the user's global blur switch is on (read with the support check). */
    public static boolean globalBlurSwitch;
    /** Version of the OS's space (material) feature; 0 when absent. */
    public static int spaceFeatureVersion;
    /** The OS's setMaterialCustomized methods, found on first use. */
    public static Method materialCustomizedV2;
    public static Method materialCustomizedV3;
    /** Views whose blur is shared by a material group. */
    public static final ArrayList<View> blurList = new ArrayList<>();

    /**
     * Null until the first isBlurSupported call, then shared by every caller in the process.
     */
    private static Boolean supported;

    protected BlurUtils() {
    }

    private static Method find(String name, Class<?>... types) {
        try {
            return View.class.getMethod(name, types);
        } catch (NoSuchMethodException | SecurityException e) {
            // A missing method yields null, which invoke treats as a failed call.
            return null;
        }
    }

    private static boolean invoke(View view, Method method, Object... args) {
        if (view == null || method == null) {
            return false;
        }
        try {
            Object r = method.invoke(view, args);
            // void methods return null and count as success; a Boolean result is returned as is,
            // so an OS method can report false.
            return !(r instanceof Boolean) || (Boolean) r;
        } catch (ReflectiveOperationException | IllegalArgumentException e) {
            VBlurLogger.error("VBlurUtils", "invoke " + method.getName() + " error", e);
            return false;
        }
    }

    /** The OS has the view blur API. */
    public static boolean isBlurSupported(Context context) {
        if (supported == null) {
            // The probe checks only the one-int setMaterial method; the other methods are looked
            // up later and may still be missing.
            supported = find("setMaterial", int.class) != null;
            globalBlurSwitch = supported;
            // 3 when the feature query succeeds, 2 when it does not, and 0 without blur support.
            spaceFeatureVersion = supported ? android.util.FtFeature.isFeatureSupport("vivo.software.space") ? 3 : 2 : 0;
        }
        return supported;
    }

    public static boolean isGlobalBlurEnabled(Context context) {
        return isBlurSupported(context) && globalBlurSwitch;
    }

    public static boolean isGlobalBlurEnabled() {
        // The check ignores its context, so passing null is fine.
        return isGlobalBlurEnabled(null);
    }

    /** 0: no blur; 1: the OS blurs behind the view. */
    public static int getBlurMode(Context context) {
        return isGlobalBlurEnabled(context) ? 1 : 0;
    }

    /**
     * Asks the OS to blur behind the view with the material; the callback is told whether the blur
     * is on. Without OS support, or when blur is off for the view or the global theme, the view's
     * blur is cleared and the callback told false.
     */
    public static void applyBlurMaterial(View view, int material, BoundsHolder params, boolean force, boolean enabled,
                                         boolean globalTheme, int nightMode, int source, BlurCallback callback) {
        boolean result = false;
        // A global theme or a disabled flag skips the OS call entirely, so result stays false and
        // the blur is cleared.
        if (enabled && !globalTheme && isGlobalBlurEnabled(view.getContext())) {
            result = invoke(view, find("setMaterial", int.class), material);
            if (result) {
                // Night mode is set only after the material was accepted, and its own result is
                // ignored.
                invoke(view, find("setMaterialNightMode", int.class), nightMode);
            }
        }
        if (!result) {
            // clearBlur does nothing here when the probe found no support, leaving the background
            // as it was.
            clearBlur(view);
        }
        if (callback != null) {
            callback.onBlurResult(result);
        }
    }

    public static void applyBlur(View view, int material, BoundsHolder params, boolean force, boolean enabled,
                                 boolean globalTheme, int nightMode, int source, BlurCallback callback) {
        applyBlurMaterial(view, material, params, force, enabled, globalTheme, nightMode, source, callback);
    }

    public static boolean applyBlurCustomized(View view, int type, int contentType) {
        // Short-circuits: when unsupported or switched off, it returns false without any
        // reflection lookup.
        return isGlobalBlurEnabled(view.getContext())
                && invoke(view, find("setBlurEffectCustomized", int.class, int.class), type, contentType);
    }

    public static void clearBlur(View view) {
        if (view != null && supported != null && supported) {
            invoke(view, find("setMaterial", int.class), -1);
        }
    }

    public static void refreshBlur(View view) {
        if (view != null && supported != null && supported) {
            invoke(view, find("refreshMaterial"));
        }
    }

    public static void setBlurAlpha(View view, float alpha) {
        if (view != null && supported != null && supported) {
            invoke(view, find("setMaterialAlpha", float.class), alpha);
        }
    }

    public static void setBlurRect(View view, float left, float top, float right, float bottom) {
        if (view != null && supported != null && supported) {
            invoke(view, find("setMaterialBounds", float.class, float.class, float.class, float.class), left, top, right, bottom);
        }
    }

    /** Switches the OS's second blur mode. */
    public static void setBlurUseG2(View view, boolean on) {
        // Unlike the setters above, this one runs the probe itself when needed.
        if (view != null && isBlurSupported(view.getContext())) {
            invoke(view, find("setBlurUseG2", boolean.class), on);
        }
    }
}
