/*
 * Small static helpers that work independently of each other: null-tolerant tagging, alpha
 * scaling, a fixed-order colour state list, tinting, and finding the Activity behind a context.
 */
package com.torviria.core.utils;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.View;

/** View tags, colour alpha and state lists, drawable tint. */
public final class ViewTagUtils {
    private ViewTagUtils() {
    }

    public static void setTag(View view, int key, Object value) {
        if (view != null) {
            view.setTag(key, value);
        }
    }

    /** The colour with its alpha multiplied by the fraction (0..1). */
    public static int alphaColor(float fraction, int color) {
        // The fraction is clamped to 0..1 first, so fraction 1.5 acts as 1; a colour with alpha
        // 255 and fraction 0.5 gives round(127.5) = 128.
        int alpha = Math.round(Color.alpha(color) * Math.max(0.0f, Math.min(1.0f, fraction)));
        return Color.argb(alpha, Color.red(color), Color.green(color), Color.blue(color));
    }

    public static int applyAlpha(float fraction, int color) {
        return alphaColor(fraction, color);
    }

    /**
     * A list for the states: enabled, disabled, focused, pressed, and any other. Focused and
     * pressed are matched first, so a lookup of the focused state alone gives the focused colour.
     */
    public static ColorStateList colorStateList(int normal, int disabled, int focused, int pressed, int other) {
        // A state list returns the colour of the first spec that matches, so a view both pressed
        // and focused gets the focused colour, and so does a view focused while disabled.
        return new ColorStateList(new int[][]{
                {android.R.attr.state_focused},
                {android.R.attr.state_pressed},
                {-android.R.attr.state_enabled},
                {android.R.attr.state_enabled},
                {}
        }, new int[]{focused, pressed, disabled, normal, other});
    }

    public static ColorStateList createColorStateList(int normal, int disabled, int focused, int pressed, int other) {
        return colorStateList(normal, disabled, focused, pressed, other);
    }

    /** The drawable mutated and tinted (null stays null). */
    public static Drawable tintDrawable(Drawable drawable, ColorStateList color, PorterDuff.Mode mode) {
        if (drawable == null) {
            return null;
        }
        // Mutating first keeps the tint off other drawables that share this one's constant state.
        Drawable d = drawable.mutate();
        d.setTintList(color);
        d.setTintMode(mode);
        return d;
    }

    public static Activity getActivity(Context context) {
        // Unwraps base contexts until it finds an Activity; reaching a context that is not a
        // ContextWrapper ends the walk with null.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
