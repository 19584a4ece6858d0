/*
 * Applies text weight in two ways: a variable-font axis setting derived from a level, or a
 * weighted typeface built from the view's current one.
 */
package com.torviria.core.utils;

import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;

/**
 * Text weight of the library's text views. A weight level (55, 70, 75...) is a tenth of the
 * variable font's 'wght' axis; a weight (100..900) goes to the typeface. Also reached as
 * ViewRadius and FontUtils.
 */
public class FontVariationUtils {
    protected FontVariationUtils() {
    }

    public static void setFontVariations(View view, int level) {
        // Level 55 gives 'wght' 550; views that are not text views and levels of 0 or less are
        // ignored.
        if (view instanceof TextView && level > 0) {
            ((TextView) view).setFontVariationSettings("'wght' " + (level * 10));
        }
    }

    public static void apply(View view, int level) {
        setFontVariations(view, level);
    }

    public static void setRadius(View view, int level) {
        setFontVariations(view, level);
    }

    public static void setFontWeight(TextView view, int weight) {
        if (view == null || weight <= 0) {
            return;
        }
        Typeface base = view.getTypeface();
        // Keeps the current italic style; weights above 1000 are clamped, so 1200 becomes 1000.
        view.setTypeface(Typeface.create(base, Math.min(1000, weight), base != null && base.isItalic()));
    }
}
