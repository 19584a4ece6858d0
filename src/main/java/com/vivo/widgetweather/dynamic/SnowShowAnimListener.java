/*
 * Brackets a show animation on the SnowLayout's GL surface view and default image view. At start
 * both are made visible but transparent, so an alpha animation can fade them in. On end or cancel
 * both are forced to full alpha and visible, so the views end fully shown however the fade stops.
 */
package com.vivo.widgetweather.dynamic;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

public final class SnowShowAnimListener extends AnimatorListenerAdapter {

    final SnowLayout layout;

    public SnowShowAnimListener(SnowLayout snowLayout) {
        layout = snowLayout;
    }

    @Override
    public void onAnimationCancel(Animator animator) {
        super.onAnimationCancel(animator);
        // Cancel mirrors end, so an interrupted fade-in does not leave the snow partly
        // transparent.
        layout.mGLSurfaceView.setAlpha(1.0F);
        layout.mDefaultImageView.setAlpha(1.0F);
        layout.mDefaultImageView.setVisibility(View.VISIBLE);
        layout.mGLSurfaceView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        super.onAnimationEnd(animator);
        layout.mGLSurfaceView.setAlpha(1.0F);
        layout.mDefaultImageView.setAlpha(1.0F);
        layout.mDefaultImageView.setVisibility(View.VISIBLE);
        layout.mGLSurfaceView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationStart(Animator animator) {
        super.onAnimationStart(animator);
        layout.mGLSurfaceView.setVisibility(View.VISIBLE);
        layout.mDefaultImageView.setVisibility(View.VISIBLE);
        layout.mGLSurfaceView.setAlpha(0.0F);
        layout.mDefaultImageView.setAlpha(0.0F);
    }
}
