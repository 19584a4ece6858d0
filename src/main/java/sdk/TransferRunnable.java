/*
 * Carries the active flag, type and priority to the activity's ComponentHostView when run. The
 * host is looked up only at run time, and the call is dropped if there is none yet.
 */
package sdk;

import com.evmerel.widget.common.VivoComponentActivity;

import widgethost.core.view.impl.ComponentHostView;

/**
 * The launcher's active/inactive call for the widget of a window activity, on the UI thread.
 */
public final class TransferRunnable implements Runnable {
    public final VivoComponentActivity activity;
    public final boolean active;
    public final int type;
    public final int priority;

    public TransferRunnable(VivoComponentActivity activity, boolean active, int type, int priority) {
        this.activity = activity;
        this.active = active;
        this.type = type;
        this.priority = priority;
    }

    @Override
    public void run() {
        ComponentHostView host = VivoComponentActivity.getWidgetHost(activity);
        if (host != null) {
            // onWidgetActive also stores the flag on the host and routes the call by the widget's
            // kind.
            host.onWidgetActive(active, type, priority);
        }
    }
}
