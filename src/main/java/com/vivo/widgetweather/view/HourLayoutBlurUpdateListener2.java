/*
 * Animates the hide of an hour layout's warning area. Over fractions 0 to 1 it blurs the area up
 * to radius 20, shrinks it to 70 percent and fades it out, storing each effect in slot 0 of a
 * shared array.
 */
package com.vivo.widgetweather.view;

import android.animation.ValueAnimator;
import android.graphics.RenderEffect;
import android.graphics.Shader;

import androidx.annotation.NonNull;

public final  class HourLayoutBlurUpdateListener2 implements ValueAnimator.AnimatorUpdateListener {
    final HourLayout4x2 layout;
    final RenderEffect[] effects;

    public HourLayoutBlurUpdateListener2 (HourLayout4x2 layout, RenderEffect[] effects) {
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
            // At fraction 0.4 this gives blur 8, scale 0.88 and alpha 0.6; at 1 the values match
            // the 0.7 scale and 0 alpha that HourLayoutHideAlertListener sets.
            layout.alertWarnParent.setScaleX(1.0f - 0.3f * animatedValue);
            layout.alertWarnParent.setScaleY(1.0f - 0.3f * animatedValue);
            layout.alertWarnParent.setAlpha(1.0f - animatedValue);
        }
    }
}
