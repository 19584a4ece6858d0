/*
 * Releases the dialogs tied to one activity when that activity is destroyed, then detaches itself.
 * The other lifecycle callbacks are empty because only destruction matters here.
 */
package app.dialog;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * One per activity, kept as a tag on its decor view. When the activity is destroyed, every dialog
 * shown over it releases its listeners.
 */
public final class ActivityLifecycleTracker implements Application.ActivityLifecycleCallbacks {
    public final List<LifecycleHolder> listeners = new ArrayList<>();

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Iterates a copy, so a release that changes listeners cannot break the loop with a
        // ConcurrentModificationException.
        for (LifecycleHolder holder : new ArrayList<>(listeners)) {
            holder.lifecycle.release();
        }
        listeners.clear();
        // Unregistering stops further callbacks for an activity that is gone.
        activity.unregisterActivityLifecycleCallbacks(this);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }
}
