/*
 * Brackets a hide animation on the ThunderRainLayout's GL surface view and two thunder image
 * views. At start the GL view and thunderImageView are made visible at full alpha, while
 * thunderImageViewFinal is left untouched. On end or cancel all three views drop to alpha 0 and
 * GONE, mRainEx is destroyed, and any pending countdown timer is cancelled and cleared.
 */
package com.vivo.widgetweather.dynamic;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

public final class ThunderHideAnimListener extends AnimatorListenerAdapter {

    final ThunderRainLayout layout;

    public ThunderHideAnimListener(ThunderRainLayout thunderRainLayout) {
        layout = thunderRainLayout;
    }

    @Override
    public void onAnimationCancel(Animator animator) {
        super.onAnimationCancel(animator);
        // Cancel repeats end step for step, so an interrupted hide still clears every view and
        // releases mRainEx.
        layout.mGLSurfaceView.setAlpha(0.0F);
        layout.thunderImageView.setAlpha(0.0F);
        layout.thunderImageViewFinal.setAlpha(0.0F);
        layout.destroyRainEx();
        layout.mGLSurfaceView.setVisibility(View.GONE);
        layout.thunderImageView.setVisibility(View.GONE);
        layout.thunderImageViewFinal.setVisibility(View.GONE);
        if (layout.mCountDownTimer != null) {
            layout.mCountDownTimer.cancel();
            layout.mCountDownTimer = null;
        }
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        super.onAnimationEnd(animator);
        layout.mGLSurfaceView.setAlpha(0.0F);
        layout.thunderImageView.setAlpha(0.0F);
        layout.thunderImageViewFinal.setAlpha(0.0F);
        layout.destroyRainEx();
        layout.mGLSurfaceView.setVisibility(View.GONE);
        layout.thunderImageView.setVisibility(View.GONE);
        layout.thunderImageViewFinal.setVisibility(View.GONE);
        if (layout.mCountDownTimer != null) {
            layout.mCountDownTimer.cancel();
            layout.mCountDownTimer = null;
        }
    }

    @Override
    public void onAnimationStart(Animator animator) {
        super.onAnimationStart(animator);
        layout.mGLSurfaceView.setVisibility(View.VISIBLE);
        layout.thunderImageView.setVisibility(View.VISIBLE);
        layout.mGLSurfaceView.setAlpha(1.0F);
        layout.thunderImageView.setAlpha(1.0F);
    }
}
