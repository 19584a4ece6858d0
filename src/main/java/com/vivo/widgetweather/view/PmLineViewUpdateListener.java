/*
 * Runs a fade-out, data swap and fade-in cycle on PmLineView from one animator running from 0 to
 * 1, and can slide live text while it runs.
 */
package com.vivo.widgetweather.view;

import android.animation.ValueAnimator;

import java.util.ArrayList;

public final class PmLineViewUpdateListener
        implements ValueAnimator.AnimatorUpdateListener {
    final PmLineView pmLineView;

    public PmLineViewUpdateListener(PmLineView pmLineView) {
        this.pmLineView = pmLineView;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        if (pmLineView.mIsStartLiveAnimator) {
            // With h = mLiveTextHeight, currentMoveHeight runs from -h to 0 when not moving up and
            // from h to 0 when moving up; with h = 40 and value 0.25, that is -30 or 30.
            if (!pmLineView.mIsMoveUp) {
                pmLineView.moveHeight = pmLineView.mLiveTextHeight
                        * (float) valueAnimator.getAnimatedValue();
                pmLineView.currentMoveHeight = pmLineView.moveHeight
                        - pmLineView.mLiveTextHeight;
            } else {
                pmLineView.moveHeight = pmLineView.mLiveTextHeight
                        * -(float) valueAnimator.getAnimatedValue();
                pmLineView.currentMoveHeight = pmLineView.mLiveTextHeight
                        + pmLineView.moveHeight;
            }
        }
        // alpha spans 0 to 510. Below 255 the paint fades out (value 0.25 gives 127, so paint
        // 128), and from 255 it fades back in (0.75 gives 382, so paint 127).
        pmLineView.alpha = (int) (510.0f * (float) valueAnimator.getAnimatedValue());
        if (255 - pmLineView.alpha > 0) {
            pmLineView.paintAlpha = 255 - pmLineView.alpha;
        } else {
            // While the flag is set, every frame in the second half re-clones the current hour
            // list and width, so the new line is what fades in.
            if (pmLineView.isCanInitLine) {
                pmLineView.mHourDataList = (ArrayList) pmLineView.mCurrentHourDataList
                        .clone();
                pmLineView.mLivePm25Width = pmLineView.mCurrentLivePm25Width;
            }
            pmLineView.paintAlpha = pmLineView.alpha - 255;
        }
        pmLineView.invalidate();
    }
}
