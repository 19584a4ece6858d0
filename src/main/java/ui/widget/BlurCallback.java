/*
 * Callback that receives the boolean outcome of a blur attempt.
 */
package ui.widget;

public interface BlurCallback {
    void onBlurResult(boolean z);
}
