/*
 * A mutable column count: the field is public, so callers may change a bound rule in place.
 */
package com.torviria.widget.responsive.grid.controller;

/** The column rule a grid view is laid out by: how many columns it spans. */
public class GridRule {
    public int columns;

    public GridRule(int columns) {
        this.columns = columns;
    }
}
