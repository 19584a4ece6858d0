// Stand-in for the engine's update handler list (com.vivo.oriengine.handler.UpdateHandlerList):
// progress listeners run once per engine step with the elapsed seconds.
package com.vivo.oriengine.handler;

import java.util.concurrent.CopyOnWriteArrayList;

import app.engine.ProgressListener;

public class UpdateHandlerList extends CopyOnWriteArrayList<ProgressListener> {
    public void onUpdate(float seconds) {
        for (ProgressListener listener : this) {
            listener.onProgress(seconds);
        }
    }
}
