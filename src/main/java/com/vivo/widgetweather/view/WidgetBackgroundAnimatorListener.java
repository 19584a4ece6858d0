/*
 * Manages the two image views of a 2x2 weather widget during a background cross-fade. At start it
 * shows the previous drawable in backgroundViewOld and puts the new drawable in backgroundView at
 * alpha 0, ready to be faded in over the old one. At end or cancel the old view is hidden and
 * emptied and the new one is left visible and opaque. Start and end also open and close a trace
 * section and a frame-detection span for this change.
 */
package com.vivo.widgetweather.view;

import android.animation.Animator;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.evmerel.widget.common.util.TraceUtils;
import com.evmerel.widget.common.util.detector.DetectManager;

public final class WidgetBackgroundAnimatorListener implements Animator.AnimatorListener
{
   final WeatherWidget2X2BaseLayout layout;
   final Drawable lastBack;
   final Drawable newBack;

   public WidgetBackgroundAnimatorListener(final WeatherWidget2X2BaseLayout layout,
                                    final Drawable lastBack,
                                    final Drawable newBack){
      this.layout = layout;
      this.lastBack = lastBack;
      this.newBack = newBack;
   }

   @Override
   public void onAnimationStart(final Animator animation) {
      TraceUtils.traceBegin("2x2Layout_bg_change_start");
      DetectManager.getInstance().frameDetectBegin("2x2Layout_bg_change", true);
      this.layout.backgroundViewOld.setVisibility(View.VISIBLE);
      this.layout.backgroundViewOld.setImageDrawable(this.lastBack);
      // The new view is made visible but transparent, so it does not flash in before the first
      // frame.
      this.layout.backgroundView.setVisibility(View.VISIBLE);
      this.layout.backgroundView.setAlpha(0f);
      this.layout.backgroundView.setImageDrawable(this.newBack);
      TraceUtils.traceEnd();
   }

   @Override
   public void onAnimationEnd(final Animator animation) {
      TraceUtils.traceBegin("2x2Layout_bg_change_end");
      this.layout.backgroundViewOld.setVisibility(View.GONE);
      // Dropping the old drawable leaves the hidden view holding no reference to it.
      this.layout.backgroundViewOld.setImageDrawable(null);
      this.layout.backgroundView.setVisibility(View.VISIBLE);
      this.layout.backgroundView.setAlpha(1f);
      this.layout.backgroundView.setImageDrawable(this.newBack);
      DetectManager.getInstance().frameDetectEnd("2x2Layout_bg_change");
      TraceUtils.traceEnd();
   }

   @Override
   public void onAnimationCancel(final Animator animation) {
      // Ends in the same state as onAnimationEnd but makes no trace or frameDetectEnd calls.
      this.layout.backgroundViewOld.setVisibility(View.GONE);
      this.layout.backgroundViewOld.setImageDrawable(null);
      this.layout.backgroundView.setVisibility(View.VISIBLE);
      this.layout.backgroundView.setAlpha(1f);
      this.layout.backgroundView.setImageDrawable(this.newBack);
   }

   @Override
   public void onAnimationRepeat(final Animator animation) {

   }
};
