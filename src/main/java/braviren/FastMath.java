/*
 * Supplies float trigonometry whose speed or accuracy is chosen by Settings flags: fastAtan2
 * either calls Math.atan2 or uses a rational approximation, and fastSin and fastCos either call
 * Math or read a sine lookup table. The table and a shared Random are built once in the static
 * initializer, so tableSin works as soon as the class loads. fastCos reuses the same table by
 * reading sin(π/2 − x).
 */
package braviren;

import org.jbox2d.common.Settings;

import java.util.Random;

public abstract class FastMath {
    public static final Random random;
    public static final float[] sinTable;

    public FastMath() {
    }

    public static final float fastAtan2(float y, float x) {
        if(!Settings.FAST_ATAN2) {
            return (float)Math.atan2((double)y, (double)x);
        } else {
            float ratio;
            if(x == 0.0F) {
                if(y > 0.0F) {
                    return 1.5707964F;
                } else {
                    return y == 0.0F?0.0F:-1.5707964F;
                }
            } else {
                ratio = y / x;
                float absRatio;
                if(Settings.FAST_ABS) {
                    absRatio = ratio > 0.0F ? ratio : -ratio;
                } else {
                    absRatio = Math.abs(ratio);
                }

                // Uses atan z ≈ z/(1+0.28z²) for |z| < 1, then for x < 0 shifts by ±π chosen by
                // the sign of y. Example y=1, x=−2: z=−0.5 becomes −0.467, then +π gives 2.674
                // (exact 2.678).
                if(absRatio < 1.0F) {
                    ratio /= 0.28F * ratio * ratio + 1.0F;
                    if(x < 0.0F) {
                        return y < 0.0F?ratio - 3.1415927F:ratio + 3.1415927F;
                    } else {
                        return ratio;
                    }
                } else {
                    // For |z| ≥ 1 uses π/2 − z/(z²+0.28), and only the sign of y picks the
                    // half-plane: y=−2, x=1 gives 2.038 − π = −1.104 (exact −1.107).
                    float angle = 1.5707964F - ratio / (ratio * ratio + 0.28F);
                    return y < 0.0F?angle - 3.1415927F:angle;
                }
            }
        }
    }

    public static final float fastCos(float radians) {
        return Settings.SINCOS_LUT_ENABLED?tableSin(1.5707964F - radians):(float)Math.cos((double)radians);
    }

    public static final float fastSin(float radians) {
        return Settings.SINCOS_LUT_ENABLED?tableSin(radians):(float)Math.sin((double)radians);
    }

    public static final float tableSin(float radians) {
        // % keeps the sign of the dividend, so −1 becomes −1 + 2π ≈ 5.283 before indexing.
        radians %= 6.2831855F;
        if(radians < 0.0F) {
            radians += 6.2831855F;
        }

        int size = Settings.SINCOS_LUT_LENGTH;
        // 0.00011 rad per entry matches the table built below, so Settings.SINCOS_LUT_LENGTH must cover
        // 2π/0.00011, about 57120 entries.
        float position = radians / 0.00011F;
        int index;
        if(Settings.FAST_ROUND) {
            if(Settings.FAST_FLOOR) {
                float shifted = position + 0.5F;
                index = (int)shifted;
                if(shifted < (float)index) {
                    --index;
                }
            } else {
                index = (int)Math.floor((double)(position + 0.5F));
            }
        } else {
            index = Math.round(position);
        }

        index %= Settings.SINCOS_LUT_LENGTH;
        return sinTable[index];
    }

    static {
        random = new Random(System.nanoTime());
        sinTable = new float[Settings.SINCOS_LUT_LENGTH];

        for(int i = 0; i < Settings.SINCOS_LUT_LENGTH; ++i) {
            sinTable[i] = (float)Math.sin((double)((float)i * 0.00011F));
        }

    }
}
