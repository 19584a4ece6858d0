/*
 * Keeps the BaseRainLayout's GL surface view consistent around a hide animation. At start the view
 * is made visible at full alpha. When the animation ends or is cancelled, the view is made
 * transparent and GONE, mRainEx is destroyed, and any pending countdown timer is cancelled and
 * cleared.
 */
package com.vivo.widgetweather.dynamic;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

public final class BaseRainHideAnimListener extends AnimatorListenerAdapter {

    final BaseRainLayout layout;

    public BaseRainHideAnimListener(BaseRainLayout baseRainLayout) {
        layout = baseRainLayout;
    }

    @Override
    public void onAnimationCancel(Animator animator) {
        super.onAnimationCancel(animator);
        // Cancel leaves exactly the same state as end, so an interrupted hide still removes the
        // rain view completely.
        layout.mGLSurfaceView.setAlpha(0.0F);
        layout.destroyRainEx();
        layout.mGLSurfaceView.setVisibility(View.GONE);
        if (layout.mCountDownTimer != null) {
            layout.mCountDownTimer.cancel();
            layout.mCountDownTimer = null;
        }
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        super.onAnimationEnd(animator);
        layout.mGLSurfaceView.setAlpha(0.0F);
        layout.destroyRainEx();
        layout.mGLSurfaceView.setVisibility(View.GONE);
        if (layout.mCountDownTimer != null) {
            layout.mCountDownTimer.cancel();
            layout.mCountDownTimer = null;
        }
    }

    @Override
    public void onAnimationStart(Animator animator) {
        super.onAnimationStart(animator);
        layout.mGLSurfaceView.setVisibility(View.VISIBLE);
        layout.mGLSurfaceView.setAlpha(1.0F);
    }
}
