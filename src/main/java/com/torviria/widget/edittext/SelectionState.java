/*
 * Holds selection resource ids and a dirty flag for a context, with isReady true only when the
 * state is clean and resId has moved off -1.
 */
package com.torviria.widget.edittext;

import android.content.Context;

/**
 * 记录选中位置及其是否已变更的状态。
 */
public class SelectionState {
    public final Context context;
    public boolean dirty;
    public int resId = -1;
    public int customResId = -1;

    /**
     * resId and customResId start at -1, meaning nothing is selected yet.
     */
    public SelectionState(Context context) {
        this.context = context;
    }

    /**
     * Clears dirty on every given state, and returns early when called with no arguments.
     */
    public static void resetDirty(SelectionState...selectionStates){
        if (selectionStates.length == 0){
            return;
        }
        for (SelectionState selectionState : selectionStates) {
            selectionState.dirty = false;
        }
    }

    public boolean isReady(){
        return !dirty && resId != -1;
    }
}
