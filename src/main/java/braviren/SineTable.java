/*
 * Fills a 16384-slot full-turn sine table once at class load, sampling each slot at its midpoint.
 */
package braviren;

public abstract class SineTable {
    public static final float[] sineValues;

    public SineTable() {}

    static {
        sineValues = new float[16384];

        int i;
        for(i = 0; i < 16384; ++i) {
            sineValues[i] = (float)Math.sin((float)(i + 0.5F) / 16384.0F * 6.2831855F);
        }

        // exact values at the quarter turns
        for(i = 0; i < 360; i += 90) {
            float degrees = (float)i;
            // 45.511112 ≈ 16384/360 turns degrees into slots, and & 0x3fff wraps into 0..16383.
            sineValues[(int)(45.511112F * degrees) & 0x3fff] = (float)Math.sin(degrees * 0.017453292F);
        }

    }
}
