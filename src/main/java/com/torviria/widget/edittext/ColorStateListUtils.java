/*
 * Builds the color state lists used by the edit text widget. fillDefaultColors returns a new
 * three-slot array: slots that are already non-null are kept, and null slots get defaults. The
 * defaults come from a themed color resource when z is true and that resource resolves, and from
 * SystemStyleConfig's system color otherwise. Mode i == 2 puts the red line color in slot 0.
 * colorStateListFor expands one color into a five-color list whose second color keeps 30% of the
 * alpha.
 */
package com.torviria.widget.edittext;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;

import com.torviria.core.utils.SystemStyleConfig;
import com.torviria.core.utils.ThemeUtils;
import com.torviria.core.utils.ViewTagUtils;
import app.logger.WidgetUtils;

public abstract class ColorStateListUtils {

    public static ColorStateList[] fillDefaultColors(Context context, boolean z, int i, ColorStateList[] colorStateListArr) {
        ColorStateList colorStateListFor;
        ColorStateList colorStateListFor2;
        // Copies the first three entries, so the caller's array is never written. The input must
        // hold at least three elements.
        ColorStateList[] colorStateListArr2 = {colorStateListArr[0], colorStateListArr[1], colorStateListArr[2]};
        int colorSafe = WidgetUtils.getColorSafe(context, R.color.torviria_vedittext_line_color_red_rom13_5);
        if (z) {
            int f = ThemeUtils.getResourceId(context, "title_btn_text_defualt_normal_light", "color", "vivo");
            if (WidgetUtils.isValidResId(f)) {
                int colorSafe2 = WidgetUtils.getColorSafe(context, f);
                if (colorStateListArr2[0] == null) {
                    // Mode 2 puts the red line color in slot 0, while slots 1 and 2 still use the
                    // themed color.
                    colorStateListFor2 = ColorStateList.valueOf(i != 2 ? colorSafe2 : colorSafe);
                } else {
                    colorStateListFor2 = colorStateListArr2[0];
                }
                colorStateListArr2[0] = colorStateListFor2;
                if (colorStateListArr2[1] == null) {
                    // The default for slot 1 passes the themed color and the factor 0.35 to
                    // alphaColor.
                    colorStateListArr2[1] = ColorStateList.valueOf(ViewTagUtils.alphaColor(0.35f, colorSafe2));
                } else {
                    colorStateListArr2[1] = colorStateListArr2[1];
                }
                if (colorStateListArr2[2] == null) {
                    colorStateListFor = ColorStateList.valueOf(colorSafe2);
                } else {
                    colorStateListFor = colorStateListArr2[2];
                }
                colorStateListArr2[2] = colorStateListFor;
                return colorStateListArr2;
            }
        }
        // Reached when z is false or the themed resource id is not valid; the system color then
        // feeds all three defaults except slot 0 in mode 2.
        int i2 = SystemStyleConfig.getSystemColor(context);
        if (colorStateListArr2[0] == null) {
            if (i != 2) {
                colorSafe = i2;
            }
            colorStateListArr2[0] = ColorStateList.valueOf(colorSafe);
        }
        if (colorStateListArr2[1] == null) {
            colorStateListArr2[1] = ColorStateList.valueOf(ViewTagUtils.alphaColor(0.35f, i2));
        }
        if (colorStateListArr2[2] == null) {
            colorStateListArr2[2] = ColorStateList.valueOf(i2);
        }
        return colorStateListArr2;
    }

    public static ColorStateList colorStateListFor(int i) {
        // Only the second color is changed. For example, an alpha of 255 becomes (int)(255 * 0.3)
        // = 76, with red, green and blue kept.
        return ViewTagUtils.colorStateList(i, Color.argb((int) (Color.alpha(i) * 0.3f), Color.red(i), Color.green(i), Color.blue(i)), i, i, i);
    }
}
