/*
 * Reverse of the show animation for the warning area. As the animated value t rises, the blur
 * radius grows as 20t, the scale shrinks as 1 - 0.3t and the alpha falls as 1 - t. The effect is
 * stored in slot 0 of the shared array.
 */
package com.vivo.widgetweather.view;

import android.animation.ValueAnimator;
import android.graphics.RenderEffect;
import android.graphics.Shader;

import androidx.annotation.NonNull;

public final class WarningHideUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final WeatherWidget2X2NewBaseLayout layout;
    final RenderEffect[] renderEffects;

    public WarningHideUpdateListener(WeatherWidget2X2NewBaseLayout weatherWidget2X2NewBaseLayout, RenderEffect[] renderEffectArr) {
        this.layout = weatherWidget2X2NewBaseLayout;
        this.renderEffects = renderEffectArr;
    }

    @Override
    public final void onAnimationUpdate(@NonNull ValueAnimator valueAnimator) {
        float tRatio = (float) valueAnimator.getAnimatedValue();
        // At t = 0.5 this gives blur 10, scale 0.85 and alpha 0.5. At t = 1 the view is blurred by
        // 20, scaled to 0.7 and transparent.
        this.renderEffects[0] = RenderEffect.createBlurEffect(20 * tRatio, 20 * tRatio, Shader.TileMode.DECAL);
        if (this.layout.warningParentView != null) {
            this.layout.warningParentView.setRenderEffect(this.renderEffects[0]);
            this.layout.warningParentView.setScaleX(1 - (0.3F * tRatio));
            this.layout.warningParentView.setScaleY(1 - (0.3F * tRatio));
            this.layout.warningParentView.setAlpha(1 - tRatio);
        }
    }
}
