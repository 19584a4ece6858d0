package textEffect;

/**
 * isRunning always returns false, so this span never reports activity.
 */
public final class StaticSpan {

    public boolean isRunning() {
        return false;
    }
}
