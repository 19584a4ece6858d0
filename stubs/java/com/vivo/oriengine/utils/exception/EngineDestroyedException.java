// Stand-in for the engine's checked "engine destroyed" exception (com.vivo.oriengine.utils.exception).
package com.vivo.oriengine.utils.exception;

public class EngineDestroyedException extends InterruptedException {
    public EngineDestroyedException() {
        super("engine destroyed");
    }
}
