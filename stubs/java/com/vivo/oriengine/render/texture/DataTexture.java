// Stand-in for the engine's texture built from texture data (com.vivo.oriengine.render.texture
// .DataTexture): a Texture uploaded from the data's pixels, which it keeps.
package com.vivo.oriengine.render.texture;

public class DataTexture extends Texture {
    public final BitmapTextureData data;

    public DataTexture(BitmapTextureData data) {
        super(data.bitmap);
        this.data = data;
    }
}
