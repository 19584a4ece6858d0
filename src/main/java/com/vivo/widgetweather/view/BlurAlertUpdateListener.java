/*
 * Fades an alert view in on each animation frame. The animated fraction is turned into a shrinking
 * blur, a growing scale and a rising alpha. These are applied to the alert parent of the layout
 * reached through the shared AlertStartRunnable.
 */
package com.vivo.widgetweather.view;

import android.animation.ValueAnimator;
import android.graphics.RenderEffect;
import android.graphics.Shader;
import android.view.View;

import androidx.annotation.NonNull;

public final class BlurAlertUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    final AlertStartRunnable runnable;

    public BlurAlertUpdateListener(AlertStartRunnable alertStartRunnable) {
        this.runnable = alertStartRunnable;
    }

    @Override
    public void onAnimationUpdate(@NonNull ValueAnimator tempAnimator) {
        float value = (float) tempAnimator.getAnimatedValue();
        // Example values: at 0 the blur radius is 20 on both axes, scale 0.7 and alpha 0; at 0.5
        // the radius is 10 and scale 0.85; at 1 the radius is 0 and scale and alpha reach 1. The
        // effect is stored in the runnable's shared slot even when the alert view is null.
        runnable.effects[0] = RenderEffect.createBlurEffect(
                20 - 20 * value,
                20 - 20 * value,
                Shader.TileMode.DECAL
        );
        if (runnable.layout.alertWarnParent != null) {
            runnable.layout.alertWarnParent.setRenderEffect(runnable.effects[0]);
            View alertView = runnable.layout.alertWarnParent;
            alertView.setScaleX(0.7f + value * 0.3f);
            runnable.layout.alertWarnParent.setScaleY(0.7f + value * 0.3f);
            runnable.layout.alertWarnParent.setAlpha(value);
        }
    }
}
