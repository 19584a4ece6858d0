/*
 * Mutable static ints that all start at 0; they are not final, so a change made by any caller is
 * seen by every other reader.
 */
package launcher.params;

/**
 * Values the binder callers read after a transaction the remote side did not handle (transact
 * returned false); nothing else depends on them.
 */
public final class ComponentEventConstants {
    public static int EVENT_CODE = 0;
    public static int defaultImplFlag = 0;
    public static int sFlag = 0;

    private ComponentEventConstants() {
    }
}
