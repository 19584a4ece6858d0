/*
 * Static helpers for this package: tag-prefixed Log wrappers, dp-to-pixel conversion, reflective
 * reads of android.os.SystemProperties, a Myanmar-digit check, bidi wrapping, resource-id checks
 * and two blur animations for API 31 and up. getInt and getString share the static class field and
 * each caches its own Method after the first successful lookup. readSystemProperty looks the class
 * and method up again on every call. Each animation method hands the same one-element RenderEffect
 * array to both its update listener and its end listener.
 */
package app.logger;

import android.animation.ValueAnimator;
import android.content.res.Resources;
import android.graphics.RenderEffect;
import android.graphics.Shader;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;

import com.torviria.core.utils.VBlurLogger;
import com.vivo.widgetweather.utils.BlurHideAnimUpdater;
import com.vivo.widgetweather.utils.BlurShowAnimListener;
import com.vivo.widgetweather.utils.BlurShowAnimUpdater;
import com.vivo.widgetweather.utils.TextDisappearAnimListener;

import app.text.StringHelper;

import java.lang.reflect.Method;

public abstract class EffectUtils {
    /**
     * Set lazily by whichever of getInt or getString first finds its Method field null; both
     * assign the same class.
     */
    public static Class systemPropertiesClass;
    public static Method getStringMethod;
    public static Method getIntMethod;
    public static int cachedVersion = -1;
    /** Whether this device counts as a small screen for the UV widget: -1 unknown, 0 no, 1 yes (worked out once). */
    public static int smallScreenState = -1;

    // Myanmar digits occupy U+1040..U+1049
    public static boolean containsMyanmarDigit(String text) {
        if (text == null || text.isEmpty()) {
            return false;
        }
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c >= 4160 && c <= 4169) {
                return true;
            }
        }
        return false;
    }

    public static void logDebug(String tag, String message) {
        Log.d(prefixTag(tag), message);
    }

    public static int dpToPx(float value) {
        DisplayMetrics displayMetrics = Resources.getSystem().getDisplayMetrics();
        float result = displayMetrics.density * value;
        // Small pixel results snap to 0 before rounding. For example, density 3.0 with value 0.05
        // gives 0.15 and returns 0, while value 10 gives 30.
        if (Math.abs(result) <= 0.2f) {
            return 0;
        }
        return Math.round(result);
    }

    public static void logError(String tag, String message) {
        Log.e(prefixTag(tag), message);
    }

    public static void logError(String tag, String message, Throwable exception) {
        String tag2 = prefixTag(tag);
        Log.e(tag2, message, exception);
    }

    public static int getInt(int defaultValue, String key) {
        int result = defaultValue;
        try {
            // If a lookup fails, the Method stays null, so the next call tries again. Any failure
            // is logged at debug level and the default is returned, including a failed class
            // lookup, a failed invoke or a null result that cannot be unboxed.
            if (getIntMethod == null) {
                systemPropertiesClass = Class.forName("android.os.SystemProperties");
                getIntMethod = systemPropertiesClass.getDeclaredMethod("getInt", String.class, Integer.TYPE);
            }
            // SystemProperties.getInt is static, so reflection ignores the receiver passed to
            // invoke.
            result = ((Integer) getIntMethod.invoke(systemPropertiesClass, key, Integer.valueOf(defaultValue))).intValue();
        } catch (Throwable e) {
            VBlurLogger.debug("SystemProperties", "get(<int>), e = " + e);
        }
        return result;
    }

    public static String getString(String key, String defaultValue) {
        String result = defaultValue;
        try {
            if (getStringMethod == null) {
                systemPropertiesClass = Class.forName("android.os.SystemProperties");
                getStringMethod = systemPropertiesClass.getDeclaredMethod("get", String.class, String.class);
            }
            result = (String) getStringMethod.invoke(systemPropertiesClass, key, defaultValue);
        } catch (Throwable e) {
            VBlurLogger.debug("SystemProperties", "get(<String>), e = " + e);
        }
        return result;
    }

    public static String readSystemProperty(String key, String defaultValue) {
        String result = defaultValue;
        try {
            // The public get(String, String) method is resolved on every call. The value is logged
            // even when it is the fallback default.
            Class cls = Class.forName("android.os.SystemProperties");
            result = (String) cls.getMethod("get", String.class, String.class).invoke(cls, key, defaultValue);
        } catch (Exception e) {
            LogUtils.logOriError("EngineUtils", "Reflect exception : " + e.toString());
        }
        LogUtils.logOriDebug("EngineUtils", "value = " + result);
        return result;
    }

    public static void logVerbose(String tag, String message) {
        Log.v(prefixTag(tag), message);
    }

    public static String prefixTag(String tag) {
        // Every Log wrapper above routes its tag through here, so the prefix is applied in one
        // place.
        String prefix = "_V_";
        return StringHelper.concat(prefix, tag);
    }

    public static void animateScaleIn(View view, float minScale) {
        // The one-element array gives both listeners a shared, mutable slot for the effect. Below
        // API 31 the method does nothing, because RenderEffect needs API 31.
        RenderEffect[] effect = {null};
        if (Build.VERSION.SDK_INT >= 31) {
            effect[0] = com.vivo.widgetweather.utils.RenderEffectUtils.createBlurEffect(Shader.TileMode.DECAL);
            view.setRenderEffect(effect[0]);
            // The animation starts at 70% scale and full transparency with the blur already
            // applied. The animator runs from 0 to 1 over 600 ms through a spring interpolator,
            // and both listeners receive minScale.
            view.setScaleX(0.7f);
            view.setScaleY(0.7f);
            view.setAlpha(0.0f);
            ValueAnimator animator = ValueAnimator.ofFloat(0.0f, 1.0f);
            animator.setDuration(600L);
            com.torviria.animation.interpolator.SpringInterpolator2 interpolator = new com.torviria.animation.interpolator.SpringInterpolator2(0.0f, 1.0f, 0.6f, 0.0f, 1);
            interpolator.setMinimumVisibleChange(1.0E-6f);
            interpolator.setStartVelocity(0);
            animator.setInterpolator(interpolator);
            animator.addUpdateListener(new BlurShowAnimUpdater(effect, view, minScale));
            animator.addListener(new BlurShowAnimListener(effect, view, minScale));
            animator.start();
        }
    }

    public static void animateRenderEffect(View view) {
        // Unlike animateScaleIn, no effect or starting state is set here; the hide updater and the
        // end listener receive an empty slot and the view.
        RenderEffect[] effect = {null};
        if (Build.VERSION.SDK_INT >= 31) {
            ValueAnimator animator = ValueAnimator.ofFloat(0.0f, 1.0f);
            animator.setDuration(600L);
            com.torviria.animation.interpolator.SpringInterpolator2 interpolator = new com.torviria.animation.interpolator.SpringInterpolator2(0.0f, 1.0f, 0.6f, 0.0f, 1);
            interpolator.setMinimumVisibleChange(1.0E-6f);
            interpolator.setStartVelocity(0);
            animator.setInterpolator(interpolator);
            animator.addUpdateListener(new BlurHideAnimUpdater(effect, view));
            animator.addListener(new TextDisappearAnimListener(effect, view));
            animator.start();
        }
    }

    public static int getDimensionIfValid(Resources resources, int resId) {
        // Ids that WidgetUtils does not accept yield 0, so an unset dimension reads as zero
        // pixels.
        if (WidgetUtils.isResourceId(resId)) {
            return resources.getDimensionPixelSize(resId);
        }
        return 0;
    }

    public static String wrapInBidiEmbedding(CharSequence content) {
        // U+202D (left-to-right override) and U+202C (pop directional formatting) force the
        // content to lay out left to right inside right-to-left text. A null content becomes the
        // text "null".
        return "\u202d" + ((Object) content) + "\u202c";
    }

    public static StringBuilder createLogBuilder(String tag) {
        return StringHelper.newBuilderWith(tag);
    }

    public static boolean anyValid(int... resIds) {
        // Returns true at the first accepted id; an empty argument list returns false.
        for (int resId : resIds) {
            if (WidgetUtils.isResourceId(resId)) {
                return true;
            }
        }
        return false;
    }
}
