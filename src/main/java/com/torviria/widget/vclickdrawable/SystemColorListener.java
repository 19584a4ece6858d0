/*
 * Callbacks that ClickableSpanTextView.getSystemColor passes to ThemeColorUtils.applySystemColor.
 * Each one only sets view.mCurrentColor, and onVisibilityChanged then re-tints the spans with the
 * result.
 */
package com.torviria.widget.vclickdrawable;

import com.torviria.core.utils.ThemeColorUtils;
import com.torviria.core.utils.VThemeIconUtils.ISystemColorRom14;

public final class SystemColorListener implements ISystemColorRom14 {
    public final ClickableSpanTextView view;
    public SystemColorListener(ClickableSpanTextView view) {
        this.view = view;
    }
    @Override
    public final void setSystemColorByDayModeRom14(int[] systemColor) {
        // Reads index 2, so the array needs at least three entries.
        view.mCurrentColor = systemColor[2];
    }

    @Override
    public final void setSystemColorNightModeRom14(int[] systemColor) {
        // Takes index 3 when useAlternateNightColor returns true and index 2 otherwise, so that
        // case needs four entries.
        view.mCurrentColor = ThemeColorUtils.useAlternateNightColor(systemColor) ? systemColor[3] : systemColor[2];
    }

    @Override
    public final void setSystemColorRom13AndLess(float alphaFactor) {
        ThemeColorUtils.refreshRom13Color();
        view.mCurrentColor = ThemeColorUtils.rom13Color;
    }

    @Override
    public final void setViewDefaultColor() {
        view.mCurrentColor = view.mDefaultColor;
    }
}
