/*
 * Supplies the same CheckBoxDrawableRes tables for a radio button, with one row in each table
 * instead of seven. All arrays are public static and returned as they are, so every instance
 * shares them.
 */
package com.torviria.widget.selection;

public final class RadioButtonDrawableTable implements CheckBoxDrawableRes {
    /**
     * One row of four IDs: the on and off normal drawables, then the anim_on and anim_off
     * drawables. Each flag table below has one row of only two flags, unlike the four per row in
     * the checkbox tables.
     */
    public static final int[][] radioDrawableIds = {
            {
                    R.drawable.torviria_vradiobutton_on_normal_light_rom13_5,
                    R.drawable.torviria_vradiobutton_off_normal_light_rom13_5,
                    R.drawable.torviria_vradiobutton_light_anim_on_rom13_5,
                    R.drawable.torviria_vradiobutton_light_anim_off_rom13_5
            },
    };
    //region- 页面状态数组 -
    /**
     * 按下页面
     */
    public static final boolean[][] pressedStates = {
            {
                    true, true
            }
    };

    /**
     * 获取启用disable页面
     */
    public static final boolean[][] enabledStates = {
            {
                    true, false
            }
    };

    /**
     * 选中页面
     */
    public static final boolean[][] checkedStates = {
            {
                    false, true
            }
    };

    /**
     * 悬停页面
     */
    public static final boolean[][] hoveredStates = {
            {
                    true, false
            }
    };

    /**
     * 未选中页面
     */
    public static final boolean[][] uncheckedStates = {
            {
                    false, true
            }
    };

    /**
     * 选择的页面
     */
    public static final boolean[][] selectedStates = {
            {
                    true, true
            }
    };

    /**
     * Returns enabledStates, true then false; hoveredStates, which getOffAnimPathIndexes returns,
     * holds the same pair.
     */
    @Override
    public final boolean[][] getOnColorIndexes() {
        return enabledStates;
    }

    @Override
    public final int[][] getDrawableResIds() {
        return radioDrawableIds;
    }

    /**
     * The getters do not follow the field names: onAnimTarget returns pressedStates, offAnimTarget
     * returns selectedStates, offAnimPath returns hoveredStates and onAnimPath returns uncheckedStates. Callers
     * see only the interface names.
     */
    @Override
    public final boolean[][] getOnAnimTargetIndexes() {
        return pressedStates;
    }

    @Override
    public final boolean[][] getOffAnimTargetIndexes() {
        return selectedStates;
    }

    @Override
    public final boolean[][] getOffColorIndexes() {
        // Returns checkedStates, false then true, the same pair as uncheckedStates; pressedStates
        // and selectedStates are both true, true.
        return checkedStates;
    }

    @Override
    public final boolean[][] getOffAnimPathIndexes() {
        return hoveredStates;
    }

    @Override
    public final boolean[][] getOnAnimPathIndexes() {
        return uncheckedStates;
    }

}
