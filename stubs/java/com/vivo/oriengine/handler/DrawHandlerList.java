// Stand-in for the engine's draw handler list (com.vivo.oriengine.handler.DrawHandlerList): draw
// listeners run once per drawn frame.
package com.vivo.oriengine.handler;

import java.util.concurrent.CopyOnWriteArrayList;

import app.engine.DrawListener;

public class DrawHandlerList extends CopyOnWriteArrayList<DrawListener> {
    public DrawHandlerList(int capacity) {
    }

    public void onDraw() {
        for (DrawListener listener : this) {
            listener.onDraw();
        }
    }
}
