// Stand-in for the engine's shader attribute location map (app.xml.AttributeLocations): names with
// their GL locations, looked up by index.
package app.xml;

import java.util.Arrays;

public class AttributeLocations {
    public String[] keys = new String[8];
    public int[] values = new int[8];
    public int size;

    /** Index of the name, or -1. */
    public int indexOf(String key) {
        for (int i = 0; i < size; i++) {
            if (keys[i].equals(key)) {
                return i;
            }
        }
        return -1;
    }

    public void put(String key, int value) {
        int index = indexOf(key);
        if (index < 0) {
            if (size == keys.length) {
                keys = Arrays.copyOf(keys, size * 2);
                values = Arrays.copyOf(values, size * 2);
            }
            index = size++;
            keys[index] = key;
        }
        values[index] = value;
    }
}
