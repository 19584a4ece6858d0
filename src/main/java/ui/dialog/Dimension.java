package ui.dialog;

/**
 * Shared EMPTY builder is kind 0, so its value is an empty list.
 */
public final class Dimension {

    static public final ThemedBuilder EMPTY = new ThemedBuilder(0);

    public float ratioX;

    public float ratioY;

    public int mode;

}
