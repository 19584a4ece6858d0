/*
 * Static helpers that drive hidden material-blur and night-mode methods on android.view.View and
 * Canvas through reflection, cap text sizes against a system font-size level table, and answer a
 * few device and user queries. The blur path starts from a comma-separated parameter list:
 * setMaterialWithBlur parses it and calls, in order, setMaterial, setForceUpdateBg,
 * setMaterialGroupId, a customized-material setter, setDrawFullContentOnHwUnderlay, an optional
 * blur iteration and setMaterialCornerRadius. Each reflected Method is looked up on first use and
 * kept in a shared static field, and each setter helper catches its own failure, so one missing
 * hidden method does not stop the later steps. Font limiting maps Configuration.fontScale to a
 * 1-based level through getFontSizeLevels and rescales sizes down to a capped level. The remaining
 * methods build engine sprites and textures and wrap contexts with a resource mapper.
 */
package app.logger;

import android.appwidget.AppWidgetHostView;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.UserHandle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewParent;
import android.widget.TextView;

import symeno.file.AssetLoader;
import app.resmap.MappedContextWrapper;
import app.resmap.MappedTypedArray;
import app.render.shape.ShapeRasterizer;
import engine.sprite.PeriodicSprite;
import engine.sprite.ShapeProxy;
import app.text.StringHelper;
import com.torviria.core.utils.ErrorLogger;
import resmap.WeatherWidgetHost;
import com.vivo.oriengine.render.file.Files;
import com.vivo.oriengine.render.texture.BitmapTextureData;
import com.vivo.oriengine.render.texture.DataTexture;
import com.vivo.oriengine.render.texture.FileTextureData;
import com.vivo.oriengine.render.texture.Pixmap;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public abstract class VivoBlurFontUtils {
    /**
     * Level table filled once by getFontSizeLevels; while it is non-null it is returned as is, so
     * setting it back to null is the only way to make the system property be read again.
     */
    public static float[] fontSizeLevels;
    public static float fontScaleCache = -1.0f;
    public static String defaultText = "";

    /**
     * Looks up the 13-parameter setMaterialCustomized on View and caches it. On failure it logs
     * and returns null, and because the cache stays null the lookup is tried again on every later
     * call.
     */
    public static Method getMaterialCustomizedFull() {
        try {
            if (materialCustomizedFullMethod == null) {
                Class<?> viewClass = Class.forName("android.view.View");
                Class<Float> floatClass = float.class;
                Class<Integer> intClass = int.class;
                materialCustomizedFullMethod = viewClass.getDeclaredMethod(
                        "setMaterialCustomized",
                        floatClass, floatClass,
                        intClass,
                        floatClass,
                        intClass,
                        intClass,
                        floatClass,
                        intClass,
                        intClass,
                        floatClass,
                        intClass,
                        floatClass,
                        intClass
                );
                materialCustomizedFullMethod.setAccessible(true);
            }
            return materialCustomizedFullMethod;
        } catch (Exception e) {
            StringHelper.appendAndLog(e, new StringBuilder("getMaterialCustomized2 exception, "), TAG);
        }
        return null;
    }

    /**
     * Returns the 1-based position of the first level whose value plus 0.001 exceeds fontScale;
     * the 0.001 absorbs float error in an exact match. With the default table, fontScale 1.12
     * stops at index 3 and gives 4, and 1.0 gives 3. A fontScale above every level ends the loop
     * and also yields 3.
     */
    public static int getSysFontLevel(Context context) {
        float fontScale = context.getResources().getConfiguration().fontScale;
        float[] sysLevels = getFontSizeLevels();
        for (int index = 0; index < sysLevels.length; index++) {
            if (fontScale < 0.001f + sysLevels[index]) {
                return index + 1;
            }
        }
        return 3;
    }

    /**
     * The single-int chooseMaterialBlurIteration method is looked up once and cached; a failed
     * lookup or invoke is only logged.
     */
    public static void chooseBlurIteration(View view, int i) {
        try {
            if (blurIterationMethod == null) {
                Class<?> cls = View.class;
                Class<?>[] clsArr = new Class[1];
                clsArr[0] = Integer.TYPE;
                blurIterationMethod = cls.getDeclaredMethod("chooseMaterialBlurIteration", clsArr);
                blurIterationMethod.setAccessible(true);
            }
            blurIterationMethod.invoke(view, i);
        } catch (Exception e) {
            StringHelper.appendAndLog(e, new StringBuilder("chooseMaterialBlurIteration error =  "), TAG);
        }
    }

    /**
     * A null target gives null rather than an exception, and the search starts at the runtime
     * class of the target.
     */
    public static Method findMethod(Object t, String name, Class<?>[] paramTypes) {
        if (t == null) {
            return null;
        }
        return findMethodInHierarchy(t.getClass(), name, paramTypes);
    }

    /**
     * Does nothing when the target is null or no method matches; the invoked method's return value
     * is discarded and any exception it throws is swallowed.
     */
    public static void invokeMethod(Object t, String name, Class<?>[] paramTypes, Object[] args) {
        Method method = findMethod(t, name, paramTypes);
        if (t != null && method != null) {
            try {
                if (!method.isAccessible()) {
                    method.setAccessible(true);
                }
                method.invoke(t, args);
            } catch (Exception e) {
            }
        }
    }

    /**
     * Only the first character is checked, so "-0" counts as negative; null and empty strings give
     * false.
     */
    public static boolean isNegative(String paramString) {
        if (TextUtils.isEmpty(paramString)) {
            return false;
        }

        return paramString.startsWith("-");
    }

    /**
     * Walks from the given class up the superclass chain and returns the first declared match,
     * including private ones. The walk stops before Object, so methods declared only on Object are
     * never found, and passing Object itself returns null at once.
     */
    public static Method findMethodInHierarchy(Class<?> cls, String name, Class<?>[] paramTypes) {
        Class<?> current = cls;
        while (!current.equals(Object.class)) {
            try {
                return current.getDeclaredMethod(name, paramTypes);
            } catch (Exception e) {
                current = current.getSuperclass();
            }
        }
        return null;
    }

    /**
     * Picks one of two fixed 17-field presets and sends it through setMaterialWithBlur; the
     * package name becomes the prefix of the settings key read for the corner radius.
     */
    public static void applyDefaultMaterial(Context context, View view, boolean isTextWidget, String defaultPackageName) {
        String defaultBlur;
        if (view == null) {
            LogUtils.logInfo(TAG, "dealEmptyBlurs  blurView == null");
            return;
        } else if (isTextWidget) {
            // Field 15 of both presets is 1 and is passed to chooseBlurIteration; the final field
            // is not read by setMaterialWithBlur.
            defaultBlur = "0,2,false,3,0.5,15.0,-1644826,0.12,10,-2500135,0.24,0,0,0,0,1,1";
        } else {
            defaultBlur = "0,2,false,3,0.5,10.0,-8355712,0.5,11,-5855578,0.26,0,0,0,0,1,3";
        }
        setMaterialWithBlur(context, view, defaultBlur.split(","), defaultPackageName);
    }

    /**
     * Field positions: 0 and 1 go to setMaterial, 2 to setForceUpdateBg, 3 to setMaterialGroupId,
     * 4 onward to a customized-material setter, and 15 to chooseBlurIteration. A parse failure
     * here, or a failure of the full customized call, skips every later step, while failures
     * inside the separate helper methods are caught there and the sequence continues.
     */
    public static void setMaterialWithBlur(Context context, View view, String[] blurParams, String defaultBlurName) {
        try {
            // Fields 0 to 3 are parsed before any call, so an array shorter than 4 entries or a
            // non-numeric value aborts the whole sequence before setMaterial runs.
            setMaterial(view, Integer.parseInt(blurParams[0]), Integer.parseInt(blurParams[1]));
            setForceUpdateBg(view, Boolean.parseBoolean(blurParams[2]));
            setMaterialGroupId(view, Integer.parseInt(blurParams[3]));
            Method materialCustomizedFull = getMaterialCustomizedFull();
            // The 13-parameter form needs fields 4 to 14, so it is used only when it exists and at
            // least 15 fields are present; otherwise the 10-parameter form reads only fields 4 to
            // 11.
            if (materialCustomizedFull == null || blurParams.length < 15) {
                setMaterialCustomizedBasic(view, blurParams);
            } else {
                LogUtils.logInfo(TAG, "setMaterialWithBlur  getMaterialCustomized2()!=null");
                // Fields 4 to 14 are passed in the reflected signature's order; the last two
                // arguments are always the constants 1.0f and 0 rather than input fields.
                materialCustomizedFull.invoke(view,
                        Float.valueOf(blurParams[4]),
                        Float.valueOf(blurParams[5]),
                        Integer.valueOf(blurParams[6]),
                        Float.valueOf(blurParams[7]),
                        Integer.valueOf(blurParams[8]),
                        Integer.valueOf(blurParams[9]),
                        Float.valueOf(blurParams[10]),
                        Integer.valueOf(blurParams[11]),
                        Integer.valueOf(blurParams[12]),
                        Float.valueOf(blurParams[13]),
                        Integer.valueOf(blurParams[14]),
                        Float.valueOf(1.0f),
                        Integer.valueOf(0)
                );
            }
            LogUtils.logInfo(TAG, "setMaterialCustomized success");
            setDrawFullContentOnHwUnderlay(view);
            // Blur iteration is optional and applied only when a 16th field exists; shorter arrays
            // keep whatever iteration the view already has.
            if (blurParams.length >= 16) {
                chooseBlurIteration(view, Integer.parseInt(blurParams[15]));
            }
            setMaterialCornerRadius(context, view, defaultBlurName);
        } catch (Exception e) {
            StringHelper.appendAndLog(e, new StringBuilder("setMaterialWithBlur error = "), TAG);
        }
    }

    /**
     * A null view returns at once; a missing hidden method or a failed call is ignored without
     * logging.
     */
    public static void setNightMode(View view, int i) {
        if (view == null) {
            return;
        }
        try {
            if (nightModeMethod == null) {
                nightModeMethod = Class.forName("android.view.View").getDeclaredMethod("setNightMode", new Class[]{Integer.TYPE});
                nightModeMethod.setAccessible(true);
            }
            nightModeMethod.invoke(view, new Object[]{Integer.valueOf(i)});
        } catch (Exception e) {
        }
    }

    /**
     * The radius comes first from a secure setting keyed by the given prefix plus
     * ".widget.radius"; a value of 0 means unset and triggers a search for the nearest
     * AppWidgetHostView ancestor. The result is stored in the shared static radiusFloat, so the
     * last computed value is visible to other callers.
     */
    public static void setMaterialCornerRadius(Context context, View view, String str) {
        try {
            radiusFloat = Settings.Secure.getFloat(context.getContentResolver(), str + ".widget.radius", 0.0f);
            if (radiusFloat == 0.0f) {
                LogUtils.logInfo(TAG, "setMaterialCornerRadius  getSettings widget.radius error");
                AppWidgetHostView hostView = null;
                // Walks up the parent chain and stops at the first AppWidgetHostView; a view not
                // yet attached has a null parent and leaves hostView null.
                ViewParent parent = view.getParent();
                while (true) {
                    if (parent != null) {
                        if (parent instanceof AppWidgetHostView) {
                            hostView = (AppWidgetHostView) parent;
                            break;
                        }
                        parent = parent.getParent();
                    } else {
                        break;
                    }

                }
                if (hostView != null) {
                    // getMethod only finds public methods, possibly inherited, so a host view
                    // class without a public getViewAttribute throws and the radius is never
                    // applied.
                    Method declaredMethod2 = hostView.getClass().getMethod("getViewAttribute", new Class[0]);
                    declaredMethod2.setAccessible(true);
                    Bundle bundle = (Bundle) declaredMethod2.invoke(hostView, new Object[0]);
                    if (bundle != null) {
                        radiusFloat = bundle.getFloat("radius", 0.0f);
                    }
                }
            }
            LogUtils.logInfo(TAG, "setMaterialCornerRadius  radiusFloat = " + radiusFloat);
            if (cornerRadiusMethod == null) {
                cornerRadiusMethod = Class.forName("android.view.View").getDeclaredMethod("setMaterialCornerRadius", new Class[]{Float.TYPE});
                cornerRadiusMethod.setAccessible(true);
            }
            // If neither the setting nor the host bundle supplied a radius, 0 is applied.
            cornerRadiusMethod.invoke(view, new Object[]{Float.valueOf(radiusFloat)});
            LogUtils.logInfo(TAG, "setMaterialCornerRadius success");
        } catch (Exception e) {
            LogUtils.logError(TAG, "setMaterialCornerRadius exception, " + e);
        }
    }

    /**
     * Multiplies by scaledDensity, which already includes the user font scale, and adds 0.5 so
     * that a caller truncating to int rounds to nearest: 14 sp at scaledDensity 3.0 gives 42.5,
     * truncated to 42.
     */
    public static float spToPx(Context context, float sp) {
        float density = context.getResources().getDisplayMetrics().scaledDensity;
        return (sp * density) + 0.5f;
    }


    /**
     * The returned Boolean is only dereferenced, so a null result throws and is logged as a
     * failure rather than a success.
     */
    public static void setMaterial(View view, int materialType, int rectLifeCycle) {
        try {
            if (setMaterialMethod == null) {
                Class<?> viewClass = Class.forName("android.view.View");
                Class<Integer> intClass = Integer.TYPE;
                setMaterialMethod = viewClass.getDeclaredMethod("setMaterial", intClass, intClass);
                setMaterialMethod.setAccessible(true);
            }
            ((Boolean) setMaterialMethod.invoke(view, materialType, rectLifeCycle)).getClass();
            LogUtils.logInfo(TAG, "setMaterial success");
        } catch (Exception e) {
            LogUtils.logError(TAG, "setMaterial exception, " + e);
        }
    }

    /**
     * Always passes 0 as the mode and looks the method up on android.graphics.BaseCanvas; any
     * failure is ignored without logging.
     */
    public static void setCanvasNightMode(Canvas canvas) {
        try {
            if (canvasNightModeMethod == null) {
                canvasNightModeMethod = Class.forName("android.graphics.BaseCanvas").getDeclaredMethod("setNightMode", Integer.TYPE);
                canvasNightModeMethod.setAccessible(true);
            }
            canvasNightModeMethod.invoke(canvas, 0);
        } catch (Exception e) {
        }
    }

    /**
     * Same cached-lookup pattern as the other setters: the Method is found once, and later
     * failures are logged but not rethrown.
     */
    public static void setForceUpdateBg(View view, boolean z) {
        try {
            if (forceUpdateBgMethod == null) {
                forceUpdateBgMethod = Class.forName("android.view.View").getDeclaredMethod("setMaterialForceUpdateBg", boolean.class);
                forceUpdateBgMethod.setAccessible(true);
            }
            forceUpdateBgMethod.invoke(view, z);
            LogUtils.logInfo(TAG, "setMaterialForceUpdateBg success");
        } catch (Exception e) {
            LogUtils.logError(TAG, "setMaterialForceUpdateBg exception, " + e);
        }
    }

    /**
     * Returns null for a null list, a negative index or an index past the end, so callers cannot
     * tell those cases from a stored null element.
     */
    public static <T> T safeGet(List<T> list, int i) {
        if (list == null || i < 0 || i >= list.size()) {
            return null;
        }
        return list.get(i);
    }

    /**
     * The hidden method name is setMaterialGroupID with a capital ID, which getDeclaredMethod must
     * match exactly.
     */
    public static void setMaterialGroupId(View view, int groupId) {
        try {
            if (materialGroupIdMethod == null) {
                materialGroupIdMethod = Class.forName("android.view.View").
                        getDeclaredMethod("setMaterialGroupID", new Class[]{Integer.TYPE});
                materialGroupIdMethod.setAccessible(true);
            }
            materialGroupIdMethod.invoke(view, groupId);
            LogUtils.logInfo(TAG, "mSetMaterialGroupID success");
        } catch (Exception e) {
            LogUtils.logError(TAG, "mSetMaterialGroupID exception, " + e);
        }
    }

    /**
     * Rescales a pixel size only when the system level exceeds the limit: the fontScale factor is
     * divided out and the limit level's factor applied. With limit 4 and fontScale 1.25 (level 5),
     * 50 px becomes 50 / 1.25 * 1.12 = 44.8.
     */
    public static float limitSpValue(Context context, int limitFontLevel, float fontSizePx) {
        try {
            int sysLevel = getSysFontLevel(context);
            float[] sysFontSizeLevels = getFontSizeLevels();
            // Requiring sysLevel above the limit and at most the table length keeps limitFontLevel
            // - 1 a valid index, and limitFontLevel > 0 keeps it non-negative.
            if (limitFontLevel > 0 && sysLevel > limitFontLevel && sysLevel > 0 && sysLevel <= sysFontSizeLevels.length) {
                fontSizePx = (fontSizePx / context.getResources().getConfiguration().fontScale) * sysFontSizeLevels[limitFontLevel - 1];
            }
            return fontSizePx;
        } catch (Exception e) {
            StringHelper.appendAndLog(e, new StringBuilder("setLimitSpToPx error="), "FontSizeUtils");
            return fontSizePx;
        }
    }

    /**
     * Converts sp to px first and then applies the same cap as limitSpValue. For 16 sp at
     * scaledDensity 3.0 the value is 48.5, and at fontScale 1.25 with limit 4 it becomes 48.5 /
     * 1.25 * 1.12 ≈ 43.46, returned as 43.
     */
    public static int limitSpToPx(Context context, int limitFontLevel, float fontSizePx) {
        float pxValue = (context.getResources().getDisplayMetrics().scaledDensity * fontSizePx) + 0.5f;
        try {
            int sysLevel = getSysFontLevel(context);
            float[] sysFontSizeLevels = getFontSizeLevels();
            if (limitFontLevel > 0 && sysLevel > limitFontLevel && sysLevel > 0 && sysLevel <= sysFontSizeLevels.length) {
                pxValue = (pxValue / context.getResources().getConfiguration().fontScale) * sysFontSizeLevels[limitFontLevel - 1];
            }
        } catch (Exception e) {
            StringHelper.appendAndLog(e, new StringBuilder("setLimitSpToPx error="), "FontSizeUtils");
        }
        // The cast truncates, so the 0.5 added earlier provides rounding; it is added before the
        // capping, so it is scaled as well.
        return (int) pxValue;
    }

    /**
     * Reads a semicolon-separated list of floats from a system property once and caches it. A
     * missing property or any parse failure, even part-way through, falls back to the seven
     * default levels, which are cached the same way.
     */
    public static float[] getFontSizeLevels() {
        if (fontSizeLevels != null) {
            return fontSizeLevels;
        }
        try {
            String systemFontSizeLevel = getSystemFontSizeLevel();
            LogUtils.logInfo("FontSizeUtils", "getSysLevel: " + systemFontSizeLevel);
            if (systemFontSizeLevel != null) {
                String[] split = systemFontSizeLevel.split(";");
                // The array is published to the static field before it is filled; if a later entry
                // fails to parse, the defaults below replace it.
                fontSizeLevels = new float[split.length];
                for (int index = 0; index < split.length; index++) {
                    fontSizeLevels[index] = Float.parseFloat(split[index]);
                }
                return fontSizeLevels;
            }
        } catch (Exception e) {
            StringHelper.appendAndLog(e, new StringBuilder("getSysLevel error="), "FontSizeUtils");
        }
        fontSizeLevels = new float[]{0.80f, 0.90f, 1.00f, 1.12f, 1.25f, 1.54f, 1.88f};
        return fontSizeLevels;
    }

    /**
     * -1 until getXSpaceUserId finds the field; xSpaceIdCached turns true only on a successful
     * lookup.
     */
    public static int xSpaceUserId = -1;
    public static boolean xSpaceIdCached = false;

    /**
     * The 10-parameter setMaterialCustomized reads fields 4 to 11, so the array needs at least 12
     * entries; a shorter one throws inside this method and is only logged.
     */
    public static void setMaterialCustomizedBasic(View view, String[] strArr) {
        Method method2;
        try {
            if (materialCustomizedBasicMethod == null) {
                Class<?> cls = Class.forName("android.view.View");
                Class<Float> cls2 = Float.TYPE;
                Class<Integer> cls3 = Integer.TYPE;
                materialCustomizedBasicMethod = cls.getDeclaredMethod("setMaterialCustomized",
                        new Class[]{cls2, cls2, cls3, cls2, cls3, cls3, cls2, cls3, cls2, cls3});
                materialCustomizedBasicMethod.setAccessible(true);
            }
            method2 = materialCustomizedBasicMethod;
            // Fields 4 to 11 fill the first eight parameters; the final two are always 1.0f and 0.
            method2.invoke(view, new Object[]{Float.valueOf(strArr[4]),
                    Float.valueOf(strArr[5]), Integer.valueOf(strArr[6]),
                    Float.valueOf(strArr[7]), Integer.valueOf(strArr[8]),
                    Integer.valueOf(strArr[9]), Float.valueOf(strArr[10]),
                    Integer.valueOf(strArr[11]), Float.valueOf(1.0f),
                    Integer.valueOf(0)});
        } catch (Exception e) {
            StringHelper.appendAndLog(e, new StringBuilder("setMaterialCustomized1 error = "), TAG);
        }
    }

    public static TypedArray obtainStyledAttributes(Context context, AttributeSet attributeSet, int[] iArr, int i, int i2) {
        // The result is wrapped only for a MappedContextWrapper. If wrapping throws, the unwrapped array
        // from the context is returned.
        Object obtainStyledAttributes = context.obtainStyledAttributes(attributeSet, iArr, i, i2);
        try {
            if (context instanceof MappedContextWrapper) {
                obtainStyledAttributes = new MappedTypedArray((MappedContextWrapper) context, (TypedArray) obtainStyledAttributes);
            }
        } catch (Throwable th) {
            com.torviria.core.utils.VBlurLogger.logCaller();
            ErrorLogger.logException("TorviRia/ResMapManager", "obtainTypedArray()", th);
        }
        return (TypedArray) obtainStyledAttributes;
    }

    /**
     * Shrinks every TextView in the list when the system level exceeds the cap i, using the same
     * formula as limitSpValue on each view's current pixel size. Since it reads the current size,
     * calling it again on the same view scales it down again. It returns true when the condition
     * held, even for an empty list, and false when nothing was changed or an error occurred.
     */
    public static boolean limitFontSizes(Context context, ArrayList<TextView> arrayList, int i) {
        try {
            int sysFontLevel = getSysFontLevel(context);
            float[] fontSizeLevels = getFontSizeLevels();
            if (i > 0 && sysFontLevel > i && sysFontLevel > 0 && sysFontLevel <= fontSizeLevels.length) {
                Iterator<TextView> it = arrayList.iterator();
                while (it.hasNext()) {
                    TextView textView = it.next();
                    // getTextSize is in pixels and setTextSize(0, ...) uses unit 0, which is
                    // TypedValue.COMPLEX_UNIT_PX, so no density conversion happens.
                    float textSize = (textView.getTextSize() / context.getResources().getConfiguration().fontScale) * fontSizeLevels[i - 1];
                    LogUtils.logInfo("FontSizeUtils", "need limt font size, current sys level=" + sysFontLevel + ", limit level=" + i + ", current size=" + textView.getTextSize() + ", limit size=" + textSize);
                    textView.setTextSize(0, textSize);
                }
                return true;
            }
        } catch (Exception e) {
            StringHelper.appendAndLog(e, new StringBuilder("resetFontsizeIfneeded error="), "FontSizeUtils");
        }
        return false;
    }

    /**
     * The result is cached only after a successful reflective call; on failure the current value,
     * false at first, is returned and the lookup is retried on the next call.
     */
    public static boolean isOverSeas() {
        if (overSeasLoaded) {
            return overSeas;
        }
        try {
            Class<?> ftBuild = Class.forName("android.os.FtBuild");
            Method isOverSeas = ftBuild.getDeclaredMethod("isOverSeas");
            overSeas = (Boolean) isOverSeas.invoke(null);
            com.torviria.core.utils.VBlurLogger.info("ReflectionUtils", "isOverSeas sOverSeas : " + overSeas);
            overSeasLoaded = true;
            return overSeas;
        } catch (Exception e) {
            return overSeas;
        }
    }

    /**
     * The result is computed once and cached for the process, including a false result when the
     * special user id could not be found. The current user id comes from the hidden
     * UserHandle.myUserId and falls back to the application uid.
     */
    public static boolean isPrivacyFileManager(Context context) {
        if (privacyChecked) {
            com.torviria.core.utils.VBlurLogger.debug("VVXSpaceUtils", "isPrivacyFileManager:" + privacyFileManager);
            return privacyFileManager;
        }

        int currentUserId = -1;
        try {
            if (myUserIdMethod == null) {
                myUserIdMethod = UserHandle.class.getDeclaredMethod("myUserId");
            }
            myUserIdMethod.setAccessible(true);
            Object result = myUserIdMethod.invoke(null);
            if (result instanceof Integer) {
                currentUserId = (int) result;
            }
        } catch (Exception e) {
            com.torviria.core.utils.VBlurLogger.error("VVXSpaceUtils", "getUserId error = ", e);
        }
        com.torviria.core.utils.VBlurLogger.debug("VVXSpaceUtils", "getCurrentUserId:" + currentUserId);

        if (currentUserId == -1) {
            // Android gives each user a 100000-wide uid range, so dividing the uid yields the user
            // id: uid 1010045 gives user 10. Math.max keeps the result at least 0.
            currentUserId = Math.max(context.getApplicationInfo().uid / 100000, 0);
            com.torviria.core.utils.VBlurLogger.info("VVXSpaceUtils", "==isPrivacyFileManager==currentUserId:" + currentUserId);
        } else {
            com.torviria.core.utils.VBlurLogger.info("VVXSpaceUtils", "==isPrivacyFileManager==currentUserId:" + currentUserId);
        }

        int xSpaceUserId = getXSpaceUserId();
        // When getXSpaceUserId returns -1 this is false, since the current id at this point is
        // never -1.
        privacyFileManager = currentUserId == xSpaceUserId;
        privacyChecked = true;
        com.torviria.core.utils.VBlurLogger.debug("VVXSpaceUtils", "isPrivacyFileManager:" + privacyFileManager);
        return privacyFileManager;
    }

    /**
     * Searches UserHandle and its superclasses for a static XSPACE_USER_ID field and caches the
     * value only when it is found and not -1; otherwise -1 is returned and the search runs again
     * on the next call.
     */
    public static int getXSpaceUserId() {
        if (xSpaceIdCached) {
            com.torviria.core.utils.VBlurLogger.debug("VVXSpaceUtils", "getXSpaceUserId:" + xSpaceUserId);
            return xSpaceUserId;
        }

        int tempUserId = -1;
        try {
            Class cls = UserHandle.class;
            // A missing field moves the search to the superclass; the loop ends at Object, leaving
            // tempUserId at -1.
            while (cls != Object.class) {
                Field field = null;
                try {
                    field = cls.getDeclaredField("XSPACE_USER_ID");
                } catch (Exception e) {
                    cls = cls.getSuperclass();
                }
                if (field != null) {
                    field.setAccessible(true);
                    tempUserId = (int) field.get(null);
                    break;
                }
            }
        } catch (Exception e) {
            com.torviria.core.utils.VBlurLogger.debug("VVXSpaceUtils", "getXSpaceUserId error:" + e.getMessage());
        }
        if (tempUserId != -1) {
            xSpaceIdCached = true;
            xSpaceUserId = tempUserId;
        }
        com.torviria.core.utils.VBlurLogger.debug("VVXSpaceUtils", "getXSpaceUserId:" + xSpaceUserId);
        return xSpaceUserId;
    }

    /**
     * Wraps a single view in a list and caps it at level 4; a null view is ignored.
     */
    public static void limitFontSize(Context context, TextView textView) {
        if (textView != null) {
            ArrayList arrayList = new ArrayList();
            arrayList.add(textView);
            limitFontSizes(context, arrayList, 4);
        }
    }

    /**
     * Caches for isOverSeas and isPrivacyFileManager; each *Loaded or *Checked flag says whether
     * its value has been computed.
     */
    public static boolean overSeas = false;
    public static boolean overSeasLoaded = false;
    public static boolean privacyChecked = false;
    public static boolean privacyFileManager = false;

    /**
     * Reflected hidden-method handles, each null until its first successful lookup; a failed
     * lookup leaves it null so it is retried later.
     */
    public static Method materialCustomizedFullMethod;
    public static Method materialCustomizedBasicMethod;
    public static Method materialGroupIdMethod;
    public static Method nightModeMethod;
    public static Method drawFullContentMethod;
    public static Method isMaterialUnderlayMethod;
    public static Method canvasNightModeMethod;
    public static Method forceUpdateBgMethod;
    public static Method setMaterialMethod;
    public static Method blurIterationMethod;
    public static Method cornerRadiusMethod;
    public static Method reflectedMethod;
    // Caches of FtBuild.getOsName and FtBuild.getRomVersion, read by LogUtils.
    public static Method radiusMethod;
    public static Method materialBlurMethod;

    public static Method myUserIdMethod;
    /**
     * Shared corner radius, overwritten by every setMaterialCornerRadius call before it is
     * applied.
     */
    public static float radiusFloat = 52.0f;
    private static String TAG = "VivoLiveBlurUtils";

    /**
     * Always enables drawing full content on the hardware underlay; the flag cannot be turned off
     * through this helper.
     */
    public static void setDrawFullContentOnHwUnderlay(View view) {
        try {
            if (drawFullContentMethod == null) {
                drawFullContentMethod = Class.forName("android.view.View")
                        .getDeclaredMethod("setMaterialDrawFullContentOnHwUnderlay", new Class[]{Boolean.TYPE});
                drawFullContentMethod.setAccessible(true);
            }
            drawFullContentMethod.invoke(view, true);
            LogUtils.logInfo(TAG, "mSetMaterialDrawFullContentOnHwUnderlay success");
        } catch (Exception e) {
            LogUtils.logError(TAG, "mSetMaterialDrawFullContentOnHwUnderlay exception, " + e);
        }
    }

    /**
     * Reads the font-size-level system property through the hidden SystemProperties.get; any
     * reflective failure is logged and yields null, which sends getFontSizeLevels to its defaults.
     */
    public static String getSystemFontSizeLevel() {
        try {
            Class<?> classType = Class.forName("android.os.SystemProperties");
            Method method = classType.getDeclaredMethod("get", new Class[]{String.class});
            method.setAccessible(true);
            Object temp = method.invoke(null, new Object[]{"persist.vivo.font_size_level"});
            String str = (String) temp;
            return str;
        } catch (Exception e) {
            StringHelper.appendAndLog(e, new StringBuilder("getSystemProperties exception, e = "), "FontSizeUtils");
            return null;
        }
    }

    /**
     * The sprite is placed at the origin with the same width and height as the texture's data.
     */
    public static ShapeProxy createSpriteFromTexture(DataTexture texture, ShapeRasterizer stamp2D) {
        return new PeriodicSprite(0, 0, texture.data.getWidth(), texture.data.getHeight(), 1, texture, stamp2D);
    }

    /**
     * Resource-type handles are wrapped as bitmap texture data; all other file types are decoded
     * into an RGBA8888 Pixmap first and wrapped as file texture data.
     */
    public static DataTexture createTexture(AssetLoader paramFileHandle) {
        DataTexture tf;
        if (paramFileHandle.fileType == Files.FileType.Resources) {
            LogUtils.logOriDebug("SpriteFactory", "Load in BitmapTextureData");
            BitmapTextureData atd = new BitmapTextureData(paramFileHandle);
            tf = new DataTexture(atd);
        } else {
            LogUtils.logOriDebug("SpriteFactory", "Load in FileTextureData");
            Pixmap fp = new Pixmap(paramFileHandle, Pixmap.Format.toConfig(Pixmap.Format.RGBA8888));
            FileTextureData ftd = new FileTextureData(paramFileHandle, fp);
            tf = new DataTexture(ftd);
        }
        return tf;
    }

    public static MappedContextWrapper createThemedContext(Context baseContext) {
        // The resource map is preferably taken from the application context, with the given
        // context used when there is no application context. The MappedContextWrapper always wraps the
        // given context.
        if (baseContext.getApplicationContext() != null) {
            MappedContextWrapper ctx = new MappedContextWrapper(baseContext);
            ctx.setResourceMapper(WeatherWidgetHost.getInstance(baseContext.getApplicationContext()));
            return ctx;
        }
        MappedContextWrapper ctx = new MappedContextWrapper(baseContext);
        ctx.setResourceMapper(WeatherWidgetHost.getInstance(baseContext));
        return ctx;
    }

}
