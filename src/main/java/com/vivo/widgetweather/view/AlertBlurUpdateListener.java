/*
 * Drives the show-in animation of the daily layout's alert card: each frame turns the animated
 * fraction into blur, scale and alpha on the alert parent, and keeps the blur in slot 0 of the
 * runnable's shared effects array.
 */
package com.vivo.widgetweather.view;

import android.animation.ValueAnimator;
import android.graphics.RenderEffect;
import android.graphics.Shader;

import androidx.annotation.NonNull;

// 预警卡片模糊动画
public final class AlertBlurUpdateListener implements ValueAnimator.AnimatorUpdateListener{
    final DailyLayoutShowAlertRunnable runnable;

    public AlertBlurUpdateListener(final DailyLayoutShowAlertRunnable runnable){
        this.runnable = runnable;
    }

    @Override
    public void onAnimationUpdate(@NonNull final ValueAnimator animation) {
        final float now = (float) animation.getAnimatedValue();
        // Radius falls from 20 at fraction 0 to 10 at 0.5 and 0 at 1; scale rises from 0.7 to 1,
        // so the card sharpens and grows as it fades in.
        this.runnable.effects[0] = RenderEffect.createBlurEffect(20 -20*now,20-20*now,
                Shader.TileMode.DECAL);
        if(this.runnable.layout.alertWarnParent != null){
            this.runnable.layout.alertWarnParent.setRenderEffect(this.runnable.effects[0]);
            this.runnable.layout.alertWarnParent.setScaleX(0.7f + 0.3f * now);
            this.runnable.layout.alertWarnParent.setScaleY(0.7f + 0.3f * now);
            this.runnable.layout.alertWarnParent.setAlpha(now);
        }
    }
}
