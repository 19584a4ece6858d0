/*
 * Array-backed list that doubles its storage when full and hands out a fresh iterator per call.
 */
package app.xml;

import java.util.Arrays;

/**
 * An ordered, growable list of entries (child elements and the like). size is the count in use;
 * iterator() walks them in order.
 */
public final class MapEntries {
    public Object[] items = new Object[16];
    public int size;

    public void add(Object item) {
        if (size == items.length) {
            // From the initial 16 slots, the first growth goes to 32.
            items = Arrays.copyOf(items, Math.max(8, size * 2));
        }
        items[size++] = item;
    }

    public Object get(int index) {
        // Only the upper bound is checked; a negative index fails in the array access itself.
        if (index >= size) {
            throw new IndexOutOfBoundsException("index can't be >= size: " + index + " >= " + size);
        }
        return items[index];
    }

    public MapIterator iterator() {
        return new MapIterator(this, true);
    }
}
