/*
 * Static helpers grouped in one class. They sample a Bezier easing curve into an android Path,
 * check for null and blank values, and throw null-argument exceptions whose stack traces start at
 * the caller. Others query night mode and refresh rate, call hidden platform methods by
 * reflection, and read or write preferences through one lazily cached SharedPreferences store. The
 * methods at the end only forward to the helpers above under other names.
 */
package util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Path;
import android.graphics.PointF;
import android.view.View;
import android.view.WindowManager;

import com.evmerel.widget.common.util.VivoLog;
import com.vivo.widgetweather.WidgetWeatherApplication;

import app.logger.LogUtils;

import sybenix.log.SpringLog;

import java.io.Closeable;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;

public abstract class BezierPathFactory {
    public static SharedPreferences prefs;

    /**
     * Uses de Casteljau recursion: a curve of the given order over points index to index + order
     * is a blend of two curves one order lower, so the call count doubles with each extra order.
     */
    public static float bezierX(int order, int index, float t, ArrayList<PointF> points) {
        if (order == 1) {
            // Linear step between two neighbouring points; with x values 0 and 4 and t = 0.25 this
            // gives 1.
            return (points.get(index + 1).x * t) + ((1.0f - t) * points.get(index).x);
        }
        return (bezierX(order - 1, index, t, points) * (1.0f - t)) + (bezierX(order - 1, index + 1, t, points) * t);
    }

    public static float bezierY(int order, int index, float t, ArrayList<PointF> points) {
        if (order == 1) {
            return (points.get(index + 1).y * t) + ((1.0f - t) * points.get(index).y);
        }
        return (bezierY(order - 1, index, t, points) * (1.0f - t)) + (bezierY(order - 1, index + 1, t, points) * t);
    }

    /**
     * Builds a curve from (0, 0) to (1, 1), bent by the given control points, as a polyline of
     * about a thousand samples. With two points passed, the list holds four points and the curve
     * is cubic; with none passed, it is the straight diagonal.
     */
    public static Path buildBezierPath(PointF... points) {
        ArrayList controlPoints = new ArrayList();
        Path path = new Path();
        controlPoints.add(new PointF(0.0f, 0.0f));
        for (PointF pointF : points) {
            controlPoints.add(pointF);
        }
        controlPoints.add(new PointF(1.0f, 1.0f));
        ArrayList curvePoints = new ArrayList();
        int order = controlPoints.size() - 1;
        float t = 0.0f;
        // t grows by 0.001 in float arithmetic, so rounding decides whether a sample lands exactly
        // on 1. The explicit lineTo(1, 1) after the loop makes the path end there either way.
        while (t <= 1.0f) {
            curvePoints.add(new PointF(bezierX(order, 0, t, controlPoints), bezierY(order, 0, t, controlPoints)));
            t += 0.001f;
        }
        path.reset();
        path.moveTo(0.0f, 0.0f);
        Iterator it = curvePoints.iterator();
        while (it.hasNext()) {
            PointF curvePoint = (PointF) it.next();
            path.lineTo(curvePoint.x, curvePoint.y);
        }
        path.lineTo(1.0f, 1.0f);
        return path;
    }

    /**
     * Two nulls compare equal, and a null first argument never calls equals.
     */
    public static boolean equalsSafe(Object obj, Object other) {
        if (obj == null) {
            return other == null;
        }
        return obj.equals(other);
    }

    public static boolean isBlank(String str) {
        // Whitespace-only text and the word null in any case count as blank. " null " with spaces
        // does not, because the trim is used only for the emptiness check.
        return str == null || str.trim().isEmpty() || "null".equalsIgnoreCase(str);
    }

    public static boolean isNightMode(Context context) {
        if (context == null) {
            return false;
        }
        if ((context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES) {
            return true;
        }
        return false;
    }

    public static boolean isSameNonBlank(String str, String other) {
        // Returns true only when the two strings are equal and not both blank: "a" and "a" give
        // true, while two nulls or two empty strings give false.
        if (!isBlank(str) || !isBlank(other)) {
            return str != null && str.equals(other);
        }
        return false;
    }

    public static void setViewNightMode(View view, int mode) {
        try {
            // setNightMode is looked up on View by reflection and made accessible; any exception
            // on the way is logged and not rethrown.
            Method declaredMethod = Class.forName("android.view.View").getDeclaredMethod("setNightMode", new Class[]{Integer.TYPE});
            declaredMethod.setAccessible(true);
            declaredMethod.invoke(view, new Object[]{Integer.valueOf(mode)});
        } catch (Exception e) {
            VivoLog.e("NightModeHelper", "e = ", e);
        }
    }

    public static void checkNotNull(Object obj, String name) {
        if (obj == null) {
            // Throws IllegalStateException, while checkComparableNotNull throws
            // NullPointerException with the same message.
            RuntimeException runtimeException = new IllegalStateException(name.concat(" must not be null"));
            trimStackTrace(runtimeException);
            throw runtimeException;
        }
    }

    public static void checkComparableNotNull(Comparable comparable, String name) {
        if (comparable == null) {
            RuntimeException runtimeException = new NullPointerException(name.concat(" must not be null"));
            trimStackTrace(runtimeException);
            throw runtimeException;
        }
    }

    // Drops this class's own frames from the top of the stack trace.
    public static void trimStackTrace(RuntimeException runtimeException) {
        String name = BezierPathFactory.class.getName();
        StackTraceElement[] stackTrace = runtimeException.getStackTrace();
        int length = stackTrace.length;
        // Keeps only the frames after the last frame from this class found anywhere in the trace.
        // When none is found, lastIndex stays -1 and the whole trace is kept.
        int lastIndex = -1;
        for (int index = 0; index < length; index++) {
            if (name.equals(stackTrace[index].getClassName())) {
                lastIndex = index;
            }
        }
        runtimeException.setStackTrace((StackTraceElement[]) Arrays.copyOfRange(stackTrace, lastIndex + 1, length));
    }

    public static void checkParamNotNull(Object obj, String name) {
        if (obj == null) {
            // The thread's own trace begins with frames outside this class. The first loop skips
            // to this class and the second skips past it, leaving i on the method that called the
            // check.
            StackTraceElement[] stackTrace = Thread.currentThread().getStackTrace();
            String className = BezierPathFactory.class.getName();
            int i = 0;
            while (!stackTrace[i].getClassName().equals(className)) {
                i++;
            }
            while (stackTrace[i].getClassName().equals(className)) {
                i++;
            }
            StackTraceElement stackTraceElement = stackTrace[i];
            IllegalArgumentException illegalArgumentException = new IllegalArgumentException("Parameter specified as non-null is null: method " + stackTraceElement.getClassName() + "." + stackTraceElement.getMethodName() + ", parameter " + name);
            trimStackTrace(illegalArgumentException);
            throw illegalArgumentException;
        }
    }

    public static int getRefreshRateHz(Context context) {
        float refreshRate = ((WindowManager) context.getSystemService("window")).getDefaultDisplay().getRefreshRate();
        SpringLog.logVerbose("getRefreshRate", "rate=" + refreshRate);
        // Measured rates are snapped to common panel rates: 59.94 gives 60, 89.9 gives 72 and
        // 144.0 gives 144. Anything below 20 or from 150 up is truncated, so 165.0 gives 165.
        if (refreshRate >= 20.0f && refreshRate < 59.0f) {
            return 30;
        }
        if (refreshRate >= 59.0f && refreshRate < 65.0f) {
            return 60;
        }
        if (refreshRate >= 65.0f && refreshRate < 90.0f) {
            return 72;
        }
        if (refreshRate >= 90.0f && refreshRate < 120.0f) {
            return 90;
        }
        if (refreshRate >= 120.0f && refreshRate < 140.0f) {
            return 120;
        }
        if (refreshRate >= 140.0f && refreshRate < 150.0f) {
            return 144;
        }
        return (int) refreshRate;
    }

    public static void putTitleColor(String color) {
        getPrefs().edit().putString("titleColorString", color).apply();
    }

    public static SharedPreferences getPrefs() {
        if (prefs == null) {
            // Mode 0 is private mode, and the application context is read only on this first call.
            prefs = WidgetWeatherApplication.appContext.getSharedPreferences("weatherWidgetConfig", 0);
        }
        return prefs;
    }

    public static int getIntPref(String key, int defaultValue) {
        return getPrefs().getInt(key, defaultValue);
    }

    public static void putIntPref(int value, String key) {
        getPrefs().edit().putInt(key, value).apply();
    }

    public static void removePref(String key) {
        SharedPreferences preferences = getPrefs();
        // contains is checked first so that no edit is written for an absent key.
        if (preferences != null && preferences.contains(key)) {
            preferences.edit().remove(key).apply();
        }
    }

    public static long getLongPref(String key) {
        try {
            // An absent key returns 0. A value stored as an int throws ClassCastException here and
            // is read back as an int and widened, so a stored 5 returns 5.
            return getPrefs().getLong(key, 0);
        } catch (ClassCastException e) {
            LogUtils.logDebug("SharedPreferencesUtil", "ClassCastException getLong: " + e.getMessage());
            return (long) getIntPref(key, -1);
        }
    }

    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Throwable unused) {
            }
        }
    }

    public static void putLongPref(String key, long value) {
        getPrefs().edit().putLong(key, value).apply();
    }

    public static String getSystemProperty(String key, String defaultValue) {
        try {
            Class<?> systemProperties = Class.forName("android.os.SystemProperties");
            // get is static, so the receiver passed to invoke is not used; any failure, including
            // a missing class, returns defaultValue.
            return (String) systemProperties.getMethod("get", new Class[]{String.class, String.class}).invoke(systemProperties, new Object[]{key, defaultValue});
        } catch (Exception unused) {
            return defaultValue;
        }
    }

    // The names below are the ones callers use for the helpers above.

    public static Path createPath(PointF... points) {
        return buildBezierPath(points);
    }

    public static Path createBezierPath(PointF... points) {
        return buildBezierPath(points);
    }

    public static int getRefreshRate(Context context) {
        return getRefreshRateHz(context);
    }

    public static boolean equalsText(Object obj, Object other) {
        return equalsSafe(obj, other);
    }

    public static boolean isDarkMode(Context context) {
        return isNightMode(context);
    }

    /**
     * applyColor and setWholeColor store under the same titleColorString key as putTitleColor, so
     * all three write one value.
     */
    public static void applyColor(String color) {
        putTitleColor(color);
    }

    public static void setWholeColor(String color) {
        putTitleColor(color);
    }
}
