// Stand-in for the engine's pixmap (com.vivo.oriengine.render.texture.d_2): an image file decoded
// into pixels of the given format.
package com.vivo.oriengine.render.texture;

import android.graphics.Bitmap;

import symeno.file.AssetLoader;

public class d_2 {
    public final Bitmap bitmap;

    public d_2(AssetLoader file, Bitmap.Config format) {
        this.bitmap = a_2.decode(file, format);
    }
}
