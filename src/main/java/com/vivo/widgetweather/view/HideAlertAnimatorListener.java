/*
 * Finishes the hide animation of an HourLayout's warning area. Whether the animator ends or is
 * cancelled, the warning container is put into its fully hidden state and the layout's
 * hide-in-progress flag is cleared. The blur effect is first written to index 0 of the one-element
 * array passed in, then applied, so whoever holds that array sees the effect applied last.
 */
package com.vivo.widgetweather.view;

import android.animation.Animator;
import android.graphics.RenderEffect;
import android.graphics.Shader;

import androidx.annotation.NonNull;
import com.vivo.widgetweather.utils.RenderEffectUtils;

import app.logger.LogUtils;

public final class HideAlertAnimatorListener implements Animator.AnimatorListener {
    final HourLayout hourLayout;
    final RenderEffect[] renderEffects;

    public HideAlertAnimatorListener(HourLayout hourLayout, RenderEffect[] renderEffectArr) {
        this.hourLayout = hourLayout;
        this.renderEffects = renderEffectArr;
    }

    @Override // android.animation.Animator.AnimatorListener
    public final void onAnimationCancel(@NonNull Animator animator) {
        // Cancel snaps to the same end state as a normal finish instead of leaving the container
        // part-way through.
        LogUtils.logDebug("HourLayout", "startHideAlertAnimator onAnimationCancel");
        this.renderEffects[0] = RenderEffectUtils.createBlurEffect(Shader.TileMode.DECAL);
        if (this.hourLayout.alertWarnParent != null) {
            this.hourLayout.alertWarnParent.setRenderEffect(this.renderEffects[0]);
            // Scale 0.7 and alpha 0 match the last frame of HourLayoutBlurUpdateListener at value
            // 1, where 1 - 0.3 × 1 = 0.7 and 1 - 1 = 0.
            this.hourLayout.alertWarnParent.setScaleX(0.7f);
            this.hourLayout.alertWarnParent.setScaleY(0.7f);
            this.hourLayout.alertWarnParent.setAlpha(0.0f);
        }
        // Cleared even when alertWarnParent is null, so the flag is released on both end and
        // cancel without a container.
        this.hourLayout.mIsWarningAreaHideAnimating = false;
        this.hourLayout.invalidate();
    }

    @Override // android.animation.Animator.AnimatorListener
    public final void onAnimationEnd(@NonNull Animator animator) {
        LogUtils.logVerbose("HourLayout", "startHideAlertAnimator onAnimationEnd");
        this.renderEffects[0] = RenderEffectUtils.createBlurEffect(Shader.TileMode.DECAL);
        if (this.hourLayout.alertWarnParent != null) {
            this.hourLayout.alertWarnParent.setRenderEffect(this.renderEffects[0]);
            this.hourLayout.alertWarnParent.setScaleX(0.7f);
            this.hourLayout.alertWarnParent.setScaleY(0.7f);
            this.hourLayout.alertWarnParent.setAlpha(0.0f);
        }
        this.hourLayout.mIsWarningAreaHideAnimating = false;
        this.hourLayout.invalidate();
    }

    @Override // android.animation.Animator.AnimatorListener
    public final void onAnimationRepeat(@NonNull Animator animator) {
    }

    @Override // android.animation.Animator.AnimatorListener
    public final void onAnimationStart(@NonNull Animator animator) {
    }
}
