/*
 * Moves a WeatherVerticalViewPager to each animated vertical offset, keeping the horizontal scroll
 * at 0.
 */
package com.vivo.widgetweather.view;

import android.animation.ValueAnimator;

public final class PagerScrollUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final WeatherVerticalViewPager owner;

    public PagerScrollUpdateListener(WeatherVerticalViewPager weatherVerticalViewPager) {
        this.owner = weatherVerticalViewPager;
    }

    @Override // android.animation.ValueAnimator.AnimatorUpdateListener
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        // The animator must produce Integer values, or this cast fails.
        int intValue = ((Integer) valueAnimator.getAnimatedValue()).intValue();
        this.owner.scrollTo(0, intValue);
    }
}
