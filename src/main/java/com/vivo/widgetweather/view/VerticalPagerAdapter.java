/*
 * Supplies a WeatherVerticalViewPager's pages from its mViewList. Each page's key object is the
 * view itself; it is added to the container when created and removed when destroyed. The first
 * page may take a fraction of the page size other than a whole page.
 */
package com.vivo.widgetweather.view;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.evmerel.widget.common.util.detector.DetectManager;

public final class VerticalPagerAdapter extends PagerAdapter {
    public final WeatherVerticalViewPager pager;

    public final float firstPageWidth;

    public VerticalPagerAdapter(WeatherVerticalViewPager weatherVerticalViewPager, float f) {
        this.pager = weatherVerticalViewPager;
        this.firstPageWidth = f;
    }

    @Override // androidx.viewpager.widget.PagerAdapter
    public final void destroyItem(ViewGroup viewGroup, int i, Object obj) {
        // Removes by position, so mViewList must still hold the same view at i when the page is
        // destroyed.
        viewGroup.removeView((View) this.pager.mViewList.get(i));
    }

    @Override // androidx.viewpager.widget.PagerAdapter
    public final int getCount() {
        // A null list counts as no pages.
        return this.pager.mViewList != null ? this.pager.mViewList.size() : 0;
    }

    @Override // androidx.viewpager.widget.PagerAdapter
    public final float getPageWidth(int i) {
        // With firstPageWidth 0.8, the first page fills 80% of the page size and every later page
        // fills all of it.
        return i == 0 ? this.firstPageWidth : 1.0f;
    }

    @Override // androidx.viewpager.widget.PagerAdapter
    public final Object instantiateItem(ViewGroup viewGroup, int i) {
        View view = (View) this.pager.mViewList.get(i);
        viewGroup.addView(view);
        // Reports the add to DetectManager under the viewpagerAddItem tag, after the view is
        // already in the container.
        DetectManager.getInstance().viewDrawDetect("viewpagerAddItem", this.pager, true, null);
        return view;
    }

    @Override // androidx.viewpager.widget.PagerAdapter
    public final boolean isViewFromObject(View view, Object obj) {
        // An identity check is enough because instantiateItem returns the view itself as the key.
        return view == obj;
    }
}
