/*
 * Keeps vertex floats in a byte buffer, viewed as floats, and mirrors them into a GL array buffer,
 * binding each layout attribute to the matching location of a SpringState program. A dirty flag
 * defers the upload to bindAttributes unless the buffer is already bound, in which case
 * updateVertices uploads at once. The class declares no constructor, so byteBuffer, floatBuffer,
 * vertexLayout, usage and bufferId are all set from outside before use.
 */
package glbuffer;

import android.opengl.GLES20;

import com.vivo.oriengine.utils.BufferUtils;

import java.nio.ByteBuffer;
import java.nio.FloatBuffer;

import app.render.gl.SpringState;

import gl.vertex.VertexAttribute;
import gl.vertex.VertexAttributes;

public final class VboBuffer implements MeshAttributes {
    public int usage;
    public boolean releaseOnDispose;
    public FloatBuffer floatBuffer;
    public VertexAttributes vertexLayout;

    public int bufferId;
    public ByteBuffer byteBuffer;
    public boolean dirty;
    public boolean bound;


    @Override
    public VertexAttributes getLayout() {
        return vertexLayout;
    }

    @Override
    public int getVertexCount() {
        // Converts floats to bytes, then divides by bytes per vertex: a limit of 60 floats with a
        // vertexSize of 20 gives 240 / 20 = 12 vertices.
        return floatBuffer.limit() * 4 / vertexLayout.vertexSize;
    }

    @Override
    public void dispose() {
        int arrayBuffer = GLES20.GL_ARRAY_BUFFER;
        GLES20.glBindBuffer(arrayBuffer, 0);
        GLES20.glDeleteBuffers(1, new int[] { bufferId }, 0);
        bufferId = 0;

        if (releaseOnDispose) {
            byteBuffer = null;
        }
    }

    @Override
    public void bindAttributes(SpringState shaderProgram) {
        final int arrayBuffer = GLES20.GL_ARRAY_BUFFER;
        final int vertexSize = vertexLayout.vertexSize;
        GLES20.glBindBuffer(arrayBuffer, bufferId);
        if (dirty) {
            // The float view and the byte buffer share memory, so the byte limit is four times the
            // float limit.
            byteBuffer.limit(floatBuffer.limit() * 4);
            GLES20.glBufferData(arrayBuffer, byteBuffer.limit(), byteBuffer, usage);
            dirty = false;

        }
        int n;
        VertexAttribute attr;
        for (int i = 0, len = vertexLayout.attributes.length; i < len; i++) {
            attr = vertexLayout.attributes[i];
            // Only the cached location map is consulted here. An alias missing from it becomes -1
            // and is skipped, as is a cached -1, so an attribute binds only after its location has
            // been cached.
            n = shaderProgram.attributeLocations.indexOf(attr.alias);
            n = n < 0 ? -1 : shaderProgram.attributeLocations.values[n];
            if (n >= 0) {
                GLES20.glEnableVertexAttribArray(n);
                // The stride is the whole vertex size, and attr.offset is a byte offset into the
                // bound buffer.
                GLES20.glVertexAttribPointer(n, attr.numComponents, attr.glType, attr.normalized, vertexSize, attr.offset);
            }
        }
        bound = true;
    }

    @Override
    public void unbindAttributes(SpringState shaderProgram) {
        VertexAttribute meshAttr;
        for (int i = 0, len = vertexLayout.attributes.length; i < len; i++) {
            meshAttr = vertexLayout.attributes[i];
            final String alias = meshAttr.alias;
            int idx = shaderProgram.attributeLocations.indexOf(alias);
            // -2 separates an uncached alias from GL's -1, which means the program has no such
            // active attribute.
            idx = idx < 0 ? -2 : shaderProgram.attributeLocations.values[idx];
            // -2 means the location is not cached yet
            if (idx == -2) {
                idx = GLES20.glGetAttribLocation(shaderProgram.programHandle, alias);
                // The result is cached even when it is -1, so later calls neither query GL again
                // nor disable that attribute.
                shaderProgram.attributeLocations.put(alias, idx);
            }
            if (idx != -1) {
                GLES20.glDisableVertexAttribArray(idx);
            }
        }
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, 0);
        bound = false;

    }

    @Override
    public void updateVertices(float[] vertices, int size) {
        dirty = true;
        BufferUtils.copy(byteBuffer, vertices, size);
        // size counts floats; the float limit is set to it, so getVertexCount and the next upload
        // cover just those floats.
        floatBuffer.position(0);
        floatBuffer.limit(size);
        if (bound) {
            final int arrayBuffer = GLES20.GL_ARRAY_BUFFER;
            GLES20.glBufferData(arrayBuffer, byteBuffer.limit(), byteBuffer, usage);
            dirty = false;

        }
    }
}
