/*
 * Gives the rain arrays of EffectParams layer-by-layer names. Each constant holds the same array
 * object as its EffectParams field, not a copy, so a write through either name is seen through
 * both. Every table is indexed by rain level.
 */
package rain;

/**
 * The rain layer tables RainScene reads, per rain level (index 0, 1 or 2): spawn rate and maximum
 * particles of the three streak layers (the Alt set for level values 0 and 3), their fall speed
 * range, and the start alpha range per layer (index = layer) for day (Pending) and night (Normal).
 * The values are the rain tables of EffectParams.
 */
public final class RainConfig {
    /**
     * Ids and Counts pairs hold the spawn rate and maximum particle count of one streak layer, as
     * the class comment assigns them.
     */
    public static final int[] layer1Ids = EffectParams.sizeMinA;
    public static final int[] layer1Counts = EffectParams.sizeMaxA;
    public static final int[] layer2Ids = EffectParams.sizeMinB;
    public static final int[] layer2Counts = EffectParams.sizeMaxB;
    public static final int[] layer3Ids = EffectParams.fadeA;
    public static final int[] layer3Counts = EffectParams.fadeB;
    /**
     * The Alt tables take the place of the plain ones for level values 0 and 3.
     */
    public static final int[] layer1AltIds = EffectParams.spawnCountA;
    public static final int[] layer1AltCounts = EffectParams.burstCountA;
    public static final int[] layer2AltIds = EffectParams.spawnCountB;
    public static final int[] layer2AltCounts = EffectParams.burstCountB;
    public static final int[] layer3AltIds = EffectParams.lifeSpanA;
    public static final int[] layer3AltCounts = EffectParams.lifeSpanB;
    /**
     * The lower speed bounds are ints, while the upper bounds below are floats, as EffectParams
     * declares them.
     */
    public static final int[] minSpeedA = EffectParams.speedA;
    public static final int[] minSpeedB = EffectParams.speedB;
    public static final int[] minSpeedC = EffectParams.delayA;
    public static final float[] maxSpeedA = EffectParams.gravityA;
    public static final float[] maxSpeedB = EffectParams.gravityB;
    public static final float[] maxSpeedC = EffectParams.delayB;
    /**
     * The Pending pair holds the day alpha tables and the Normal pair holds the night ones; each
     * is indexed by layer.
     */
    public static final float[] startXPending = EffectParams.alphaA;
    public static final float[] startYPending = EffectParams.alphaB;
    public static final float[] startXNormal = EffectParams.angleA;
    public static final float[] startYNormal = EffectParams.angleB;

    private RainConfig() {
    }
}
