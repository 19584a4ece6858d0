// Stand-in for the engine's frame draw callback (com.vivo.oriengine.view.FrameDrawListener): runs
// around the drawing of each frame.
package com.vivo.oriengine.view;

public interface FrameDrawListener {
    void preDraw();

    void postDraw();
}
