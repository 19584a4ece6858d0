/*
 * Runs the show and hide animations for fast-scroll views through ViewPropertyAnimator. Two flags,
 * isFadedIn and isSlidIn, make each pair of calls idempotent: a fade or slide starts only when the
 * state actually changes, so repeated calls restart nothing. slideOut reads the layout direction
 * and width of the view given at construction to find which edge the target touches.
 */
package app.fastscroll;

import android.view.View;
import android.view.animation.PathInterpolator;

public final class PopupFader {
   public static final PathInterpolator FADE_INTERPOLATOR;
   public static final PathInterpolator SLIDE_INTERPOLATOR;
   public static final PathInterpolator STANDARD_INTERPOLATOR;

   static {
      STANDARD_INTERPOLATOR = new PathInterpolator(0.33F, 0.0F, 0.67F, 1.0F);
      FADE_INTERPOLATOR = new PathInterpolator(0.33F, 0.0F, 0.67F, 1.0F);
      SLIDE_INTERPOLATOR = new PathInterpolator(0.28F, 0.4F, 0.2F, 1.0F);
   }

   public final View view;
   public boolean isRunning;
   /** The drag popup is shown (faded in by VFastScroller.setDragging). */
   public boolean popupVisible;
   /**
    * Starts false, so fadeOut does nothing until fadeIn has run once.
    */
   public boolean isFadedIn = false;
   /**
    * Starts true, so slideIn does nothing until slideOut has run once.
    */
   public boolean isSlidIn = true;

   public PopupFader(View view) {
      this.view = view;
   }

   public void fadeIn(View target) {
      if (!this.isFadedIn) {
         this.isFadedIn = true;
         target.animate().alpha(1.0F).translationX(0.0F).setDuration(150L).setInterpolator(STANDARD_INTERPOLATOR).start();
      }
   }

   public void fadeOut(View target) {
      if (this.isFadedIn) {
         this.isFadedIn = false;
         target.animate().alpha(0.0F).translationX(0.0F).setDuration(150L).setInterpolator(STANDARD_INTERPOLATOR).start();
      }
   }

   public void slideIn(View target) {
      if (!this.isSlidIn) {
         this.isSlidIn = true;
         target.animate().alpha(1.0F).translationX(0.0F).setDuration(150L).setInterpolator(SLIDE_INTERPOLATOR).start();
      }
   }

   // Slides the view off the edge it is attached to, honouring the layout direction
   public void slideOut(View target) {
      if (this.isSlidIn) {
         this.isSlidIn = false;
         View parentView = this.view;
         boolean isRtl;
         if (parentView.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
            isRtl = true;
         } else {
            isRtl = false;
         }

         int firstWidth = target.getWidth();
         int secondWidth = target.getWidth();
         float translation = 0.0F;
         // The target moves off by its own width only when it touches the parent's edge; otherwise
         // it fades in place. Example: left-to-right, parent 1080 wide, a 40-wide target whose
         // right is 1080 shifts 40px right.
         if (isRtl) {
            if (target.getLeft() == 0) {
               translation = (float)(-Math.max(firstWidth, secondWidth));
            }
         } else if (target.getRight() == parentView.getWidth()) {
            translation = (float)Math.max(firstWidth, secondWidth);
         }

         target.animate().alpha(0.0F).translationX(translation).setDuration(200L).setInterpolator(SLIDE_INTERPOLATOR).start();
      }
   }
}
