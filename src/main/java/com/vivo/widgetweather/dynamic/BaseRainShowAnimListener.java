/*
 * Brackets a show animation on the BaseRainLayout's GL surface view. At start the view is visible
 * but transparent, so an alpha animation can raise it. On end or cancel it is pinned at full alpha
 * and left visible.
 */
package com.vivo.widgetweather.dynamic;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

public final class BaseRainShowAnimListener extends AnimatorListenerAdapter {

    final BaseRainLayout layout;

    public BaseRainShowAnimListener(BaseRainLayout baseRainLayout) {
        layout = baseRainLayout;
    }


    @Override
    public void onAnimationCancel(Animator animator) {
        super.onAnimationCancel(animator);

        // Forcing alpha 1 on cancel keeps the rain fully shown even if the fade stops partway.
        layout.mGLSurfaceView.setAlpha(1.0F);
        layout.mGLSurfaceView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        super.onAnimationEnd(animator);
        layout.mGLSurfaceView.setAlpha(1.0F);
        layout.mGLSurfaceView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationStart(Animator animator) {
        super.onAnimationStart(animator);
        layout.mGLSurfaceView.setVisibility(View.VISIBLE);
        layout.mGLSurfaceView.setAlpha(0.0F);
    }
}
