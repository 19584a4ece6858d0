/*
 * Caches Typeface objects in one static HashMap shared by all callers, keyed by font name or by
 * path plus variation settings. Asset fonts load on first request. The variable system font is
 * built only when the system font link points to an expected target; otherwise Typeface.DEFAULT is
 * returned. The static block picks which link path to inspect from the major Android release
 * number.
 */
package com.vivo.widgetweather.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.system.Os;

import java.util.HashMap;

import app.logger.LogUtils;
import app.text.StringHelper;

public abstract  class FontCache {

    public final static HashMap<String, Typeface> typefaceCache = new HashMap<>();
    public static String fontPath = null;

    static {

        String OSVersion = Build.VERSION.RELEASE;
        // Only the major part is parsed, so "8.1.0" becomes "8". Release 12 and above use the
        // vfonts path, and 11 and below the fonts path.
        String[] versionArrays = OSVersion.split("\\.");
        if (versionArrays.length > 0) {
            OSVersion = versionArrays[0];
        }
        try {
            fontPath = Integer.parseInt(OSVersion) > 11 ? "/data/vfonts/VivoFont.ttf" : "/data/fonts/VivoFont.ttf";
        } catch (NumberFormatException e) {
            LogUtils.logInfo("FontCache", "getFontPath: " + e.getMessage());
            // 赋默认值
            fontPath = "/data/vfonts/VivoFont.ttf";
        }
    }

    public static Typeface getBebasTypeface(Context mContext) {
        // A failed load is not cached, so the next call retries and returns null again if it still
        // fails.
        if (typefaceCache.containsKey("Bebas-Regular")) {
            return typefaceCache.get("Bebas-Regular");
        } else {
            try {
                Typeface typeface = Typeface.createFromAsset(mContext.getAssets(), "fonts/Bebas-Regular.ttf");
                typefaceCache.put("Bebas-Regular", typeface);
                return typeface;
            } catch (Exception e) {
                StringHelper.logException(e, new StringBuilder("getTypeface exception: "), "FontCache");
            }
            return null;
        }
    }

    public static Typeface getDinProTypeface(Context mContext) {
        if (typefaceCache.containsKey("DINPro-Bold")) {
            return typefaceCache.get("DINPro-Bold");
        } else {
            try {
                Typeface typeface = Typeface.createFromAsset(mContext.getAssets(), "fonts/DINPro-Bold.ttf");
                typefaceCache.put("DINPro-Bold", typeface);
                return typeface;
            } catch (Exception e) {
                StringHelper.logException(e, new StringBuilder("getLocalDinProTypeface exception: "), "FontCache");
            }
            return null;
        }
    }

    public static Typeface getDinTypeface(Context mContext) {
        if (typefaceCache.containsKey("D-Din")) {
            return typefaceCache.get("D-Din");
        } else {
            try {
                Typeface typeface = Typeface.createFromAsset(mContext.getAssets(), "fonts/D-DIN-Bold.ttf");
                typefaceCache.put("D-Din", typeface);
                return typeface;
            } catch (Exception e) {
                StringHelper.logException(e, new StringBuilder("getTypeface exception: "), "FontCache");
            }
            return null;
        }
    }


    /**
     * True only when fontPath is a symbolic link whose target names the expected font for the
     * overseas or domestic build. If readlink throws, for example because the file is missing or
     * is not a link, the result is false.
     */
    private static boolean isNewVariableFont() {
        boolean newVariableFont = true;
        try {
            String vivofontPath = Os.readlink(fontPath);

            if (AppUtils.isOverseas) {
                newVariableFont = vivofontPath.contains("Roboto-Regular");
            } else {
                newVariableFont = vivofontPath.contains("DroidSansFallbackBBK");
            }

        } catch (Exception e) {
            newVariableFont = false;
        }
        return newVariableFont;
    }


    /**
     * 创建可变字体
     *
     * @param bBold  用于设置字重
     * @param dotbit 用于设置光学尺寸
     * @param invert 是否调反
     */
    public static Typeface getVariableTypeface(int bBold, int dotbit, boolean invert) {
        // Without the expected font link, the default typeface is returned and nothing is cached.
        if (!isNewVariableFont()) {
            return Typeface.DEFAULT;
        }
        String settings;
        String typefaceName;
        if (AppUtils.isOsVersionAtLeast14()) {
            int boldness = bBold;
            // Inversion lowers the weight one step: 700 gives 700/100 - 1 = 6, then 600; 65 gives
            // 65/10 - 1 = 5, then 500. On older systems bBold is used unchanged.
            if (invert) {
                if (boldness >= 100) {
                    boldness = boldness / 100 - 1;
                } else {
                    boldness = boldness / 10 - 1;
                }

                boldness *= 100;
            }
            // 同时控制字体粗细和点阵
            int opticalSize = Math.min(22, Math.max(10, dotbit));
            settings = "'wght' " + boldness + ", 'opsz' " + opticalSize;
        } else {
            // 仅控制字体粗细
            settings = "'wght' " + bBold;
        }
        String typefaceName1 = "system/fonts/DroidSansFallbackMonster.ttf";
        // The key appends the settings string to the path, so each weight and size pair is cached
        // separately, for example the path followed by "'wght' 600, 'opsz' 14".
        typefaceName = typefaceName1 + settings;

        if (!typefaceCache.containsKey(typefaceName)) {
            try {
                Typeface typeface = new Typeface.Builder(typefaceName1)
                        .setFontVariationSettings(settings)
                        .build();
                // If building throws, nothing is stored and the lookup below returns null.
                typefaceCache.put(typefaceName, typeface);
            } catch (Exception e) {
                LogUtils.logInfo("FontCache", "getTypeface exception: " + e.getMessage());
            }
        }
        return typefaceCache.get(typefaceName);
    }
}
