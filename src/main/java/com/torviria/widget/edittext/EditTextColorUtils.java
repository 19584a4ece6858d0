/*
 * Builds the color list for a disabled edit text. On a low ROM version it keeps the RGB and scales
 * alpha to 30 percent, so alpha 255 becomes 76; otherwise it wraps the color unchanged.
 */
package com.torviria.widget.edittext;

import android.content.res.ColorStateList;
import android.graphics.Color;

import app.logger.WidgetUtils;

import com.torviria.core.utils.ViewTagUtils;

public abstract class EditTextColorUtils extends ColorStateListUtils {

	public static ColorStateList getDisabledColorStateList(float f, int i) {
		if (WidgetUtils.isLowRomVersion(f)) {
			int args = Color.argb((int) (Color.alpha(i) * 0.3f), Color.red(i), Color.green(i), Color.blue(i));
			return ViewTagUtils.createColorStateList(i, args, args, args, args);
		} else {
			return ColorStateListUtils.colorStateListFor(i);
		}
	}
}
