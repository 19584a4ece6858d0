/*
 * Compares six pairs of adjacent int arguments under one of four modes. The modes differ in
 * whether the last one or two pairs accept greater-or-equal instead of equality.
 */
package app.util.matcher;

public final class CompareMode {

    public static final CompareMode STRICT = new CompareMode(0);
    public static final CompareMode ATLEAST_Y = new CompareMode(1);
    public static final CompareMode ATLEAST_BOTH = new CompareMode(2);
    public static final CompareMode ANY = new CompareMode(3);

    public final int mode;

    public CompareMode(int mode) {
        this.mode = mode;
    }

    /**
     * Example: if the pair curTimestamp 5, curId 7 is unequal and all other pairs are equal, mode
     * 1 returns true and mode 0 returns false. In each pair the later argument is the side allowed
     * to be larger.
     */
    public final boolean matches(
            int curUsages,
            int curExpires,
            int historyUsages,
            int historyExpiration,
            int curCapacity,
            int curCacheType,
            int curEtag,
            int curModTime,
            int curContentLength,
            int curOffset,
            int curTimestamp,
            int curId) {
        // 0: every pair equal; 1: last pair may be greater or equal;
        // 2: last two pairs may be greater or equal; otherwise always matches
        switch (mode) {
            case 0:
                return curOffset == curContentLength &&
                        curId == curTimestamp &&
                        curExpires == curUsages &&
                        historyExpiration == historyUsages &&
                        curCacheType == curCapacity &&
                        curModTime == curEtag;
            case 1:
                return curOffset == curContentLength &&
                        curId >= curTimestamp &&
                        curExpires == curUsages &&
                        historyExpiration == historyUsages &&
                        curCacheType == curCapacity &&
                        curModTime == curEtag;
            case 2:
                return curOffset >= curContentLength &&
                        curId >= curTimestamp &&
                        curExpires == curUsages &&
                        historyExpiration == historyUsages &&
                        curCacheType == curCapacity &&
                        curModTime == curEtag;
            // Any mode other than 0, 1 or 2, including ANY's 3 or any value passed to the public
            // constructor, matches whatever the arguments are.
            default:
                return true;
        }
    }

}
