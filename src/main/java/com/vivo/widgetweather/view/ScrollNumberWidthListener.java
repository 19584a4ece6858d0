/*
 * Copies the animated value into ScrollNumberView's widthMove each frame and requests a layout.
 */
package com.vivo.widgetweather.view;

import android.animation.ValueAnimator;

public final class ScrollNumberWidthListener implements ValueAnimator.AnimatorUpdateListener{
    final ScrollNumberView scrollNumberView;

    public ScrollNumberWidthListener(ScrollNumberView scrollNumberView) {
        this.scrollNumberView = scrollNumberView;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        scrollNumberView.widthMove = ((Float) valueAnimator.getAnimatedValue()).floatValue();
        // While isSymbolMoveRight is set, the number offsets are pinned on every frame: moveHeight
        // is 0, and currentMoveHeight is −viewHeight when currentSmall is true and +viewHeight
        // otherwise.
        if (scrollNumberView.isSymbolMoveRight) {
            scrollNumberView.moveHeight = 0.0f;
            if (scrollNumberView.currentSmall) {
                scrollNumberView.currentMoveHeight = -scrollNumberView.viewHeight;
            } else {
                scrollNumberView.currentMoveHeight = scrollNumberView.viewHeight;
            }
        }
        scrollNumberView.requestLayout();
    }
}
