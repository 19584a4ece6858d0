/*
 * Per-frame update for PmPeakView, running a colour blend and a text-width slide, each only when
 * its flag is set, then invalidating the view.
 */
package com.vivo.widgetweather.view;

import android.animation.ValueAnimator;
import android.content.res.ColorStateList;

import com.vivo.widgetweather.utils.AppUtils;

public final class PmPeakViewUpdateListener implements ValueAnimator.AnimatorUpdateListener{
    final PmPeakView peakView;

    public PmPeakViewUpdateListener(final PmPeakView peakView){
        this.peakView = peakView;
    }

    @Override
    public void onAnimationUpdate(final ValueAnimator animation) {
        if(this.peakView.isColorAnimator) {
            // Blends startColor toward endColor by the animated fraction, then re-tints the round
            // drawable and rebuilds its bitmap on every frame.
            this.peakView.progressRoundColor = AppUtils.blendColors(
                    (float) animation.getAnimatedValue(),
                    this.peakView.startColor,
                    this.peakView.endColor);
            ColorStateList colorStateList = ColorStateList.valueOf(this.peakView.progressRoundColor);
            this.peakView.roundDrawable = AppUtils.tintDrawable(this.peakView.roundDrawable, colorStateList);
            this.peakView.roundBitmap = this.peakView.drawableToBitmap(this.peakView.roundDrawable);
        }
        if(this.peakView.isMoveAnimator){
            float moveStartWidth = this.peakView.currentTextWidth;
            // A value of "--" uses formatTextWidth instead of its measured width, on both the
            // current and old side.
            if(this.peakView.currentPmValue.equals("--")){
                moveStartWidth = this.peakView.formatTextWidth;
            }
            float moveEndWidth = this.peakView.oldTextWidth;
            if(this.peakView.oldPmValue.equals("--")) {
                moveEndWidth = this.peakView.formatTextWidth;
            }
            // moveWidth grows linearly from 0 to the width difference: current width 40, old width
            // 30 and fraction 0.5 give 5.
            this.peakView.moveWidth = (moveStartWidth - moveEndWidth) * (float)animation.getAnimatedValue();
        }
        this.peakView.invalidate();
    }
}
