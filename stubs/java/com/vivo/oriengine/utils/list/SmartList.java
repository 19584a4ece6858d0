// Stand-in for the engine's list type (com.vivo.oriengine.utils.list.SmartList).
package com.vivo.oriengine.utils.list;

import java.util.ArrayList;

public class SmartList<T> extends ArrayList<T> {
    public SmartList() {
    }

    public SmartList(int capacity) {
        super(capacity);
    }
}
