/*
 * Applies a blur-support setting value on the main thread. Real-time blur is shown only when the
 * value is non-zero and checkSupportSpace agrees; then the manager redraws. Nothing happens
 * without a blur view.
 */
package com.vivo.widgetweather.utils;

public final class BlurStateUpdater implements Runnable {
    public final BlurManager manager;
    public final int state;

    public BlurStateUpdater(BlurManager manager, int state) {
        this.manager = manager;
        this.state = state;
    }

    @Override
    public final void run() {
        BlurManager manager = this.manager;
        if (manager.blurView != null) {
            manager.showRealTimeBlur = (this.state != 0 && manager.checkSupportSpace());
            manager.dealRealTimeBlurring();
        }
    }
}
