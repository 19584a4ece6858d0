/*
 * Brackets a NumberChangeView transition. Start sets isAnimating and resets blur, alpha and the
 * moving x positions to the old layout. End or cancel clears the flag, redraws, and, when
 * isNeedUpdateCache is set, replays setData with the cached values.
 */
package com.vivo.widgetweather.view;

import android.animation.Animator;

import androidx.annotation.NonNull;

public final class NumberChangeAnimatorListener implements Animator.AnimatorListener {

    final NumberChangeView numberView;

    public NumberChangeAnimatorListener(NumberChangeView numberViewP) {
        numberView = numberViewP;
    }

    @Override
    public void onAnimationStart(@NonNull Animator animation) {
        numberView.isAnimating = true;
        // The old number starts sharp and opaque (blur 0.1, alpha 255) and the new one fully
        // blurred and hidden (blur 20, alpha 0), so the first frame shows only the old number.
        numberView.oldBlur = 0.1f;
        numberView.newBlur = 20.0f;
        numberView.oldAlpha = 255;
        numberView.newAlpha = 0;
        numberView.unitMove = numberView.oldUnitX;
        numberView.conditionMove = numberView.oldConditionX;
        numberView.oneNumberMove = numberView.oldOnesNumberX;
        numberView.tenNumberMove = numberView.oldTensNumberX;
    }

    @Override
    public void onAnimationEnd(@NonNull Animator animation) {
        numberView.isAnimating = false;
        numberView.invalidate();
        // isAnimating is cleared before this call, so the cached data is applied while the view is
        // no longer marked as animating.
        if (numberView.isNeedUpdateCache) {
            numberView.setData(numberView.cacheTemp, numberView.cacheCondition, numberView.cacheUnitType,
                    numberView.cacheIsDay, numberView.cacheIsSimple, numberView.cacheMainColor, numberView.cacheForceColor);
        }
    }

    @Override
    public void onAnimationCancel(@NonNull Animator animation) {
        numberView.isAnimating = false;
        numberView.invalidate();
        if (numberView.isNeedUpdateCache) {
            numberView.setData(numberView.cacheTemp, numberView.cacheCondition, numberView.cacheUnitType,
                    numberView.cacheIsDay, numberView.cacheIsSimple, numberView.cacheMainColor, numberView.cacheForceColor);
        }
    }

    @Override
    public void onAnimationRepeat(@NonNull Animator animation) {
    }
}
