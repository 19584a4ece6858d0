/*
 * Keeps a fixed reference back to the DialogLifecycle that creates it.
 */
package app.dialog;

public final class LifecycleHolder {
    public final DialogLifecycle lifecycle;

    public LifecycleHolder(DialogLifecycle dialogLifecycle) {
        this.lifecycle = dialogLifecycle;
    }
}
