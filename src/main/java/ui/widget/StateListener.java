package ui.widget;

/**
 * Lifecycle callbacks for start, stop, pause and resume.
 */
public interface StateListener {
    public abstract void onStart();

    public abstract void onStop();

    public abstract void onPause();

    public abstract void onResume();
}
