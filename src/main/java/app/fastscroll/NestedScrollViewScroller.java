/*
 * Adapts a VFastNestedScrollView to ColorAware by passing each scroll query and each vertical
 * scroll straight to the view. prepare and both listener methods do nothing here. getOverlay
 * climbs the parent chain so drawing can happen above the scroll view when it sits inside a
 * NestedScrollLayout.
 */
package app.fastscroll;

import android.view.ViewGroup;
import android.view.ViewGroupOverlay;
import android.view.ViewParent;

import com.torviria.widget.scrollbar.VFastNestedScrollView;
import com.vivo.widgetweather.utils.FfpmUtils;

public final class NestedScrollViewScroller implements ColorAware {
   public final VFastNestedScrollView scrollView;

   public NestedScrollViewScroller(VFastNestedScrollView scrollView) {
      this.scrollView = scrollView;
   }

   @Override
   public void prepare() {
   }

   @Override
   public void addScrollListener(ColorState listener) {
   }

   @Override
   public void addTouchListener(FfpmUtils listener) {
   }

   @Override
   public int getVerticalScrollOffset() {
      return this.scrollView.getVerticalScrollOffset();
   }

   @Override
   public int getVerticalScrollExtent() {
      return this.scrollView.getVerticalScrollExtent();
   }

   @Override
   public int getHorizontalScrollOffset() {
      return this.scrollView.getHorizontalScrollOffset();
   }

   @Override
   public int getHorizontalScrollExtent() {
      return this.scrollView.getHorizontalScrollOExtent();
   }

   @Override
   public void scrollVerticalBy(int dy) {
      // Scrolls only vertically; a positive dy moves further down the content, a negative one back
      // toward the top.
      this.scrollView.scrollBy(0, dy);
   }

   @Override
   public int getVerticalScrollRange() {
      return this.scrollView.getVerticalScrollRange();
   }

   @Override
   public int getHorizontalScrollRange() {
      return this.scrollView.getHorizontalScrollRange();
   }

   // Uses the overlay of an enclosing NestedScrollLayout if there is one, else the view's own
   @Override
   public ViewGroupOverlay getOverlay() {
      VFastNestedScrollView view = this.scrollView;
      ViewGroup current = view;

      // The class is looked up by name, so if it is absent every check fails and the walk runs to
      // the root. Example: scroll view, then FrameLayout, then NestedScrollLayout stops at the
      // third view; with no match, a parent that is not a ViewGroup ends the walk with null.
      while(!SharedColorState.isViewOfClass(current, "com.vivo.sybenix.nestedScroll.NestedScrollLayout")) {
         if (current != null) {
            ViewParent parent = current.getParent();
            if (parent instanceof ViewGroup) {
               current = (ViewGroup)parent;
            } else {
               current = null;
            }
         }

         if (current == null) {
            break;
         }
      }

      return current == null ? view.getOverlay() : current.getOverlay();
   }
}
