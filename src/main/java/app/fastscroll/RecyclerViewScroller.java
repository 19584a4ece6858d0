/*
 * Adapts a RecyclerView to ColorAware: scroll metrics come from the view's compute methods, which
 * RecyclerView answers through its LayoutManager, and vertical scrolling goes through scrollBy.
 * Listener registration attaches fresh empty listeners to the view. getOverlay climbs to an
 * enclosing NestedScrollLayout when there is one, as the nested scroll view adapter does.
 */
package app.fastscroll;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroupOverlay;
import android.view.ViewParent;

import androidx.recyclerview.widget.RecyclerView;

import com.vivo.widgetweather.utils.FfpmUtils;

public final class RecyclerViewScroller implements ColorAware {
   public final RecyclerView recyclerView;

   public RecyclerViewScroller(View view) {
      // Any View other than a RecyclerView makes this cast throw ClassCastException.
      this.recyclerView = (RecyclerView)view;
   }

   public void scrollToTop() {
      RecyclerView view = this.recyclerView;
      if (view != null) {
         // Jumps to adapter position 0 without a smooth scroll; if the constructor got null,
         // nothing happens.
         view.scrollToPosition(0);
      }

   }

   @Override
   public void prepare() {
      this.recyclerView.getAdapter();
   }

   @Override
   public void addScrollListener(ColorState listener) {
      // Each call adds one more listener instance to the RecyclerView.
      this.recyclerView.addOnScrollListener(new EmptyScrollListener());
   }

   @Override
   public void addTouchListener(FfpmUtils listener) {
      this.recyclerView.addOnItemTouchListener(new EmptyTouchListener());
   }

   @Override
   public int getVerticalScrollOffset() {
      // With no LayoutManager attached, the compute methods return 0.
      return this.recyclerView.computeVerticalScrollOffset();
   }

   @Override
   public int getVerticalScrollExtent() {
      return this.recyclerView.computeVerticalScrollExtent();
   }

   @Override
   public int getHorizontalScrollOffset() {
      return this.recyclerView.computeHorizontalScrollOffset();
   }

   @Override
   public int getHorizontalScrollExtent() {
      return this.recyclerView.computeHorizontalScrollExtent();
   }

   @Override
   public void scrollVerticalBy(int dy) {
      this.recyclerView.scrollBy(0, dy);
   }

   @Override
   public int getVerticalScrollRange() {
      return this.recyclerView.computeVerticalScrollRange();
   }

   @Override
   public int getHorizontalScrollRange() {
      return this.recyclerView.computeHorizontalScrollRange();
   }

   // Uses the overlay of an enclosing NestedScrollLayout if there is one, else the view's own
   @Override
   public ViewGroupOverlay getOverlay() {
      ViewGroup current = this.recyclerView;

      // As in the nested scroll view adapter, a missing class or no match walks to the root and
      // falls back to this view's own overlay.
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

      return current == null ? this.recyclerView.getOverlay() : current.getOverlay();
   }
}
