/*
 * Rectangle stored as four mutable float edges.
 */
package ui.widget;

public final class FloatRect {
    public float bottom;
    public float left;
    public float right;
    public float top;
}
