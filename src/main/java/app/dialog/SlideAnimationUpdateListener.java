package app.dialog;

import android.view.WindowManager;

import animation.PropertyAnimation;

/**
 * Holds a slide helper together with the dim amount at the start and a start and end y position.
 * Each frame of the fling moves the window to the animated y and fades the dim with the distance
 * covered.
 */
public final class SlideAnimationUpdateListener implements PropertyAnimation.UpdateListener {

    public final VDialogSlideHelper dialog;
    public final float dimAmount;
    public final int startY;
    public final int endY;

    public SlideAnimationUpdateListener(VDialogSlideHelper holder, float dimAmount, int startY, int endY) {
        this.dialog = holder;
        this.dimAmount = dimAmount;
        this.startY = startY;
        this.endY = endY;
    }

    @Override
    public void onAnimationUpdate(PropertyAnimation animation, float value, float velocity) {
        WindowManager.LayoutParams p = dialog.layoutParams;
        if (p == null || !dialog.attached) {
            return;
        }
        p.y = (int) value;
        // The dim goes from dimAmount at startY down to 0 at endY.
        float fraction = endY == startY ? 1.0f : (value - startY) / (float) (endY - startY);
        p.dimAmount = dimAmount * (1.0f - Math.max(0.0f, Math.min(1.0f, fraction)));
        dialog.window.setAttributes(p);
    }
}
