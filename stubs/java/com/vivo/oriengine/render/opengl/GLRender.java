// Stand-in for the engine's GL shape renderer type holder (com.vivo.oriengine.render.opengl.GLRender):
// only the primitive kinds; the renderer itself is the project's app.render.gl.GLScene.
package com.vivo.oriengine.render.opengl;

import android.opengl.GLES20;

public interface GLRender {
    enum ShapeType {
        Point(GLES20.GL_POINTS), Line(GLES20.GL_LINES), Filled(GLES20.GL_TRIANGLES);

        private final int glType;

        ShapeType(int glType) {
            this.glType = glType;
        }

        public int getGlType() {
            return glType;
        }
    }
}
