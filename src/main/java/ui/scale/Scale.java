/*
 * Mutable holder for one float scale factor.
 */
package ui.scale;

public final class Scale {
    public float scale;
}
