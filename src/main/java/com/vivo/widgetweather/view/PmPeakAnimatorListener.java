/*
 * Brackets a PmPeakView animation. At start it marks the view busy, re-tints the round drawable
 * with the current progress colour, rebuilds its bitmap and zeroes moveWidth; at end it clears the
 * flag and, after a left move, switches the drawn text to the current value.
 */
package com.vivo.widgetweather.view;

import android.animation.Animator;
import android.content.res.ColorStateList;

import com.vivo.widgetweather.utils.AppUtils;

public final class PmPeakAnimatorListener implements Animator.AnimatorListener{
   final PmPeakView peakView;

   public PmPeakAnimatorListener(final PmPeakView peakView){
      this.peakView = peakView;
   }

   @Override
   public void onAnimationStart(final Animator animation) {
      this.peakView.isAnimating = true;
      ColorStateList colorStateList = ColorStateList.valueOf(this.peakView.progressRoundColor);
      this.peakView.roundDrawable = AppUtils.tintDrawable(this.peakView.roundDrawable, colorStateList);
      this.peakView.roundBitmap = this.peakView.drawableToBitmap(this.peakView.roundDrawable);
      this.peakView.moveWidth = 0;
   }

   @Override
   public void onAnimationEnd(final Animator animation) {
      this.peakView.isAnimating = false;
      // A right move or a run without a move leaves drawText unchanged.
      if(this.peakView.isMoveAnimator && !this.peakView.isMoveRight){
         this.peakView.drawText = this.peakView.currentPmValue;
         this.peakView.invalidate();
      }
   }

   @Override
   public void onAnimationCancel(final Animator animation) {
      // Cancel only clears the flag, so drawText is not switched after a cancelled left move.
      this.peakView.isAnimating = false;
   }

   @Override
   public void onAnimationRepeat(final Animator animation) {

   }
};
