/*
 * Records the last break point code and window state passed to filterBreakPoint; it filters
 * nothing out and always returns true.
 */
package com.torviria.widget.responsive.grid.container;

import android.content.res.Configuration;

import com.torviria.widget.responsive.ResponsiveState;

/** Holds the window state the grid was last filtered for and the break point code it matched. */
public class GridContainer {
    private ResponsiveState responsiveState;
    private int breakPoint;

    public boolean filterBreakPoint(int code, Configuration newConfig, ResponsiveState responsiveState, Object attachInfo) {
        this.breakPoint = code;
        // A null state keeps the previous one, whereas the break point code is always overwritten.
        if (responsiveState != null) {
            this.responsiveState = responsiveState;
        }
        return true;
    }

    public ResponsiveState getResponsiveState() {
        return responsiveState;
    }

    public int getBreakPoint() {
        return breakPoint;
    }
}
