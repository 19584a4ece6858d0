/*
 * Each frame turns the animated value into a vertical offset for TextChangeView, then redraws the
 * view. moveHeight follows the value, negated when mIsMoveUp is set, and currentMoveHeight sits
 * one view height away on the other side.
 */
package com.vivo.widgetweather.view;

import android.animation.ValueAnimator;

public final class TextChangeMoveListener implements ValueAnimator.AnimatorUpdateListener {
    final TextChangeView textChangeView;

    public TextChangeMoveListener(TextChangeView textChangeView) {
        this.textChangeView = textChangeView;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        TextChangeView textChangeView = this.textChangeView;
        if (!textChangeView.mIsMoveUp) {
            textChangeView.moveHeight = ((Float) valueAnimator.getAnimatedValue()).floatValue();
            TextChangeView textChangeView2 = this.textChangeView;
            // Example with height 40 and value 10: moving down gives moveHeight 10 and
            // currentMoveHeight -30; moving up gives -10 and 30.
            textChangeView2.currentMoveHeight = textChangeView2.moveHeight - this.textChangeView.getHeight();
        } else {
            textChangeView.moveHeight = -((Float) valueAnimator.getAnimatedValue()).floatValue();
            TextChangeView textChangeView3 = this.textChangeView;
            textChangeView3.currentMoveHeight = textChangeView3.moveHeight + this.textChangeView.getHeight();
        }
        this.textChangeView.invalidate();
    }
}
