// Stand-in for the engine's update controller type holder
// (com.vivo.oriengine.handler.EngineUpdateController); the controller itself is the project's
// app.engine.UpdateController.
package com.vivo.oriengine.handler;

public interface EngineUpdateController {
    /** What an update tick does besides updating: nothing, a canvas draw or a GL render request. */
    enum EngineDrawBehavior {
        UPDATE_NO_DRAW, UPDATE_DRAW_CANVAS, UPDATE_DRAW_GL
    }
}
