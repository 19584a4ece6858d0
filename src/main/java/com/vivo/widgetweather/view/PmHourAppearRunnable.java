/*
 * Starts the PmHourView appear effect on API 31 and above. A 500 ms blur animator and a 250 ms
 * alpha animator, each running from 0 to 1 under a spring interpolator, play together in an
 * AnimatorSet stored in hourView.mNewAppearSet. Their listeners receive this runnable and a
 * one-slot BlurMaskFilter holder, so the update and end callbacks share the current filter. On
 * older API levels, run does nothing.
 */
package com.vivo.widgetweather.view;

import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.graphics.BlurMaskFilter;
import android.os.Build;

import com.torviria.animation.interpolator.SpringInterpolator2;

public final class PmHourAppearRunnable implements Runnable {
    public final PmHourView hourView;

    public PmHourAppearRunnable(PmHourView hourView) {
        this.hourView = hourView;
    }

    @Override
    public final void run() {
        if (Build.VERSION.SDK_INT >= 31) {
            final PmHourView hourView = this.hourView;
            final BlurMaskFilter[] appearMask = new BlurMaskFilter[1];
            // Seeded with the minimal 0.1 radius so the holder is never empty before the first
            // frame.
            appearMask[0] = new BlurMaskFilter(0.1f, BlurMaskFilter.Blur.NORMAL);

            // Each run replaces the field with a new set.
            hourView.mNewAppearSet = new AnimatorSet();
            ValueAnimator newBlurAnim = ValueAnimator.ofFloat(0.0f, 1.0f);
            newBlurAnim.setDuration(500);
            SpringInterpolator2 interpolator = new SpringInterpolator2(
                    0.0f, 1.0f, 0.5f, 0.0f, 1);
            interpolator.setMinimumVisibleChange(0.000001f);
            interpolator.setStartVelocity(0);
            newBlurAnim.setInterpolator(interpolator);
            newBlurAnim.addUpdateListener(new AppearBlurUpdateListener(this, appearMask));
            newBlurAnim.addListener(new PmHourViewAppearBlurEndListener(this, appearMask));

            ValueAnimator newAlphaAnim = ValueAnimator.ofFloat(0.0f, 1.0f);
            newAlphaAnim.setDuration(250);
            SpringInterpolator2 alphaInterpolator = new SpringInterpolator2(
                    0.0f, 1.0f, 0.25f, 0.0f, 1);
            alphaInterpolator.setMinimumVisibleChange(0.000001f);
            alphaInterpolator.setStartVelocity(0);
            newAlphaAnim.setInterpolator(alphaInterpolator);
            newAlphaAnim.addUpdateListener(new PmHourViewAlphaUpdateListener(this));
            newAlphaAnim.addListener(new PmHourViewAlphaEndListener(this));

            // Both animators start together, so the alpha fade ends halfway through the blur.
            hourView.mNewAppearSet.play(newBlurAnim).with(newAlphaAnim);
            hourView.mNewAppearSet.start();
        }
    }
}
