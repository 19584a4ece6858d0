/*
 * Loads drawables through a context themed by a control style, then recolours them by reaching
 * into the platform vector classes by reflection. setVectorPathColors sets static path colours: it
 * walks state list children and animated vectors down to their inner VectorDrawable and sets each
 * named path's fill. setAnimatedTargetColors handles animated colour changes by swapping the
 * colour animators for recoloured clones. Any reflective failure is caught and written only as a
 * debug log line, so where these private members are missing the drawable simply keeps its
 * colours.
 */
package com.torviria.core.utils;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.drawable.AnimatedVectorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.DrawableContainer;
import android.graphics.drawable.VectorDrawable;
import android.util.ArrayMap;
import android.util.Pair;
import android.view.ContextThemeWrapper;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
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
        // Wrapping the context lets theme attribute references inside the drawable resolve against
        // the control's style; a style id of 0 uses the context as given.
        return styleId != 0 ? new ContextThemeWrapper(context, styleId) : context;
    }

    public static VectorDrawable loadVectorDrawable(Context context, int styleId, int resId) {
        // mutate gives this instance its own state, so recolouring it does not change other
        // drawables loaded from the same resource; a resource that is not a VectorDrawable fails
        // here with a ClassCastException.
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
            // Without a constant state no copy can be made, so the same drawable comes back
            // unchanged at full alpha.
            return drawable;
        }
        // newDrawable plus mutate gives a separate copy, so lowering its alpha leaves the enabled
        // mark opaque; 77 of 255 is about 30%.
        Drawable copy = drawable.getConstantState().newDrawable().mutate();
        copy.setAlpha(77);
        return copy;
    }

    private static Integer colorOf(Object value) {
        if (value instanceof Integer) {
            return (Integer) value;
        }
        // Only the first member of a Pair is used here; the second member matters only for
        // animated targets.
        if (value instanceof Pair && ((Pair<?, ?>) value).first instanceof Integer) {
            return (Integer) ((Pair<?, ?>) value).first;
        }
        return null;
    }

    private static void setPathColor(VectorDrawable drawable, String name, int color) {
        try {
            // getTargetByName and setFillColor are private platform members, hence the reflection
            // and setAccessible.
            Method target = VectorDrawable.class.getDeclaredMethod("getTargetByName", String.class);
            target.setAccessible(true);
            Object path = target.invoke(drawable, name);
            // A name the vector does not contain is skipped silently, without a log line.
            if (path == null) {
                return;
            }
            Method fill = path.getClass().getDeclaredMethod("setFillColor", int.class);
            fill.setAccessible(true);
            fill.invoke(path, color);
        } catch (ReflectiveOperationException | RuntimeException e) {
            // Failures are visible only when debug logging is on.
            VBlurLogger.debug(TAG, "path " + name + " not recoloured: " + e);
        }
    }

    private static Object animatedState(Drawable drawable) throws ReflectiveOperationException {
        // The animated drawable keeps its inner vector and animators in a private state object;
        // vectorOf and setAnimatedTargetColors both start from it.
        Field stateField = AnimatedVectorDrawable.class.getDeclaredField("mAnimatedVectorState");
        stateField.setAccessible(true);
        return stateField.get(drawable);
    }

    private static VectorDrawable vectorOf(AnimatedVectorDrawable drawable) {
        try {
            Object state = animatedState(drawable);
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
        // A state list or level list is handled only through its children, each recursed into with
        // the same map, so nested containers are covered too.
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
            // Values that are neither an Integer nor a Pair starting with an Integer are ignored;
            // for example, an entry "tick" mapped to Pair(blue, green) fills the path named tick
            // with blue.
            if (color != null) {
                setPathColor(vector, e.getKey(), color);
            }
        }
        // Invalidation makes the new fill visible at the next draw.
        drawable.invalidateSelf();
    }

    public static void setAnimatedPathColors(Drawable drawable, Map<String, ?> colors) {
        setVectorPathColors(drawable, colors);
    }

    /**
     * Sets the colour animators (fillColor/strokeColor) of the named targets of an animated vector
     * to run from the pair's first colour to its second (an Integer runs to itself). The animators
     * are replaced by recoloured copies, so other drawables loaded from the same resource keep
     * theirs. Takes effect for runs that start afterwards.
     */
    public static void setAnimatedTargetColors(Drawable drawable, Map<String, ?> colors) {
        if (!(drawable instanceof AnimatedVectorDrawable) || colors == null) {
            return;
        }
        try {
            Object state = animatedState(drawable);
            Field animatorsField = state.getClass().getDeclaredField("mAnimators");
            animatorsField.setAccessible(true);
            Field namesField = state.getClass().getDeclaredField("mTargetNameMap");
            namesField.setAccessible(true);
            if (animatorsField.get(state) == null || namesField.get(state) == null) {
                return;
            }
            // fresh lists, so the state this drawable may share with others is left as it was
            ArrayList<Animator> animators = new ArrayList<>((List<Animator>) animatorsField.get(state));
            ArrayMap<Animator, String> names = new ArrayMap<>();
            names.putAll((Map<Animator, String>) namesField.get(state));
            animatorsField.set(state, animators);
            namesField.set(state, names);
            for (int i = 0; i < animators.size(); i++) {
                Animator animator = animators.get(i);
                String name = names.get(animator);
                // An animator whose target has no name, or whose name is not in the map, keeps its
                // original colours.
                Object value = name == null ? null : colors.get(name);
                Integer from = colorOf(value);
                if (from == null) {
                    continue;
                }
                // For Pair(grey, blue) the colour runs from grey to blue; a plain Integer blue
                // gives blue to blue, a constant colour.
                Integer to = value instanceof Pair && ((Pair<?, ?>) value).second instanceof Integer
                        ? (Integer) ((Pair<?, ?>) value).second : from;
                // The clone is edited instead of the original, because the original may still
                // belong to other drawables' animator lists.
                Animator copy = animator.clone();
                setColorValues(copy, from, to);
                animators.set(i, copy);
                // The name map is keyed by animator, so the clone must replace the original key or
                // its target name would not be found.
                names.remove(animator);
                names.put(copy, name);
            }
        } catch (ReflectiveOperationException | RuntimeException e) {
            VBlurLogger.debug(TAG, "animated vector targets not recoloured: " + e);
        }
        // Invalidates even when recolouring failed.
        drawable.invalidateSelf();
    }

    private static void setColorValues(Animator animator, int from, int to) {
        // Sets are walked recursively, so colour animators nested at any depth are reached;
        // animators of other properties in the same set are left alone.
        if (animator instanceof AnimatorSet) {
            for (Animator child : ((AnimatorSet) animator).getChildAnimations()) {
                setColorValues(child, from, to);
            }
        } else if (animator instanceof ObjectAnimator) {
            ObjectAnimator objectAnimator = (ObjectAnimator) animator;
            String property = objectAnimator.getPropertyName();
            if ("fillColor".equals(property) || "strokeColor".equals(property)) {
                objectAnimator.setIntValues(from, to);
                // An ARGB evaluator blends each channel separately; without it the packed ints
                // would be interpolated as plain numbers, giving wrong in-between colours.
                objectAnimator.setEvaluator(new ArgbEvaluator());
            }
        }
    }

    public static void setVectorDrawableColors(Drawable drawable, Map<String, ?> colors) {
        setVectorPathColors(drawable, colors);
    }

    public static void setAnimatedVectorColorsByPathName(Drawable drawable, Map<String, ?> colors) {
        setVectorPathColors(drawable, colors);
    }

    public static void setAnimatedVectorColorsByTargetName(Drawable drawable, Map<String, ?> colors) {
        setAnimatedTargetColors(drawable, colors);
    }
}
