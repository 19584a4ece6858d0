/*
 * Cleans up after the daily layout's alert-show animation. On end or cancel it puts a fresh blur
 * from RenderEffectUtils into the runnable's shared effects slot, strips the render effect from
 * the alert parent, and resets its scale and alpha to 1. It then clears
 * mIsWarningAreaShowAnimating and invalidates the layout. Both paths do the same work, so a
 * cancelled animation still leaves the card in its fully shown state.
 */
package com.vivo.widgetweather.view;

import android.animation.Animator;
import android.graphics.Shader;

import androidx.annotation.NonNull;

import app.logger.LogUtils;
import com.vivo.widgetweather.utils.RenderEffectUtils;

public final class DailyAlertAnimatorListener implements Animator.AnimatorListener{
    final DailyLayoutShowAlertRunnable runnable;

    public DailyAlertAnimatorListener(final DailyLayoutShowAlertRunnable runnable){
        this.runnable = runnable;
    }

    @Override
    public void onAnimationStart(@NonNull final Animator animation) {
    }

    @Override
    public void onAnimationEnd(@NonNull final Animator animation) {
        LogUtils.logVerbose("DailyLayout","startShowAlertAnimator onAnimationEnd");
        // Replaces the last per-frame blur left in slot 0 by the update listener.
        this.runnable.effects[0] = RenderEffectUtils.createBlurEffect(Shader.TileMode.DECAL);
        if(this.runnable.layout.alertWarnParent != null) {
            RenderEffectUtils.clearLayoutRenderEffect(this.runnable.layout.alertWarnParent);
            this.runnable.layout.alertWarnParent.setScaleX(1.0f);
            this.runnable.layout.alertWarnParent.setScaleY(1.0f);
            this.runnable.layout.alertWarnParent.setAlpha(1.0f);
        }
        // Cleared even when the alert parent is null, so the layout is never left marked as
        // animating.
        this.runnable.layout.mIsWarningAreaShowAnimating = false;
        this.runnable.layout.invalidate();
    }

    @Override
    public void onAnimationCancel(@NonNull final Animator animation) {
        LogUtils.logDebug("DailyLayout","startShowAlertAnimator onAnimationCancel");
        // Same reset as onAnimationEnd; keep the two in step when changing either.
        this.runnable.effects[0] = RenderEffectUtils.createBlurEffect(Shader.TileMode.DECAL);
        if(this.runnable.layout.alertWarnParent != null) {
            RenderEffectUtils.clearLayoutRenderEffect(this.runnable.layout.alertWarnParent);
            this.runnable.layout.alertWarnParent.setScaleX(1.0f);
            this.runnable.layout.alertWarnParent.setScaleY(1.0f);
            this.runnable.layout.alertWarnParent.setAlpha(1.0f);
        }
        this.runnable.layout.mIsWarningAreaShowAnimating = false;
        this.runnable.layout.invalidate();
    }

    @Override
    public void onAnimationRepeat(@NonNull final Animator animation) {

    }
}
