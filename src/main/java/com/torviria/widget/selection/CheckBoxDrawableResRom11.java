/*
 * Adapts CheckboxDrawableTable to CheckBoxDrawableRes by forwarding each of the seven getters to a
 * single table instance.
 */
package com.torviria.widget.selection;

/**
 * The check box table for ROM 11 to 13. The tree holds one set of check box art, so the rows are
 * those of CheckboxDrawableTable.
 */
public final class CheckBoxDrawableResRom11 implements CheckBoxDrawableRes {
    /**
     * Created with the adapter and never replaced, so every getter reads from the same table.
     */
    private final CheckboxDrawableTable table = new CheckboxDrawableTable();

    @Override
    public int[][] getDrawableResIds() {
        // The ids and the flag rows come from one table, so their type rows stay aligned with each
        // other.
        return table.getDrawableResIds();
    }

    @Override
    public boolean[][] getOnColorIndexes() {
        return table.getOnColorIndexes();
    }

    @Override
    public boolean[][] getOnAnimTargetIndexes() {
        return table.getOnAnimTargetIndexes();
    }

    @Override
    public boolean[][] getOffAnimTargetIndexes() {
        return table.getOffAnimTargetIndexes();
    }

    @Override
    public boolean[][] getOffColorIndexes() {
        return table.getOffColorIndexes();
    }

    @Override
    public boolean[][] getOffAnimPathIndexes() {
        return table.getOffAnimPathIndexes();
    }

    @Override
    public boolean[][] getOnAnimPathIndexes() {
        return table.getOnAnimPathIndexes();
    }
}
