// Stand-in for the engine's file texture data (com.vivo.oriengine.render.texture.FileTextureData):
// texture data taken from a file already decoded into a Pixmap.
package com.vivo.oriengine.render.texture;

import symeno.file.AssetLoader;

public class FileTextureData extends BitmapTextureData {
    public final AssetLoader file;

    public FileTextureData(AssetLoader file, Pixmap pixmap) {
        super(pixmap.bitmap);
        this.file = file;
    }
}
