/*
 * Drives a GameEngine from a GLSurfaceView render thread. Each frame clears the colour buffer and
 * asks the engine to draw. A size change resets the viewport to the whole surface and passes the
 * size to the optional PixelSink, and surface creation calls its beginFrame.
 */
package app.render.gl;

import android.opengl.GLES20;
import android.opengl.GLSurfaceView;

import com.vivo.widgetweather.utils.FfpmUtils;

import app.logger.LogUtils;
import app.engine2.GameEngine;
import app.render.shape.PixelSink;
import config.EngineConfig;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public final class EngineRenderer implements GLSurfaceView.Renderer {
    public final GameEngine engine;
    public final PixelSink listener;

    /**
     * engineSettings is not kept. The following cast of engine.config.holder.data to FfpmUtils has
     * no other effect than to throw: ClassCastException for another type, or NullPointerException
     * for null.
     */
    public EngineRenderer(final GameEngine engine, final EngineConfig engineSettings, final PixelSink gameListener) {
        this.engine = engine;
        this.listener = gameListener;

        ((FfpmUtils) engine.config.holder.data).getClass();
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        try {
            this.engine.drawFrame();
        } catch (InterruptedException ignored) {}
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        LogUtils.logOriDebug("AndEngineRenderer", "onSurfaceChanged, width = " + width + ", height = " + height);
        GLES20.glViewport(0, 0, width, height);
        PixelSink listener = this.listener;
        if (listener != null) listener.plot(width, height);
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        PixelSink listener = this.listener;
        if (listener != null) listener.beginFrame();
    }
}
