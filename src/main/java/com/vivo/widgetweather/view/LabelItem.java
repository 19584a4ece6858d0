/*
 * Holds a text label with draw offsets and an index; equality, hashing and toString depend on the
 * label alone.
 */
package com.vivo.widgetweather.view;

import java.util.Objects;

public final class LabelItem {
    public String label;
    public float offsetX;
    public float offsetY;

    public int index;

    @Override
    public final boolean equals(Object obj) {
        if (obj == null || !(obj instanceof LabelItem)) {
            return false;
        }
        // Offsets and index are ignored, so items with equal labels count as duplicates in sets
        // and maps.
        return ((LabelItem) obj).label.equals(label);
    }

    @Override
    public final int hashCode() {
        return Objects.hash(label);
    }

    @Override
    public final String toString() {
        return label;
    }
}
