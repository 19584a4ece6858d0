/*
 * Per-frame scroll for PmScrollNumberView: the animated value becomes moveHeight, positive when
 * moving down and negated when moving up, while currentMoveHeight sits one viewHeight away on the
 * opposite side.
 */
package com.vivo.widgetweather.view;

import android.animation.ValueAnimator;

public final class PmScrollUpdateListener implements ValueAnimator.AnimatorUpdateListener{
        final PmScrollNumberView scrollView;

        public PmScrollUpdateListener(final PmScrollNumberView numberView){
            this.scrollView = numberView;
        }

        @Override
        public void onAnimationUpdate(final ValueAnimator valueAnimator) {
            if(!this.scrollView.mIsMoveUp) {
                this.scrollView.moveHeight = (float) valueAnimator.getAnimatedValue();
                // Value 30 with viewHeight 100 gives moveHeight 30 and currentMoveHeight -70;
                // moving up gives -30 and 70.
                this.scrollView.currentMoveHeight = this.scrollView.moveHeight - scrollView.viewHeight;
            }else {
                this.scrollView.moveHeight = -(float) valueAnimator.getAnimatedValue();
                this.scrollView.currentMoveHeight = this.scrollView.moveHeight + scrollView.viewHeight;
            }
            this.scrollView.invalidate();
        }
    }
