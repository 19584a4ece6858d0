/*
 * Clears the GL colour buffer to a stored colour on each onDraw, and ignores the progress and end
 * callbacks it also receives.
 */
package render;

import app.engine.DrawListener;
import app.engine.ProgressListener;

import gfx.RgbColor;

import android.opengl.GLES20;

public final class ClearScreenLayer implements DrawListener, ProgressListener {
    public final RgbColor clearColor;
    public final boolean clearEnabled;

    @Override
    public final void onProgress(float progress) {
    }

    @Override
    public final void onEnd() {
    }

    public ClearScreenLayer(RgbColor rgbColor) {
        this.clearEnabled = true;
        // The layer keeps its own RgbColor instance, filled from the argument by copyFrom, instead
        // of holding the caller's object.
        RgbColor color = new RgbColor(0.0f, 0.0f, 0.0f, 1.0f);
        this.clearColor = color;
        color.copyFrom(rgbColor);
    }

    @Override
    public final void onDraw() {
        if (this.clearEnabled) {
            RgbColor rgbColor = this.clearColor;
            // The clear colour must be set before glClear, which fills the buffer with whatever
            // clear colour is current in the GL context.
            GLES20.glClearColor(rgbColor.red, rgbColor.green, rgbColor.blue, rgbColor.alpha);
            // Only the colour buffer is cleared. Depth and stencil are left as they are.
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        }
    }
}
