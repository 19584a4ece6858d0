/*
 * Holds fixed lookup tables for a checkbox: one table of drawable resource IDs and six tables of
 * boolean flags, all static and shared by every instance. The CheckBoxDrawableRes getters hand
 * these arrays out as they are, with no copying and no per-instance state. The drawable table and
 * every flag table have seven entries. Each non-null flag entry has four flags, matching the four
 * IDs in a drawable row. Some flag tables have null entries, so a caller must check an entry
 * before indexing into it.
 */
package com.torviria.widget.selection;

/**
 * Every getter returns a public static array, so writing into a returned array changes it for
 * every instance and for the public field itself.
 */
public final class CheckboxDrawableTable implements CheckBoxDrawableRes {
    /**
     * Seven rows of four resource IDs; by their names each row gives two normal-state drawables
     * followed by an anim_on and an anim_off drawable. Rows 0 to 2 are plain, rows 3 to 5 are the
     * picture variants in the same order, and row 6 is the dialog variant. Row 2 has no label; it
     * pairs the part_on drawable, which row 1 lists second, with the off drawable.
     */
    public static final int[][] checkboxDrawableIds = {
            {
                    // none_light_rom14.0
                    R.drawable.torviria_vcheckbox_on_normal_light_rom14_0,
                    R.drawable.torviria_vcheckbox_off_normal_light_rom14_0,
                    R.drawable.torviria_vcheckbox_all_none_anim_on_light_rom14_0,
                    R.drawable.torviria_vcheckbox_all_none_anim_off_light_rom14_0
            },
            {
                    // part_light_rom14.0
                    R.drawable.torviria_vcheckbox_on_normal_light_rom14_0,
                    R.drawable.torviria_vcheckbox_part_on_normal_light_rom14_0,
                    R.drawable.torviria_vcheckbox_all_part_anim_on_light_rom14_0,
                    R.drawable.torviria_vcheckbox_all_part_anim_off_light_rom14_0
            },
            {
                    R.drawable.torviria_vcheckbox_part_on_normal_light_rom14_0,
                    R.drawable.torviria_vcheckbox_off_normal_light_rom14_0,
                    R.drawable.torviria_vcheckbox_part_none_anim_on_light_rom14_0,
                    R.drawable.torviria_vcheckbox_part_none_anim_off_light_rom14_0
            },
            {
                    // picture_none_light_rom14.0
                    R.drawable.torviria_vcheckbox_picture_on_normal_light_rom14_0,
                    R.drawable.torviria_vcheckbox_picture_off_normal_light_rom14_0,
                    R.drawable.torviria_vcheckbox_all_none_picture_anim_on_light_rom14_0,
                    R.drawable.torviria_vcheckbox_all_none_picture_anim_off_light_rom14_0
            },
            {
                    // picture_part_light_rom14.0
                    R.drawable.torviria_vcheckbox_picture_on_normal_light_rom14_0,
                    R.drawable.torviria_vcheckbox_picture_part_on_normal_light_rom14_0,
                    R.drawable.torviria_vcheckbox_all_part_picture_anim_on_light_rom14_0,
                    R.drawable.torviria_vcheckbox_all_part_picture_anim_off_light_rom14_0
            },
            {
                    R.drawable.torviria_vcheckbox_picture_part_on_normal_light_rom14_0,
                    R.drawable.torviria_vcheckbox_picture_off_normal_light_rom14_0,
                    R.drawable.torviria_vcheckbox_part_none_picture_anim_on_light_rom14_0,
                    R.drawable.torviria_vcheckbox_part_none_picture_anim_off_light_rom14_0
            },
            {
                    // dialog_none_light_rom14.0
                    R.drawable.torviria_vcheckbox_dialog_on_normal_light_rom14_0,
                    R.drawable.torviria_vcheckbox_dialog_off_normal_light_rom14_0,
                    R.drawable.torviria_vcheckbox_all_none_dialog_anim_on_light_rom14_0,
                    R.drawable.torviria_vcheckbox_all_none_dialog_anim_off_light_rom14_0
            },

    };
    //region- 页面状态数组 -
    /**
     * 禁用页面
     */
    public static final boolean[][] disabledStates = {
            {
                    false, true, true, false
            },
            null,
            {
                    false, true, false, false
            },
            null,
            null,
            null,
            {
                    false, true, true, false
            },
    };

    /**
     * Each of the seven rows is true, false, true, false, so getOnColorIndexes gives the same
     * answer for any row. Across all six flag tables, the fourth flag is false in every non-null
     * row.
     */
    public static final boolean[][] enabledStates = {
            {
                    true, false, true, false
            },
            {
                    true, false, true, false
            },
            {
                    true, false, true, false
            },
            {
                    true, false, true, false
            },
            {
                    true, false, true, false
            },
            {
                    true, false, true, false
            },
            {
                    true, false, true, false
            },
    };

    /**
     * 部分选中页面
     */
    public static final boolean[][] partialStates = {
            {
                    true, false, false, false
            },
            null,
            {
                    true, false, false, false
            },
            null,
            null,
            null,
            {
                    true, false, false, false
            },
    };

    /**
     * 选中页面
     */
    public static final boolean[][] checkedStates = {
            {
                    false, true, false, false
            },
            {
                    true, false, true, false
            },
            {
                    false, true, false, false
            },
            {
                    false, true, false, false
            },
            {
                    true, false, true, false
            },
            {
                    true, false, false, false
            },
            {
                    false, true, false, false
            },
    };

    /**
     * 未选中页面
     */
    public static final boolean[][] uncheckedStates = {
            {
                    false, false, true, false
            },
            {
                    true, false, true, false
            },
            {
                    true, false, true, false
            },
            {
                    true, false, true, false
            },
            {
                    true, false, true, false
            },
            {
                    true, false, true, false
            },
            {
                    true, false, true, false
            },
    };

    /**
     * 获取混选页面
     */
    public static final boolean[][] mixedStates = {
            {
                    false, true, true, false
            },
            {
                    true, false, true, false
            },
            {
                    false, true, true, false
            },
            {
                    true, false, true, false
            },
            {
                    true, false, true, false
            },
            {
                    true, false, true, false
            },
            {
                    false, true, true, false
            },
    };

    @Override
    public final boolean[][] getOnColorIndexes() {
        return enabledStates;
    }

    @Override
    public final int[][] getDrawableResIds() {
        return checkboxDrawableIds;
    }

    /**
     * Returns disabledStates: rows 0 and 6 are false, true, true, false, and row 2 is false, true,
     * false, false. Rows 1, 3, 4 and 5 are null, so only rows 0, 2 and 6 carry flags here.
     */
    @Override
    public final boolean[][] getOnAnimTargetIndexes() {
        return disabledStates;
    }

    /**
     * Returns partialStates, which is null in the same rows as disabledStates; rows 0, 2 and 6 are
     * each true, false, false, false, so only the first flag is ever set.
     */
    @Override
    public final boolean[][] getOffAnimTargetIndexes() {
        return partialStates;
    }

    /**
     * Returns checkedStates, one of the tables with no null row: rows 0, 2, 3 and 6 are false,
     * true, false, false, rows 1 and 4 are true, false, true, false, and row 5 is true, false,
     * false, false.
     */
    @Override
    public final boolean[][] getOffColorIndexes() {
        return checkedStates;
    }

    /**
     * Returns uncheckedStates; only row 0 differs from enabledStates, at false, false, true,
     * false.
     */
    @Override
    public final boolean[][] getOffAnimPathIndexes() {
        return uncheckedStates;
    }

    /**
     * Returns mixedStates: rows 0, 2 and 6 are false, true, true, false and the rest true, false,
     * true, false, so rows 0 and 6 read the same as in disabledStates.
     */
    @Override
    public final boolean[][] getOnAnimPathIndexes() {
        return mixedStates;
    }
}
