package com.vivo.widgetweather.view;

import java.util.Objects;

/**
 * Equality and hash use only text, so two entries with the same text but different offsets or
 * temperature are treated as duplicates in sets and maps.
 */
public final class NamedValue {
        public float x;
        public float y;
        public String text;
        public int temperature;

        public NamedValue(float f, float f2, String str, int i) {
            this.x = f;
            this.y = f2;
            this.text = str;
            this.temperature = i;
        }
        public NamedValue() {}

        @Override
        public final boolean equals(Object o) {
            if (o == null || !(o instanceof NamedValue)) {
                return false;
            }
            // Compares text only; two null texts are equal.
            return Objects.equals(((NamedValue) o).text, this.text);
        }

        @Override
        public final int hashCode() {
            return Objects.hash(text);
        }

        @Override
        public final String toString() {
            return text;
        }
    }
