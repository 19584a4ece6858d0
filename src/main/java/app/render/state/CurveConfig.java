/*
 * Holds a single shared table of four float weights.
 */
package app.render.state;

public abstract class CurveConfig {
	public static final float[] WEIGHTS = {0.14f, 0.45f, 0.74f, 0.32f};
}
