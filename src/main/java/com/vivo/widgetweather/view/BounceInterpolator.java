/*
 * Builds a time curve from pieces of 8·f², evaluated after the input is scaled by 1.4760568.
 */
package com.vivo.widgetweather.view;

import android.animation.TimeInterpolator;

public final class BounceInterpolator implements TimeInterpolator {
    private float bounce(float f) {
        return 8.0f * f * f;
    }

    private float bounceOld(float f) {
        if (f < 0.3535534f) {
            return bounce(f);
        }
        if (f < 0.7408d) {
            return bounce(f - 0.54719f) + 0.7f;
        }
        if (f < 0.9644d) {
            return bounce(f - 0.8526f) + 0.9f;
        }
        return bounce(f - 1.0435f) + 0.95f;

    }

    @Override
    public float getInterpolation(float paramFloat) {
        // Traced: input 0 gives about 0. Input near 0.2395 scales to 0.3535534 and returns 1.
        // Input 1 scales to about 1.476, enters the last branch of bounceOld and returns about
        // 0.0001.
        paramFloat *= 1.4760568f;
        if (paramFloat < 0.3535534f) {
            return 1.0f - bounce(0.3535534f - paramFloat);
        }
        return 1.0f - bounceOld(paramFloat - 0.3535534f);
    }

}
