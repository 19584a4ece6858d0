// Stand-in for the engine's GL texture view (com.vivo.oriengine.view.OriEngineGLTextureView), the
// view under R.id.vs_surface: a GLTextureView whose GL thread tells the scene about the surface
// (beginFrame, then plot with its size) and draws the engine's frames.
package com.vivo.oriengine.view;

import android.content.Context;
import android.opengl.GLES20;
import android.util.AttributeSet;
import android.widget.RemoteViews;

import app.engine2.GameEngine;
import app.render.shape.PixelSink;

@RemoteViews.RemoteView
public class OriEngineGLTextureView extends GLTextureView {
    public OriEngineGLTextureView(Context context) {
        super(context);
    }

    public OriEngineGLTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Translucent: the view does not paint an opaque background under the GL content. */
    public void setTranslucent(boolean translucent) {
        setOpaque(!translucent);
    }

    public void setRenderer(GameEngine engine, PixelSink sink) {
        setRenderer(new Renderer() {
            @Override
            public void onSurfaceCreated() {
                sink.beginFrame();
            }

            @Override
            public void onSurfaceChanged(int width, int height) {
                GLES20.glViewport(0, 0, width, height);
                sink.plot(width, height);
            }

            @Override
            public void onDrawFrame() {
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
