/*
 * Frame-by-frame driver for the PM2.5 number change. Progress from 0 to 1 is split into
 * overlapping windows, and each window drives one property through its own spring interpolator.
 * The results are written into the view's fields, turned into blur mask filters and alpha on the
 * old and new number paints, and then the view is redrawn.
 */
package com.vivo.widgetweather.view;

import android.animation.ValueAnimator;
import android.graphics.BlurMaskFilter;

import androidx.annotation.NonNull;

import com.torviria.animation.interpolator.SpringInterpolator2;

public final class Pm25NumberUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    final Pm25NumberChangeView pm25View;
    final SpringInterpolator2 oldBlurInterpolator;
    final SpringInterpolator2 oldAlphaInterpolator;
    final SpringInterpolator2 newBlurInterpolator;
    final SpringInterpolator2 newAlphaInterpolator;
    final SpringInterpolator2 moveInterpolator;


    public Pm25NumberUpdateListener(Pm25NumberChangeView pm25ViewP,
                                    SpringInterpolator2 oldBlurInterpolatorP, SpringInterpolator2 oldAlphaInterpolatorP,
                                    SpringInterpolator2 newBlurInterpolatorP, SpringInterpolator2 newAlphaInterpolatorP,
                                    SpringInterpolator2 moveInterpolatorP) {
        pm25View = pm25ViewP;
        oldBlurInterpolator = oldBlurInterpolatorP;
        oldAlphaInterpolator = oldAlphaInterpolatorP;
        newBlurInterpolator = newBlurInterpolatorP;
        newAlphaInterpolator = newAlphaInterpolatorP;
        moveInterpolator = moveInterpolatorP;
    }

    @Override
    public void onAnimationUpdate(@NonNull ValueAnimator animation) {
        float value = (float) animation.getAnimatedValue();
        // Past 0.75 the animation stops itself and clears isNeedAnimate, but this frame still goes
        // on to write the paints below.
        if (value > 0.75f) {
            pm25View.isNeedAnimate = false;
            pm25View.progressAnimator.cancel();
        }
        if (value <= 0.25f) {
            // Window 0 to 0.25 is stretched by 4 to 0 to 1, so at 0.125 the interpolator gets 0.5;
            // the blur rises from 0.1 by up to 20.
            pm25View.oldBlur = 0.1f + oldBlurInterpolator.getInterpolation(4 * value) * 20.0f;
        }
        if (value <= 0.5f) {
            // Old alpha uses window 0 to 0.5, doubled; at 0.25 the interpolator gets 0.5.
            pm25View.oldAlpha = (int) (oldAlphaInterpolator.getInterpolation(2 * value) * 255.0f);
        }
        if (value > 0.25f && value <= 0.75f) {
            // New blur starts at 20.1 and falls as the interpolation rises; at value 0.4 the
            // interpolator gets 2 * 0.25 = 0.5.
            pm25View.newBlur = 20.1f - newBlurInterpolator.getInterpolation(2 * (value - 0.15f)) * 20.0f;
        }
        if (value > 0.25f && value <= 0.5f) {
            // New alpha runs over 0.25 to 0.5, stretched by 4; at 0.375 the interpolator gets 0.5.
            pm25View.newAlpha = (int) (newAlphaInterpolator.getInterpolation(4 * (value - 0.25f)) * 255.0f);
        }
        // Digits whose change flag is false slide from the old x to the new x over 0.1 to 0.6. At
        // value 0.35 the argument is 0.5; with old x 10, new x 30 and an interpolation of 0.5, the
        // digit sits at 20.
        if (value > 0.1f && value <= 0.6f) {
            if (!pm25View.isOneNumberChange) {
                pm25View.oneNumberMove =
                        pm25View.oldOnesNumberX + moveInterpolator.getInterpolation(2 * (value - 0.1f)) *
                                (pm25View.newOnesNumberX - pm25View.oldOnesNumberX);
            }
            if (!pm25View.isTensNumberChange) {
                pm25View.tenNumberMove =
                        pm25View.oldTensNumberX + moveInterpolator.getInterpolation(2 * (value - 0.1f)) *
                                (pm25View.newTensNumberX - pm25View.oldTensNumberX);
            }
            if (!pm25View.isHundredsNumberChange) {
                pm25View.hundredNumberMove =
                        pm25View.oldHundredsNumberX +
                                moveInterpolator.getInterpolation(2 * (value - 0.1f)) *
                                        (pm25View.newHundredsNumberX - pm25View.oldHundredsNumberX);
            }
        }
        // Filters are rebuilt from the fields every frame, so a property outside its window keeps
        // the last value written to it.
        pm25View.blurMaskFilterOut = new BlurMaskFilter(pm25View.oldBlur, BlurMaskFilter.Blur.NORMAL);
        pm25View.blurMaskFilterIn = new BlurMaskFilter(pm25View.newBlur, BlurMaskFilter.Blur.NORMAL);
        pm25View.oldNumberPaint.setMaskFilter(pm25View.blurMaskFilterOut);
        pm25View.oldNumberPaint.setAlpha(pm25View.oldAlpha);
        pm25View.newNumberPaint.setMaskFilter(pm25View.blurMaskFilterIn);
        pm25View.newNumberPaint.setAlpha(pm25View.newAlpha);
        pm25View.invalidate();
    }
}
