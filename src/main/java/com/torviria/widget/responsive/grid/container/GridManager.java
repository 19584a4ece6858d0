/*
 * A lazily created singleton that pairs one shared GridContainer with a map from each grid view to
 * its GridRule. gridAttrParse seeds a one-column rule without replacing one already bound.
 * bindGridRule asks the view to lay out again so that the bound rule takes effect.
 */
package com.torviria.widget.responsive.grid.container;

import android.util.AttributeSet;
import android.view.View;

import com.torviria.widget.responsive.grid.controller.GridRule;

import java.util.WeakHashMap;

/** The process-wide grid: the container state and the rule bound to each grid view. */
public class GridManager {
    private static GridManager instance;
    private final GridContainer gridContainer = new GridContainer();
    /**
     * Weak keys let a view be garbage-collected without being unbound; its rule goes with it.
     */
    private final WeakHashMap<View, GridRule> rules = new WeakHashMap<>();

    public static synchronized GridManager getInstance() {
        if (instance == null) {
            instance = new GridManager();
        }
        return instance;
    }

    public GridContainer getGridContainer() {
        return gridContainer;
    }

    /** Binds the rule to the view; with replace false an existing rule is kept. */
    public void bindGridRule(View view, GridRule gridRule, boolean replace) {
        if (replace || !rules.containsKey(view)) {
            rules.put(view, gridRule);
        }
        // Runs even when replace is false and the existing rule was kept.
        view.requestLayout();
    }

    public GridRule getGridRule(View view) {
        return rules.get(view);
    }

    /** The library declares no grid attributes of its own: a view starts on a one-column rule. */
    public void gridAttrParse(View view, AttributeSet attributeSet, int defStyleAttr, int defStyleRes) {
        bindGridRule(view, new GridRule(1), false);
    }
}
