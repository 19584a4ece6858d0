/*
 * The static initializer looks up the method once per class load and stores null if the lookup
 * fails, so callers must null-check setColorMatrixMethod before invoking it. defaultColorFilter
 * wraps a new ColorMatrix, which is the identity.
 */
package util;

import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;

import java.lang.reflect.Method;

import app.logger.LogUtils;

/**
 * ColorMatrixColorFilter.setColorMatrix, looked up once by reflection (null when the platform
 * lacks it), so a tint filter can be updated in place; and the identity filter put back after a
 * tinted draw.
 */
public final class ColorMatrixHolder {
    public static final Method setColorMatrixMethod;
    public static final ColorMatrixColorFilter defaultColorFilter = new ColorMatrixColorFilter(new ColorMatrix());

    static {
        Method method = null;
        try {
            // getMethod finds only public methods, so a method that exists but is not public also
            // counts as missing.
            method = ColorMatrixColorFilter.class.getMethod("setColorMatrix", ColorMatrix.class);
        } catch (NoSuchMethodException e) {
            LogUtils.logOriError("ColorMatrixUtils", "setColorMatrix not found");
        }
        setColorMatrixMethod = method;
    }

    private ColorMatrixHolder() {
    }
}
