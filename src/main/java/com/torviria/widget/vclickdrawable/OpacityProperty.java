/*
 * Exposes OpacityEffect.opacity as an animatable Integer property. Each set stores the value and
 * invalidates the owning drawable, so the new alpha is drawn.
 */
package com.torviria.widget.vclickdrawable;

import android.util.Property;

public final class OpacityProperty extends Property<OpacityEffect, Integer> {
    public OpacityProperty(final Class<Integer> type, final String name) {
        super(type, name);
    }

    @Override
    public Integer get(final OpacityEffect object) {
        return object.opacity;
    }

    @Override
    public void set(final OpacityEffect object, final Integer value) {
        object.opacity = value;
        object.drawable.refresh();
    }
}
