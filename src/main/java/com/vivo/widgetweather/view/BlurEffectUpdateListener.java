/*
 * Scales a BlurAnimTextView's blur with the animator's float value on each frame. The new
 * RenderEffect is stored in the shared one-slot array and applied to curTextView when that is not
 * null.
 */
package com.vivo.widgetweather.view;

import android.animation.ValueAnimator;
import android.graphics.RenderEffect;
import android.graphics.Shader;
import android.widget.TextView;

import androidx.annotation.NonNull;

public final class BlurEffectUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final BlurAnimTextView blurAnimTextView;
    final RenderEffect[] renderEffect;
    final TextView curTextView;

    public BlurEffectUpdateListener(BlurAnimTextView view, RenderEffect[] effects,TextView textView) {
        blurAnimTextView = view;
        renderEffect = effects;
        curTextView = textView;

    }

    @Override
    public void onAnimationUpdate(@NonNull final ValueAnimator animation) {
        float rate = (float) animation.getAnimatedValue();
        // Example: with mBlurValue 20 and an animated value of 0.5, both radii are 10. The
        // animated value must be a Float, or the cast above throws.
        renderEffect[0] = RenderEffect.createBlurEffect(rate * blurAnimTextView.mBlurValue, rate * blurAnimTextView.mBlurValue, Shader.TileMode.DECAL);
        if (curTextView != null) {
            curTextView.setRenderEffect(renderEffect[0]);
        }
    }
}
