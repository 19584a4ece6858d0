// Stand-in for the engine's texture-view renderer contract (com.vivo.oriengine.view.TextureViewRenderer).
package com.vivo.oriengine.view;

public interface TextureViewRenderer {
    void resize(int width, int height);
}
