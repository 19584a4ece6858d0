/*
 * Holds the activity, extras and mode until run, then resolves the host view at run time and drops
 * the command if there is no host yet.
 */
package sdk;

import android.os.Bundle;

import com.evmerel.widget.common.VivoComponentActivity;

import widgethost.core.view.impl.ComponentHostView;

/**
 * A launcher command for the widget of a window activity, run on the UI thread. Mode 1 is
 * command 31 (onCommandToWidget); mode 0 is the launcher's plain command, which carries no id and
 * reaches the widget as command 0.
 */
public final class CommandRunnable implements Runnable {
    public final VivoComponentActivity activity;
    public final Bundle args;
    public final int mode;

    public CommandRunnable(VivoComponentActivity activity, Bundle args, int mode) {
        this.activity = activity;
        this.args = args;
        this.mode = mode;
    }

    @Override
    public void run() {
        ComponentHostView host = VivoComponentActivity.getWidgetHost(activity);
        if (host != null) {
            // Only mode 1 maps to 31; any other mode, such as 0 or 2, is sent as 0. The extras
            // pass through unchanged.
            host.onCommand(mode == 1 ? 31 : 0, args);
        }
    }
}
