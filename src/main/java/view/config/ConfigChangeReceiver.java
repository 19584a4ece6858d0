/*
 * Receives component configuration callbacks and debounces them: each change cancels any pending
 * refresh and reposts it on the main thread 100 ms later. The listener set holds its members
 * weakly, so an entry drops out once nothing else references it.
 */
package view.config;

import android.content.ComponentCallbacks;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;

import com.vivo.sybenix.nestedScroll.nestedrefresh.DelayedActionRunnable;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

public final class ConfigChangeReceiver implements ComponentCallbacks {
    public final Set<Object> listeners = Collections.newSetFromMap(new WeakHashMap<>());
    public final DelayedActionRunnable refreshTask;
    public final Handler handler;

    // Coalesces bursts of configuration changes into one delayed refresh
    public void onConfigurationChanged(Configuration configuration) {
        this.handler.removeCallbacks(this.refreshTask);
        // Removing before posting keeps at most one refresh queued. For example, changes at 0 ms
        // and 40 ms give a single refresh at about 140 ms.
        this.handler.postDelayed(this.refreshTask, 100L);
    }

    public ConfigChangeReceiver() {
        this.refreshTask = new DelayedActionRunnable(this, 27);
        handler = new Handler(Looper.getMainLooper());
    }

    public void onLowMemory() {
    }
}
