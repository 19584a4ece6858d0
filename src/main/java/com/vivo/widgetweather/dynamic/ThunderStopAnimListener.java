/*
 * Handles the slow stop of the ThunderRainLayout. When the stop animation starts,
 * thunderImageViewFinal is made visible at alpha 0. When the animation ends or is cancelled while
 * isAnimStart is still set, the listener clears the flag, pauses mRainEx, and clears any view
 * animation on the GL surface view. It then shows the final image at full alpha and sets
 * isSlowStop.
 */
package com.vivo.widgetweather.dynamic;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import app.logger.LogUtils;

public final class ThunderStopAnimListener extends AnimatorListenerAdapter {

    final ThunderRainLayout layout;

    public ThunderStopAnimListener(ThunderRainLayout thunderRainLayout) {
        layout = thunderRainLayout;
    }

    @Override
    public void onAnimationCancel(Animator animator) {
        // isEnd is true and never changes, so this method sets isAnimStart to false and isSlowStop
        // to true.
        boolean isEnd = true;
        super.onAnimationCancel(animator);
        // When an animator is cancelled, Android calls onAnimationEnd after this method. Clearing
        // isAnimStart here makes that follow-up skip the teardown.
        if (layout.isAnimStart) {
            LogUtils.logInfo("BaseRainLayout", "stopAnimation slow cancel");
            layout.isAnimStart = !isEnd;
            layout.pauseRainEx();
            if (layout.mGLSurfaceView != null) {
                layout.mGLSurfaceView.clearAnimation();
            }
            layout.thunderImageViewFinal.setAlpha(1.0F);
            layout.thunderImageViewFinal.setVisibility(View.VISIBLE);
            layout.isSlowStop = isEnd;
        }
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        boolean isEnd = true;
        super.onAnimationEnd(animator);
        if (layout.isAnimStart) {
            LogUtils.logInfo("BaseRainLayout", "stopAnimation slow end");
            layout.isAnimStart = !isEnd;
            layout.pauseRainEx();
            if (layout.mGLSurfaceView != null) {
                layout.mGLSurfaceView.clearAnimation();
            }
            layout.thunderImageViewFinal.setAlpha(1.0F);
            layout.thunderImageViewFinal.setVisibility(View.VISIBLE);
            layout.isSlowStop = isEnd;
        }
    }

    @Override
    public void onAnimationStart(Animator animator) {
        super.onAnimationStart(animator);
        // The image is made visible but transparent here, and the end and cancel paths later set
        // it to full alpha.
        layout.thunderImageViewFinal.setAlpha(0.0F);
        layout.thunderImageViewFinal.setVisibility(View.VISIBLE);
    }
}
