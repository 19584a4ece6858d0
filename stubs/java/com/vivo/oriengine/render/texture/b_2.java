// Stand-in for the engine's file texture data (com.vivo.oriengine.render.texture.b_2): texture data
// taken from a file already decoded into a pixmap (d_2).
package com.vivo.oriengine.render.texture;

import symeno.file.AssetLoader;

public class b_2 extends a_2 {
    public final AssetLoader file;

    public b_2(AssetLoader file, d_2 pixmap) {
        super(pixmap.bitmap);
        this.file = file;
    }
}
