/*
 * On each animator frame while the pager is springing, advances its ReboundOverScroller and sets
 * the pager's translationX to the scroller's x position. Once computeScrollOffset returns false,
 * it ends the animation through endAnimator, which also stops further frames from being applied.
 */
package com.vivo.sybenix.widget;

import android.animation.ValueAnimator;

public final class SpringAnimatorUpdateListener
        implements ValueAnimator.AnimatorUpdateListener
{
   final VivoViewPager pager;

   public SpringAnimatorUpdateListener(VivoViewPager pager) {
      this.pager = pager;
   }

   @Override
   public void onAnimationUpdate(ValueAnimator animator) {
      if (this.pager.isSpringing) {
         if (this.pager.mScroller.computeScrollOffset()) {
            int position = this.pager.mScroller.xScroller.position;
            this.pager.setTranslationX((float) position);
         } else {
            this.pager.endAnimator();
         }
      }

   }
}
