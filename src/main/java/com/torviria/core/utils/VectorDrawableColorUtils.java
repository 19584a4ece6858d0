package com.torviria.core.utils;

import android.content.Context;
import android.graphics.drawable.AnimatedVectorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.DrawableContainer;
import android.graphics.drawable.VectorDrawable;
import android.util.Pair;
import android.view.ContextThemeWrapper;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Map;

/**
 * Loads the vector and animated vector marks of the check box and radio button (themed by the
 * control's style) and recolours their named paths. Also reached as VDrawableUtils. A colour
 * value is an Integer, or a Pair whose first colour is the path's colour.
 */
public class VectorDrawableColorUtils {
    private static final String TAG = "VectorDrawableColorUtils";

    protected VectorDrawableColorUtils() {
    }

    private static Context themed(Context context, int styleId) {
        return styleId != 0 ? new ContextThemeWrapper(context, styleId) : context;
    }

    public static VectorDrawable loadVectorDrawable(Context context, int styleId, int resId) {
        return (VectorDrawable) themed(context, styleId).getDrawable(resId).mutate();
    }

    public static Drawable loadAnimatedDrawable(Context context, int styleId, int resId) {
        return themed(context, styleId).getDrawable(resId).mutate();
    }

    public static Drawable loadAnimatedVectorDrawable(Context context, int styleId, int resId) {
        return loadAnimatedDrawable(context, styleId, resId);
    }

    /** A copy of the mark at 30% opacity. */
    public static Drawable createDisabledDrawable(VectorDrawable drawable) {
        if (drawable == null || drawable.getConstantState() == null) {
            return drawable;
        }
        Drawable copy = drawable.getConstantState().newDrawable().mutate();
        copy.setAlpha(77);
        return copy;
    }

    private static Integer colorOf(Object value) {
        if (value instanceof Integer) {
            return (Integer) value;
        }
        if (value instanceof Pair && ((Pair<?, ?>) value).first instanceof Integer) {
            return (Integer) ((Pair<?, ?>) value).first;
        }
        return null;
    }

    private static void setPathColor(VectorDrawable drawable, String name, int color) {
        try {
            Method target = VectorDrawable.class.getDeclaredMethod("getTargetByName", String.class);
            target.setAccessible(true);
            Object path = target.invoke(drawable, name);
            if (path == null) {
                return;
            }
            Method fill = path.getClass().getDeclaredMethod("setFillColor", int.class);
            fill.setAccessible(true);
            fill.invoke(path, color);
        } catch (ReflectiveOperationException | RuntimeException e) {
            VBlurLogger.debug(TAG, "path " + name + " not recoloured: " + e);
        }
    }

    private static VectorDrawable vectorOf(AnimatedVectorDrawable drawable) {
        try {
            Field stateField = AnimatedVectorDrawable.class.getDeclaredField("mAnimatedVectorState");
            stateField.setAccessible(true);
            Object state = stateField.get(drawable);
            Field vector = state.getClass().getDeclaredField("mVectorDrawable");
            vector.setAccessible(true);
            return (VectorDrawable) vector.get(state);
        } catch (ReflectiveOperationException | RuntimeException e) {
            VBlurLogger.debug(TAG, "animated vector not recoloured: " + e);
            return null;
        }
    }

    /** Recolours the named paths of a vector, of an animated vector's vector, or of each child of a state list. */
    public static void setVectorPathColors(Drawable drawable, Map<String, ?> colors) {
        if (drawable == null || colors == null) {
            return;
        }
        if (drawable instanceof DrawableContainer) {
            Drawable.ConstantState state = drawable.getConstantState();
            if (state instanceof DrawableContainer.DrawableContainerState) {
                for (Drawable child : ((DrawableContainer.DrawableContainerState) state).getChildren()) {
                    setVectorPathColors(child, colors);
                }
            }
            return;
        }
        VectorDrawable vector = drawable instanceof AnimatedVectorDrawable
                ? vectorOf((AnimatedVectorDrawable) drawable)
                : drawable instanceof VectorDrawable ? (VectorDrawable) drawable : null;
        if (vector == null) {
            return;
        }
        for (Map.Entry<String, ?> e : colors.entrySet()) {
            Integer color = colorOf(e.getValue());
            if (color != null) {
                setPathColor(vector, e.getKey(), color);
            }
        }
        drawable.invalidateSelf();
    }

    public static void setAnimatedPathColors(Drawable drawable, Map<String, ?> colors) {
        setVectorPathColors(drawable, colors);
    }

    public static void setAnimatedTargetColors(Drawable drawable, Map<String, ?> colors) {
        setVectorPathColors(drawable, colors);
    }

    public static void setVectorDrawableColors(Drawable drawable, Map<String, ?> colors) {
        setVectorPathColors(drawable, colors);
    }

    public static void setAnimatedVectorColorsByPathName(Drawable drawable, Map<String, ?> colors) {
        setVectorPathColors(drawable, colors);
    }

    public static void setAnimatedVectorColorsByTargetName(Drawable drawable, Map<String, ?> colors) {
        setVectorPathColors(drawable, colors);
    }
}
