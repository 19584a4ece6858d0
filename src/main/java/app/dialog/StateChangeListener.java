/*
 * Callback interface taking a single boolean state value.
 */
package app.dialog;

public interface StateChangeListener {
    void onStateChanged(boolean state);
}
