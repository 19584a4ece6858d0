/*
 * Mutable holder for one FloatRect bounds reference.
 */
package ui.widget;

public final class BoundsHolder {
    public FloatRect bounds;
}
