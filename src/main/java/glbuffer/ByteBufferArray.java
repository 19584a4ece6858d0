/*
 * Holds up to a fixed number of 16-bit indices in a native-order direct buffer and mirrors them
 * into a GL element array buffer. Indices are written through the short view, and a dirty flag
 * defers the upload to bind(); if the buffer is already bound, updateIndices uploads at once
 * instead. The byte and short views share one memory block, so the byte limit is set to twice the
 * short limit before each glBufferData. After dispose zeroes the id, bind throws.
 */
package glbuffer;

import android.opengl.GLES20;

import com.vivo.oriengine.utils.exception.OriEngineRuntimeException;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.ShortBuffer;

public final class ByteBufferArray implements IndexBuffer {
    public final boolean zeroSized;
    public final boolean releaseOnDispose;
    public final ShortBuffer shortBuffer;
    public final int usage;

    public boolean dirty = true;
    public boolean bound = false;
    public ByteBuffer byteBuffer;
    public int bufferId;

    public ByteBufferArray(int maxIndices) {
        // A request for 0 indices still allocates one index (2 bytes), but zeroSized makes
        // getCapacity and getLimit report 0.
        zeroSized = (maxIndices == 0);

        maxIndices = zeroSized ? 1 : maxIndices;
        final int len = maxIndices * 2;
        final ByteBuffer buf = ByteBuffer.allocateDirect(len);
        buf.order(ByteOrder.nativeOrder());
        byteBuffer = buf;
        shortBuffer = buf.asShortBuffer();
        usage = GLES20.GL_DYNAMIC_DRAW;
        releaseOnDispose = true;
        // Flipping the fresh buffers sets both limits to 0, so the buffer starts empty and a first
        // bind uploads 0 bytes.
        shortBuffer.flip();
        byteBuffer.flip();

        final int[] buffers = new int[1];
        // glGenBuffers needs a current GL context on the calling thread; bind treats an id of 0 as
        // no buffer.
        GLES20.glGenBuffers(1, buffers, 0);
        bufferId = buffers[0];

    }

    @Override
    public int getCapacity() {
        if (zeroSized) return 0;
        return shortBuffer.capacity();
    }

    @Override
    public int getLimit() {
        if (zeroSized) return 0;
        return shortBuffer.limit();
    }

    @Override
    public void bind() {
        if (bufferId == 0) {
            throw new OriEngineRuntimeException("No buffer allocated!");
        }
        final int target = GLES20.GL_ELEMENT_ARRAY_BUFFER;
        GLES20.glBindBuffer(target, bufferId);
        if (dirty) {
            // The upload size comes from the short limit, e.g. 6 indices give a byte limit of 12.
            byteBuffer.limit(shortBuffer.limit() * 2);
            GLES20.glBufferData(target, byteBuffer.limit(), byteBuffer, usage);
            dirty = false;
        }
        bound = true;
    }

    @Override
    public void unbind() {
        final int target = GLES20.GL_ELEMENT_ARRAY_BUFFER;
        GLES20.glBindBuffer(target, 0);
        bound = false;

    }

    public void updateIndices(short[] indices, int count) {
        dirty = true;
        final ShortBuffer shortBuf = shortBuffer;
        shortBuf.clear();
        // A count above the capacity makes put throw BufferOverflowException before anything is
        // uploaded.
        shortBuf.put(indices, 0, count);
        shortBuf.flip();
        byteBuffer.position(0);
        byteBuffer.limit(count << 1);
        if (bound) {
            final int target = GLES20.GL_ELEMENT_ARRAY_BUFFER;
            GLES20.glBufferData(target, byteBuffer.limit(), byteBuffer, usage);
            dirty = false;
        }
    }
    public ShortBuffer getBuffer() {
        // Callers write into the returned view directly, so it is marked dirty, and they must set
        // its limit themselves, because the next bind sizes the upload from it.
        dirty = true;
        return shortBuffer;
    }
    public void dispose() {
        final int target = GLES20.GL_ELEMENT_ARRAY_BUFFER;
        GLES20.glBindBuffer(target, 0);
        // The target is unbound before the delete, and the id is zeroed afterwards, so a later
        // bind fails instead of using a deleted name.
        GLES20.glDeleteBuffers(1, new int[] { bufferId }, 0);
        bufferId = 0;
        if (releaseOnDispose) {
            byteBuffer = null;
        }
    }
}
