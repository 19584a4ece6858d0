// Stand-in for the 2D engine's 4x4 GL matrix (com.vivo.oriengine.render.common.Mat44), outside
// this project: column-major float[16] with only the members the project's renderers call.
package com.vivo.oriengine.render.common;

public final class Mat44 {
    public final float[] val = new float[16];

    public Mat44() {
        val[0] = val[5] = val[10] = val[15] = 1f;
    }

    public Mat44 set(Mat44 other) {
        System.arraycopy(other.val, 0, val, 0, 16);
        return this;
    }

    /** Perspective projection with a 45 degree vertical field of view, near plane 1. */
    public Mat44 setToProjection(float far, float aspectRatio) {
        float near = 1f;
        float fd = (float) (1.0 / Math.tan(Math.toRadians(45.0) / 2.0));
        float a1 = (far + near) / (near - far);
        float a2 = (2 * far * near) / (near - far);
        java.util.Arrays.fill(val, 0f);
        val[0] = fd / aspectRatio;
        val[5] = fd;
        val[10] = a1;
        val[11] = -1f;
        val[14] = a2;
        return this;
    }

    /** View matrix looking from eye to center with the given up vector. */
    public Mat44 setToLookAt(float ex, float ey, float ez, float cx, float cy, float cz,
            float ux, float uy, float uz) {
        float dx = cx - ex, dy = cy - ey, dz = cz - ez;
        float len = (float) Math.sqrt(dx * dx + dy * dy + dz * dz);
        dx /= len; dy /= len; dz /= len;
        // right = direction x up
        float rx = dy * uz - dz * uy, ry = dz * ux - dx * uz, rz = dx * uy - dy * ux;
        len = (float) Math.sqrt(rx * rx + ry * ry + rz * rz);
        rx /= len; ry /= len; rz /= len;
        // true up = right x direction
        float tx = ry * dz - rz * dy, ty = rz * dx - rx * dz, tz = rx * dy - ry * dx;
        java.util.Arrays.fill(val, 0f);
        val[0] = rx; val[4] = ry; val[8] = rz;
        val[1] = tx; val[5] = ty; val[9] = tz;
        val[2] = -dx; val[6] = -dy; val[10] = -dz;
        val[15] = 1f;
        val[12] = -(rx * ex + ry * ey + rz * ez);
        val[13] = -(tx * ex + ty * ey + tz * ez);
        val[14] = dx * ex + dy * ey + dz * ez;
        return this;
    }

    /** a = a * b, both column-major. */
    public static void mul(float[] a, float[] b) {
        float[] r = new float[16];
        for (int col = 0; col < 4; col++) {
            for (int row = 0; row < 4; row++) {
                float s = 0f;
                for (int k = 0; k < 4; k++) {
                    s += a[k * 4 + row] * b[col * 4 + k];
                }
                r[col * 4 + row] = s;
            }
        }
        System.arraycopy(r, 0, a, 0, 16);
    }
}
