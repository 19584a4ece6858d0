/*
 * Holds fixed tuning tables for the rain effect. Every table has exactly three entries, so any
 * index outside 0 to 2 throws ArrayIndexOutOfBoundsException. The final modifier fixes only each
 * array reference; its entries can still be written by any code, and every reader sees the change.
 */
package rain;

public abstract class EffectParams {
    /**
     * The burst and spawn counts are the same at every index; only the later tables vary across
     * the three entries.
     */
    public static final int[] burstCountA = {200, 200, 200};
    public static final int[] burstCountB = {200, 200, 200};
    public static final int[] spawnCountA = {120, 120, 120};
    public static final int[] spawnCountB = {120, 120, 120};
    public static final int[] lifeSpanA = {90, 90, 90};
    public static final int[] lifeSpanB = {90, 90, 90};
    /**
     * At each index sizeMinA is below sizeMaxA; for example index 1 gives the range 35 to 55.
     */
    public static final int[] sizeMinA = {12, 35, 85};
    public static final int[] sizeMaxA = {22, 55, 105};
    /**
     * The same ordering holds for the B sizes; for example index 2 gives 78 to 103.
     */
    public static final int[] sizeMinB = {6, 22, 78};
    public static final int[] sizeMaxB = {11, 33, 103};
    public static final int[] fadeA = {3, 10, 15};
    public static final int[] fadeB = {6, 12, 17};
    public static final int[] speedA = {600, 800, 1000};
    /**
     * The two gravity tables hold identical values, with the last entry slightly higher at 0.08.
     */
    public static final float[] gravityA = {0.05f, 0.05f, 0.08f};
    public static final int[] speedB = {1100, 1300, 1500};
    public static final float[] gravityB = {0.05f, 0.05f, 0.08f};
    /**
     * delayA holds integers in the thousands, while delayB holds the same small fractions as the
     * gravity tables.
     */
    public static final int[] delayA = {1900, 2100, 2300};
    public static final float[] delayB = {0.05f, 0.05f, 0.08f};
    /**
     * The alpha and angle tables rise or stay level from index 0 to index 2.
     */
    public static final float[] alphaA = {0.6f, 0.8f, 1.0f};
    public static final float[] alphaB = {0.8f, 1.0f, 1.0f};
    public static final float[] angleA = {0.42f, 0.56f, 0.7f};
    public static final float[] angleB = {0.56f, 0.7f, 0.7f};
    /**
     * rotationA falls from 30 to 6 across the entries, while rotationB and rotationSpeed rise.
     */
    public static final int[] rotationA = {30, 12, 6};
    public static final int[] rotationB = {3, 7, 8};
    public static final int[] rotationSpeed = {2, 5, 6};
    public static final float[] radiusA = {0.1f, 0.12f, 0.14f};
    public static final long[] durationA = {30000, 40000, 50000};
    public static final float[] driftA = {0.06f, 0.06f, 0.06f};
    public static final float[] driftB = {0.04f, 0.04f, 0.04f};
    public static final float[] scaleStepA = {4, 4, 4};
    /**
     * countLow never exceeds countHigh; they are equal at index 0 with 40 each.
     */
    public static final int[] countLow = {40, 50, 60};
    public static final int[] countHigh = {40, 60, 80};
    /**
     * The step Low/High pairs keep low below high, and stepMid lies between them at every index.
     */
    public static final int[] stepLow = {6, 10, 14};
    public static final int[] stepHigh = {10, 14, 18};
    public static final int[] stepMid = {10, 12, 14};
    public static final float[] dampingA = {0.35f, 0.35f, 0.35f};
    public static final float[] dampingB = {0.45f, 0.45f, 0.45f};
    public static final float[] dampingC = {0.28f, 0.28f, 0.28f};
    public static final float[] dampingD = {0.38f, 0.38f, 0.38f};
    public static final float[] restitutionA = {4, 4, 4};
    public static final float[] offsetA = {10, -10, -30};
    public static final float[] offsetB = {50, 70, 90};
    /**
     * distanceB is 100 more than distanceA at each index.
     */
    public static final float[] distanceA = {300, 400, 500};
    public static final float[] distanceB = {400, 500, 600};
    /**
     * heightA is at most heightB, and both equal 200 at index 2.
     */
    public static final int[] heightA = {70, 100, 200};
    public static final int[] heightB = {90, 120, 200};
    /**
     * ttlLow is at most ttlHigh, and both equal 10 at index 0.
     */
    public static final int[] ttlLow = {10, 20, 40};
    public static final int[] ttlHigh = {10, 30, 50};
    /**
     * alphaStartB exceeds alphaStartA by 0.2 at each index, and alphaEndB exceeds alphaEndA by the
     * same amount.
     */
    public static final float[] alphaStartA = {0.4f, 0.5f, 0.6f};
    public static final float[] alphaStartB = {0.6f, 0.7f, 0.8f};
    public static final float[] alphaEndA = {0.25f, 0.32f, 0.39f};
    public static final float[] alphaEndB = {0.45f, 0.52f, 0.59f};
    public static final float[] scaleEndA = {4.0f, 4.0f, 4.0f};
    public static final float[] offsetC = {10, -20, -50};
    public static final float[] offsetD = {50, 80, 110};
    public static final float[] heightC = {200, 250, 300};
    public static final float[] heightD = {300, 350, 400};
    /**
     * sizeStepB exceeds sizeStepA at every index, most widely at index 2 (80 against 120).
     */
    public static final int[] sizeStepA = {30, 40, 80};
    public static final int[] sizeStepB = {40, 50, 120};
    /**
     * tickLow is below tickHigh at every index, and the gap widens from 2 to 6.
     */
    public static final int[] tickLow = {5, 12, 19};
    public static final int[] tickHigh = {7, 16, 25};
    public static final float[] opacityA = {1.0f, 1.0f, 1.0f};
    public static final float[] opacityB = {0.8f, 0.8f, 0.8f};
    public static final float[] thicknessA = {5, 5, 5};
    public static final float[] offsetE = {10, -10, -30};
    public static final float[] offsetF = {50, 70, 90};
    public static final float[] widthA = {140, 140, 140};
    public static final float[] widthB = {240, 240, 240};
    public static final float[] weightA = {0.6f, 0.6f, 0.6f};
    public static final float[] weightB = {0.3f, 0.3f, 0.3f};
    public static final float[] weightC = {0.5f, 0.5f, 0.5f};
    public static final float[] zeroOffset = {0f, 0f, 0f};
    public static final float[] impulseA = {2.5f, 2.5f, 2.5f};
    public static final float[] impulseB = {0.5f, 0.5f, 0.5f};
    public static final float[] densityA = {3.8f, 3.8f, 3.8f};


}
