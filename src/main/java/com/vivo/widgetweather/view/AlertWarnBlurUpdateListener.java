/*
 * Drives the alert warning area's appear animation. On each frame it turns the animator's progress
 * into a shrinking blur, a growing scale and a rising alpha on the layout's alertWarnParent. The
 * blur is stored in slot 0 of the runnable's shared renderEffects array.
 */
package com.vivo.widgetweather.view;

import android.animation.ValueAnimator;
import android.graphics.RenderEffect;
import android.graphics.Shader;

import androidx.annotation.NonNull;

public final class AlertWarnBlurUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final HourAlertRunnable hourRunnable;

    public AlertWarnBlurUpdateListener(HourAlertRunnable hourAlertRunnableP) {
        hourRunnable = hourAlertRunnableP;
    }

    @Override
    public void onAnimationUpdate(@NonNull ValueAnimator animation) {
        float value = (float) animation.getAnimatedValue();
        // The blur radius is 20 times (1 - value), so it is 20 at value 0, 10 at 0.5 and 0 at 1.
        hourRunnable.renderEffects[0] = RenderEffect.createBlurEffect(20.0f -value * 20.0f,
                20.0f - value * 20.0f, Shader.TileMode.DECAL);
        if (hourRunnable.layout.alertWarnParent != null) {
            hourRunnable.layout.alertWarnParent.setRenderEffect(hourRunnable.renderEffects[0]);
            // Scale grows from 0.7 at value 0 to 1.0 at value 1; at 0.5 it is 0.85.
            hourRunnable.layout.alertWarnParent.setScaleX(0.7f + 0.3f * value);
            hourRunnable.layout.alertWarnParent.setScaleY(0.7f + 0.3f * value);
            hourRunnable.layout.alertWarnParent.setAlpha(value);
        }
    }
}
