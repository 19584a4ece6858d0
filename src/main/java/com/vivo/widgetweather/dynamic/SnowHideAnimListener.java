/*
 * Brackets a hide animation on the SnowLayout and treats its GL surface view and default image
 * view as a pair. At start both views are made visible at full alpha. On end or cancel both drop
 * to alpha 0 and GONE, mSnowEx is destroyed, and any pending countdown timer is cancelled.
 */
package com.vivo.widgetweather.dynamic;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

public final class SnowHideAnimListener extends AnimatorListenerAdapter {

    final SnowLayout layout;

    public SnowHideAnimListener(SnowLayout snowLayout) {
        layout = snowLayout;
    }

    @Override
    public void onAnimationCancel(Animator animator) {
        super.onAnimationCancel(animator);
        // Cancel repeats end exactly, so an interrupted hide still clears both snow views.
        layout.mGLSurfaceView.setAlpha(0.0F);
        layout.mDefaultImageView.setAlpha(0.0F);
        layout.destroySnowEx();
        layout.mGLSurfaceView.setVisibility(View.GONE);
        layout.mDefaultImageView.setVisibility(View.GONE);
        // The timer field is nulled after cancelling, so later null checks see that no countdown
        // is pending.
        if (layout.mCountDownTimer != null) {
            layout.mCountDownTimer.cancel();
            layout.mCountDownTimer = null;
        }
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        super.onAnimationEnd(animator);
        layout.mGLSurfaceView.setAlpha(0.0F);
        layout.mDefaultImageView.setAlpha(0.0F);
        layout.destroySnowEx();
        layout.mGLSurfaceView.setVisibility(View.GONE);
        layout.mDefaultImageView.setVisibility(View.GONE);
        if (layout.mCountDownTimer != null) {
            layout.mCountDownTimer.cancel();
            layout.mCountDownTimer = null;
        }
    }

    @Override
    public void onAnimationStart(Animator animator) {
        super.onAnimationStart(animator);
        layout.mGLSurfaceView.setVisibility(View.VISIBLE);
        layout.mDefaultImageView.setVisibility(View.VISIBLE);
        layout.mDefaultImageView.setAlpha(1.0F);
        layout.mGLSurfaceView.setAlpha(1.0F);
    }
}
