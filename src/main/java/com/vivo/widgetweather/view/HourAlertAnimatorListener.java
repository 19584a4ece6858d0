/*
 * Cleans up after the hour layout's alert-show animation. On end or cancel it stores a fresh blur
 * in the runnable's renderEffects slot, clears the render effect on the alert parent, and restores
 * its scale and alpha to 1. It then drops mIsWarningAreaShowAnimating and invalidates the layout.
 * Because both callbacks do identical work, a cancelled animation ends with the card fully shown.
 */
package com.vivo.widgetweather.view;

import android.animation.Animator;
import android.graphics.Shader;

import androidx.annotation.NonNull;

import app.logger.LogUtils;
import com.vivo.widgetweather.utils.RenderEffectUtils;

public final class HourAlertAnimatorListener implements Animator.AnimatorListener{
    final HourAlertRunnable runnable;

    public HourAlertAnimatorListener(final HourAlertRunnable runnable){
        this.runnable = runnable;
    }

    @Override
    public void onAnimationStart(@NonNull final Animator animation) {
    }

    @Override
    public void onAnimationEnd(@NonNull final Animator animation) {
        LogUtils.logVerbose("HourLayout","startShowAlertAnimator onAnimationEnd");
        // Overwrites the last per-frame blur held in slot 0.
        this.runnable.renderEffects[0] = RenderEffectUtils.createBlurEffect(Shader.TileMode.DECAL);
        if(this.runnable.layout.alertWarnParent != null) {
            RenderEffectUtils.clearRenderEffect(this.runnable.layout.alertWarnParent);
            this.runnable.layout.alertWarnParent.setScaleX(1.0f);
            this.runnable.layout.alertWarnParent.setScaleY(1.0f);
            this.runnable.layout.alertWarnParent.setAlpha(1.0f);
        }
        // Reset outside the null check, so the animating flag is cleared even without an alert
        // parent.
        this.runnable.layout.mIsWarningAreaShowAnimating = false;
        this.runnable.layout.invalidate();
    }

    @Override
    public void onAnimationCancel(@NonNull final Animator animation) {
        LogUtils.logVerbose("HourLayout","startShowAlertAnimator onAnimationCancel");
        // Mirrors onAnimationEnd step for step; change both together.
        this.runnable.renderEffects[0] = RenderEffectUtils.createBlurEffect(Shader.TileMode.DECAL);
        if(this.runnable.layout.alertWarnParent != null) {
            RenderEffectUtils.clearRenderEffect(this.runnable.layout.alertWarnParent);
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
