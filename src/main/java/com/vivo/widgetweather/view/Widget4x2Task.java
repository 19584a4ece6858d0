/*
 * Runs one of two actions on a 4x2 widget layout, chosen by mode.
 */
package com.vivo.widgetweather.view;

import app.logger.LogUtils;

public final  class Widget4x2Task implements Runnable{

    public final int mode;
    public final Widget4x2BaseLayout layout;

    public Widget4x2Task (Widget4x2BaseLayout layout, int mode) {
        this.mode = mode;
        this.layout = layout;
    }

    @Override
    public void run() {
        // Mode 0 binds the AIDL service; any other value logs the layout's width, height and
        // active flag, then calls changeDynamic.
        switch (mode) {
            case 0:
                layout.bindAidlService();
                return;
            default:
                LogUtils.logInfo("Widget4x2BaseLayout", "setData:" + layout.width + "//" + layout.height + "//" + layout.isActive);
                layout.changeDynamic();
        }
    }
}
