/*
 * Animates the hide of a daily layout's warning area. As the fraction goes from 0 to 1, the area
 * is blurred up to radius 20, shrunk to 70 percent and faded out, with each effect kept in slot 0
 * of a shared array.
 */
package com.vivo.widgetweather.view;

import android.animation.ValueAnimator;
import android.graphics.RenderEffect;
import android.graphics.Shader;

import androidx.annotation.NonNull;

public final  class DailyLayoutBlurUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final DailyLayout layout;
    final RenderEffect[] effects;

    public DailyLayoutBlurUpdateListener (DailyLayout layout, RenderEffect[] effects) {
        this.layout =layout;
        this.effects = effects;
    }

    @Override
    public void onAnimationUpdate(@NonNull ValueAnimator animation) {
        float animatedValue = (float) animation.getAnimatedValue();

        effects[0] = RenderEffect.createBlurEffect(animatedValue * 20f,
                animatedValue * 20f,
                Shader.TileMode.DECAL);
        if (layout.alertWarnParent != null) {
            layout.alertWarnParent.setRenderEffect(effects[0]);
            // At fraction 0.5 this gives blur 10, scale 0.85 and alpha 0.5; at 1 it reaches the
            // 0.7 scale and 0 alpha that DailyLayoutHideAlertListener sets.
            layout.alertWarnParent.setScaleX(1.0f - 0.3f * animatedValue);
            layout.alertWarnParent.setScaleY(1.0f - 0.3f * animatedValue);
            layout.alertWarnParent.setAlpha(1.0f - animatedValue);
        }
    }
}
