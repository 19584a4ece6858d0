/*
 * Copies ViewPager page-change callbacks into the pager's package-visible fields, logging each at
 * verbose level. It stores the scroll state, the selected page index and, from onPageScrolled,
 * positionOffset rather than the page position. The pager registers it on itself in initParams and
 * compares mScrollerPosition with 0 during move handling.
 */
package com.vivo.sybenix.widget;

import androidx.viewpager.widget.ViewPager;

import sybenix.log.SpringLog;

public final class PageChangeDispatcher
        implements ViewPager.OnPageChangeListener
{
   public final VivoViewPager pager;

   public PageChangeDispatcher(VivoViewPager pager) {
      this.pager = pager;
   }

   @Override
   public final void onPageScrollStateChanged(int state) {
      this.pager.mScrollState = state;
      SpringLog.logVerbose("VivoViewPager", "onPageScrollStateChanged state=" + state);
   }

   @Override
   public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
      VivoViewPager pager = this.pager;
      pager.mScrollerPosition = positionOffset;
      SpringLog.logVerbose("VivoViewPager", "onPageScrolled mScrollerPosition=" + pager.mScrollerPosition);
   }

   @Override
   public final void onPageSelected(int position) {
      this.pager.mPagePosition = position;
      SpringLog.logVerbose("VivoViewPager", "onPageSelected mPagePosition=" + position);
   }
}
