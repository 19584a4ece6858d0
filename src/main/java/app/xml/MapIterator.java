/*
 * Forward-only iterator over MapEntries that is also its own Iterable, so it can feed one for-each
 * loop. index is never reset, so a second loop over the same object sees nothing.
 */
package app.xml;

import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * Iterates the entries of a MapEntries in order. available is cleared when another iterator over
 * the same entries takes over.
 */
public final class MapIterator implements Iterator, Iterable {
    public final MapEntries entries;
    public final boolean allowRemove;
    public int index;
    public boolean available = true;

    public MapIterator(MapEntries entries, boolean allowRemove) {
        this.entries = entries;
        this.allowRemove = allowRemove;
    }

    @Override
    public boolean hasNext() {
        // Once available is cleared from outside, every further hasNext or next call throws
        // IllegalStateException.
        if (!available) {
            throw new IllegalStateException("#iterator() cannot be used nested.");
        }
        return index < entries.size;
    }

    @Override
    public Object next() {
        // Bounds are checked before availability, so an exhausted iterator reports
        // NoSuchElementException even when it is unavailable.
        if (index >= entries.size) {
            throw new NoSuchElementException(String.valueOf(index));
        }
        if (!available) {
            throw new IllegalStateException("#iterator() cannot be used nested.");
        }
        return entries.items[index++];
    }

    @Override
    public Iterator iterator() {
        return this;
    }
}
