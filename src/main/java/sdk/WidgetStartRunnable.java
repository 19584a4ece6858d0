/*
 * Binds the id, if needed, on whatever thread runs it, then hands the showing to ShowRunnable on
 * the UI thread. Both steps stop once the activity is finishing or destroyed. The host is shown
 * only when none exists yet, so a repeated start does not show it twice.
 */
package sdk;

import android.appwidget.AppWidgetManager;

import com.evmerel.widget.common.VivoComponentActivity;
import com.evmerel.widget.common.util.VivoLog;

/**
 * Starts the widget of a window activity whose widget id was newly allocated: binds the id to the
 * activity's provider and shows the host view on the UI thread. Mode 0 is posted on the SDK
 * handler, mode 1 waits for the launcher connection.
 */
public final class WidgetStartRunnable implements Runnable {
    public final VivoComponentActivity activity;
    public final boolean widgetValid;
    public final int mode;

    public WidgetStartRunnable(VivoComponentActivity activity, boolean widgetValid, int mode) {
        this.activity = activity;
        this.widgetValid = widgetValid;
        this.mode = mode;
    }

    @Override
    public void run() {
        // Checked first so that the id of a finishing activity is neither bound nor shown.
        if (activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        // Only an id that is not yet valid is bound; a valid id goes straight to showing.
        if (!widgetValid) {
            AppWidgetManager manager = SDKManager.getInstance().appWidgetManager;
            boolean bound = manager.bindAppWidgetIdIfAllowed(VivoComponentActivity.getWidgetId(activity),
                    VivoComponentActivity.getProvider(activity));
            // The bind result is only logged, and showing goes ahead even when binding was
            // refused.
            VivoLog.d("SDKManager", "bind widget " + VivoComponentActivity.getWidgetId(activity) + " " + bound + ", mode " + mode);
        }
        activity.runOnUiThread(new ShowRunnable(activity));
    }

    private static final class ShowRunnable implements Runnable {
        private final VivoComponentActivity activity;

        ShowRunnable(VivoComponentActivity activity) {
            this.activity = activity;
        }

        @Override
        public void run() {
            // isDestroyed is checked again because the activity can end between the post and the
            // run.
            if (!activity.isDestroyed() && VivoComponentActivity.getWidgetHost(activity) == null) {
                VivoComponentActivity.showWidgetHost(activity);
            }
        }
    }
}
