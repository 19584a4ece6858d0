/*
 * Animates a NumberChangeView from its old number and condition text to the new ones. A single
 * animated value v is split into overlapping windows. Old text blurs over 0 to 0.25 and fades over
 * 0 to 0.5. New text sharpens over 0.25 to 0.75 and fades in over 0.25 to 0.5. The x positions
 * slide over 0.1 to 0.6. Each window rescales v into an input for its own spring interpolator.
 * Every frame then rebuilds the out and in blur filters, applies them with the alphas to the four
 * paints, and redraws.
 */
package com.vivo.widgetweather.view;

import android.animation.ValueAnimator;
import android.graphics.BlurMaskFilter;

import androidx.annotation.NonNull;

import com.torviria.animation.interpolator.SpringInterpolator2;

public final class NumberChangeUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final NumberChangeView numberChangeView;
    final SpringInterpolator2 newAlphaInterpolator;
    final SpringInterpolator2 newBlurInterpolator;
    final SpringInterpolator2 oldAlphaInterpolator;
    final SpringInterpolator2 oldBlurInterpolator;
    final SpringInterpolator2 moveInterpolator;

    public NumberChangeUpdateListener(NumberChangeView numberChangeView, SpringInterpolator2 oldBlurInterpolator, SpringInterpolator2 oldAlphaInterpolator, SpringInterpolator2 newBlurInterpolator, SpringInterpolator2 newAlphaInterpolator, SpringInterpolator2 moveInterpolator) {
        this.numberChangeView = numberChangeView;
        this.oldBlurInterpolator = oldBlurInterpolator;
        this.oldAlphaInterpolator = oldAlphaInterpolator;
        this.newBlurInterpolator = newBlurInterpolator;
        this.newAlphaInterpolator = newAlphaInterpolator;
        this.moveInterpolator = moveInterpolator;
    }

    @Override // android.animation.ValueAnimator.AnimatorUpdateListener
    public final void onAnimationUpdate(@NonNull ValueAnimator valueAnimator) {
        float floatValue = ((Float) valueAnimator.getAnimatedValue()).floatValue();
        // Every update past 0.75 clears isNeedAnimate and cancels the view's progressAnimator.
        if (floatValue > 0.75f) {
            this.numberChangeView.isNeedAnimate = false;
            this.numberChangeView.progressAnimator.cancel();
        }
        if (floatValue <= 0.25f) {
            // Input 4v runs from 0 to 1 in this window; v = 0.125 gives input 0.5, and an
            // interpolation of 0.5 then gives radius 10.1. The 0.1 offset keeps the radius above
            // zero.
            this.numberChangeView.oldBlur = (this.oldBlurInterpolator.getInterpolation(floatValue * 4.0f) * 20.0f) + 0.1f;
        }
        if (floatValue <= 0.5f) {
            // Input 2v covers 0 to 1; the alpha is 255 times the interpolation, truncated to an
            // int, so 0.4 gives 102.
            this.numberChangeView.oldAlpha = (int) (this.oldAlphaInterpolator.getInterpolation(floatValue * 2.0f) * 255.0f);
        }
        if (floatValue > 0.25f && floatValue <= 0.75f) {
            // Input (v - 0.15) × 2 runs from 0.2 to 1.2 across this window; v = 0.5 gives 0.7. The
            // radius is 20.1 minus 20 times the interpolation, so an interpolation of 1 leaves
            // 0.1.
            this.numberChangeView.newBlur = 20.1f - (this.newBlurInterpolator.getInterpolation((floatValue - 0.15f) * 2.0f) * 20.0f);
        }
        if (floatValue > 0.25f && floatValue <= 0.5f) {
            // Input (v - 0.25) × 4 covers 0 to 1 over this window; v = 0.375 gives 0.5.
            this.numberChangeView.newAlpha = (int) (this.newAlphaInterpolator.getInterpolation((floatValue - 0.25f) * 4.0f) * 255.0f);
        }
        // Outside its window a field keeps the last value written, either by an earlier frame or
        // by the view itself.
        if (floatValue > 0.1f && floatValue <= 0.6f) {
            // A digit slides only when its change flag is false; a digit flagged as changing keeps
            // its current move value.
            if (!this.numberChangeView.isOneNumberChange) {
                NumberChangeView numberChangeView = this.numberChangeView;
                // Position is old + interpolation × (new - old), with input (v - 0.1) × 2 covering
                // 0 to 1; old 10, new 30 and interpolation 0.5 give 20.
                numberChangeView.oneNumberMove = (this.moveInterpolator.getInterpolation((floatValue - 0.1f) * 2.0f) * (this.numberChangeView.newOnesNumberX - this.numberChangeView.oldOnesNumberX)) + numberChangeView.oldOnesNumberX;
            }
            if (!this.numberChangeView.isTensNumberChange) {
                NumberChangeView numberChangeView2 = this.numberChangeView;
                numberChangeView2.tenNumberMove = (this.moveInterpolator.getInterpolation((floatValue - 0.1f) * 2.0f) * (this.numberChangeView.newTensNumberX - this.numberChangeView.oldTensNumberX)) + numberChangeView2.oldTensNumberX;
            }
            NumberChangeView numberChangeView3 = this.numberChangeView;
            numberChangeView3.unitMove = (this.moveInterpolator.getInterpolation((floatValue - 0.1f) * 2.0f) * (this.numberChangeView.newUnitX - this.numberChangeView.oldUnitX)) + this.numberChangeView.oldUnitX;
            NumberChangeView numberChangeView4 = this.numberChangeView;
            numberChangeView4.conditionMove = (this.moveInterpolator.getInterpolation((floatValue - 0.1f) * 2.0f) * (this.numberChangeView.newConditionX - this.numberChangeView.oldConditionX)) + this.numberChangeView.oldConditionX;
        }
        // Filters are rebuilt each frame from the current radii. Both old paints share
        // blurMaskFilterOut and oldAlpha, and both new paints share blurMaskFilterIn and newAlpha.
        this.numberChangeView.blurMaskFilterOut = new BlurMaskFilter(this.numberChangeView.oldBlur, BlurMaskFilter.Blur.NORMAL);
        this.numberChangeView.blurMaskFilterIn = new BlurMaskFilter(this.numberChangeView.newBlur, BlurMaskFilter.Blur.NORMAL);
        this.numberChangeView.oldNumberPaint.setMaskFilter(this.numberChangeView.blurMaskFilterOut);
        this.numberChangeView.oldNumberPaint.setAlpha(this.numberChangeView.oldAlpha);
        this.numberChangeView.newNumberPaint.setMaskFilter(this.numberChangeView.blurMaskFilterIn);
        this.numberChangeView.newNumberPaint.setAlpha(this.numberChangeView.newAlpha);
        this.numberChangeView.oldConditionPaint.setMaskFilter(this.numberChangeView.blurMaskFilterOut);
        this.numberChangeView.oldConditionPaint.setAlpha(this.numberChangeView.oldAlpha);
        this.numberChangeView.newConditionPaint.setMaskFilter(this.numberChangeView.blurMaskFilterIn);
        this.numberChangeView.newConditionPaint.setAlpha(this.numberChangeView.newAlpha);
        this.numberChangeView.invalidate();
    }
}
