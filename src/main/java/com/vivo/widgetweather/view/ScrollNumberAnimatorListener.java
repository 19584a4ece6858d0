/*
 * Brackets the symbol-move phase of a ScrollNumberView animation through that view's fields. Start
 * raises isMoveSymbol and picks starting alphas by direction, while end and cancel lower the flag.
 */
package com.vivo.widgetweather.view;

import android.animation.Animator;

public final class ScrollNumberAnimatorListener implements Animator.AnimatorListener {
    final ScrollNumberView scrollNumberView;

    public ScrollNumberAnimatorListener(ScrollNumberView view) {
        scrollNumberView = view;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        scrollNumberView.isMoveSymbol = true;
        // Moving right starts with the old value opaque (255) and the current value hidden (0);
        // any other case starts the other way round.
        if (scrollNumberView.isSymbolMoveRight) {
            scrollNumberView.oldAlpha = 255;
            scrollNumberView.currentAlpha = 0;
        } else {
            scrollNumberView.oldAlpha = 0;
            scrollNumberView.currentAlpha = 255;
        }
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // Only a left move copies currentTemp into oldTemp at the end; cancel skips this copy, so
        // oldTemp keeps its earlier value.
        if (scrollNumberView.isSymbolMoveLeft) {
            scrollNumberView.oldTemp = scrollNumberView.currentTemp;
        }
        scrollNumberView.isMoveSymbol = false;
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        scrollNumberView.isMoveSymbol = false;
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }
}
