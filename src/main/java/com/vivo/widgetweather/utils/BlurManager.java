/*
 * Chooses the background of a widget's root layout: a live blur material when the host supports
 * it, or a flat colour otherwise. Both constructors capture the application context and call
 * initBlurState, which stores in showRealTimeBlur whether the secure blur setting is on and the
 * space-system feature is version 3 or higher. dealRealTimeBlurring reads the blur style from
 * secure settings under the key picked by getBlurStyleKey and remaps it to the theme. It then
 * finds the enclosing AppWidgetHostView and either applies blur values taken from the host's
 * bundle through reflection or falls back to dealNoBlurBackground. Callers set blurView, isLight,
 * blurKey and isRootViewNull before calling it.
 */
package com.vivo.widgetweather.utils;

import android.appwidget.AppWidgetHostView;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.util.FtFeature;
import android.view.ViewParent;
import android.widget.RelativeLayout;

import com.torviria.core.utils.BlurUtils;
import com.vivo.widgetweather.R;

import java.lang.reflect.Method;

import app.logger.LogUtils;
import app.logger.VivoBlurFontUtils;
import app.text.StringHelper;

public final class BlurManager {
    private static final String TAG = "BlurManager";

    /**
     * Application context, used for every secure-settings read and passed to the blur material
     * helpers.
     */
    public final Context appContext;
    /**
     * Passed unchanged as the last argument to the material helpers in dealRealTimeBlurring;
     * nothing else here reads it.
     */
    public String blurKey;
    /**
     * Filled on the first getBlurStyleKey call and returned as-is afterwards.
     */
    public String blurStyleKey;
    /**
     * Layout whose background is replaced; when null, both background methods return without
     * changing anything.
     */
    public RelativeLayout blurView;
    /**
     * Picks the light or dark fallback colour and decides which way the stored blur style is
     * remapped.
     */
    public boolean isLight;
    /** Set by the 2x1 widgets with their simple-icon mode; they skip real-time blur while it is on. */
    public boolean simpleMode;
    /**
     * Set by callers; while true, dealRealTimeBlurring only logs and returns, leaving the current
     * background untouched.
     */
    public boolean isRootViewNull = false;
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Computed in initBlurState; the blur branch runs only when this is true and a style setting
     * exists.
     */
    public boolean showRealTimeBlur = false;
    public boolean blurEnabled = false;
    public boolean spaceChecked = false;
    public boolean supportSpace = false;
    /**
     * -1 means the feature version has not been parsed yet; checkSupportSpace parses it only while
     * it is -1.
     */
    public int spaceSystemVersion = -1;
    /**
     * Last style after theme remapping; -1 means the setting was absent, which sends
     * dealRealTimeBlurring to the flat fallback.
     */
    public int blurStyle = -1;
    /**
     * Each observer is built with this manager, the main-thread handler and a distinct integer 0,
     * 1 or 2.
     */
    public final BlurObserver blurStateObserver = new BlurObserver(this, mainHandler, 0);
    public final BlurObserver blurStyleObserver = new BlurObserver(this, mainHandler, 1);
    public final BlurObserver blurValueObserver = new BlurObserver(this, mainHandler, 2);
    public boolean isRadiusObserverRegistered = false;
    public boolean isStyleObserverRegistered = false;

    /**
     * Reads the blur state at once, so showRealTimeBlur is set before any other call; blurView
     * stays null until a caller assigns it.
     */
    public BlurManager(Context context) {
        this.appContext = context.getApplicationContext();
        initBlurState();
    }

    public BlurManager(Context context, RelativeLayout relativeLayout) {
        this.blurView = relativeLayout;
        this.appContext = context.getApplicationContext();
        initBlurState();
    }

    /**
     * Returns true only when the feature is supported and its version is at least 3; once both
     * fields say so, later calls return early without querying.
     */
    public final boolean checkSupportSpace() {
        boolean z = this.supportSpace;
        boolean z2 = true;
        if (z && this.spaceSystemVersion >= 3) {
            return true;
        }
        try {
            this.supportSpace = FtFeature.isFeatureSupport("vivo.software.spacesystem");
            // The version is parsed only while unknown. With version 2, each call re-queries
            // support, keeps 2 and returns false. "1" is passed as the fallback attribute value.
            if (this.spaceSystemVersion == -1) {
                this.spaceSystemVersion = Integer.parseInt(FtFeature.getFeatureAttribute("vivo.software.spacesystem", "version", "1"));
            }
        } catch (Exception e) {
            LogUtils.logErrorWithException(TAG, "checkSupportSpace3nd error: ", e);
            // A non-numeric version also lands here and leaves spaceSystemVersion at -1, so the
            // next call parses it again.
            this.supportSpace = false;
        }
        StringHelper.logInt(new StringBuilder("checkSupportSpace3nd mSupportSpace = ").append(this.supportSpace).append(", mSpaceSystemVersion = "), this.spaceSystemVersion, TAG);
        if (!this.supportSpace) {
            return false;
        }
        if (this.spaceSystemVersion < 3) {
            z2 = false;
        }
        return z2;
    }

    /**
     * Flat fallback: a rectangle filled with one of two fixed colours chosen by isLight. It also
     * ends every path of dealRealTimeBlurring where blur is not applied.
     */
    public final void dealNoBlurBackground() {
        RelativeLayout relativeLayout = this.blurView;
        if (relativeLayout == null) {
            return;
        }
        LogUtils.logInfo(TAG, "dealNoBlurBackground");
        GradientDrawable gradientDrawable = new GradientDrawable();
        // Shape 0 is GradientDrawable.RECTANGLE.
        gradientDrawable.setShape(0);
        if (this.isLight) {
            gradientDrawable.setColor(-1);
        } else {
            gradientDrawable.setColor(-14671840);
        }
        relativeLayout.setBackground(gradientDrawable);
    }

    /**
     * Blur is applied only when three things hold: the view sits under an AppWidgetHostView whose
     * class name contains the expected launcher package, showRealTimeBlur is true, and a style
     * setting exists. Every other path ends in dealNoBlurBackground.
     */
    public final void dealRealTimeBlurring() {
        AppWidgetHostView appWidgetHostView;
        RelativeLayout relativeLayout = this.blurView;
        if (relativeLayout == null || isRootViewNull) {
            LogUtils.logWarn(TAG, "dealRealTimeBlurring mRootView is null:" + isRootViewNull);
            return;
        }
        // A missing setting yields -1, which skips the blur branch even when showRealTimeBlur is
        // true.
        int secureInt = getSecureInt(-1, getBlurStyleKey());
        this.blurStyle = secureInt;
        // Aligns the style with the theme. In dark mode 1 becomes 3 and 2 becomes 4; in light mode
        // 3 becomes 1 and 4 becomes 2; other values pass through. For example, isLight false with
        // setting 1 gives blurStyle 3.
        if (!this.isLight) {
            if (secureInt == 1) {
                this.blurStyle = 3;
            } else if (secureInt == 2) {
                this.blurStyle = 4;
            }
        } else if (secureInt == 3) {
            this.blurStyle = 1;
        } else if (secureInt == 4) {
            this.blurStyle = 2;
        }
        StringBuilder sb = new StringBuilder("dealRealTimeBlurring mIsShowRealTimeBlur = ");
        sb.append(this.showRealTimeBlur);
        sb.append(" mBlurStyle = ");
        sb.append(this.blurStyle);
        sb.append(" blurStyle = ");
        sb.append(secureInt);
        sb.append(",isLight:");
        StringHelper.logBoolean(sb, this.isLight, TAG);
        // Find the hosting widget view among the ancestors
        ViewParent parent = relativeLayout.getParent();
        // Climbs the parent chain to the first AppWidgetHostView; reaching the top without one
        // leaves the host null, which leads to the flat background.
        while (true) {
            if (parent == null) {
                appWidgetHostView = null;
                break;
            } else if (parent instanceof AppWidgetHostView) {
                appWidgetHostView = (AppWidgetHostView) parent;
                break;
            } else {
                parent = parent.getParent();
            }
        }
        // getClass().toString() yields "class " plus the full class name, so contains matches the
        // package prefix. Any other host gets the flat colour without a clearBlur call.
        if (appWidgetHostView != null && appWidgetHostView.getClass().toString().contains("com.evmerel.launcher2")) {
            // If either check fails, the code clears any earlier blur and then paints the flat
            // colour.
            if (this.showRealTimeBlur && this.blurStyle != -1) {
                // A colour drawable is used in light mode or when the system is in night mode; a
                // dark widget in day mode gets a drawable resource instead.
                if (this.isLight || AppUtils.isSystemNightMode(this.appContext)) {
                    GradientDrawable gradientDrawable = new GradientDrawable();
                    gradientDrawable.setShape(0);
                    int i = this.blurStyle;
                    int i2 = -1;
                    // Styles 1 to 4 each map to a fixed ARGB value. Any other style leaves i2 at
                    // -1 and uses the same two colours as dealNoBlurBackground.
                    if (i == 1) {
                        i2 = 1090519039;
                    } else if (i == 2) {
                        i2 = 1306912229;
                    } else if (i == 3) {
                        i2 = 436207616;
                    } else if (i == 4) {
                        i2 = 0;
                    }
                    if (i2 != -1) {
                        gradientDrawable.setColor(i2);
                    } else if (this.isLight) {
                        gradientDrawable.setColor(-1);
                    } else {
                        gradientDrawable.setColor(-14671840);
                    }
                    relativeLayout.setBackground(gradientDrawable);
                } else {
                    relativeLayout.setBackgroundResource(R.drawable.blur_lightmode_black_background);
                }
                boolean z = this.isLight;
                String str = this.blurKey;
                if (relativeLayout == null) {
                    LogUtils.logInfo("VivoLiveBlurUtils", "dealRealBlurView widgetHostView or blurView is null");
                    return;
                }
                try {
                    Class<?> cls = appWidgetHostView.getClass();
                    LogUtils.logInfo("VivoLiveBlurUtils", "dealRealBlurView widgetHostView or blurView class:" + cls);
                    // getViewAttribute is looked up by reflection. A host class without it throws,
                    // and the catch below applies the default material.
                    Method declaredMethod = cls.getMethod("getViewAttribute", new Class[0]);
                    declaredMethod.setAccessible(true);
                    Bundle bundle = (Bundle) declaredMethod.invoke(appWidgetHostView, new Object[0]);
                    if (bundle != null) {
                        // A missing key reads as false, so this path can only switch G2 blur on,
                        // never off.
                        boolean z2 = bundle.getBoolean("launcher_blur_use_g2", false);
                        LogUtils.logInfo("VivoLiveBlurUtils", "dealRealBlurView  isBlurUseG2 = " + z2);
                        if (z2) {
                            BlurUtils.setBlurUseG2(relativeLayout, true);
                        }
                        // Blur values from the host take priority. They are joined with commas
                        // only for the log, so {"a","b"} logs "a,b", and the array itself is
                        // passed on.
                        String[] stringArray = bundle.getStringArray("widgetBlurValues");
                        if (stringArray != null) {
                            StringBuilder sb2 = new StringBuilder();
                            for (int i3 = 0; i3 < stringArray.length; i3++) {
                                sb2.append(stringArray[i3]);
                                if (i3 != stringArray.length - 1) {
                                    sb2.append(",");
                                }
                            }
                            LogUtils.logInfo("VivoLiveBlurUtils", "dealRealBlurView  builder = " + ((Object) sb2));
                            VivoBlurFontUtils.setMaterialWithBlur(this.appContext, relativeLayout, stringArray, str);
                            return;
                        }
                        LogUtils.logInfo("VivoLiveBlurUtils", "dealRealBlurView  blurValues = null");
                        // Without host values, the default material is chosen from isLight and
                        // blurKey.
                        VivoBlurFontUtils.applyDefaultMaterial(this.appContext, relativeLayout, z, str);
                        return;
                    }
                    LogUtils.logInfo("VivoLiveBlurUtils", "dealRealBlurView  bundle = null");
                    VivoBlurFontUtils.applyDefaultMaterial(this.appContext, relativeLayout, z, str);
                    return;
                } catch (Exception e) {
                    StringHelper.logException(e, new StringBuilder("dealRealBlurView error = "), "VivoLiveBlurUtils");
                    VivoBlurFontUtils.applyDefaultMaterial(this.appContext, relativeLayout, z, str);
                    return;
                }
            }
            // Clears an earlier blur before painting the flat colour, so turning the setting off
            // removes the effect.
            BlurUtils.clearBlur(relativeLayout);
            dealNoBlurBackground();
            return;
        }
        dealNoBlurBackground();
    }

    /**
     * Returns the card key when the enclosing host view's context belongs to one specific package,
     * and the folder key otherwise. The result is cached, so a call made before blurView is
     * attached keeps the folder key for good.
     */
    public final String getBlurStyleKey() {
        String str = this.blurStyleKey;
        if (str != null) {
            return str;
        }
        boolean z = this.blurView != null;
        AppWidgetHostView view = null;
        if (z) {
            ViewParent parent = this.blurView.getParent();
            while (true) {
                if (parent == null) {
                    break;
                } else if (parent instanceof AppWidgetHostView) {
                    view = (AppWidgetHostView) parent;
                    break;
                } else {
                    parent = parent.getParent();
                }
            }
            if (view != null) {
                String packageName = view.getContext().getPackageName();
                LogUtils.logInfo(TAG, "isAttachToHiboard " + packageName);
                z = "com.vivo.hiboard".equals(packageName);
            } else {
                z = false;
            }
        }
        if (z) {
            this.blurStyleKey = "hiboard_card_blur_style";
        } else {
            this.blurStyleKey = "launcher_folder_blur_style";
        }
        return this.blurStyleKey;
    }

    /**
     * Settings.Secure.getInt already returns the default for an absent or unparsable key; the
     * catch also returns it when the lookup throws.
     */
    public final int getSecureInt(int i, String str) {
        try {
            return Settings.Secure.getInt(this.appContext.getContentResolver(), str, i);
        } catch (Exception e) {
            LogUtils.logDebug(TAG, "getSecureInt error key = " + str + ", e = " + e);
            return i;
        }
    }

    public final void initBlurState() {
        int secureInt = getSecureInt(0, "launcher_widget_support_blur");
        StringHelper.logWithValue(secureInt, "initBlurState blurState = ", TAG);
        // && short-circuits, so with the setting at 0 checkSupportSpace is never called and
        // supportSpace stays false.
        this.showRealTimeBlur = secureInt != 0 && checkSupportSpace();
    }
}
