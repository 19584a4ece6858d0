// Stand-in for the engine's item array (p0.ItemArray): a growable array iterated with
// gl.vertex.ArrayIterator.
package p0;

import java.util.Arrays;

import gl.vertex.ArrayIterator;

public class ItemArray {
    public Object[] items = new Object[0];

    public void add(Object item) {
        items = Arrays.copyOf(items, items.length + 1);
        items[items.length - 1] = item;
    }

    public ArrayIterator iterator() {
        return new ArrayIterator(items);
    }
}
