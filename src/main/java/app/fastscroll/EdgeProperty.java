/*
 * IntProperty that reads and writes a single edge of a View, so an animator can move one side; the
 * edge code given at construction selects top (0), right (1), bottom (2) or, for any other value,
 * left.
 */
package app.fastscroll;

import android.util.IntProperty;
import android.view.View;

public final class EdgeProperty extends IntProperty {
   public final int edge;

   public EdgeProperty(String name, int edge) {
      super(name);
      this.edge = edge;
   }

   @Override
   public void setValue(Object target, int value) {
      View view = (View)target;
      switch (this.edge) {
         case 0:
            view.setTop(value);
            return;
         case 1:
            view.setRight(value);
            return;
         case 2:
            view.setBottom(value);
            return;
         default:
            view.setLeft(value);
      }
   }

   @Override
   public Object get(Object target) {
      View view = (View)target;
      // Boxes the edge position as an Integer, using the same code-to-edge mapping as setValue.
      switch (this.edge) {
         case 0:
            return view.getTop();
         case 1:
            return view.getRight();
         case 2:
            return view.getBottom();
         default:
            return view.getLeft();
      }
   }
}
