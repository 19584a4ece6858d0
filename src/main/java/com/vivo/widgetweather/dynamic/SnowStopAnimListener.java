/*
 * Completes a slow stop of the SnowLayout after its stop animation, guarded by the layout's
 * isAnimStart flag. The cancel path does the teardown inline. The end path hands the teardown to
 * the layout's stopAnimation(false) and then sets isSlowStop.
 */
package com.vivo.widgetweather.dynamic;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import app.logger.LogUtils;

public final class SnowStopAnimListener extends AnimatorListenerAdapter {

    final SnowLayout layout;

    public SnowStopAnimListener(SnowLayout snowLayout) {
        layout = snowLayout;
    }

    @Override
    public void onAnimationCancel(Animator animator) {
        super.onAnimationCancel(animator);
        // When an animator is cancelled, Android calls onAnimationEnd after this method. Because
        // isAnimStart is cleared here, that end callback skips its branch and stopAnimation(false)
        // is not called.
        if (layout.isAnimStart) {
            LogUtils.logInfo(SnowLayout.TAG, "stopAnimation slow cancel");
            layout.isAnimStart = false;
            layout.pauseSnowEx();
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
            LogUtils.logInfo(SnowLayout.TAG, "stopAnimation slow end");
            layout.stopAnimation(false);
            // isSlowStop is set after stopAnimation returns, so it is true afterwards whatever
            // that call did to it.
            layout.isSlowStop = true;
        }
    }

    @Override
    public void onAnimationStart(Animator animator) {
        super.onAnimationStart(animator);
    }
}
