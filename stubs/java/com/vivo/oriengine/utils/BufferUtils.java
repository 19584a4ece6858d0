// Stand-in for the engine's direct-buffer helpers (com.vivo.oriengine.utils.BufferUtils).
package com.vivo.oriengine.utils;

import java.nio.ByteBuffer;

public final class BufferUtils {
    private BufferUtils() {
    }

    /** Copies count floats into the buffer from its start; the limit becomes count * 4 bytes. */
    public static void copy(ByteBuffer dst, float[] src, int count) {
        dst.clear();
        dst.asFloatBuffer().put(src, 0, count);
        dst.limit(count * 4);
        dst.position(0);
    }
}
