/*
 * Finishes a slow stop of the BaseRainLayout once its stop animation ends or is cancelled. Both
 * paths are guarded by the layout's isAnimStart flag and do the same teardown: clear the flag,
 * pause mRainEx, clear any view animation on the GL surface view, and set isSlowStop to true.
 */
package com.vivo.widgetweather.dynamic;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import app.logger.LogUtils;

public final class BaseRainStopAnimListener extends AnimatorListenerAdapter {

    final BaseRainLayout layout;

    public BaseRainStopAnimListener(BaseRainLayout baseRainLayout) {
        layout = baseRainLayout;
    }

    @Override
    public void onAnimationCancel(Animator animator) {
        super.onAnimationCancel(animator);
        // When an animator is cancelled, Android calls onAnimationEnd right after
        // onAnimationCancel. Clearing isAnimStart here makes that second callback find the flag
        // false, so the teardown does not run twice.
        if (layout.isAnimStart) {
            LogUtils.logInfo("BaseRainLayout", "stopAnimation slow cancel");
            layout.isAnimStart = false;
            layout.pauseRainEx();
            if (layout.mGLSurfaceView != null) {
                layout.mGLSurfaceView.clearAnimation();
            }
            layout.isSlowStop = true;
        }
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        super.onAnimationEnd(animator);
        if (layout.isAnimStart) {
            LogUtils.logInfo("BaseRainLayout", "stopAnimation slow end");
            layout.isAnimStart = false;
            layout.pauseRainEx();
            if (layout.mGLSurfaceView != null) {
                layout.mGLSurfaceView.clearAnimation();
            }
            layout.isSlowStop = true;
        }
    }

    @Override
    public void onAnimationStart(Animator animator) {
        super.onAnimationStart(animator);
    }
}
