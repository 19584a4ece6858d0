/*
 * On each animation frame, sharpens the incoming text view by lowering its blur from the view's
 * mBlurValue toward zero as progress goes from 0 to 1. The latest effect is kept in slot 1 of the
 * caller's shared array.
 */
package com.vivo.widgetweather.view;

import android.animation.ValueAnimator;
import android.graphics.RenderEffect;
import android.graphics.Shader;
import android.widget.TextView;

import androidx.annotation.NonNull;

public final class BlurTextUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final BlurAnimTextView blurView;
    final RenderEffect[] renderEffect;
    final TextView newTextView;

    public BlurTextUpdateListener(BlurAnimTextView blurViewP, RenderEffect[] renderEffectP, TextView newTextViewP) {
        blurView = blurViewP;
        renderEffect = renderEffectP;
        newTextView = newTextViewP;
    }

    @Override
    public void onAnimationUpdate(@NonNull ValueAnimator animation) {
        float value = (float) animation.getAnimatedValue();
        // The radius is mBlurValue times (1 - value); with mBlurValue 20 and value 0.25 it is 15.
        renderEffect[1] =  RenderEffect.createBlurEffect(
                blurView.mBlurValue - value * blurView.mBlurValue,
                blurView.mBlurValue - value * blurView.mBlurValue, Shader.TileMode.DECAL);
        // With no new text view the effect is still stored, but nothing is applied.
        if (newTextView != null) {
            newTextView.setRenderEffect(renderEffect[1]);
        }
    }
}
