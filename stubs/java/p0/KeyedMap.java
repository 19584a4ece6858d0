// Stand-in for the engine's string-keyed map (p0.KeyedMap).
package p0;

import java.util.HashMap;

public class KeyedMap extends HashMap<String, Object> {
}
