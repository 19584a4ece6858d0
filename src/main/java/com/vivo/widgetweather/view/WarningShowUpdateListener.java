/*
 * Each frame of the warning show animation unblurs, grows and fades in warningParentView according
 * to the animated value t. The blur is stored in slot 0 of the runnable's shared array before it
 * is applied.
 */
package com.vivo.widgetweather.view;

import android.animation.ValueAnimator;
import android.graphics.RenderEffect;
import android.graphics.Shader;

import androidx.annotation.NonNull;

public final class WarningShowUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final WarningAnimRunnable warningAnimRunnable;

    public WarningShowUpdateListener(WarningAnimRunnable warningAnimRunnable) {
        this.warningAnimRunnable = warningAnimRunnable;
    }

    @Override
    public final void onAnimationUpdate(@NonNull ValueAnimator valueAnimator) {
        float tRatio = (float) valueAnimator.getAnimatedValue();
        WarningAnimRunnable warningAnimRunnable = this.warningAnimRunnable;
        // The blur radius falls as 20 - 20t, the scale rises as 0.7 + 0.3t and the alpha equals t.
        // At t = 0.5 that is blur 10, scale 0.85 and alpha 0.5; at t = 1 it is blur 0, scale 1 and
        // alpha 1.
        float blur = 20.0F - (20 * tRatio);
        warningAnimRunnable.renderEffects[0] = RenderEffect.createBlurEffect(blur, blur, Shader.TileMode.DECAL);
        if (this.warningAnimRunnable.layout.warningParentView != null) {
            this.warningAnimRunnable.layout.warningParentView.setRenderEffect(warningAnimRunnable.renderEffects[0]);
            this.warningAnimRunnable.layout.warningParentView.setScaleX(0.7F + 0.3F * tRatio);
            this.warningAnimRunnable.layout.warningParentView.setScaleY(0.7F + 0.3F * tRatio);
            this.warningAnimRunnable.layout.warningParentView.setAlpha(tRatio);
        }
    }
}
