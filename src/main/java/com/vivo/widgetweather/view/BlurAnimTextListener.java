/*
 * Marks a BlurAnimTextView as animating when its blur animation starts. On end or cancel it
 * settles the blur at the view's full mBlurValue radius. The final effect goes into slot 0 of the
 * shared array, the same slot BlurEffectUpdateListener writes each frame, and is applied to
 * curTextView when one was given. mIsAnimating is set here, but this listener never sets it back
 * to false.
 */
package com.vivo.widgetweather.view;

import android.animation.Animator;
import android.graphics.RenderEffect;
import android.graphics.Shader;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.logger.LogUtils;

public final class BlurAnimTextListener implements Animator.AnimatorListener  {
    final BlurAnimTextView blurAnimTextView;
    final RenderEffect[] renderEffect;
    final TextView curTextView;
    public BlurAnimTextListener(BlurAnimTextView view, RenderEffect[] effects,TextView textView) {
        blurAnimTextView = view;
        renderEffect = effects;
        curTextView = textView;

    }

    @Override
    public void onAnimationStart(@NonNull Animator animation) {
        blurAnimTextView.mIsAnimating = true;
    }

    @Override
    public void onAnimationEnd(@NonNull Animator animation) {
        LogUtils.logVerbose("BlurAnimTextView", "oldBlurAnim onAnimationEnd");
        // Equals what BlurEffectUpdateListener computes at an animated value of 1, so end and
        // cancel both leave the text at the full blur radius.
        renderEffect[0] = RenderEffect.createBlurEffect(blurAnimTextView.mBlurValue, blurAnimTextView.mBlurValue, Shader.TileMode.DECAL);
        // A null text view is allowed; the effect is still stored and the view still redrawn.
        if (curTextView != null) {
            curTextView.setRenderEffect(renderEffect[0]);
        }
        blurAnimTextView.invalidate();
    }

    @Override
    public void onAnimationCancel(@NonNull Animator animation) {
        LogUtils.logOriError("BlurAnimTextView", "oldBlurAnim onAnimationCancel");
        renderEffect[0] = RenderEffect.createBlurEffect(blurAnimTextView.mBlurValue, blurAnimTextView.mBlurValue, Shader.TileMode.DECAL);
        if (curTextView != null) {
            curTextView.setRenderEffect(renderEffect[0]);
        }
        blurAnimTextView.invalidate();
    }

    @Override
    public void onAnimationRepeat(@NonNull Animator animation) {

    }
}
