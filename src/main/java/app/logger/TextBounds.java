/*
 * Holds a start/end index pair. The constructor raises start to 0 if it is negative and raises end
 * to start if it is smaller, logging a warning for each fix. For example, (-3, -5) becomes (0, 0).
 */
package app.logger;

import com.torviria.core.utils.VBlurLogger;

public final class TextBounds {
    public int start;
    public int end;

    public TextBounds(int startIndex, int endIndex) {
        if (startIndex < 0) {
            VBlurLogger.warn("TextBounds", "Input start < 0, replace with 0.");
        }
        this.start = Math.max(0, startIndex);
        this.end = endIndex;
        if (this.start > endIndex) {
            VBlurLogger.warn("TextBounds", "Input end < start, replace with start");
            this.end = this.start;
        }
    }

    public TextBounds() {
    }
}
