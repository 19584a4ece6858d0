/*
 * Keeps one shared set of widget resource ids (layouts, dimensions, drawables) together with
 * desktop settings and theme icon colors. The constructor seeds default values. updateLayout first
 * saves the previous desktop type and layout, then reads new ones from Settings.System. When
 * simple icon mode is on, it also fetches icon colors from ThemeIconManager. On ROM 13 or later it
 * reassigns the resource ids, picking rom_14 text sizes and icons when
 * AppUtils.isOsVersionAtLeast14() is true. Until updateLayout runs, and on ROMs below 13 for all
 * resource ids, the fields keep their constructor defaults.
 */
package com.vivo.widgetweather.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.os.FtBuild;
import android.provider.Settings;

import com.vivo.framework.themeicon.ThemeIconManager;
import com.vivo.widgetweather.R;

import app.logger.LogUtils;

public final class WidgetTheme {
    /**
     * Volatile so the unlocked check in getInstance never sees a partly built instance.
     */
    public static volatile WidgetTheme instance;
    public int simpleMainColor;
    public int currentDesktopIconSize;
    /**
     * This and previousDesktopLayout hold the values from before the latest updateLayout call.
     * After the first call they are the constructor defaults, 0 and 1.
     */
    public int previousDesktopType;
    public int currentDesktopLayout;
    public int liveTempLayoutTextSize;
    public int simpleForeColor;
    public int widget4x2Layout;
    public int noData21WidgetLayoutBlack;
    public int noData21WidgetLayoutBlackAlt;
    public int allaDexLayout;
    public int weatherAppWidgetLayout;
    public int dayLayout;
    public int pm25WidgetLayout;
    /**
     * Zero until updateLayout runs on ROM 13 or later. It then holds 40dp converted to pixels with
     * this instance's context.
     */
    public float uvSpacing;
    public int currentDesktopType;
    public int simpleBackColor;
    public int noData21WidgetLayoutAlt;
    public int hourLayout;
    public int deformIconsSize;
    public int noDataWidgetLayout2;
    public int liveConditionTextSize;
    /**
     * Five drawable ids. updateLayout replaces them with the rom_14 set when the OS check passes.
     */
    public int[] spfIcons;
    public int noData21WidgetLayout;
    public int allaDexLayoutBlack;
    public int liveTempSymbolTextSize;
    public int weatherTextSize;
    public int pm25WidgetLayoutBlack;
    public int noDataWidgetLayout;
    public int weatherWidget2x2NewLayout;
    public float liveTempTextSize;
    public int previousDesktopLayout;
    public int weatherWidget2x2Layout;
    /**
     * Kept from the first getInstance call and used by each updateLayout call for the content
     * resolver and dp conversion.
     */
    public final Context context;

    public WidgetTheme(Context context) {
        previousDesktopType = 0;
        previousDesktopLayout = 1;
        currentDesktopType = 0;
        currentDesktopLayout = 1;
        deformIconsSize = 1;
        currentDesktopIconSize = 1;
        weatherAppWidgetLayout = R.layout.weather_app_widget;
        widget4x2Layout = R.layout.widget_4x2_layout;
        noDataWidgetLayout = R.layout.no_data_widget;
        dayLayout = R.layout.day_layout;
        hourLayout = R.layout.hour_layout;
        liveTempTextSize = 14.0f;
        liveTempLayoutTextSize = R.dimen.live_temp_layout_text_size_b_rom_14_0;
        liveTempSymbolTextSize = R.dimen.live_temp_symbol_text_size_b_rom_14_0;
        liveConditionTextSize = R.dimen.live_condition_text_size_b;
        weatherTextSize = 16;
        allaDexLayout = R.layout.uv_widget_layout_b;
        allaDexLayoutBlack = R.layout.uv_widget_layout_black_b;
        pm25WidgetLayout = R.layout.pm25_widget_layout_b;
        pm25WidgetLayoutBlack = R.layout.pm25_widget_layout_black_b;
        noData21WidgetLayout = R.layout.no_data_21_widget_layout_b;
        noData21WidgetLayoutBlack = R.layout.no_data_21_widget_layout_black_b;
        noData21WidgetLayoutAlt = R.layout.no_data_21_widget_layout_b;
        noData21WidgetLayoutBlackAlt = R.layout.no_data_21_widget_layout_black_b;
        weatherWidget2x2Layout = R.layout.weather_widget_2x2_layout;
        noDataWidgetLayout2 = R.layout.no_data_widget;
        weatherWidget2x2NewLayout = R.layout.weather_widget_2x2_new_layout;
        uvSpacing = 0.0f;
        spfIcons = new int[]{R.drawable.ic_spf_8_12_b, R.drawable.ic_spf_12_15_b, R.drawable.ic_spf_15_b, R.drawable.ic_spf_20_b, R.drawable.ic_spf_large_20_b};
        simpleMainColor = 0;
        simpleForeColor = 0;
        // Default colors used until simple icon mode supplies theme colors; they stay as they are
        // on any device where that mode is off.
        simpleBackColor = 0x444444;
        this.context = context;
    }

    /**
     * Returns true only on ROM 13 or later when the icon color mode is 1 or more.
     * NoSuchMethodError is caught on its own because it is an Error, not an Exception. So a
     * framework without that method yields false instead of crashing; any other failure also
     * yields false.
     */
    public static boolean isSimpleIconModeEnabled() {
        float romVersion = FtBuild.getRomVersion();
        boolean enabled = false;
        if (romVersion >= 13.0f) {
            try {
                if (ThemeIconManager.getInstance().getIconColorMode() >= 1) {
                    enabled = true;
                }
            } catch (NoSuchMethodError e) {
                LogUtils.logErrorWithThrowable("UpdataLayoutUtils", "NoSuchMethodError!", e);
            } catch (Exception e) {
                LogUtils.logErrorWithException("UpdataLayoutUtils", "simple mode error!", e);
            }
        }
        return enabled;
    }

    /**
     * Creates the instance under the class lock on the first call only. It does not call
     * updateLayout, so a fresh instance holds the constructor defaults.
     */
    public static WidgetTheme getInstance(Context context) {
        WidgetTheme widgetTheme = instance;
        if (widgetTheme == null) {
            synchronized (WidgetTheme.class) {
                widgetTheme = instance;
                if (widgetTheme == null) {
                    instance = new WidgetTheme(context);
                    return instance;
                }
            }
        }
        return widgetTheme;
    }

    public final void updateLayout() {
        Context context = this.context;
        ContentResolver contentResolver = context.getContentResolver();
        // The old values must be copied before the settings reads below overwrite them; otherwise
        // the previous fields would equal the current ones.
        previousDesktopLayout = currentDesktopLayout;
        previousDesktopType = currentDesktopType;
        // When a setting is absent these reads fall back to type 0 and to 1 for layout and both
        // icon sizes, matching the constructor defaults.
        currentDesktopType = Settings.System.getInt(contentResolver, "current_desktop_type", 0);
        currentDesktopLayout = Settings.System.getInt(contentResolver, "current_desktop_layout", 1);
        currentDesktopIconSize = Settings.System.getInt(contentResolver, "current_desktop_icon_size", 1);
        deformIconsSize = Settings.System.getInt(contentResolver, "deform_icons_size_explore", 1);
        LogUtils.logInfo("UpdataLayoutUtils", "updateUI currentDesktopType:" + currentDesktopType + ",currentDesktopLayout:" + currentDesktopLayout + ",currentDesktopIconSize:" + currentDesktopIconSize);
        if (isSimpleIconModeEnabled()) {
            // If one of these calls throws, the colors assigned before it keep their new values
            // and the rest keep their old ones; the error is only logged.
            try {
                simpleMainColor = ThemeIconManager.getInstance().getIconForeColor();
                simpleForeColor = ThemeIconManager.getInstance().getIconMainColor();
                simpleBackColor = ThemeIconManager.getInstance().getIconBackColor();
                LogUtils.logInfo("UpdataLayoutUtils", "simpleMainColor:" + simpleMainColor + ",simpleForeColor:" + simpleForeColor + ",simpleBackColor:" + simpleBackColor);
            } catch (NoSuchMethodError e) {
                LogUtils.logErrorWithThrowable("UpdataLayoutUtils", "NoSuchMethodError!", e);
            } catch (Exception e2) {
                LogUtils.logErrorWithException("UpdataLayoutUtils", "get simple color error!", e2);
            }
        }
        // Every block below runs only on ROM 13 or later. Below that, nothing here changes the
        // resource ids.
        if (FtBuild.getRomVersion() >= 13.0f) {
            weatherAppWidgetLayout = R.layout.weather_app_widget;
            noDataWidgetLayout = R.layout.no_data_widget;
            hourLayout = R.layout.hour_layout;
            dayLayout = R.layout.day_layout;
            liveTempTextSize = 14.0f;
            weatherTextSize = 16;
            // Chooses between the rom_14 and plain text-size dimensions. The condition text size
            // is the same in both branches.
            if (AppUtils.isOsVersionAtLeast14()) {
                liveTempLayoutTextSize = R.dimen.live_temp_layout_text_size_b_rom_14_0;
                liveTempSymbolTextSize = R.dimen.live_temp_symbol_text_size_b_rom_14_0;
                liveConditionTextSize = R.dimen.live_condition_text_size_b;
            } else {
                liveTempLayoutTextSize = R.dimen.live_temp_layout_text_size_b;
                liveTempSymbolTextSize = R.dimen.live_temp_symbol_text_size_b;
                liveConditionTextSize = R.dimen.live_condition_text_size_b;
            }
        }
        // Sets widget4x2Layout together with the same layout and text-size values assigned just
        // above.
        if (FtBuild.getRomVersion() >= 13.0f) {
            widget4x2Layout = R.layout.widget_4x2_layout;
            noDataWidgetLayout = R.layout.no_data_widget;
            hourLayout = R.layout.hour_layout;
            dayLayout = R.layout.day_layout;
            liveTempTextSize = 14.0f;
            weatherTextSize = 16;
            if (AppUtils.isOsVersionAtLeast14()) {
                liveTempLayoutTextSize = R.dimen.live_temp_layout_text_size_b_rom_14_0;
                liveTempSymbolTextSize = R.dimen.live_temp_symbol_text_size_b_rom_14_0;
                liveConditionTextSize = R.dimen.live_condition_text_size_b;
            } else {
                liveTempLayoutTextSize = R.dimen.live_temp_layout_text_size_b;
                liveTempSymbolTextSize = R.dimen.live_temp_symbol_text_size_b;
                liveConditionTextSize = R.dimen.live_condition_text_size_b;
            }
        }
        LogUtils.logInfo("UpdataLayoutUtils", "updatePm25WidegetLayout: ");
        // Sets the PM2.5 layouts and the no_data_21 variants that go with them.
        if (FtBuild.getRomVersion() >= 13.0f) {
            pm25WidgetLayout = R.layout.pm25_widget_layout_b;
            noData21WidgetLayoutAlt = R.layout.no_data_21_widget_layout_b;
            pm25WidgetLayoutBlack = R.layout.pm25_widget_layout_black_b;
            noData21WidgetLayoutBlackAlt = R.layout.no_data_21_widget_layout_black_b;
        }
        LogUtils.logInfo("UpdataLayoutUtils", "updateUvWidegetLayout: ");
        if (FtBuild.getRomVersion() >= 13.0f) {
            allaDexLayout = R.layout.uv_widget_layout_b;
            noData21WidgetLayout = R.layout.no_data_21_widget_layout_b;
            noData21WidgetLayoutBlack = R.layout.no_data_21_widget_layout_black_b;
            allaDexLayoutBlack = R.layout.uv_widget_layout_black_b;
            // Recomputed on every call, so a change in display density is picked up the next time
            // updateLayout runs.
            uvSpacing = AppUtils.dpToPx(context, 40.0f);
            if (AppUtils.isOsVersionAtLeast14()) {
                spfIcons = new int[]{R.drawable.ic_spf_8_12_rom_14, R.drawable.ic_spf_12_15_rom_14, R.drawable.ic_spf_15_rom_14, R.drawable.ic_spf_20_rom_14, R.drawable.ic_spf_large_20_rom_14};
                // Writes the static uvLevelIcons array, which the whole class shares. Entries 1
                // and 2 both use the level-1 drawable, so five levels show four distinct images.
                uvLevelIcons = new int[]{R.drawable.ic_uv_level_0, R.drawable.ic_uv_level_1_rom_14, R.drawable.ic_uv_level_1_rom_14, R.drawable.ic_uv_level_2_rom_14, R.drawable.ic_uv_level_3_rom_14};
            } else {
                spfIcons = new int[]{R.drawable.ic_spf_8_12_b, R.drawable.ic_spf_12_15_b, R.drawable.ic_spf_15_b, R.drawable.ic_spf_20_b, R.drawable.ic_spf_large_20_b};
                uvLevelIcons = new int[]{R.drawable.ic_uv_level_0, R.drawable.ic_uv_level_1, R.drawable.ic_uv_level_1, R.drawable.ic_uv_level_2, R.drawable.ic_uv_level_3};
            }
        }
        LogUtils.logInfo("UpdataLayoutUtils", "updateWeatherWidget2x2Layout:");
        if (FtBuild.getRomVersion() >= 13.0f) {
            weatherWidget2x2Layout = R.layout.weather_widget_2x2_layout;
            noDataWidgetLayout2 = R.layout.no_data_widget;
        }
        LogUtils.logInfo("UpdataLayoutUtils", "updateWeatherWidget2x2NewLayout:");
        if (FtBuild.getRomVersion() >= 13.0f) {
            weatherWidget2x2NewLayout = R.layout.weather_widget_2x2_new_layout;
        }
    }

    // The names below are the ones callers use for the members above.

    public static boolean isSimpleMode() {
        // Same result as isSimpleIconModeEnabled.
        return isSimpleIconModeEnabled();
    }

    /**
     * Like load, this only returns getInstance(context) and does not call updateLayout.
     */
    public static WidgetTheme init(Context context) {
        return getInstance(context);
    }

    public static WidgetTheme load(Context context) {
        return getInstance(context);
    }

    /**
     * Static and initialized with the plain icon set. updateLayout replaces it on ROM 13 or later.
     */
    public static int[] uvLevelIcons = {R.drawable.ic_uv_level_0, R.drawable.ic_uv_level_1, R.drawable.ic_uv_level_1, R.drawable.ic_uv_level_2, R.drawable.ic_uv_level_3};
    /**
     * Five string ids, the same length as uvLevelIcons.
     */
    public static final int[] uvLevelTexts = {R.string.uv_level_0, R.string.uv_level_1, R.string.uv_level_2, R.string.uv_level_3, R.string.uv_level_4};
    /**
     * Both are zero-length arrays.
     */
    public static final int[] emptyIntArrayK = new int[0];
    public static final int[] emptyIntArrayL = new int[0];
}
