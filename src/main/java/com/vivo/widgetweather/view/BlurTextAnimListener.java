/*
 * Blurs, shrinks and fades out a text view as its animator advances, and stores each frame's blur
 * effect in slot 0 of the caller's array.
 */
package com.vivo.widgetweather.view;

import android.animation.ValueAnimator;
import android.graphics.RenderEffect;
import android.graphics.Shader;
import android.widget.TextView;

import androidx.annotation.NonNull;

public final class BlurTextAnimListener implements ValueAnimator.AnimatorUpdateListener {
    final BlurAnimTextView owner;
    final RenderEffect[] renderEffect;
    final TextView curTextView;
    public BlurTextAnimListener(BlurAnimTextView owner, RenderEffect[] effects, TextView textView) {
        this.owner = owner;
        this.renderEffect = effects;
        this.curTextView = textView;
    }

    @Override
    public void onAnimationUpdate(@NonNull ValueAnimator animation) {
        float val = (float) animation.getAnimatedValue();
        // Value 0 gives no blur, full size and full opacity. Value 0.5 gives radius 10, scale 0.85
        // and alpha 0.5. Value 1 gives radius 20, scale 0.7 and alpha 0.
        float radius = 20.0F * val;
        // The effect is built and stored even when no view is set. DECAL treats pixels outside the
        // view's bounds as transparent.
        renderEffect[0] = RenderEffect.createBlurEffect(radius, radius, Shader.TileMode.DECAL);
        if (curTextView != null) {
            curTextView.setRenderEffect(renderEffect[0]);
            float scale = 1.0F - 0.3F * val;
            curTextView.setScaleX(scale);
            curTextView.setScaleY(scale);
            curTextView.setAlpha(1.0F - val);
        }
    }
}
