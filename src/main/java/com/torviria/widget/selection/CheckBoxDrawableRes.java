/*
 * Implementations supply seven tables that share the type row as their first index, so one row
 * number selects matching entries in all of them.
 */
package com.torviria.widget.selection;

/**
 * The drawable table of a check box or radio button: per type row, the drawable ids (on, off,
 * animation to on, animation to off) and, per drawable, which of its paths (background, frame,
 * tick, tick_1) take the current colours: by path name, or by animation target name (a null row:
 * none).
 */
public interface CheckBoxDrawableRes {
    int[][] getDrawableResIds();

    boolean[][] getOnColorIndexes();

    boolean[][] getOnAnimTargetIndexes();

    boolean[][] getOffAnimTargetIndexes();

    boolean[][] getOffColorIndexes();

    boolean[][] getOffAnimPathIndexes();

    boolean[][] getOnAnimPathIndexes();
}
