/*
 * Makes the vertical weather pager present itself to accessibility services as a standard
 * ViewPager and lets them page it with scroll-forward and scroll-backward actions. Scroll state
 * comes from the pager's adapter, current item and internalCanScrollVertically, so the actions
 * offered in node info match those performAccessibilityAction will carry out.
 */
package com.vivo.widgetweather.view;

import android.os.Bundle;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;

import androidx.core.view.AccessibilityDelegateCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;
import androidx.viewpager.widget.ViewPager;

/**
 * WeatherPagerAccessibilityDelegate
 * 无障碍功能实现
 */
public final class WeatherPagerAccessibilityDelegate extends AccessibilityDelegateCompat {
    public final WeatherVerticalViewPager pager;

    public WeatherPagerAccessibilityDelegate(final WeatherVerticalViewPager pager) {
        this.pager = pager;
    }

    @Override
    public void onInitializeAccessibilityEvent(final View host, final AccessibilityEvent event) {
        super.onInitializeAccessibilityEvent(host, event);
        event.setClassName(ViewPager.class.getName());
        // Reports scrollable only with at least two pages; a missing adapter or a single page
        // reports not scrollable.
        event.setScrollable(this.pager.mAdapter != null && this.pager.mAdapter.getCount() > 1);
        // 4096 is TYPE_VIEW_SCROLLED; that event carries the page count, with the current page as
        // both its start and end index.
        if (event.getEventType() == 4096 && this.pager.mAdapter != null) {
            event.setItemCount(this.pager.mAdapter.getCount());
            event.setFromIndex(this.pager.mCurItem);
            event.setToIndex(this.pager.mCurItem);
        }
    }

    @Override
    public void onInitializeAccessibilityNodeInfo(final View host, final AccessibilityNodeInfoCompat info) {

        super.onInitializeAccessibilityNodeInfo(host, info);
        info.setClassName(ViewPager.class.getName());
        info.setScrollable(this.pager.mAdapter != null && this.pager.mAdapter.getCount() > 1);
        // Direction 1 (down) is offered as ACTION_SCROLL_FORWARD (4096) and -1 (up) as
        // ACTION_SCROLL_BACKWARD (8192).
        if (this.pager.internalCanScrollVertically(1)) {
            info.addAction(4096);
        }
        if (this.pager.internalCanScrollVertically(-1)) {
            info.addAction(8192);
        }
    }

    @Override
    public boolean performAccessibilityAction(final View host, final int action, final Bundle args) {
        // Actions the base delegate handles take priority, so only forward and backward scrolls it
        // leaves unhandled reach the switch.
        if (super.performAccessibilityAction(host, action, args)) {
            return true;
        }
        switch (action) {
            case 4096:
                if (this.pager.internalCanScrollVertically(1)) {
                    // Moves one page down, for example from item 2 to 3. It returns false without
                    // moving when the pager reports it cannot scroll down.
                    this.pager.setCurrentItem(this.pager.mCurItem + 1);
                    return true;
                }
                return false;
            case 8192:
                if (this.pager.internalCanScrollVertically(-1)) {
                    this.pager.setCurrentItem(this.pager.mCurItem - 1);
                    return true;
                }
                return false;
        }
        return false;
    }
}
