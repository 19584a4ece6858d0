/*
 * Static helpers for widget views. They cover resource lookups that return 0, null or an empty
 * string instead of throwing, screen size queries, scroll-direction checks, and reflective calls
 * into platform and host methods. getOrCreateViewAttrs attaches a TextEffectState to a view as a
 * tag the first time an enabled BaseContext is found in its context chain. setGroupMargins and
 * setViewPadding store dimension resource ids in that state's bounds and turn them into pixel
 * margins or padding on each call. Two static fields cache lookups: isDomestic, filled by
 * LogUtils, and deviceType, filled once by isDeviceType.
 */
package app.logger;

import android.appwidget.AppWidgetHostView;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Resources;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.BoringLayout;
import android.text.TextDirectionHeuristics;
import android.text.TextPaint;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.widget.ListViewCompat;

import com.torviria.resmap.R;
import com.torviria.widget.teltano.effect.EffectHolder;
import com.vivo.widgetweather.utils.FfpmUtils;
import base.BaseContext;
import util.BezierPathFactory;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashSet;

public abstract class WidgetUtils {
    public static Class cachedClass;
    public static Class cachedClassAlt;
    /**
     * A null value means "not computed yet". LogUtils.isDomesticRomAboveThreshold sets it on its
     * first call and reuses it after that.
     */
    public static Boolean isDomestic;
    /**
     * A blank value means the lookup has not run yet. "unknown" marks a failed lookup, which makes
     * isDeviceType return false from then on without retrying.
     */
    public static String deviceType;

    // A usable id has both the package byte and the type byte set.
    public static boolean isValidResId(int resId) {
        // -1 is rejected on its own because it has every bit set. For example, 0x7f010001 passes:
        // the top byte is 0x7f and the next byte is 0x01. 0x00010001 fails because its top byte is
        // 0.
        return resId != -1 && (~0xffffff & resId) != 0 && (resId & 0xff0000) != 0;
    }

    public static boolean isResourceId(int resId) {
        if (resId == 0 || resId == -1) {
            return false;
        }
        // The check works on the hex text, so only ids whose top byte is 0x7f or 0x7e pass. For
        // example, 0x7f050012 gives "7f050012" and passes, 0x01080000 gives "1080000" and fails,
        // and negative ids start with "8" to "f" and fail.
        String resString = Integer.toHexString(resId);
        return resString.startsWith("7f") || resString.startsWith("7e");
    }

    public static boolean isVivoBrand() {
        // The brand is lowercased before being compared with the three fixed brand strings.
        String brand = Build.BRAND.toLowerCase();
        return "vivo".equals(brand) || "iqoo".equals(brand) || "jovi".equals(brand);
    }

    public static void setGroupMargins(ViewGroup group, int maxLines) {
        if (group == null) {
            return;
        }
        // Dereferenced without a null check, so this needs getOrCreateViewAttrs to return state.
        // For a view whose context is not an enabled BaseContext, it returns null.
        TextEffectState attrs = getOrCreateViewAttrs(group);
        TextBounds bounds = attrs.margin;
        // A non-zero maxLines replaces the stored bottom resource id. The change is stored even
        // when the method returns early below because the layout params lack margins.
        if (maxLines != 0) {
            bounds.end = maxLines;
        }
        ViewGroup.LayoutParams params = group.getLayoutParams();
        if (!(params instanceof ViewGroup.MarginLayoutParams)) {
            return;
        }
        ViewGroup.MarginLayoutParams marginParams = (ViewGroup.MarginLayoutParams) params;
        Resources res = group.getResources();
        // The stored bounds hold dimension resource ids, not pixels: start becomes the top margin
        // and end becomes the bottom margin. Left and right are always 0, because id 0 fails
        // isResourceId.
        int topResId = attrs.margin.start;
        marginParams.topMargin = getDimensionPixelSizeOrZero(res, topResId);
        marginParams.bottomMargin = getDimensionPixelSizeOrZero(res, attrs.margin.end);
        marginParams.leftMargin = getDimensionPixelSizeOrZero(res, 0);
        marginParams.rightMargin = getDimensionPixelSizeOrZero(res, 0);
        group.requestLayout();
    }

    public static void setViewPadding(View view, int maxLines, int remaining) {
        if (view == null) {
            return;
        }
        TextEffectState attrs = getOrCreateViewAttrs(view);
        // Zero means "keep the stored id". This method has the same non-null state precondition as
        // setGroupMargins. Only top and bottom padding come from state; left and right resolve to
        // 0.
        if (maxLines != 0) {
            attrs.padding.start = maxLines;
        }
        if (remaining != 0) {
            attrs.padding.end = remaining;
        }
        Resources res = view.getResources();
        int paddingLeft = getDimensionPixelSizeOrZero(res, 0);
        int paddingTop = getDimensionPixelSizeOrZero(res, attrs.padding.start);
        view.setPadding(paddingLeft, paddingTop, getDimensionPixelSizeOrZero(res, 0), getDimensionPixelSizeOrZero(res, attrs.padding.end));
    }

    public static Paint.FontMetricsInt fillFontMetrics(Paint paint, Paint.FontMetricsInt dst, CharSequence text, Paint.FontMetricsInt mFontMetricsInt) {
        // Metrics are built from BoringLayout only when none were passed in, the API level is 33
        // or higher and the paint is a TextPaint. In that case text must be non-null. isBoring
        // returns null for text it cannot lay out as a single simple line, and mFontMetricsInt
        // then stays null.
        if (mFontMetricsInt == null && Build.VERSION.SDK_INT >= 33 && (paint instanceof TextPaint)) {
            BoringLayout.Metrics boringMetrics = BoringLayout.isBoring(text.toString(), (TextPaint) paint, TextDirectionHeuristics.LTR, false, null);
            if (boringMetrics != null) {
                mFontMetricsInt = new Paint.FontMetricsInt();
                mFontMetricsInt.top = boringMetrics.top;
                mFontMetricsInt.ascent = boringMetrics.ascent;
                mFontMetricsInt.descent = boringMetrics.descent;
                mFontMetricsInt.bottom = boringMetrics.bottom;
                mFontMetricsInt.leading = boringMetrics.leading;
            }
        }
        // Only top, ascent, descent and bottom are copied into dst; leading is left unchanged. The
        // metrics actually used are returned, or null.
        if (dst != null && mFontMetricsInt != null) {
            dst.top = mFontMetricsInt.top;
            dst.ascent = mFontMetricsInt.ascent;
            dst.descent = mFontMetricsInt.descent;
            dst.bottom = mFontMetricsInt.bottom;
        }
        return mFontMetricsInt;
    }

    public static Object callObjectMethod(Object obj, String methodName, Class[] params, Object... args) {
        try {
            // getDeclaredMethod searches only the object's own class, not its superclasses;
            // passing null params means a no-argument method. Every failure, including an
            // exception thrown by the method itself, returns null. A null result therefore cannot
            // be told apart from a method that returned null.
            Method method = obj.getClass().getDeclaredMethod(methodName, params);
            method.setAccessible(true);
            return method.invoke(obj, args);
        } catch (Exception e) {
            LogUtils.logDebug("ReflectionUtils", "callObjectMethod (" + methodName + ") error = " + e);
            return null;
        }
    }

    public static boolean canScrollUp(View view) {
        // A negative direction checks up or left and a positive one checks down or right.
        // ListViews go through ListViewCompat.canScrollList, which tests vertical list scrolling.
        // A null view throws at the call to canScroll.
        if (view instanceof ListView) {
            return ListViewCompat.canScrollList((ListView) view, -1);
        }
        return view.canScrollVertically(-1);
    }

    public static boolean canScrollRight(View view) {
        // For a ListView, this horizontal check also uses the vertical list scroll test.
        if (view instanceof ListView) {
            return ListViewCompat.canScrollList((ListView) view, 1);
        }
        return view.canScrollHorizontally(1);
    }

    public static boolean canScrollLeft(View view) {
        if (view instanceof ListView) {
            return ListViewCompat.canScrollList((ListView) view, -1);
        }
        return view.canScrollHorizontally(-1);
    }

    public static boolean canScrollDown(View view) {
        if (view instanceof ListView) {
            return ListViewCompat.canScrollList((ListView) view, 1);
        }
        return view.canScrollVertically(1);
    }

    public static boolean isDeviceType(String type) {
        if (BezierPathFactory.equalsText(deviceType, "unknown")) {
            return false;
        }
        // The reflective lookup runs only while the cache is blank. Its result is stored as text,
        // or "unknown" on failure, so any later call after a failure returns false at the check
        // above.
        if (BezierPathFactory.isBlank(deviceType)) {
            Object deviceInfo = null;
            try {
                Class cls = Class.forName("android.util.FtDeviceInfo");
                Method getDeviceType = VivoBlurFontUtils.findMethodInHierarchy(cls, "getDeviceType", new Class[0]);
                if (getDeviceType != null) {
                    getDeviceType.setAccessible(true);
                    deviceInfo = getDeviceType.invoke(null, new Object[0]);
                }
            } catch (Exception e) {
            }
            deviceType = deviceInfo != null ? String.valueOf(deviceInfo) : "unknown";
        }
        return BezierPathFactory.equalsText(type, deviceType);
    }

    public static int adjustRectByRotation(Context context, Rect outSourceCrop, Object dl) {
        int displayRotation;
        // The rotation is read by reflection from dl and becomes 0 when the call fails or does not
        // return an Integer. Only rotations 1 and 3 change the rectangle.
        Object rotate = callObjectMethod(dl, "getDefaultDisplayRotation", null, new Object[0]);
        if (rotate instanceof Integer) {
            displayRotation = ((Integer) rotate).intValue();
        } else {
            displayRotation = 0;
        }
        Resources resources = context.getResources();
        int screenWidth = resources.getDisplayMetrics().widthPixels;
        Resources resources2 = context.getResources();
        int screenHeight = resources2.getDisplayMetrics().heightPixels;
        // With rotation 1 the rectangle is turned and its width and height swap. For example, with
        // screenWidth 1080, the rect (100,200,300,600) becomes left 200, top 1080-300=780, right
        // 200+400=600 and bottom 780+200=980.
        if (displayRotation == 1) {
            int left = outSourceCrop.top;
            int top = outSourceCrop.right;
            int width = outSourceCrop.height();
            int height = outSourceCrop.width();
            outSourceCrop.left = left;
            outSourceCrop.top = screenWidth - top;
            outSourceCrop.right = width + left;
            outSourceCrop.bottom = outSourceCrop.top + height;
        } else if (displayRotation == 3) {
            int left2 = outSourceCrop.left;
            int top2 = outSourceCrop.top;
            int width2 = outSourceCrop.height();
            int height2 = outSourceCrop.width();
            outSourceCrop.left = screenHeight - top2;
            outSourceCrop.left -= width2;
            outSourceCrop.top = left2;
            outSourceCrop.right = outSourceCrop.left + width2;
            outSourceCrop.bottom = outSourceCrop.top + height2;
        }
        LogUtils.logInfo("WidgetUtils", "screenShotByReflect  sourceCrop =" + outSourceCrop + " , displayRotation = " + displayRotation);
        return displayRotation;
    }

    public static void disableHorizontalVerticalScroll(View view, Bundle bundle) {
        AppWidgetHostView appWidgetHostView = null;
        if (view != null) {
            // Only ancestors are checked, never the starting view. The climb stops at the first
            // AppWidgetHostView or when the parent is not a View.
            while (true) {
                if (!(view.getParent() instanceof View)) {
                    break;
                }
                view = (View) view.getParent();
                if (view instanceof AppWidgetHostView) {
                    appWidgetHostView = (AppWidgetHostView) view;
                    break;
                } else if (view == null) {
                    break;
                }
            }
        }
        if (appWidgetHostView != null) {
            try {
                // If no host method is found, findLauncherExtraMethod returns null. invoke then
                // throws, and the catch only logs it. The command code and bundle are passed
                // through unchanged.
                findLauncherExtraMethod(appWidgetHostView.getClass(), new Class[]{Integer.TYPE, Bundle.class}).invoke(appWidgetHostView, 200, bundle);
            } catch (Exception e) {
                LogUtils.logInfo("ReflectionUtils", "disableHorizontalVerticalScroll: error");
            }
        }
    }

    /**
     * Only ClassNotFoundException is caught, which gives null. Other errors raised while loading
     * or initializing the class still reach the caller.
     */
    public static Class loadClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            LogUtils.logDebug("ReflectionUtils", className.concat(" is not found!"));
            return null;
        }
    }

    public static int getColorSafe(Context context, int resId) {
        if (context == null) {
            return 0;
        }
        try {
            // Returns 0 for a null context, an invalid id or a failed lookup. 0 is the same int as
            // a fully transparent color.
            return !isValidResId(resId) ? 0 : context.getResources().getColor(resId);
        } catch (Exception e) {
            return 0;
        }
    }

    // Walks the chain of base contexts, remembering visited wrappers so a cycle ends the search.
    public static Context findMatchingContext(ContextWrapper wrapper, HashSet visitedSet, FfpmUtils ffpmUtils) {
        Context baseContext = wrapper.getBaseContext();
        if (ffpmUtils.isSupportedContext(baseContext)) {
            return baseContext;
        }
        // Wrappers are keyed by class name plus hashCode. The base context is tested before the
        // wrapper is recorded, so a matching base is found even on a repeat visit. The chain ends
        // with null when the base is not a ContextWrapper.
        String value = wrapper.getClass().getName() + "@" + Integer.toHexString(wrapper.hashCode());
        if (visitedSet.contains(value)) {
            return null;
        }
        visitedSet.add(value);
        if (baseContext instanceof ContextWrapper) {
            return findMatchingContext((ContextWrapper) baseContext, visitedSet, ffpmUtils);
        }
        return null;
    }

    public static int getDimensionPixelSizeOrZero(Resources resources, int resId) {
        // Resolves only ids that pass the hex-prefix test in isResourceId, so id 0 and framework
        // ids give 0 pixels.
        return isResourceId(resId) ? resources.getDimensionPixelSize(resId) : 0;
    }

    public static int getDimensionSafe(Context context, int resId) {
        if (context == null) {
            return 0;
        }
        try {
            // Unlike getDimensionPixelSizeOrZero, this uses isValidResId, so framework ids such as
            // 0x01xxxxxx are accepted here.
            return !isValidResId(resId) ? 0 : context.getResources().getDimensionPixelSize(resId);
        } catch (Exception e) {
            return 0;
        }
    }

    public static Drawable getDrawableSafe(Context context, int resId) {
        if (context == null) {
            return null;
        }
        try {
            if (!isValidResId(resId)) {
                return null;
            }
            return context.getDrawable(resId);
        } catch (Exception e) {
            return null;
        }
    }

    public static int getStringResId(Context context, String resName) {
        if (context == null) {
            return -1;
        }
        if (context.getResources() == null) {
            return -1;
        }
        try {
            // The lookup searches only the framework "android" package. getIdentifier returns 0
            // when the name is not found, so -1 comes only from a null context, null resources or
            // an exception.
            return context.getResources().getIdentifier(resName, "string", "android");
        } catch (Exception e) {
            return -1;
        }
    }

    public static int[] getHorizontalScrollStyleable() {
        try {
            // The internal styleable class is loaded and instantiated by reflection. Any failure
            // along the way logs the exception and returns null.
            Class<?> clazz = Class.forName("com.android.internal.R$styleable");
            Object ins = clazz.newInstance();
            Field field = clazz.getField("HorizontalScrollView");
            return (int[]) field.get(ins);
        } catch (Exception e) {
            LogUtils.logErrorWithException("ReflectionUtils", "getInternalStyleableResId exception : ", e);
            return null;
        }
    }

    public static Method findLauncherExtraMethod(Class launcherExtraClass, Class[] args) {
        try {
            // The search order is: a declared method of any access on this class, then a public
            // method here or inherited, then the same search on the superclass. It returns null
            // once there is no superclass left.
            return launcherExtraClass.getDeclaredMethod("onCommandToLauncherExtra", args);
        } catch (NoSuchMethodException e) {
            try {
                return launcherExtraClass.getMethod("onCommandToLauncherExtra", args);
            } catch (NoSuchMethodException e2) {
                if (launcherExtraClass.getSuperclass() == null) {
                    return null;
                }
                return findLauncherExtraMethod(launcherExtraClass.getSuperclass(), args);
            }
        }
    }

    /**
     * Returns the cached tag state if present. New state is created and tagged only when an
     * enabled BaseContext is found in the context chain, so the result can be null. A null view
     * with no tag throws at getContext.
     */
    public static TextEffectState getOrCreateViewAttrs(View view) {
        TextEffectState attrs = null;
        Object origin = view != null ? view.getTag(R.id.tag_origin_res_map_view_attrs) : null;
        if (origin instanceof TextEffectState) {
            attrs = (TextEffectState) origin;
        }
        if (attrs != null) {
            return attrs;
        }
        Context context = view.getContext();
        BaseContext effectHost = null;
        if (context instanceof BaseContext) {
            effectHost = (BaseContext) context;
        } else if (context instanceof ContextWrapper) {
            // Casts whatever matched, so a context that matches but is not an BaseContext would
            // throw ClassCastException.
            effectHost = (BaseContext) findMatchingContext((ContextWrapper) context, new HashSet<>(), new FfpmUtils(6));
        }
        // State is created only under an enabled host. TextViews and ImageViews get their flag
        // fields set to 31, which is the five low bits. Other views get the base state.
        if (effectHost != null && effectHost.enabled) {
            if (view instanceof TextView) {
                TextViewAttrs textViewAttrs = new TextViewAttrs();
                textViewAttrs.textSizeFlags = 31;
                textViewAttrs.textColorFlags = 31;
                attrs = textViewAttrs;
            } else if (view instanceof ImageView) {
                ExtendedEffectState extendedEffectState = new ExtendedEffectState();
                extendedEffectState.imageFlags = 31;
                attrs = extendedEffectState;
            } else {
                attrs = new TextEffectState();
            }
            // The state is tagged first and then records the configuration it was created under:
            // the uiMode in hex goes into holder and the screen-size key goes into effect.
            view.setTag(R.id.tag_origin_res_map_view_attrs, attrs);
            String screenSizeKey = EffectHolder.screenSizeKey(view);
            String uiModeHex = Integer.toHexString(view.getResources().getConfiguration().uiMode);
            EffectHolder effect = attrs.effect;
            effect.holder = uiModeHex;
            effect.effect = screenSizeKey;
        }
        return attrs;
    }

    public static int getScreenHeight(Context context) {
        // There is no null check here: a missing window service throws. The OrDefault variants
        // below handle that case instead.
        WindowManager windowManager = (WindowManager) context.getSystemService("window");
        DisplayMetrics displayMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        return displayMetrics.heightPixels;
    }

    public static int getScreenWidth(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService("window");
        DisplayMetrics displayMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        return displayMetrics.widthPixels;
    }

    public static String getStringSafe(Context context, int resId) {
        if (context == null) {
            return null;
        }
        try {
            // A null context returns null, while an invalid id or a failed lookup returns an empty
            // string.
            return !isValidResId(resId) ? "" : context.getString(resId);
        } catch (Exception e) {
            return "";
        }
    }

    public static int getScreenHeightOrDefault(Context context) {
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) context.getSystemService("window");
        if (windowManager != null) {
            windowManager.getDefaultDisplay().getMetrics(dm);
        }
        // If the window service is missing or reports zero, the height falls back to 2400 times
        // the density, rounded. For example, a density of 3.0 gives 7200.
        if (dm.heightPixels == 0) {
            float dd = context.getApplicationContext().getResources().getDisplayMetrics().density;
            dm.heightPixels = (int) ((dd * 2400.0f) + 0.5f);
        }
        return dm.heightPixels;
    }

    public static int getScreenWidthOrDefault(Context context) {
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) context.getSystemService("window");
        if (windowManager != null) {
            windowManager.getDefaultDisplay().getMetrics(dm);
        }
        // The width fallback is 1080 times the density, rounded. For example, a density of 2.75
        // gives 2970.
        if (dm.widthPixels == 0) {
            float dd = context.getApplicationContext().getResources().getDisplayMetrics().density;
            dm.widthPixels = (int) ((dd * 1080.0f) + 0.5f);
        }
        return dm.widthPixels;
    }

    public static Object invokeStaticMethodForResult(String className, String methodName) {
        Object result = null;
        try {
            // loadClass may return null, and the NullPointerException that follows is caught like
            // any other failure. getMethod finds only public methods, and invoke ignores its
            // receiver for a static method.
            Class cls = loadClass(className);
            Method method = cls.getMethod(methodName, new Class[0]);
            result = method.invoke(cls, new Object[0]);
        } catch (Exception e) {
            LogUtils.logDebug("ReflectionUtils", "invokeStaticMethodForResult error = " + e);
        }
        return result;
    }

    public static boolean isLowRomVersion(float mMergedRomVersion) {
        // Returns true only when overseas and the merged version is at most 6.0. For example, 6.0
        // gives true and 6.1 gives false.
        return VivoBlurFontUtils.isOverSeas() && mMergedRomVersion <= 6.0f;
    }
}
