// Stand-in for the engine's GL surface view (com.vivo.oriengine.view.OriEngineGLSurfaceView): a
// GLSurfaceView driving the scene and the engine like OriEngineGLTextureView.
package com.vivo.oriengine.view;

import android.content.Context;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import app.engine2.GameEngine;
import app.render.shape.PixelSink;

public class OriEngineGLSurfaceView extends GLSurfaceView {
    public OriEngineGLSurfaceView(Context context) {
        super(context);
    }

    public OriEngineGLSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRenderer(GameEngine engine, PixelSink sink) {
        setEGLContextClientVersion(2);
        setRenderer(new GLSurfaceView.Renderer() {
            @Override
            public void onSurfaceCreated(GL10 gl, EGLConfig config) {
                sink.beginFrame();
            }

            @Override
            public void onSurfaceChanged(GL10 gl, int width, int height) {
                GLES20.glViewport(0, 0, width, height);
                sink.plot(width, height);
            }

            @Override
            public void onDrawFrame(GL10 gl) {
                GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
                try {
                    engine.drawFrame();
                } catch (InterruptedException ignored) {
                    // the engine was destroyed: nothing to draw
                }
            }
        });
    }
}
