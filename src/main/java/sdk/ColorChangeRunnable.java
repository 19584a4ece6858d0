/*
 * Captures the activity, colour string and extras at construction. When run, it looks up the
 * activity's host view at that moment; if there is no host yet, the colour change is dropped and
 * not retried.
 */
package sdk;

import android.os.Bundle;

import com.evmerel.widget.common.VivoComponentActivity;

import widgethost.core.view.impl.ComponentHostView;

/**
 * The launcher's new widget colour, passed on to the widget on the UI thread.
 */
public final class ColorChangeRunnable implements Runnable {
    public final VivoComponentActivity activity;
    public final String color;
    public final Bundle args;

    public ColorChangeRunnable(VivoComponentActivity activity, String color, Bundle args) {
        this.activity = activity;
        this.color = color;
        this.args = args;
    }

    @Override
    public void run() {
        ComponentHostView host = VivoComponentActivity.getWidgetHost(activity);
        if (host != null) {
            host.onWidgetColorChanged(color, args);
        }
    }
}
