/*
 * Adapts a GameEngine to a texture-view renderer. resize sets the GL viewport to the full surface
 * and forwards the new size to the optional PixelSink, as EngineRenderer's onSurfaceChanged does.
 */
package app.render.gl;

import android.opengl.GLES20;

import com.vivo.oriengine.view.OriEngineGLTextureView;
import com.vivo.oriengine.view.TextureViewRenderer;
import com.vivo.widgetweather.utils.FfpmUtils;

import app.logger.LogUtils;
import app.engine2.GameEngine;
import app.render.shape.PixelSink;
import config.EngineConfig;

public final class SurfaceRenderer implements TextureViewRenderer {

    public final GameEngine engine;
    public OriEngineGLTextureView view;
    public PixelSink listener;

    /**
     * This form leaves listener null, so resize only sets the viewport. Both constructors cast
     * engine.config.holder.data to FfpmUtils only to throw for null or another type.
     */
    public SurfaceRenderer(GameEngine engine, EngineConfig engineSettings) {
        this.engine = engine;
        ((FfpmUtils) engine.config.holder.data).getClass();
    }

    public SurfaceRenderer(GameEngine gameEngine, EngineConfig engineSettings, PixelSink gameListener) {
        this.engine = gameEngine;
        this.listener = gameListener;
        ((FfpmUtils) gameEngine.config.holder.data).getClass();
    }

    public void resize(int width, int height) {
        LogUtils.logOriDebug("AndEngineRenderer", "onSurfaceChanged, width = " + width + ", height = " + height);
        GLES20.glViewport(0, 0, width, height);
        PixelSink listener = this.listener;
        if (listener != null) {
            listener.plot(width, height);
        }

    }

}
