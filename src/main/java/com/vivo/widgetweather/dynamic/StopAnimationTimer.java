/*
 * Counts down and then stops a dynamic weather layout, choosing the layout class by layoutType: 0
 * for BaseRainLayout, 1 for SnowLayout and any other value for ThunderRainLayout. The snow
 * constructor fixes type 1 with a 4000 ms run and 1000 ms ticks. The other constructor takes the
 * type and runs 4500 ms with 500 ms ticks.
 */
package com.vivo.widgetweather.dynamic;

import android.os.CountDownTimer;

public final class StopAnimationTimer extends CountDownTimer {
    public final int layoutType;

    public final DynamicLayout layout;

    public StopAnimationTimer(SnowLayout snowLayout) {
        super(4000L, 1000L);
        this.layoutType = 1;
        this.layout = snowLayout;
    }

    public StopAnimationTimer(DynamicLayout dynamicLayout, int i) {
        super(4500L, 500L);
        this.layoutType = i;
        this.layout = dynamicLayout;
    }

    private final void onRainTick(long millisUntilFinished) {}

    private final void onSnowTick(long millisUntilFinished) {}

    private final void onThunderTick(long millisUntilFinished) {}

    @Override
    public final void onFinish() {
        // Each branch casts to the class its type names, so the given type must match the layout
        // passed in, or a ClassCastException is thrown.
        switch (this.layoutType) {
            case 0:
                ((BaseRainLayout) this.layout).stopAnimation(true);
                return;
            case 1:
                ((SnowLayout) this.layout).stopAnimation(true);
                return;
            default:
                ThunderRainLayout thunderRainLayout = (ThunderRainLayout) this.layout;
                if (!(thunderRainLayout.thunderImageView == null || thunderRainLayout.animationDrawable == null)) {
                    thunderRainLayout.animationDrawable.stop();
                    thunderRainLayout.animationDrawable = null;
                }
                thunderRainLayout.stopAnimation(true);
                return;
        }
    }

    @Override
    public final void onTick(long j2) {
        switch (this.layoutType) {
        }
    }
}
