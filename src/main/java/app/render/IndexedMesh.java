/*
 * Wraps three separate roles behind one object, selected by the constructor, and frameActive means
 * something different in each. As an index array it holds a direct byte buffer and a short view,
 * filled by updateIndices and read through getBuffer, getLimit and getCapacity. As a mesh it pairs
 * vertex storage, either a VBO or a client-side CameraTransform, with index storage, and draw
 * chooses between glDrawElements and glDrawArrays. As a frame driver it holds a Choreographer and
 * a FrameDispatcher that startFrames posts and stopFrames removes.
 */
package app.render;

import android.opengl.GLES20;
import android.view.Choreographer;

import org.jbox2d.common.Vec3;
import com.vivo.oriengine.render.opengl.glutils.Mesh;
import com.vivo.oriengine.utils.exception.OriEngineRuntimeException;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.ShortBuffer;

import app.text.StringHelper;

import gfx.CameraTransform;

import app.render.gl.SpringState;

import glbuffer.ByteBufferArray;
import glbuffer.IndexBuffer;
import glbuffer.MeshAttributes;
import glbuffer.VboBuffer;

import gl.vertex.VertexAttribute;
import gl.vertex.VertexAttributes;

/*
 * Depending on the constructor, this object is a short index array, a mesh
 * (vertex data plus index data) or a Choreographer frame driver.
 */
public final class IndexedMesh implements IndexBuffer {
    /**
     * Holds a byte buffer, an index store or a FrameDispatcher, depending on the constructor;
     * indexData correspondingly holds a short view, vertex storage or a Choreographer.
     */
    public final Object dataStore;
    public final Object indexData;
    /**
     * Marks an empty index array, a client-side mesh, or a posted frame callback, depending on the
     * role.
     */
    public boolean frameActive;

    public IndexedMesh(int maxIndices) {
        // A size of zero still allocates one short so the view exists; frameActive then makes
        // getCapacity and getLimit report 0.
        this.frameActive = (maxIndices == 0);
        int len = this.frameActive ? 1 : maxIndices;
        // Two bytes per short index, in native byte order as GL reads it; 6 indices take 12 bytes.
        ByteBuffer buffer = ByteBuffer.allocateDirect(len * 2);
        buffer.order(ByteOrder.nativeOrder());
        this.dataStore = buffer;
        // Both buffers are flipped from position 0, so each starts with limit 0 until
        // updateIndices fills them.
        this.indexData = ((ByteBuffer) this.dataStore).asShortBuffer();
        ((Buffer) this.indexData).flip();
        ((Buffer) this.dataStore).flip();
    }

    public IndexedMesh(Mesh.VertexDataType vertexDataType, int maxVertices, int maxIndices, VertexAttributes attributes) {
        super();
        new Vec3();
        int ordinal = vertexDataType.ordinal();
        // Ordinal 1 builds GPU vertex storage with a separate index store; every other type keeps
        // vertices and indices in client memory.
        switch (ordinal) {
            case 1:
                VboBuffer vboBuffer = new VboBuffer();
                vboBuffer.dirty = false;
                vboBuffer.bound = false;
                int[] ids = new int[1];
                // GLES20 calls need a current GL context on the calling thread.
                GLES20.glGenBuffers(1, ids, 0);
                vboBuffer.bufferId = ids[0];
                // Vertex bytes are the vertex size times maxVertices, and the limit stays 0 until
                // data is written.
                int size = attributes.vertexSize * maxVertices;
                ByteBuffer byteBuffer = ByteBuffer.allocateDirect(size);
                byteBuffer.order(ByteOrder.nativeOrder());
                byteBuffer.limit(0);
                boolean boundForAttributes = vboBuffer.bound;
                if (boundForAttributes) {
                    throw new OriEngineRuntimeException("Cannot change attributes while VBO is bound");
                }
                if ((vboBuffer.releaseOnDispose) && (vboBuffer.byteBuffer != null)) {
                    vboBuffer.byteBuffer = null;
                }
                vboBuffer.vertexLayout = attributes;
                vboBuffer.byteBuffer = byteBuffer;
                vboBuffer.releaseOnDispose = true;
                // The float view is made over the whole capacity, then both limits are restored,
                // the float limit counted in 4-byte units.
                int limit = byteBuffer.limit();
                Buffer buffer = vboBuffer.byteBuffer;
                buffer.limit(buffer.capacity());
                vboBuffer.floatBuffer = vboBuffer.byteBuffer.asFloatBuffer();
                vboBuffer.byteBuffer.limit(limit);
                vboBuffer.floatBuffer.limit(limit / 4);
                boolean boundForUsage = vboBuffer.bound;
                if (boundForUsage) {
                    throw new OriEngineRuntimeException("Cannot change usage while VBO is bound");
                }
                vboBuffer.usage = GLES20.GL_DYNAMIC_DRAW;
                this.indexData = vboBuffer;
                this.dataStore = new ByteBufferArray(maxIndices);
                this.frameActive = false;
                break;
            default:
                this.indexData = new CameraTransform(maxVertices, attributes);
                // Client-side indices live in an index-array IndexedMesh, so frameActive true
                // sends draw down the path that passes the buffer itself to glDrawElements.
                this.dataStore = new IndexedMesh(maxIndices);
                this.frameActive = true;
                break;
        }
    }

    public IndexedMesh(Choreographer choreographer) {
        super();
        this.frameActive = false;
        this.indexData = choreographer;
        this.dataStore = new FrameDispatcher();
    }

    @Override
    public final void dispose() {

    }

    @Override
    public final int getCapacity() {
        // Valid only in the index-array role, where indexData is a ShortBuffer.
        int maxIndices = this.frameActive ? 0 : ((ShortBuffer) this.indexData).capacity();
        return maxIndices;
    }

    @Override
    public final int getLimit() {
        int indexCount = this.frameActive ? 0 : ((ShortBuffer) this.indexData).limit();
        return indexCount;
    }

    @Override
    public final void unbind() {

    }

    @Override
    public final void updateIndices(short[] indices, int count) {
        // count must not exceed the capacity or indices.length, otherwise put throws. After the
        // flip the short limit is count and the byte limit is count·2, e.g. 3 indices give 6
        // bytes.
        ShortBuffer shortBuffer = (ShortBuffer) this.indexData;
        shortBuffer.clear();
        shortBuffer.put(indices, 0, count);
        shortBuffer.flip();
        Buffer byteBuffer = (ByteBuffer) this.dataStore;
        byteBuffer.position(0);
        byteBuffer.limit(count << 1);
    }

    @Override
    public final void bind() {

    }

    @Override
    public final ShortBuffer getBuffer() {
        return (ShortBuffer) this.indexData;
    }

    /**
     * Mesh role only: returns the first attribute with a matching usage, or null if none matches.
     */
    public final VertexAttribute findAttribute(int usage) {
        VertexAttributes vertexAttributes = ((MeshAttributes) this.indexData).getLayout();
        int count = vertexAttributes.attributes.length;
        int index = 0;
        while (index < count) {
            VertexAttribute vertexAttribute = vertexAttributes.attributes[index];
            if (vertexAttribute.usage != usage) {
                ++index;
            } else {
                return vertexAttribute;
            }
        }

        return null;
    }

    public final void startFrames() {
        FrameDispatcher frameDispatcher = (FrameDispatcher) this.dataStore;
        // A posted callback fires once, so FrameDispatcher calls this again each frame to keep
        // frames coming.
        this.frameActive = true;
        ((Choreographer) this.indexData).postFrameCallback(frameDispatcher);
    }

    public final void stopFrames() {
        FrameDispatcher frameDispatcher = (FrameDispatcher) this.dataStore;
        this.frameActive = false;
        ((Choreographer) this.indexData).removeFrameCallback(frameDispatcher);
    }

    public final void draw(SpringState shaderProgram, int primitiveType, int count) {
        // A count of 0 draws nothing and binds nothing.
        if (count != 0) {
            MeshAttributes indexData = (MeshAttributes) this.indexData;
            indexData.bindAttributes(shaderProgram);
            IndexBuffer dataStore = (IndexBuffer) this.dataStore;
            if (dataStore.getLimit() > 0) {
                dataStore.bind();
            }
            if (this.frameActive) {
                // Client-side indices are drawn straight from the buffer.
                if (dataStore.getLimit() > 0) {
                    ShortBuffer indices = dataStore.getBuffer();
                    // Position and limit are saved and restored, so the state that updateIndices
                    // left survives the draw.
                    int oldPosition = indices.position();
                    int oldLimit = indices.limit();
                    indices.position(0);
                    indices.limit(count);
                    GLES20.glDrawElements(primitiveType, count, GLES20.GL_UNSIGNED_SHORT, indices);
                    indices.position(oldPosition);
                    indices.limit(oldLimit);
                } else {
                    GLES20.glDrawArrays(primitiveType, 0, count);
                }
            } else if (dataStore.getLimit() > 0) {
                // In the VBO role, the count is checked against the index capacity before drawing
                // from offset 0 of the bound element buffer.
                if (count > dataStore.getCapacity()) {
                    throw new OriEngineRuntimeException(StringHelper.newBuilderIntText(count,
                            "Mesh attempting to access memory outside of the index buffer (count: ", ", offset: 0, max: ")
                            .append(dataStore.getCapacity()).append(")").toString());
                }
                GLES20.glDrawElements(primitiveType, count, GLES20.GL_UNSIGNED_SHORT, 0);
            } else {
                GLES20.glDrawArrays(primitiveType, 0, count);
            }
            indexData.unbindAttributes(shaderProgram);
            // The same getLimit test as before the bind keeps bind and unbind paired.
            if (dataStore.getLimit() > 0) {
                dataStore.unbind();
            }
        }
    }
}
