/*
 * Contract for a scrollable view adapter: it reports horizontal and vertical scroll offset, extent
 * and range, scrolls vertically, takes listeners and supplies the overlay to draw on.
 */
package app.fastscroll;

import android.view.ViewGroupOverlay;

import com.vivo.widgetweather.utils.FfpmUtils;

public interface ColorAware {
   void addScrollListener(ColorState listener);

   void addTouchListener(FfpmUtils listener);

   int getHorizontalScrollExtent();

   int getHorizontalScrollOffset();

   int getHorizontalScrollRange();

   int getVerticalScrollExtent();

   ViewGroupOverlay getOverlay();

   int getVerticalScrollOffset();

   void prepare();

   void scrollVerticalBy(int dy);

   int getVerticalScrollRange();
}
