/*
 * Per-frame update of the alert card shown by WeatherWidgetShowAlertRunnable: the animated
 * fraction sets blur, scale and alpha on the layout's warningParentView, and each frame's blur is
 * stored in slot 0 of the runnable's effects array.
 */
package com.vivo.widgetweather.view;

import android.animation.ValueAnimator;
import android.graphics.RenderEffect;
import android.graphics.Shader;

import androidx.annotation.NonNull;

// 预警卡片模糊动画
public final class WarningBlurUpdateListener implements ValueAnimator.AnimatorUpdateListener{
    final WeatherWidgetShowAlertRunnable runnable;

    public WarningBlurUpdateListener(final WeatherWidgetShowAlertRunnable runnable){
        this.runnable = runnable;
    }

    @Override
    public void onAnimationUpdate(@NonNull final ValueAnimator animation) {
        final float now = (float) animation.getAnimatedValue();

        // Radius goes from 20 to 0 as the fraction goes from 0 to 1, while scale runs 0.7 to 1 and
        // alpha 0 to 1.
        this.runnable.effects[0] = RenderEffect.createBlurEffect(20 - 20 * now,
                20 - 20 * now,
                Shader.TileMode.DECAL);
        if(this.runnable.layout.warningParentView != null) {
            this.runnable.layout.warningParentView.setRenderEffect(this.runnable.effects[0]);
            this.runnable.layout.warningParentView.setScaleX(0.7f + 0.3f * now);
            this.runnable.layout.warningParentView.setScaleY(0.7f + 0.3f * now);
            this.runnable.layout.warningParentView.setAlpha(now);
        }
    }
};
