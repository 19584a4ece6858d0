/*
 * Holds one shared, eight-element float array, zero-filled until written.
 */
package app.util;

public abstract class CornerRadii {
    public static final float[] radii = new float[8];
}
