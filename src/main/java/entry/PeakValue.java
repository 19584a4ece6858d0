/*
 * An immutable pair of peak hour and peak value, both final and set once in the constructor.
 */
package entry;

/**
 * The day's PM2.5 peak shown by the PM2.5 widget: the hour it is reached ("--" when unknown) and
 * its value (-1 when unknown).
 */
public final class PeakValue {
    public final String time;
    public final int value;

    public PeakValue(String time, int value) {
        this.time = time;
        this.value = value;
    }
}
