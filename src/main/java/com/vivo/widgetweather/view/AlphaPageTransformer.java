/*
 * Fades ViewPager pages by their offset from the centre; positions exactly 0 or ±0.9, and any
 * position outside (-0.9, 0.9), stay fully opaque.
 */
package com.vivo.widgetweather.view;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

public final class AlphaPageTransformer implements ViewPager.PageTransformer {
    /**
     * 位置在 (-0.9, 0) 和 (0, 0.9) 之间时按位置降低透明度，
     * 其余位置保持不透明
     */
    @Override
    public final void transformPage(View view, float position) {
        float alpha = 1f;
        if (0 == position || 0.9f == position || -0.9f == position) {
            alpha = 1f;
        } else if (0 < position && position < 0.9f) {
            // Linear from 0.9 next to the centre down to 0.5 at 0.9; for example, position 0.45
            // gives 0.9 - 0.2 = 0.7.
            alpha = 0.9f - 0.44444442f * position;
        } else if (-0.9f < position && position < 0) {
            alpha = 0.9f + 0.44444442f * position;
        }
        view.setAlpha(alpha);
    }
}
