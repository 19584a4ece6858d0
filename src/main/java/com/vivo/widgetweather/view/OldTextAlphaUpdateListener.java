/*
 * Fades the old temperature and unit text of a WeatherWidget2X2NewLineView each frame by scaling
 * each paint's starting alpha down by the animated value, then redraws.
 */
package com.vivo.widgetweather.view;

import android.animation.ValueAnimator;

import androidx.annotation.NonNull;

public final class OldTextAlphaUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final WeatherWidget2X2NewLineView owner;
    /**
     * Starting alphas are read from index 0 on every frame, so a change to them applies from the
     * next frame.
     */
    final int[] startTempAlpha;
    final int[] startUnitAlpha;

    public OldTextAlphaUpdateListener(WeatherWidget2X2NewLineView weatherWidget2X2NewLineView, int[] iArr, int[] iArr2) {
        this.owner = weatherWidget2X2NewLineView;
        this.startTempAlpha = iArr;
        this.startUnitAlpha = iArr2;
    }

    @Override // android.animation.ValueAnimator.AnimatorUpdateListener
    public void onAnimationUpdate(@NonNull ValueAnimator valueAnimator) {
        float floatValue = ((Float) valueAnimator.getAnimatedValue()).floatValue();
        // Alpha is start minus start times value, truncated: a start of 200 at 0.25 gives 150, and
        // at 1 it reaches 0.
        this.owner.mOldTempTextPaint.setAlpha((int) (this.startTempAlpha[0] - (this.startTempAlpha[0] * floatValue)));
        this.owner.mOldHighLowTempUnitPaint.setAlpha((int) (this.startUnitAlpha[0] - (floatValue * this.startUnitAlpha[0])));
        this.owner.invalidate();
    }
}
