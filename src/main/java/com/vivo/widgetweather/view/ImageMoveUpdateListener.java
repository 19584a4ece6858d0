/*
 * Moves content inside an ImageChangeView each frame, then redraws. It writes the animated value
 * as moveHeight and a second offset, currentMoveHeight, that sits one view height away. mIsMoveUp
 * flips the sign of both.
 */
package com.vivo.widgetweather.view;

import android.animation.ValueAnimator;

public final class ImageMoveUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final ImageChangeView imageChangeView;

    public ImageMoveUpdateListener(ImageChangeView view) {
        imageChangeView = view;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        if (!imageChangeView.mIsMoveUp) {
            imageChangeView.moveHeight = (float) animation.getAnimatedValue();
            // Example: height 100 and value 30 give moveHeight 30 and currentMoveHeight -70;
            // moving up gives -30 and 70.
            imageChangeView.currentMoveHeight = imageChangeView.moveHeight - imageChangeView.getHeight();
        } else {
            imageChangeView.moveHeight = -(float) animation.getAnimatedValue();
            imageChangeView.currentMoveHeight = imageChangeView.moveHeight + imageChangeView.getHeight();
        }
        imageChangeView.invalidate();
    }
}
