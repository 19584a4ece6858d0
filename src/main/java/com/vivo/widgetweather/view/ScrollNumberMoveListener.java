/*
 * Sets ScrollNumberView's number offsets and alphas each frame during the swap; currentSmall picks
 * the scroll direction.
 */
package com.vivo.widgetweather.view;

import android.animation.ValueAnimator;

public final class ScrollNumberMoveListener implements ValueAnimator.AnimatorUpdateListener{
    final ScrollNumberView scrollNumberView;

    public ScrollNumberMoveListener(ScrollNumberView scrollNumberView) {
        this.scrollNumberView = scrollNumberView;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        float currentNum = (Float) valueAnimator.getAnimatedValue();
        if (scrollNumberView.currentSmall) {
            // Traced with viewHeight 100 and value 0.25: moveHeight is 25 and currentMoveHeight
            // −75. In the other direction moveHeight is −25 and currentMoveHeight 75. At value 1,
            // currentMoveHeight reaches 0.
            scrollNumberView.moveHeight = currentNum * scrollNumberView.viewHeight;
            scrollNumberView.currentMoveHeight = scrollNumberView.moveHeight - scrollNumberView.viewHeight;
        } else {
            scrollNumberView.moveHeight = (-currentNum) * scrollNumberView.viewHeight;
            scrollNumberView.currentMoveHeight = scrollNumberView.moveHeight + scrollNumberView.viewHeight;
        }

        // The two alphas always sum to 255; a value of 0.5 gives 127 for the new number and 128
        // for the old.
        scrollNumberView.currentAlpha = (int) (currentNum * 255);
        scrollNumberView.oldAlpha = (255 - scrollNumberView.currentAlpha);
        scrollNumberView.requestLayout();
    }

}
