/*
 * Contract for a GL index buffer: sizing, binding, uploading indices and release.
 */
package glbuffer;

import java.nio.ShortBuffer;

public interface IndexBuffer {

    int getCapacity();
    int getLimit();

    void bind();

    void unbind();

    void updateIndices(short[] indices, int length);
    ShortBuffer getBuffer();
    void dispose();
}
