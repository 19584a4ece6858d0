/*
 * Brackets an animation of the ThunderRainLayout's thunderImageViewFinal. At start the image is
 * shown at full alpha. On end or cancel it is hidden with GONE and alpha 0, whether the animation
 * completes or is interrupted.
 */
package com.vivo.widgetweather.dynamic;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

public final class ThunderFinalAnimListener extends AnimatorListenerAdapter {

    final ThunderRainLayout layout;

    public ThunderFinalAnimListener(ThunderRainLayout thunderRainLayout) {
        layout = thunderRainLayout;
    }

    @Override
    public void onAnimationCancel(Animator animator) {
        super.onAnimationCancel(animator);
        layout.thunderImageViewFinal.setVisibility(View.GONE);
        // Alpha is zeroed as well as visibility, so a later VISIBLE call shows nothing until
        // something raises the alpha again.
        layout.thunderImageViewFinal.setAlpha(0.0F);
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        super.onAnimationEnd(animator);
        layout.thunderImageViewFinal.setVisibility(View.GONE);
        layout.thunderImageViewFinal.setAlpha(0.0F);
    }

    @Override
    public void onAnimationStart(Animator animator) {
        super.onAnimationStart(animator);
        layout.thunderImageViewFinal.setVisibility(View.VISIBLE);
        layout.thunderImageViewFinal.setAlpha(1.0F);
    }
}
