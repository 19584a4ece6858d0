/*
 * Hides the outgoing text of a PmPeakView once its fade animation stops. Whether the animation
 * ends or is cancelled, the old-text paint alpha is forced to 0 and the view is redrawn, so no
 * half-faded old text is left behind.
 */
package com.vivo.widgetweather.view;

import android.animation.Animator;

import androidx.annotation.NonNull;

import app.logger.LogUtils;

public final class OldAlphaAnimListener implements Animator.AnimatorListener {
        final PmPeakView peakView;

        public OldAlphaAnimListener(PmPeakView pmPeakView) {
            this.peakView = pmPeakView;
        }

        @Override
        public void onAnimationCancel(@NonNull Animator p0) {
            LogUtils.logDebug("PmPeakView", "oldAlphaAnim onAnimationCancel");
            // Android animators call onAnimationEnd after onAnimationCancel, so after a cancel
            // this reset runs twice; that is harmless because it only sets alpha to 0.
            peakView.oldTextPaint.setAlpha(0);
            peakView.invalidate();
        }

        @Override
        public void onAnimationEnd(@NonNull Animator p0) {
            LogUtils.logVerbose("PmPeakView", "oldAlphaAnim onAnimationEnd");
            peakView.oldTextPaint.setAlpha(0);
            peakView.invalidate();
        }

        @Override
        public void onAnimationRepeat(@NonNull Animator animator) {
            // do nothing
        }

        @Override
        public void onAnimationStart(@NonNull Animator animator) {
            // do nothing
        }
    }
