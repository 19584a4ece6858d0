/*
 * Applies and animates the edit text's appearance using six SelectionState holders.
 * applyTextColors sets the text and hint colors, then rebuilds the background through
 * applyBackgroundStyle, then pushes the corner radius. startColorAnimation runs one reused
 * ValueAnimator whose two fractions go from 1 through 0 to -1. applyAnimatedColors turns each
 * fraction into the start color (positive values) or the end color (negative values) for the
 * stroke, the fill and the cursor. Unless followSystemColor is true, the animated colors are also
 * stored in the background style and outlive the animation.
 */
package com.torviria.widget.edittext;

import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.DrawableWrapper;
import android.view.View;
import android.view.animation.PathInterpolator;

import com.torviria.core.utils.StrokeShapeDrawable;
import com.torviria.core.utils.VBlurLogger;
import com.torviria.core.utils.ViewTagUtils;
import app.logger.WidgetUtils;

import java.util.ArrayList;

public final class VEditTextStyleHelper {
    /**
     * Shared curve for every color transition.
     */
    public static final PathInterpolator INTERPOLATOR = new PathInterpolator(0.25f, 0.1f, 0.25f, 1.0f);
    private static final String TAG = "VEditTextStyleHelper";
    /**
     * Created on the first startColorAnimation call and reused afterwards.
     */
    public ValueAnimator animator;
    public final Context context;
    public final EditTextBackgroundStyle backgroundStyle;
    public final SelectionState textStyle;
    public final SelectionState hintStyle;
    public final SelectionState cursorStyle;
    public final SelectionState underlineStyle;
    public final SelectionState iconStyle;
    public final VEditText editText;

    public VEditTextStyleHelper(VEditText vEditText) {
        this.editText = vEditText;
        this.context = vEditText.getContext();
        this.backgroundStyle = new EditTextBackgroundStyle(vEditText.getContext());
        this.textStyle = new SelectionState(vEditText.getContext());
        this.hintStyle = new SelectionState(vEditText.getContext());
        this.cursorStyle = new SelectionState(vEditText.getContext());
        this.underlineStyle = new SelectionState(vEditText.getContext());
        this.iconStyle = new SelectionState(vEditText.getContext());
    }

    public ColorStateList getBackgroundColorList() {
        return this.backgroundStyle.getBackgroundColor();
    }

    public ColorStateList getStrokeColorList() {
        return this.backgroundStyle.getLineColor();
    }

    public void applyBackgroundStyle() {
        EditTextBackgroundStyle editTextBackgroundStyle = this.backgroundStyle;
        View view = this.editText;
        // Locks on the style object, so concurrent rebuilds do not interleave their writes to
        // backgroundDrawable.
        synchronized (editTextBackgroundStyle) {
            // Nothing is rebuilt unless the background style is ready.
            if (editTextBackgroundStyle.isReady()) {
                int cornerRadius = editTextBackgroundStyle.getCornerRadius();
                StrokeShapeDrawable shapeDrawable = new StrokeShapeDrawable();
                float radius = cornerRadius;
                shapeDrawable.cornerRadius = radius;
                shapeDrawable.invalidateSelf();
                shapeDrawable.solidWidth = editTextBackgroundStyle.solidWidth;
                shapeDrawable.solidHeight = editTextBackgroundStyle.solidHeight;
                shapeDrawable.invalidateSelf();
                int strokeWidth = editTextBackgroundStyle.getStrokeWidth();
                shapeDrawable.strokeColor = editTextBackgroundStyle.getLineColor();
                shapeDrawable.strokeWidth = strokeWidth;
                shapeDrawable.refresh();
                shapeDrawable.invalidateSelf();
                // The fill comes from getBackgroundColor, so an animated backgroundColorOverride
                // survives a rebuild.
                shapeDrawable.solidColor = editTextBackgroundStyle.getBackgroundColor();
                shapeDrawable.refresh();
                shapeDrawable.invalidateSelf();
                RoundedInsetDrawable insetDrawable = new RoundedInsetDrawable(shapeDrawable, 0, 0, 0, 0);
                insetDrawable.edgeFlags = 3;
                insetDrawable.strokeRect = new StrokeRect();
                insetDrawable.padding = new Rect();
                insetDrawable.radii = new float[8];
                insetDrawable.clipPath = new Path();
                editTextBackgroundStyle.backgroundDrawable = insetDrawable;
                insetDrawable.edgeFlags = 3;
                insetDrawable.invalidateSelf();
                RoundedInsetDrawable background = editTextBackgroundStyle.backgroundDrawable;
                int flags = editTextBackgroundStyle.strokeBoundHide;
                // strokeBoundHide bits: 8 hides the left stroke edge, 4 the top, 2 the right and 1
                // the bottom. For example, 12 hides the left and top edges.
                boolean hideLeft = (8 & flags) != 0;
                boolean hideTop = (flags & 4) != 0;
                boolean hideRight = (flags & 2) != 0;
                boolean hideBottom = (flags & 1) != 0;
                StrokeRect borderState = background.strokeRect;
                borderState.hideLeft = hideLeft;
                borderState.hideTop = hideTop;
                borderState.hideRight = hideRight;
                borderState.hideBottom = hideBottom;
                background.updateBounds();
                background.invalidateSelf();
                // The wrapper gets the same radius as the inner shape so that the two stay
                // aligned.
                editTextBackgroundStyle.backgroundDrawable.setRadius(radius);
                RoundedInsetDrawable strokedBackground = editTextBackgroundStyle.backgroundDrawable;
                int backgroundStrokeWidth = editTextBackgroundStyle.getStrokeWidth();
                // Matches the wrapper's strokeRect to the shape's stroke width before the bounds
                // are computed.
                strokedBackground.strokeRect.strokeWidth = backgroundStrokeWidth;
                strokedBackground.updateBounds();
                strokedBackground.invalidateSelf();
                view.setBackground(editTextBackgroundStyle.backgroundDrawable);
                SelectionState.resetDirty(editTextBackgroundStyle);
                // Insets are applied after setBackground, because updateBounds needs
                // backgroundDrawable to be assigned already.
                editTextBackgroundStyle.updateBounds(view);
                SelectionState.resetDirty(editTextBackgroundStyle);
            }
        }
    }

    public void applyTextColors() {
        if (this.textStyle.isReady()) {
            View view = this.editText;
            // Each color becomes a list whose second state keeps 30% of the alpha.
            this.editText.setTextColorInternal(ColorStateListUtils.colorStateListFor(WidgetUtils.getColorSafe(view.getContext(), this.textStyle.resId)));
        }
        if (this.hintStyle.isReady()) {
            View view2 = this.editText;
            this.editText.setHintTextColorInternal(ColorStateListUtils.colorStateListFor(WidgetUtils.getColorSafe(view2.getContext(), this.hintStyle.resId)));
        }
        // The background drawable is rebuilt on every call, which drops any edits made in place on
        // the previous one.
        applyBackgroundStyle();
        this.backgroundStyle.applyCornerRadius(this.editText);
    }

    public void startColorAnimation(Integer[] numArr, Integer[] numArr2, Integer[] numArr3, boolean z, boolean z2, NoOpAnimatorListener noOpAnimatorListener) {
        // The duration is fixed when the animator is first created: z on that first call decides
        // 250 ms or 0 ms for every later run.
        if (this.animator == null) {
            this.animator = new ValueAnimator();
            this.animator.setDuration(z ? 250L : 0L);
            this.animator.setInterpolator(INTERPOLATOR);
        }
        // The listeners are swapped before the cancel, so cancelling a running animation delivers
        // its cancel and end callbacks to the new listeners, which use the new color pairs.
        this.animator.removeAllListeners();
        this.animator.removeAllUpdateListeners();
        this.animator.addUpdateListener(new StrokeColorUpdateListener(this, z2, numArr, numArr2, numArr3, noOpAnimatorListener));
        this.animator.addListener(new StyleAnimatorListener(this, z2, numArr, numArr2, numArr3, noOpAnimatorListener));
        if (this.animator.isRunning()) {
            this.animator.cancel();
        }
        ArrayList arrayList = new ArrayList();
        // Both fractions go 1 → 0 → -1. The first half uses the start colors and the second half
        // uses the end colors, with both factors at 0 at the midpoint of the value range.
        arrayList.add(PropertyValuesHolder.ofFloat("strokeColor", 1.0f, 0.0f, -1.0f));
        arrayList.add(PropertyValuesHolder.ofFloat("solidColor", 1.0f, 0.0f, -1.0f));
        this.animator.setValues((PropertyValuesHolder[]) (arrayList.size() <= 0 ? null : arrayList.toArray(new PropertyValuesHolder[0])));
        Integer.toHexString((numArr == null || numArr.length <= 0) ? 0 : numArr[0].intValue());
        Integer.toHexString((numArr == null || 1 >= numArr.length) ? 0 : numArr[1].intValue());
        Integer.toHexString((numArr2 == null || numArr2.length <= 0) ? 0 : numArr2[0].intValue());
        Integer.toHexString((numArr2 == null || 1 >= numArr2.length) ? 0 : numArr2[1].intValue());
        VBlurLogger.log(TAG, "11112969:setVbackgroundStrokeSolidColor: ");
        this.animator.start();
    }

    public static void applyAnimatedColors(VEditTextStyleHelper vEditTextStyleHelper, boolean z, float f, float f2, Integer[] numArr, Integer[] numArr2, Integer[] numArr3) {
        // A null array, or one with fewer than two colors, skips that part.
        int strokeCount = numArr == null ? 0 : numArr.length;
        EditTextBackgroundStyle editTextBackgroundStyle = vEditTextStyleHelper.backgroundStyle;
        if (strokeCount >= 2) {
            int startColor = numArr[0];
            int endColor = numArr[1];
            // For example, f = 0.5 gives alphaColor(0.5, startColor), and f = -0.25 gives
            // alphaColor(0.25, endColor).
            ColorStateList strokeColor = ColorStateList.valueOf(f > 0.0f ? ViewTagUtils.alphaColor(f, startColor) : ViewTagUtils.alphaColor(-f, endColor));
            // With z false, the color is also stored on the style, so later getLineColor calls and
            // rebuilds keep it. With z true, only the current drawable changes.
            if (!z) {
                editTextBackgroundStyle.lineColorList = strokeColor;
            }
            // setStroke does nothing when the style is not ready.
            editTextBackgroundStyle.setStroke(editTextBackgroundStyle.getStrokeWidth(), strokeColor);
        }
        if ((numArr2 == null ? 0 : numArr2.length) >= 2) {
            int startColor = numArr2[0];
            int endColor = numArr2[1];
            int solidColor;
            if (f2 > 0.0f) {
                solidColor = ViewTagUtils.alphaColor(f2, startColor);
            } else {
                solidColor = ViewTagUtils.alphaColor(-f2, endColor);
            }
            if (!z) {
                editTextBackgroundStyle.backgroundColorOverride = solidColor;
            }
            DrawableWrapper wrapper = editTextBackgroundStyle.getBackgroundDrawable();
            StrokeShapeDrawable shapeDrawable = null;
            if (wrapper != null) {
                Drawable drawable = wrapper.getDrawable();
                if (drawable instanceof StrokeShapeDrawable) {
                    shapeDrawable = (StrokeShapeDrawable) drawable;
                }
            }
            if (shapeDrawable != null) {
                shapeDrawable.mutate();
                // The fill goes through colorStateListFor, so its second state gets 30% of the
                // animated color's alpha.
                shapeDrawable.solidColor = ColorStateListUtils.colorStateListFor(solidColor);
                shapeDrawable.refresh();
                shapeDrawable.invalidateSelf();
            }
        }
        if ((numArr3 == null ? 0 : numArr3.length) >= 2) {
            int startColor = numArr3[0];
            int endColor = numArr3[1];
            int cursorColor = f > 0.0f ? ViewTagUtils.alphaColor(f, startColor) : ViewTagUtils.alphaColor(-f, endColor);
            // The cursor follows the stroke fraction f, not the solid fraction f2.
            vEditTextStyleHelper.editText.setEditTextCursorDrawableTint(ColorStateList.valueOf(cursorColor));
        }
    }
}
