/*
 * Lets grid code reach both the View itself and the GridRule bound to it.
 */
package com.torviria.widget.responsive.grid.container;

import android.view.View;

import com.torviria.widget.responsive.grid.controller.GridRule;

/** A view laid out on the responsive grid. */
public interface IGridView {
    View getView();

    GridRule getGridRule();
}
