/*
 * Callback contract that reports a float progress value and, separately, completion through onEnd.
 */
package app.engine;

public interface ProgressListener {
    void onEnd();

    void onProgress(float progress);
}
