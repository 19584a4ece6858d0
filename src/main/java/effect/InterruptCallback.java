/*
 * A one-method callback with no state or arguments of its own.
 */
package effect;

/** Told that a running text effect was interrupted. */
public interface InterruptCallback {
    void onInterrupted();
}
