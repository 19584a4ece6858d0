/*
 * Ease-out quintic curve, 1 + (t - 1)^5: t = 0.5 gives 0.96875, while 0 and 1 map to themselves.
 */
package com.vivo.widgetweather.view;

import android.view.animation.Interpolator;

public final class EaseOutQuintInterpolator implements Interpolator {
    @Override
    public final float getInterpolation(float f) {
        float f2 = f - 1.0F;
        return (f2 * f2 * f2 * f2 * f2) + 1.0F;
    }
}
