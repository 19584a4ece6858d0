/*
 * Drives a change from an old to a new condition text in a MotionNumberTextView from a single
 * progress value, split into overlapping windows. oldBlur is set in the first quarter and oldAlpha
 * in the first half. newBlur is set from 0.25 to 0.75 and newAlpha from 0.25 to 0.5, while the
 * unit and condition x positions move from 0.1 to 0.6. Each frame rebuilds both mask filters from
 * the latest stored values and redraws. Outside its window a value keeps whatever was last stored.
 */
package com.vivo.widgetweather.view;

import android.animation.ValueAnimator;
import android.graphics.BlurMaskFilter;

import androidx.annotation.NonNull;

public final class MotionNumberUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final MotionNumberTextView motionNumberTextView;

    public MotionNumberUpdateListener(MotionNumberTextView view) {
        motionNumberTextView = view;
    }

    @Override
    public void onAnimationUpdate(@NonNull ValueAnimator animation) {
        float rate = (float) animation.getAnimatedValue();
        // Past 0.75 the view is marked done and progressAnimator is cancelled; the rest of this
        // method still runs for the current frame.
        if (rate > 0.75f) {
            motionNumberTextView.isNeedAnimate = false;
            motionNumberTextView.progressAnimator.cancel();
        }

        if (rate <= 0.25f) {
            // Example: rate 0.125 gives input 0.5. The result is scaled to 0..20 plus 0.1, so the
            // radius stays above 0 when the interpolator returns 0.
            motionNumberTextView.oldBlur = motionNumberTextView.oldBlurInterpolator.getInterpolation(rate * 4.0f) * 20 + 0.1f;
        }
        if (rate <= 0.5f) {
            motionNumberTextView.oldAlpha = (int) (motionNumberTextView.oldAlphaInterpolator.getInterpolation(rate * 2) * 255);
        }
        if (rate > 0.25f && rate <= 0.75f) {
            // The input is (rate - 0.15) * 2, so it runs from 0.2 at rate 0.25 to 1.2 at rate
            // 0.75. The radius is 20.1 minus the interpolated amount times 20.
            motionNumberTextView.newBlur = 20.1f - motionNumberTextView.newBlurInterpolator.getInterpolation((rate - 0.15f) * 2) * 20;
        }
        if (rate > 0.25f && rate <= 0.5f) {
            motionNumberTextView.newAlpha = (int) (motionNumberTextView.newAlphaInterpolator.getInterpolation((rate - 0.25f) * 4.0f) * 255);
        }

        if (rate > 0.1f && rate <= 0.6f) {
            // Linear blend from the old to the new x by the interpolated fraction; (rate - 0.1) *
            // 2 spans 0 to 1 across this window.
            motionNumberTextView.unitMove = motionNumberTextView.oldUnitX + (motionNumberTextView.newUnitX - motionNumberTextView.oldUnitX) *
                    motionNumberTextView.moveInterpolator.getInterpolation((rate - 0.1f) * 2);
            motionNumberTextView.conditionMove = motionNumberTextView.oldConditionX + (motionNumberTextView.newConditionX - motionNumberTextView.oldConditionX) *
                    motionNumberTextView.moveInterpolator.getInterpolation((rate - 0.1f) * 2);
        }
        motionNumberTextView.blurMaskFilterOut = new BlurMaskFilter(motionNumberTextView.oldBlur, BlurMaskFilter.Blur.NORMAL);
        motionNumberTextView.blurMaskFilterIn = new BlurMaskFilter(motionNumberTextView.newBlur, BlurMaskFilter.Blur.NORMAL);
        motionNumberTextView.oldConditionPaint.setMaskFilter(motionNumberTextView.blurMaskFilterOut);
        motionNumberTextView.oldConditionPaint.setAlpha(motionNumberTextView.oldAlpha);
        motionNumberTextView.newConditionPaint.setMaskFilter(motionNumberTextView.blurMaskFilterIn);
        motionNumberTextView.newConditionPaint.setAlpha(motionNumberTextView.newAlpha);
        motionNumberTextView.invalidate();
    }
}
