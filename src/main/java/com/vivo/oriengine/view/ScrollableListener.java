/*
 * Feeds content-scroll changes into a DialogController. It then refreshes the content view's
 * visibility from that flag together with the controller's button-scroll flag, which it reads but
 * never sets.
 */
package com.vivo.oriengine.view;

import app.dialog.DialogController;
import app.dialog.StateChangeListener;

/**
 * Told when the dialog's content section starts or stops being scrollable.
 */
public final class ScrollableListener implements StateChangeListener {
    public final DialogController controller;

    public ScrollableListener(DialogController controller) {
        this.controller = controller;
    }

    @Override
    public void onStateChanged(boolean scrollable) {
        DialogController controller = this.controller;
        // Stored before the null check, so the flag stays current even while contentView is not
        // yet set.
        controller.hasContentScroll = scrollable;
        // The divider shows while either the content or the buttons can scroll; otherwise it
        // keeps its space but is not drawn.
        if (controller.contentView != null) {
            controller.contentView.setVisibility((controller.hasContentScroll || controller.hasButtonScroll) ? 0 : 4);
        }
    }
}
