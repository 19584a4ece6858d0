/*
 * Refreshes the Pm25ParentLayout's content description once per move animation, either when it
 * starts or when it ends, depending on direction.
 */
package com.vivo.widgetweather.view;

import android.animation.Animator;

public final class Pm25MoveAnimatorListener implements Animator.AnimatorListener{
    final Pm25ParentLayout layout;

    public Pm25MoveAnimatorListener(final Pm25ParentLayout layout){
        this.layout = layout;
    }

    @Override
    public void onAnimationStart(final Animator animation) {
        // Refreshes at start when no move animation is set or the move goes right; a left move
        // waits for onAnimationEnd, and a cancel refreshes nothing.
        if(!this.layout.isMoveAnimator || this.layout.isMoveRight){
            layout.refreshContentDescription();
        }
    }

    @Override
    public void onAnimationEnd(final Animator animation) {
        if(this.layout.isMoveAnimator && !this.layout.isMoveRight){
            layout.refreshContentDescription();
        }
    }

    @Override
    public void onAnimationCancel(final Animator animation) {
    }

    @Override
    public void onAnimationRepeat(final Animator animation) {

    }
};
