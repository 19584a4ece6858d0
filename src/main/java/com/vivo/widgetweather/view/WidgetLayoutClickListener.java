/*
 * Click handler for a 2x2 weather widget layout that hands the click to the layout's handler as a
 * DelayedActionRunnable, passing code 17 for actionType 0 and 18 for every other value.
 */
package com.vivo.widgetweather.view;

import android.view.View;

import com.vivo.sybenix.nestedScroll.nestedrefresh.DelayedActionRunnable;

public final class WidgetLayoutClickListener implements View.OnClickListener {
   public final int actionType;
   public final WeatherWidget2X2BaseLayout layout;

   public WidgetLayoutClickListener(WeatherWidget2X2BaseLayout layout, int actionType) {
      this.actionType = actionType;
      this.layout = layout;
   }

   @Override
   public final void onClick(View view) {
      switch (this.actionType){
         case 0: {
            WeatherWidget2X2BaseLayout layout = this.layout;
            // Nothing is posted when the layout has no handler or is not attached to a window, so
            // such clicks are dropped.
            if (layout.mHandler != null && layout.isAttachedToWindow()) {
               layout.mHandler.post(
                       new DelayedActionRunnable(
                       this,17)
               );
            }
            return;
         }
         default: {
            WeatherWidget2X2BaseLayout layout1 = this.layout;
            if (layout1.mHandler != null && layout1.isAttachedToWindow()) {
               layout1.mHandler.post(new DelayedActionRunnable(this, 18));
            }
            return;
         }
      }
   }
}
