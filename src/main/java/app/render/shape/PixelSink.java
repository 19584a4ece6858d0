/*
 * Declares a frame start and a per-coordinate plot call for pixel output.
 */
package app.render.shape;

public interface PixelSink {
    void beginFrame();

    void plot(int x, int y);
}
