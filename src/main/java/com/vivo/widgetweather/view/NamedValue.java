package com.vivo.widgetweather.view;

import java.util.Objects;

/**
 * Equality and hash use only name, so two entries with the same name but different offsets or
 * index are treated as duplicates in sets and maps.
 */
public final class NamedValue {
        public float offsetX;
        public float offsetY;
        public String name;
        public int index;

        public NamedValue(float f, float f2, String str, int i) {
            this.offsetX = f;
            this.offsetY = f2;
            this.name = str;
            this.index = i;
        }
        public NamedValue() {}

        @Override
        public final boolean equals(Object o) {
            if (o == null || !(o instanceof NamedValue)) {
                return false;
            }
            // Throws if this name is null while the other object is a NamedValue.
            return ((NamedValue) o).name.equals(this.name);
        }

        @Override
        public final int hashCode() {
            return Objects.hash(name);
        }

        @Override
        public final String toString() {
            return name;
        }
    }
