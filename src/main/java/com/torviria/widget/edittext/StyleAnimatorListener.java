/*
 * Applies the end-point colors at animator lifecycle events and then forwards each event to the
 * optional NoOpAnimatorListener. Start and cancel pass 1.0, which selects the start colors. End
 * passes -1.0, which selects the end colors. Repeat only forwards. It works beside
 * StrokeColorUpdateListener, which handles the frames in between, and it uses the same from/to
 * arrays.
 */
package com.torviria.widget.edittext;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;

public final class StyleAnimatorListener implements Animator.AnimatorListener {
    final Integer[] cursorFromTo;
    final boolean followSystemColor;
    final NoOpAnimatorListener listener;
    final VEditTextStyleHelper owner;
    final Integer[] solidColorFromTo;
    final Integer[] strokeColorFromTo;

    public StyleAnimatorListener(VEditTextStyleHelper vEditTextStyleHelper, boolean z, Integer[] numArr, Integer[] numArr2, Integer[] numArr3, NoOpAnimatorListener noOpAnimatorListener) {
        this.owner = vEditTextStyleHelper;
        this.followSystemColor = z;
        this.strokeColorFromTo = numArr;
        this.solidColorFromTo = numArr2;
        this.cursorFromTo = numArr3;
        this.listener = noOpAnimatorListener;
    }

    @Override // android.animation.Animator.AnimatorListener
    public void onAnimationCancel(Animator animator) {
        // The cast requires the animator to be a ValueAnimator; startColorAnimation always
        // attaches this listener to one.
        ValueAnimator valueAnimator = (ValueAnimator) animator;
        // A cancelled run is reset to the start colors, not the end colors.
        VEditTextStyleHelper.applyAnimatedColors(this.owner, this.followSystemColor, 1.0f, 1.0f, this.strokeColorFromTo, this.solidColorFromTo, this.cursorFromTo);
        AnimatorListenerAdapter animatorListenerAdapter = this.listener;
        if (animatorListenerAdapter != null) {
            animatorListenerAdapter.onAnimationCancel(valueAnimator);
        }
    }

    @Override // android.animation.Animator.AnimatorListener
    public void onAnimationEnd(Animator animator) {
        // -1.0 selects each end color with factor 1, so a finished run leaves the target colors on
        // the stroke, the fill and the cursor.
        VEditTextStyleHelper.applyAnimatedColors(this.owner, this.followSystemColor, -1.0f, -1.0f, this.strokeColorFromTo, this.solidColorFromTo, this.cursorFromTo);
        AnimatorListenerAdapter animatorListenerAdapter = this.listener;
        if (animatorListenerAdapter != null) {
            animatorListenerAdapter.onAnimationEnd(animator);
        }
    }

    @Override // android.animation.Animator.AnimatorListener
    public void onAnimationRepeat(Animator animator) {
        // A repeat changes no colors, because the frame listener already covers each cycle.
        AnimatorListenerAdapter animatorListenerAdapter = this.listener;
        if (animatorListenerAdapter != null) {
            animatorListenerAdapter.onAnimationRepeat(animator);
        }
    }

    @Override // android.animation.Animator.AnimatorListener
    public void onAnimationStart(Animator animator) {
        VEditTextStyleHelper.applyAnimatedColors(this.owner, this.followSystemColor, 1.0f, 1.0f, this.strokeColorFromTo, this.solidColorFromTo, this.cursorFromTo);
        AnimatorListenerAdapter animatorListenerAdapter = this.listener;
        if (animatorListenerAdapter != null) {
            animatorListenerAdapter.onAnimationStart(animator);
        }
    }
}
