/*
 * On each global layout pass of the tree it is registered with, asks the round-rect layout to
 * check its height.
 */
package app.dialog;

import android.view.ViewTreeObserver;

import com.torviria.widget.dialog.VCustomRoundRectLayout;

public final class HeightCheckListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final VCustomRoundRectLayout roundRectLayout;

    public HeightCheckListener(VCustomRoundRectLayout roundRectLayout) {
        this.roundRectLayout = roundRectLayout;
    }

    @Override
    public void onGlobalLayout() {
        this.roundRectLayout.tryCheckHeight();
    }
}
