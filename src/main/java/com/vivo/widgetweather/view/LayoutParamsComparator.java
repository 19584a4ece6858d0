/*
 * Orders pager child views so that non-decor views come first by ascending position and decor
 * views come after them. Every object compared must be a View whose LayoutParams are
 * WeatherVerticalViewPager.LayoutParams, or the casts throw.
 */
package com.vivo.widgetweather.view;

import android.view.View;

import java.util.Comparator;

public final class LayoutParamsComparator implements Comparator {
    @Override // java.util.Comparator
    public final int compare(Object obj, Object obj2) {
        View view = (View) obj;
        View view2 = (View) obj2;
        WeatherVerticalViewPager.LayoutParams layoutParams = (WeatherVerticalViewPager.LayoutParams) view.getLayoutParams();
        WeatherVerticalViewPager.LayoutParams layoutParams2 = (WeatherVerticalViewPager.LayoutParams) view2.getLayoutParams();
        // With equal decor flags the result is the position difference: positions 3 and 1 give 2,
        // so the position-1 view sorts first.
        boolean isDecor = layoutParams.isDecor;
        // decor views sort last, the rest by position
        return isDecor != layoutParams2.isDecor ? isDecor ? 1 : -1 : layoutParams.position - layoutParams2.position;
    }
}
