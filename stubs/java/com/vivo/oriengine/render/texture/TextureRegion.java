// Stand-in for the engine's texture region (com.vivo.oriengine.render.texture.TextureRegion): a
// rectangle of a Texture in pixels and in u/v coordinates.
package com.vivo.oriengine.render.texture;

public class TextureRegion {
    public Texture texture;
    public float u;
    public float v;
    public float u2;
    public float v2;
    public int regionWidth;
    public int regionHeight;
    /** The sprite using this region. */
    public Object owner;

    public void setRegion(float x, float y, float width, float height) {
        float invTexWidth = 1f / texture.getWidth();
        float invTexHeight = 1f / texture.getHeight();
        setUV(x * invTexWidth, y * invTexHeight, (x + width) * invTexWidth, (y + height) * invTexHeight);
        regionWidth = Math.round(Math.abs(width));
        regionHeight = Math.round(Math.abs(height));
    }

    public void setUV(float u, float v, float u2, float v2) {
        this.u = u;
        this.v = v;
        this.u2 = u2;
        this.v2 = v2;
    }
}
