/*
 * Fades a LineView's text in each frame by setting both text paints to the animated value times
 * maxTextAlpha.
 */
package com.vivo.widgetweather.view;

import android.animation.ValueAnimator;

import androidx.annotation.NonNull;

public final class LineAlphaUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final NewAppearAnimRunnable outer;

    public LineAlphaUpdateListener(NewAppearAnimRunnable newAppearAnimRunnable) {
        outer = newAppearAnimRunnable;
    }

    @Override
    public void onAnimationUpdate(@NonNull ValueAnimator animation) {
        float rate = (float) animation.getAnimatedValue();

        // The cast truncates: with maxTextAlpha 255 and rate 0.5 the alpha is 127, not 128.
        outer.lineView.mTempTextPaint.setAlpha((int) (rate * outer.lineView.maxTextAlpha));
        outer.lineView.mHighLowTempUnitPaint.setAlpha((int) (rate * outer.lineView.maxTextAlpha));
        outer.lineView.invalidate();
    }
}
