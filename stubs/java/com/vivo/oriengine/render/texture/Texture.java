// Stand-in for the engine's GL texture (com.vivo.oriengine.render.texture.Texture): a 2D texture
// uploaded from its data bitmap when built, which must happen on the GL thread.
package com.vivo.oriengine.render.texture;

import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.GLUtils;

public class Texture {
    public final Bitmap data;
    public final int glTarget = GLES20.GL_TEXTURE_2D;
    public final int glHandle;

    public Texture(Bitmap data) {
        this.data = data;
        int[] handles = new int[1];
        GLES20.glGenTextures(1, handles, 0);
        glHandle = handles[0];
        GLES20.glBindTexture(glTarget, glHandle);
        GLES20.glTexParameteri(glTarget, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(glTarget, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(glTarget, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(glTarget, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        GLUtils.texImage2D(glTarget, 0, data, 0);
        GLES20.glBindTexture(glTarget, 0);
    }

    public int getWidth() {
        return data.getWidth();
    }

    public int getHeight() {
        return data.getHeight();
    }
}
