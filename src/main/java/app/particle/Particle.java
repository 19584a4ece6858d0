/*
 * Holds a square particle's position and size, with half the size computed once. Its velocity is
 * fixed at zero and both progress callbacks do nothing.
 */
package app.particle;

import app.engine.ProgressListener;

public final class Particle implements ProgressListener {
    public float x;
    public float y;
    public final float size;
    public final float halfSize;
    public final float vx;
    public final float vy;

    public Particle(float x, float y, float size) {
        this.x = x;
        this.y = y;
        this.size = size;
        this.halfSize = this.size * 0.5F;
        this.vx = 0.0F;
        this.vy = 0.0F;
    }

    @Override
    public final void onEnd() {
    }

    @Override
    public final void onProgress(float seconds) {
    }
}
