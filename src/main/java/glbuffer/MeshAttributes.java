/*
 * Contract for vertex storage that reports its layout and count, binds its attributes to a shader
 * program, uploads vertices and releases them.
 */
package glbuffer;

import app.render.gl.SpringState;

import gl.vertex.VertexAttributes;

public interface MeshAttributes {

    VertexAttributes getLayout();
    int getVertexCount();
    void bindAttributes(SpringState shaderProgram);
    void unbindAttributes(SpringState shader);
    void updateVertices(float[] vertices, int size);
    void dispose();

}
