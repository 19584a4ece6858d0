/*
 * Keeps one final reference to a component activity so it can be passed around as a single object;
 * it adds no behaviour of its own.
 */
package component;

import com.evmerel.widget.common.VivoComponentActivity;

/**
 * The target of a DelayedActionRunnable that shows the hosted widget of a component activity on the
 * UI thread.
 */
public final class ComponentHolder {
    public final VivoComponentActivity component;

    public ComponentHolder(VivoComponentActivity component) {
        this.component = component;
    }
}
