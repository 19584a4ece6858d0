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

	/**
	 * Digit set of the text: 0 default, 1 Myanmar digits (TextEffectTask switches it).
	 */
	public int digitMode = 0;

	public float scale = 0.5f;

	/**
	 * Whether the changing characters blur while they move; the gap blur is the blurred share of the
	 * move.
	 */
	public boolean blurEnabled = true;

	public float gapBlurLength = 0.5f;

	/**
	 * The colour the changing characters take during the effect (the PM2.5 number sets its level colour).
	 */
	public int effectColor;
}
