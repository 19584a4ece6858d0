package app.render.state;

public final class NumberChangeEffectConfig {
	/**
	 * A single shared instance with public mutable fields. Changing it affects every user of
	 * DEFAULT.
	 */
	public static final NumberChangeEffectConfig DEFAULT = new NumberChangeEffectConfig();

	public boolean enabled = true;

	/**
	 * Nullable. Unboxing it while null throws NullPointerException.
	 */
	public Integer label = null;

	public int count = 0;

	public float scale = 0.5f;
}
