/*
 * Brackets a show animation on the ThunderRainLayout. At start the GL surface view and
 * thunderImageView are made visible but transparent, so they can be faded in, and
 * thunderImageViewFinal is hidden. On end or cancel the first two are forced to full alpha and
 * visible, and the final image stays GONE.
 */
package com.vivo.widgetweather.dynamic;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

public final class ThunderShowAnimListener extends AnimatorListenerAdapter {

    final ThunderRainLayout layout;

    public ThunderShowAnimListener(ThunderRainLayout thunderRainLayout) {
        layout = thunderRainLayout;
    }

    @Override
    public void onAnimationCancel(Animator animator) {
        super.onAnimationCancel(animator);
        // Cancel mirrors end, so an interrupted fade-in still leaves the rain and the thunder
        // image fully shown.
        layout.mGLSurfaceView.setAlpha(1.0F);
        layout.mGLSurfaceView.setVisibility(View.VISIBLE);
        layout.thunderImageView.setAlpha(1.0F);
        layout.thunderImageView.setVisibility(View.VISIBLE);
        layout.thunderImageViewFinal.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        super.onAnimationEnd(animator);
        layout.mGLSurfaceView.setAlpha(1.0F);
        layout.mGLSurfaceView.setVisibility(View.VISIBLE);
        layout.thunderImageView.setAlpha(1.0F);
        layout.thunderImageView.setVisibility(View.VISIBLE);
        layout.thunderImageViewFinal.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationStart(Animator animator) {
        super.onAnimationStart(animator);
        layout.mGLSurfaceView.setVisibility(View.VISIBLE);
        layout.mGLSurfaceView.setAlpha(0.0F);
        layout.thunderImageView.setVisibility(View.VISIBLE);
        layout.thunderImageView.setAlpha(0.0F);
        // thunderImageViewFinal is set GONE at start, end and cancel alike.
        layout.thunderImageViewFinal.setVisibility(View.GONE);
    }
}
