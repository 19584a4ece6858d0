/*
 * Tracks the lifetime of a MotionNumberTextView transition animator. On start it marks the view as
 * animating and seeds the starting blur, alpha and x positions. On end or cancel it clears the
 * flag, redraws, and replays the cached setData arguments when isNeedUpdateCache is set.
 */
package com.vivo.widgetweather.view;

import android.animation.Animator;

import androidx.annotation.NonNull;

public final class MotionNumberAnimatorListener implements Animator.AnimatorListener {
    final MotionNumberTextView motionNumberTextView;

    public MotionNumberAnimatorListener(MotionNumberTextView motionNumberTextView) {
        this.motionNumberTextView = motionNumberTextView;
    }

    @Override // android.animation.Animator.AnimatorListener
    public final void onAnimationCancel(@NonNull Animator animator) {
        // The flag is cleared before setData, so the replayed call runs while isAnimating is
        // false.
        this.motionNumberTextView.isAnimating = false;
        this.motionNumberTextView.invalidate();
        // End and cancel share this path, so a cancelled animation still applies the cached data,
        // passed in the cached-field order followed by mIsOpenMY.
        if (this.motionNumberTextView.isNeedUpdateCache) {
            this.motionNumberTextView.setData(this.motionNumberTextView.cacheTemp, this.motionNumberTextView.cacheCondition, this.motionNumberTextView.cacheUnitType, this.motionNumberTextView.cacheIsDay, this.motionNumberTextView.cacheIsSimple, this.motionNumberTextView.cacheMainColor, this.motionNumberTextView.cacheForceColor, this.motionNumberTextView.mIsOpenMY);
        }
    }

    @Override // android.animation.Animator.AnimatorListener
    public final void onAnimationEnd(@NonNull Animator animator) {
        this.motionNumberTextView.isAnimating = false;
        this.motionNumberTextView.invalidate();
        if (this.motionNumberTextView.isNeedUpdateCache) {
            this.motionNumberTextView.setData(this.motionNumberTextView.cacheTemp, this.motionNumberTextView.cacheCondition, this.motionNumberTextView.cacheUnitType, this.motionNumberTextView.cacheIsDay, this.motionNumberTextView.cacheIsSimple, this.motionNumberTextView.cacheMainColor, this.motionNumberTextView.cacheForceColor, this.motionNumberTextView.mIsOpenMY);
        }
    }

    @Override // android.animation.Animator.AnimatorListener
    public final void onAnimationRepeat(@NonNull Animator animator) {
    }

    @Override // android.animation.Animator.AnimatorListener
    public final void onAnimationStart(@NonNull Animator animator) {
        // Old content starts sharp (blur 0.1) and opaque (alpha 255); new content starts blurred
        // (20) and invisible (0).
        this.motionNumberTextView.isAnimating = true;
        this.motionNumberTextView.oldBlur = 0.1f;
        this.motionNumberTextView.newBlur = 20.0f;
        this.motionNumberTextView.oldAlpha = 255;
        this.motionNumberTextView.newAlpha = 0;
        // Unit and condition offsets start from their old x positions, so the first frame draws
        // them where they were.
        this.motionNumberTextView.unitMove = this.motionNumberTextView.oldUnitX;
        this.motionNumberTextView.conditionMove = this.motionNumberTextView.oldConditionX;
    }
}
