// Stand-in for the engine's bitmap texture data (com.vivo.oriengine.render.texture
// .BitmapTextureData): the pixels of an image file, decoded from its AssetLoader, that a texture
// (DataTexture) is built from.
package com.vivo.oriengine.render.texture;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

import symeno.file.AssetLoader;

public class BitmapTextureData {
    public final Bitmap bitmap;

    public BitmapTextureData(AssetLoader file) {
        this(decode(file, Bitmap.Config.ARGB_8888));
    }

    protected BitmapTextureData(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    static Bitmap decode(AssetLoader file, Bitmap.Config config) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = config;
        try (InputStream input = file.openStream()) {
            Bitmap bitmap = BitmapFactory.decodeStream(input, null, options);
            if (bitmap == null) {
                throw new IllegalStateException("not an image: " + file);
            }
            return bitmap;
        } catch (IOException e) {
            throw new IllegalStateException("cannot read " + file, e);
        }
    }

    /** The width in pixels. */
    public int getWidth() {
        return bitmap.getWidth();
    }

    public int getHeight() {
        return bitmap.getHeight();
    }
}
