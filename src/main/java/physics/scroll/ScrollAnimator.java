package physics.scroll;

import entity.Body2;
import app.engine.ProgressListener;

/**
 * Manages scrolling behavior with smooth physics-based animation.
 */
public final class ScrollAnimator implements ProgressListener {

    /** The target body to animate. */
    public Body2 target;
    /** Velocity in x direction. */
    public float velocityX;
    /** Velocity in y direction. */
    public float velocityY;
    /** Current x offset. */
    public float offsetX;
    /** Current y offset. */
    public float offsetY;
    /** Scale factor for animation. */
    public float scale;
    /** Whether the animator is currently active. */
    public boolean active;

    /**
     * Processes animation progress to update target position.
     */
    @Override
    public final void onProgress(float progress) {
        // Each call adds velocity times progress to the offset, then moves the body by offset
        // times progress times scale, so the offset builds up over calls.
        Body2 body = this.target;
        float s = this.scale;
        if (active) {
            float dx = velocityX;
            float dy = velocityY;
            // Skipping zero values avoids a setPosition call when nothing would move.
            if (dx != 0f || dy != 0f) {
                offsetX += dx * progress;
                offsetY += dy * progress;
            }
            dx = offsetX;
            dy = offsetY;
            if (dx != 0f || dy != 0f) {
                body.setPosition(body.x + dx * progress * s, body.y + dy * progress * s);
            }
        }
    }

    /**
     * Resets the animator state.
     */
    @Override
    public final void onEnd() {
        // Clearing velocities and offsets stops further movement; active is left unchanged.
        velocityX = 0f;
        velocityY = 0f;
        offsetY = 0f;
        offsetX = 0f;
        scale = 1f;
    }
}
