/*
 * Sets and resets the blur, alpha and digit positions that a Pm25NumberChangeView draws during a
 * number change. At start the old digits are sharp and opaque, the new ones blurred and
 * transparent, and the digit offsets begin at the old positions. At end or cancel those values
 * swap to their final state. Afterwards any data cached while the animation ran is applied through
 * setData.
 */
package com.vivo.widgetweather.view;

import android.animation.Animator;

import androidx.annotation.NonNull;

public final class Pm25NumberAnimatorListener implements Animator.AnimatorListener{
    final Pm25NumberChangeView numberView;

    public Pm25NumberAnimatorListener(final Pm25NumberChangeView numberView){
        this.numberView = numberView;
    }

    @Override
    public void onAnimationStart(@NonNull final Animator animator) {
        this.numberView.isAnimating = true;
        // Starting pairs: old digits blur 0.1 and alpha 255, new digits blur 20 and alpha 0;
        // onAnimationEnd reverses them.
        this.numberView.oldBlur = 0.1f;
        this.numberView.newBlur = 20f;
        this.numberView.oldAlpha = 255;
        this.numberView.newAlpha = 0;
        this.numberView.hundredNumberMove = this.numberView.oldHundredsNumberX;
        this.numberView.oneNumberMove = this.numberView.oldOnesNumberX;
        this.numberView.tenNumberMove = this.numberView.oldTensNumberX;
    }

    @Override
    public void onAnimationEnd(@NonNull final Animator animator) {
        // isAnimating is cleared before the cached setData call below runs.
        this.numberView.isAnimating = false;
        this.numberView.oldBlur = 20f;
        this.numberView.oldAlpha = 0;
        this.numberView.newAlpha = 255;
        this.numberView.newBlur = 0.1f;
        this.numberView.invalidate();
        // Cached data is applied only when isNeedUpdateCache is set; this listener does not reset
        // that flag.
        if(this.numberView.isNeedUpdateCache){
            this.numberView.setData(
                    this.numberView.cacheTemp,
                    this.numberView.cacheIsSimple,
                    this.numberView.cacheMainColor,
                    this.numberView.cacheIsBlack);
        }
    }

    @Override
    public void onAnimationCancel(@NonNull final Animator animator) {
        // Cancel performs the same reset and cached replay as onAnimationEnd.
        this.numberView.isAnimating = false;
        this.numberView.oldBlur = 20f;
        this.numberView.oldAlpha = 0;
        this.numberView.newAlpha = 255;
        this.numberView.newBlur = 0.1f;
        this.numberView.invalidate();
        if(this.numberView.isNeedUpdateCache){
            this.numberView.setData(
                    this.numberView.cacheTemp,
                    this.numberView.cacheIsSimple,
                    this.numberView.cacheMainColor,
                    this.numberView.cacheIsBlack);
        }
    }

    @Override
    public void onAnimationRepeat(@NonNull final Animator animator) {

    }
}
