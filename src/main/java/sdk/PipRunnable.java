/*
 * Routes the launcher's picture-in-picture answer to the WidgetCmdHandle singleton, passing
 * success, widget id and data through unchanged. Only mode 1 selects onAllowEnterPip; every other
 * mode value, not just 0, goes to onExpandPip.
 */
package sdk;

import android.os.Bundle;

import com.evmerel.widget.common.WidgetCmdHandle;

/**
 * The launcher's answer to a picture-in-picture request, handed to the app's callback: mode 1
 * for "allow enter pip" (command 32), mode 0 for "expand pip" (command 34).
 */
public final class PipRunnable implements Runnable {
    public final boolean success;
    public final int widgetId;
    public final Bundle data;
    public final int mode;

    public PipRunnable(boolean success, int widgetId, Bundle data, int mode) {
        this.success = success;
        this.widgetId = widgetId;
        this.data = data;
        this.mode = mode;
    }

    @Override
    public void run() {
        if (mode == 1) {
            WidgetCmdHandle.getInstance().onAllowEnterPip(success, widgetId, data);
        } else {
            WidgetCmdHandle.getInstance().onExpandPip(success, widgetId, data);
        }
    }
}
