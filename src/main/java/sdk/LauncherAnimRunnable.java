/*
 * Wraps the status int in a Bundle under keyLauncherAnimStatus and sends it as command 33 through
 * the activity's host view, if there is one when this runs.
 */
package sdk;

import android.os.Bundle;

import com.evmerel.widget.common.VivoComponentActivity;

import widgethost.core.view.impl.ComponentHostView;

/**
 * The launcher's animation state (command 33), passed on to the widget.
 */
public final class LauncherAnimRunnable implements Runnable {
    public final VivoComponentActivity activity;
    public final int animStatus;

    public LauncherAnimRunnable(VivoComponentActivity activity, int animStatus) {
        this.activity = activity;
        this.animStatus = animStatus;
    }

    @Override
    public void run() {
        ComponentHostView host = VivoComponentActivity.getWidgetHost(activity);
        if (host != null) {
            // A new Bundle is built on every run, so the widget never receives extras left from
            // another command.
            Bundle args = new Bundle();
            args.putInt("keyLauncherAnimStatus", animStatus);
            host.onCommand(33, args);
        }
    }
}
