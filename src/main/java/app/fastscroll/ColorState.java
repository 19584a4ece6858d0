/*
 * Runnable that performs one of three actions on its VFastScroller, picked by the action code
 * fixed at construction: 0 calls hideViews, 1 calls show, and any other value animates the track
 * and drag thumb out.
 */
package app.fastscroll;

public final class ColorState implements Runnable {
   public final int action;
   public final VFastScroller owner;

   public ColorState(VFastScroller owner, int action) {
      this.action = action;
      this.owner = owner;
   }

   @Override
   public final void run() {
      switch (this.action) {
         case 0:
            this.owner.hideViews();
            break;
         case 1:
            this.owner.show();
            break;
         default:
            // The scroller's animator must be a PopupFader, or the casts throw ClassCastException.
            VFastScroller scroller = this.owner;
            // The track fades only when it is enabled; the thumb slides out either way.
            if (scroller.trackEnabled) {
               ((PopupFader)scroller.scrollbarAnimator).fadeOut(scroller.trackView);
            }

            ((PopupFader)scroller.scrollbarAnimator).slideOut(scroller.dragThumbView);
      }

   }
}
