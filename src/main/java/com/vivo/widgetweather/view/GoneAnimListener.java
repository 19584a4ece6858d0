/*
 * Tracks a BlurAnimTextView hide animation: mIsAnimating is raised on start and cleared on end or
 * cancel. Both end paths snap curTextView to its hidden look, scaled to 0.7 and fully transparent,
 * with a blur effect from RenderEffectUtils stored in the shared renderEffect slot.
 */
package com.vivo.widgetweather.view;

import android.animation.Animator;
import android.graphics.RenderEffect;
import android.graphics.Shader;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.logger.LogUtils;

public final class GoneAnimListener implements Animator.AnimatorListener {

    final RenderEffect[] renderEffect;
    final BlurAnimTextView blurAnimTextView;
    final TextView curTextView;

    public GoneAnimListener(BlurAnimTextView blurAnimTextView, RenderEffect[] renderEffect, TextView textView) {
        this.blurAnimTextView = blurAnimTextView;
        this.renderEffect = renderEffect;
        this.curTextView = textView;
    }

    @Override
    public void onAnimationCancel(@NonNull Animator animator) {
        LogUtils.logDebug("BlurAnimTextView", "goneWithAnim onAnimationCancel");
        // Cancel applies the same final state as end, so an interrupted hide never leaves the text
        // half visible; Android also calls onAnimationEnd after a cancel, which repeats this.
        renderEffect[0] = com.vivo.widgetweather.utils.RenderEffectUtils.createBlurEffect(Shader.TileMode.DECAL);
        // curTextView may be null, and the flag reset and redraw still happen in that case.
        if (curTextView != null) {
            curTextView.setRenderEffect(renderEffect[0]);
            curTextView.setScaleX(0.7f);
            curTextView.setScaleY(0.7f);
            curTextView.setAlpha(0f);
        }
        blurAnimTextView.mIsAnimating = false;
        blurAnimTextView.invalidate();
    }

    @Override
    public void onAnimationEnd(@NonNull Animator animator) {
        LogUtils.logVerbose("BlurAnimTextView", "goneWithAnim onAnimationEnd");
        renderEffect[0] = com.vivo.widgetweather.utils.RenderEffectUtils.createBlurEffect(Shader.TileMode.DECAL);
        if (curTextView != null) {
            curTextView.setRenderEffect(renderEffect[0]);
            curTextView.setScaleX(0.7f);
            curTextView.setScaleY(0.7f);
            curTextView.setAlpha(0f);
        }
        blurAnimTextView.mIsAnimating = false;
        blurAnimTextView.invalidate();
    }

    @Override
    public void onAnimationRepeat(@NonNull Animator animator) {

    }

    @Override
    public void onAnimationStart(@NonNull Animator animator) {
        // Raised here so the owner can tell a hide is running until end or cancel clears it.
        blurAnimTextView.mIsAnimating = true;
    }
}
