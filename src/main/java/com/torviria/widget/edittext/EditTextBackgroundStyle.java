/*
 * Holds the settings for the edit text's stroked, rounded background and derives from them its
 * fill colors, stroke colors, corner radius and insets. VEditTextStyleHelper builds
 * backgroundDrawable from these values. setViewCornerRadius, updateBounds and setStroke then
 * modify that drawable and the view in place. Every path that touches the drawable first checks
 * isReady, so none of it runs while the inherited dirty flag is set or resId is not the default
 * background resource. Animation code writes lineColorList and backgroundColorOverride, and these
 * override the resource-based colors on later reads.
 */
package com.torviria.widget.edittext;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.InsetDrawable;
import android.graphics.drawable.LayerDrawable;
import android.view.View;

import com.torviria.core.utils.RoundOutlineProvider;
import com.torviria.core.utils.StrokeShapeDrawable;
import com.torviria.core.utils.SystemStyleConfig;
import com.torviria.core.utils.ViewTagUtils;
import util.BezierPathFactory;
import app.logger.LogUtils;
import app.logger.WidgetUtils;

public final class EditTextBackgroundStyle extends SelectionState {
    public boolean followSystemFillet = true;
    /**
     * The value 2 switches getBackgroundColor and getLineColor to red colors.
     */
    public int warningType = 0;
    public int paddingTop;
    public int paddingBottom;
    public int cornerRadius;
    public int solidWidth = -1;
    public int solidHeight = -1;
    /**
     * Bit mask decoded into per-edge stroke hiding by VEditTextStyleHelper.applyBackgroundStyle.
     */
    public int strokeBoundHide = 0;
    public int defaultStrokeWidth;
    /**
     * When null, getStrokeWidth falls back to defaultStrokeWidth.
     */
    public Integer strokeWidthOverride;
    public int lineColorRes = android.R.color.transparent;
    public int solidColorResId = android.R.color.transparent;
    public int solidColorDisabledResId = android.R.color.transparent;
    /**
     * When non-null, getLineColor returns it unchanged and skips all resource lookups.
     */
    public ColorStateList lineColorList;
    /**
     * When non-null, getBackgroundColor builds the fill from this color instead of from the
     * resources.
     */
    public Integer backgroundColorOverride;
    /**
     * Integer.MIN_VALUE means "use the view's own padding" in updateBounds.
     */
    public int paddingStartOverride = Integer.MIN_VALUE;
    public int paddingEndOverride = Integer.MIN_VALUE;
    public RoundedInsetDrawable backgroundDrawable;
    /**
     * Turns on the horizontal insets in updateBounds; when off, left and right stay 0.
     */
    public boolean fitContentPadding = false;

    public EditTextBackgroundStyle(Context context) {
        super(context);
    }

    @Override
    public boolean isReady() {
        // A style counts as ready only after it has been applied clean and still points at the
        // default background resource.
        return !this.dirty && this.resId == R.drawable.torviria_vedittext_default_background_rom13_5;
    }

    public ColorStateList getBackgroundColor() {
        Integer num = this.backgroundColorOverride;
        if (num != null) {
            // An animated override wins over every resource and over warningType.
            return ColorStateListUtils.colorStateListFor(num.intValue());
        }
        int colorSafe = WidgetUtils.getColorSafe(this.context, this.solidColorResId);
        int colorSafe2 = WidgetUtils.getColorSafe(this.context, this.solidColorDisabledResId);
        // The red fill is used only when the normal solid color resolves to a non-zero value. The
        // merged ROM version decides which red resource is read: low versions and isLowVersion use
        // the rom13_5 red, and other versions use rom15_0.
        if (colorSafe != 0 && this.warningType == 2) {
            float mergedRomVersion = LogUtils.getMergedRomVersion(this.context);
            if (WidgetUtils.isLowRomVersion(mergedRomVersion)) {
                colorSafe = WidgetUtils.getColorSafe(this.context, R.color.torviria_vedittext_bg_solid_red_rom13_5);
            } else {
                colorSafe = WidgetUtils.getColorSafe(this.context, LogUtils.isLowVersion(mergedRomVersion) ? R.color.torviria_vedittext_bg_solid_red_rom13_5 : R.color.torviria_vedittext_bg_solid_red_rom15_0);
            }
            return ColorStateListUtils.colorStateListFor(colorSafe);
        } else if (colorSafe2 == 0) {
            return ColorStateListUtils.colorStateListFor(colorSafe);
        } else {
            // A non-zero disabled color takes the second position, and the other four keep the
            // normal color.
            return ViewTagUtils.colorStateList(colorSafe, colorSafe2, colorSafe, colorSafe, colorSafe);
        }
    }

    public ColorStateList getLineColor() {
        ColorStateList colorStateList = this.lineColorList;
        if (colorStateList != null) {
            return colorStateList;
        }
        // A line color set on a ready style goes through EditTextColorUtils, or through the red
        // resource when warningType is 2.
        if (isLineColorSet()) {
            if (this.warningType == 2) {
                return ColorStateListUtils.colorStateListFor(WidgetUtils.getColorSafe(this.context, R.color.torviria_vedittext_line_color_red_rom13_5));
            }
            return EditTextColorUtils.getDisabledColorStateList(LogUtils.getMergedRomVersion(this.context), WidgetUtils.getColorSafe(this.context, this.lineColorRes));
        }
        // An unset line color, or a style that is not ready, still yields a list from lineColorRes
        // with a 30%-alpha second state.
        return ColorStateListUtils.colorStateListFor(WidgetUtils.getColorSafe(this.context, this.lineColorRes));
    }

    public boolean isLineColorSet() {
        int i = this.lineColorRes;
        // The red line resource and any resource that resolves to 0 both count as "not set".
        if (i == R.color.torviria_vedittext_line_color_red_rom13_5 || WidgetUtils.getColorSafe(this.context, i) == 0) {
            return false;
        }
        return isReady();
    }

    public int getStrokeWidth() {
        Integer num = this.strokeWidthOverride;
        return num != null ? num.intValue() : this.defaultStrokeWidth;
    }

    public void applyCornerRadius(View view) {
        // The radius is pushed only when the wrapped drawable is a StrokeShapeDrawable and
        // cornerRadius is positive. The value pushed is the computed getCornerRadius, not the raw
        // field.
        if (view == null || !this.followSystemFillet || !isReady() || getBackgroundDrawable() == null) {
            return;
        }
        Drawable drawable = getBackgroundDrawable().getDrawable();
        if (drawable instanceof StrokeShapeDrawable) {
            if (this.cornerRadius <= 0) {
                return;
            }
            setViewCornerRadius(view, getCornerRadius());
        }
    }

    public void setViewCornerRadius(View view, int i) {
        if (view == null || !this.followSystemFillet || !isReady()) {
            return;
        }
        RoundedInsetDrawable backgroundDrawable = getBackgroundDrawable();
        if (backgroundDrawable == null) {
            return;
        }
        Drawable drawable = backgroundDrawable.getDrawable();
        if (!(drawable instanceof StrokeShapeDrawable)) {
            return;
        }
        StrokeShapeDrawable shapeDrawable = (StrokeShapeDrawable) drawable;
        // The shape is mutated before its radius is edited, so the change stays on this drawable
        // instance.
        shapeDrawable.mutate();
        float radius = i;
        shapeDrawable.cornerRadius = radius;
        shapeDrawable.invalidateSelf();
        backgroundDrawable.mutate();
        backgroundDrawable.setRadius(radius);
        // the outline provider reads the clamped radius from this array
        float[] radii = {radius};
        // A negative radius clamps to 0, which also turns clipping off. For example, -4 becomes 0
        // and clipToOutline is false.
        radii[0] = Math.max(radius, 0.0f);
        boolean clipToOutline = radii[0] > 0.0f;
        // Finds the shape to round in the view's current background. A GradientDrawable or
        // StrokeShapeDrawable is used directly, an InsetDrawable is unwrapped one level, and a
        // LayerDrawable with more than one layer gives layer 0. A single-layer LayerDrawable or
        // any other type gives nothing.
        Drawable background = view.getBackground();
        if (!(background instanceof GradientDrawable) && !(background instanceof StrokeShapeDrawable)) {
            if (background instanceof InsetDrawable) {
                background = ((InsetDrawable) background).getDrawable();
            } else if (background instanceof LayerDrawable) {
                LayerDrawable layerDrawable = (LayerDrawable) background;
                if (layerDrawable.getNumberOfLayers() > 1) {
                    background = layerDrawable.getDrawable(0);
                } else {
                    background = null;
                }
            } else {
                background = null;
            }
        }
        Drawable target = null;
        if (background instanceof GradientDrawable || background instanceof StrokeShapeDrawable) {
            target = background;
        }
        if (target instanceof GradientDrawable) {
            ((GradientDrawable) target).setCornerRadius(radii[0]);
        } else if (target instanceof StrokeShapeDrawable) {
            StrokeShapeDrawable targetShape = (StrokeShapeDrawable) target;
            targetShape.cornerRadius = Math.max(radii[0], 0.0f);
            // A StrokeShapeDrawable background gets all four corners rounded, whatever the
            // strokeBoundHide says.
            targetShape.roundTopLeft = true;
            targetShape.roundTopRight = true;
            targetShape.roundBottomLeft = true;
            targetShape.roundBottomRight = true;
            targetShape.invalidateSelf();
        }
        // The outline provider and clipping are set even when no background shape was found.
        view.setOutlineProvider(new RoundOutlineProvider(radii));
        view.setClipToOutline(clipToOutline);
    }

    public RoundedInsetDrawable getBackgroundDrawable() {
        if (isReady()) {
            return this.backgroundDrawable;
        }
        return null;
    }

    public int getCornerRadius() {
        int i = this.cornerRadius;
        // A zero or negative cornerRadius yields 0. When the style does not follow the system
        // fillet, the raw value is returned unchanged.
        if (i <= 0) {
            return 0;
        }
        if (!this.followSystemFillet) {
            return i;
        }
        float mergedRomVersion = LogUtils.getMergedRomVersion(this.context);
        if (!WidgetUtils.isLowRomVersion(mergedRomVersion)) {
            // Computed once and then cached in WidgetUtils.isDomestic for every later call.
            if (WidgetUtils.isDomestic == null) {
                WidgetUtils.isDomestic = BezierPathFactory.equalsSafe("EX", "Demestic");
            }
            // The rom15_0 fillet set is used on non-low ROMs above 14.0, or whenever isDomestic is
            // true. All other cases fall through to the rom13_5 set.
            if (WidgetUtils.isDomestic || !(mergedRomVersion <= 14.0f)) {
                SystemStyleConfig.ensureInit();
                // Fillet levels 0 to 3 map to the s, m, l and xl dimensions; any other level falls
                // back to m.
                switch (SystemStyleConfig.filletLevel) {
                    case 0:
                        return WidgetUtils.getDimensionSafe(this.context, R.dimen.torviria_vedittext_fillet_s_value_rom15_0);
                    case 1:
                        return WidgetUtils.getDimensionSafe(this.context, R.dimen.torviria_vedittext_fillet_m_value_rom15_0);
                    case 2:
                        return WidgetUtils.getDimensionSafe(this.context, R.dimen.torviria_vedittext_fillet_l_value_rom15_0);
                    case 3:
                        return WidgetUtils.getDimensionSafe(this.context, R.dimen.torviria_vedittext_fillet_xl_value_rom15_0);
                    default:
                        return WidgetUtils.getDimensionSafe(this.context, R.dimen.torviria_vedittext_fillet_m_value_rom15_0);
                }
            }
        }
        SystemStyleConfig.ensureInit();
        // Levels 0 to 3 map to the rom13_5 level dimensions; any other level falls back to level
        // 1.
        switch (SystemStyleConfig.filletLevel) {
            case 0:
                return WidgetUtils.getDimensionSafe(this.context, R.dimen.torviria_vedittext_corner_radius_leve0_rom13_5);
            case 1:
                return WidgetUtils.getDimensionSafe(this.context, R.dimen.torviria_vedittext_corner_radius_leve1_rom13_5);
            case 2:
                return WidgetUtils.getDimensionSafe(this.context, R.dimen.torviria_vedittext_corner_radius_leve2_rom13_5);
            case 3:
                return WidgetUtils.getDimensionSafe(this.context, R.dimen.torviria_vedittext_corner_radius_leve3_rom13_5);
            default:
                return WidgetUtils.getDimensionSafe(this.context, R.dimen.torviria_vedittext_corner_radius_leve1_rom13_5);
        }
    }

    public void updateBounds(View view) {
        if (this.backgroundDrawable == null || !isReady()) {
            return;
        }
        int[] iArr = {0, 0};
        // Horizontal insets stay 0 unless custom padding is on. The vertical insets are paddingTop
        // and paddingBottom.
        if (this.backgroundDrawable != null && isReady() && this.fitContentPadding) {
            int i = this.paddingStartOverride;
            if (i == Integer.MIN_VALUE) {
                i = view.getPaddingStart();
            }
            iArr[0] = i;
            int i2 = this.paddingEndOverride;
            if (i2 == Integer.MIN_VALUE) {
                i2 = view.getPaddingEnd();
            }
            iArr[1] = i2;
        }
        int i3 = iArr[0];
        int verticalInset = this.paddingTop;
        int i4 = iArr[1];
        RoundedInsetDrawable roundedInsetDrawable = this.backgroundDrawable;
        // The Rect is (left, top, right, bottom). For example, with fitContentPadding on,
        // paddingStartOverride at MIN_VALUE and a view start padding of 24, the left inset becomes
        // 24.
        Rect rect = new Rect(i3, verticalInset, i4, this.paddingBottom);
        roundedInsetDrawable.padding.set(rect);
        roundedInsetDrawable.updateBounds();
    }

    public void setStroke(int i, ColorStateList colorStateList) {
        StrokeShapeDrawable shapeDrawable;
        // Does nothing unless the style is ready and the wrapped drawable is a
        // StrokeShapeDrawable.
        if (getBackgroundDrawable() != null && (getBackgroundDrawable().getDrawable() instanceof StrokeShapeDrawable)) {
            shapeDrawable = (StrokeShapeDrawable) getBackgroundDrawable().getDrawable();
        } else {
            shapeDrawable = null;
        }
        RoundedInsetDrawable backgroundDrawable = getBackgroundDrawable();
        if (shapeDrawable == null || backgroundDrawable == null) {
            return;
        }
        shapeDrawable.mutate();
        shapeDrawable.strokeColor = colorStateList;
        shapeDrawable.strokeWidth = i;
        shapeDrawable.refresh();
        shapeDrawable.invalidateSelf();
        // The wrapper's strokeRect width is kept equal to the shape's stroke width so that
        // updateBounds recomputes the bounds with the new width.
        backgroundDrawable.strokeRect.strokeWidth = i;
        backgroundDrawable.updateBounds();
        backgroundDrawable.invalidateSelf();
    }
}
