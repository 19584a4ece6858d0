/*
 * On each frame of the color animator, reads the "strokeColor" and "solidColor" fractions and
 * passes them, with the from/to color pairs captured at construction, to
 * VEditTextStyleHelper.applyAnimatedColors. It then forwards the frame to the optional extra
 * listener. startColorAnimation creates a new one for each run, together with a
 * StyleAnimatorListener that receives the same arguments.
 */
package com.torviria.widget.edittext;

import android.animation.ValueAnimator;

public final class StrokeColorUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final Integer[] cursorFromTo;
    final boolean followSystemColor;
    final NoOpAnimatorListener listener;
    final VEditTextStyleHelper owner;
    final Integer[] solidColorFromTo;
    final Integer[] strokeColorFromTo;

    public StrokeColorUpdateListener(VEditTextStyleHelper vEditTextStyleHelper, boolean z, Integer[] numArr, Integer[] numArr2, Integer[] numArr3, NoOpAnimatorListener noOpAnimatorListener) {
        this.owner = vEditTextStyleHelper;
        this.followSystemColor = z;
        this.strokeColorFromTo = numArr;
        this.solidColorFromTo = numArr2;
        this.cursorFromTo = numArr3;
        this.listener = noOpAnimatorListener;
    }

    @Override // android.animation.ValueAnimator.AnimatorUpdateListener
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        float f;
        float f2;
        Object animatedValue = valueAnimator.getAnimatedValue("strokeColor");
        if (animatedValue instanceof Float) {
            f = ((Float) animatedValue).floatValue();
        } else {
            // A missing or non-Float value counts as 1.0, which applyAnimatedColors maps to the
            // start color with factor 1.
            f = 1.0f;
        }
        Object animatedValue2 = valueAnimator.getAnimatedValue("solidColor");
        if (animatedValue2 instanceof Float) {
            f2 = ((Float) animatedValue2).floatValue();
        } else {
            f2 = 1.0f;
        }
        VEditTextStyleHelper.applyAnimatedColors(this.owner, this.followSystemColor, f, f2, this.strokeColorFromTo, this.solidColorFromTo, this.cursorFromTo);
        NoOpAnimatorListener noOpAnimatorListener = this.listener;
        if (noOpAnimatorListener != null) {
            noOpAnimatorListener.onAnimationUpdate(valueAnimator);
        }
    }
}
