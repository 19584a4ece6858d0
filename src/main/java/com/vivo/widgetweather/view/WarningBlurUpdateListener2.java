/*
 * Animates WeatherWidget2X2BaseLayout's warning view out frame by frame. As the value runs from 0
 * to 1, the blur radius grows from 0 to 20, the scale shrinks from 1 to 0.7 and the alpha falls
 * from 1 to 0. Each frame's effect is also stored in slot 0 of the shared array, even when the
 * view is null.
 */
package com.vivo.widgetweather.view;

import android.animation.ValueAnimator;
import android.graphics.RenderEffect;
import android.graphics.Shader;

import androidx.annotation.NonNull;

public final class WarningBlurUpdateListener2 implements ValueAnimator.AnimatorUpdateListener{
    final WeatherWidget2X2BaseLayout layout;
    final RenderEffect[] renderEffects;

    public WarningBlurUpdateListener2(WeatherWidget2X2BaseLayout weatherWidget2X2BaseLayout, RenderEffect[] renderEffects) {
        this.layout = weatherWidget2X2BaseLayout;
        this.renderEffects = renderEffects;
    }

    @Override
    public final void onAnimationUpdate(@NonNull ValueAnimator valueAnimator) {
        float currentFraction = (float) valueAnimator.getAnimatedValue();
        // A value of 0.5 gives blur radius 10, scale 0.85 and alpha 0.5. The value expects a
        // float-valued animator.
        renderEffects[0] = RenderEffect.createBlurEffect(currentFraction * 20.0f, currentFraction * 20.0f, Shader.TileMode.DECAL);
        if (layout.warningParentView != null) {
            layout.warningParentView.setRenderEffect(renderEffects[0]);
            layout.warningParentView.setScaleX(1.0f - currentFraction * 0.30f);
            layout.warningParentView.setScaleY(1.0f - currentFraction * 0.30f);
            layout.warningParentView.setAlpha(1.0f - currentFraction);
        }
    }
}
