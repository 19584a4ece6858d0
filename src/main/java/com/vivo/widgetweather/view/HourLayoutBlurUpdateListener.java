/*
 * Drives the hide of an HourLayout's warning container frame by frame. The animated value v sets
 * the blur radius to 20v, the scale to 1 - 0.3v and the alpha to 1 - v. For example, v = 0.5 gives
 * radius 10, scale 0.85 and alpha 0.5. The new effect is also stored at index 0 of the array
 * passed in.
 */
package com.vivo.widgetweather.view;

import android.animation.ValueAnimator;
import android.graphics.RenderEffect;
import android.graphics.Shader;

import androidx.annotation.NonNull;

public final class HourLayoutBlurUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final HourLayout hourLayout;
    final RenderEffect[] renderEffects;

    public HourLayoutBlurUpdateListener(HourLayout hourLayout, RenderEffect[] renderEffectArr) {
        this.hourLayout = hourLayout;
        this.renderEffects = renderEffectArr;
    }

    @Override // android.animation.ValueAnimator.AnimatorUpdateListener
    public final void onAnimationUpdate(@NonNull ValueAnimator valueAnimator) {
        float floatValue = ((Float) valueAnimator.getAnimatedValue()).floatValue();
        RenderEffect[] renderEffectArr = this.renderEffects;
        float f = 20.0f * floatValue;
        renderEffectArr[0] = RenderEffect.createBlurEffect(f, f, Shader.TileMode.DECAL);
        // Without a container, only the array entry is updated.
        if (this.hourLayout.alertWarnParent != null) {
            this.hourLayout.alertWarnParent.setRenderEffect(this.renderEffects[0]);
            this.hourLayout.alertWarnParent.setScaleX(1.0f - (0.3f * floatValue));
            this.hourLayout.alertWarnParent.setScaleY(1.0f - (0.3f * floatValue));
            this.hourLayout.alertWarnParent.setAlpha(1.0f - floatValue);
        }
    }
}
