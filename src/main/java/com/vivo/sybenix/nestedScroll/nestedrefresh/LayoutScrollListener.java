/*
 * Forwards every scroll change of the view it is registered on to the layout's doDragCall,
 * ignoring which view moved and all of the scroll coordinates.
 */
package com.vivo.sybenix.nestedScroll.nestedrefresh;

import android.view.View;

public final class LayoutScrollListener
        implements View.OnScrollChangeListener
{
   public final NestedScrollRefreshLoadMoreLayout layout;

   public LayoutScrollListener(NestedScrollRefreshLoadMoreLayout layout) {
      this.layout = layout;
   }

   @Override
   public final void onScrollChange(View view, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
      this.layout.doDragCall();
   }
}
