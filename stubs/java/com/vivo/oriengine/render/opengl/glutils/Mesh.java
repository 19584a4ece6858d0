// Stand-in for the engine's mesh type holder (com.vivo.oriengine.render.opengl.glutils.Mesh):
// only the vertex storage kinds; the mesh itself is the project's app.render.IndexedMesh.
package com.vivo.oriengine.render.opengl.glutils;

public interface Mesh {
    enum VertexDataType {
        VertexArray, VertexBufferObject, VertexBufferObjectSubData
    }
}
