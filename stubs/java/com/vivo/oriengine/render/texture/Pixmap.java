// Stand-in for the engine's pixmap (com.vivo.oriengine.render.texture.Pixmap): an image file decoded
// into pixels of the given format, and the pixmap formats with their mapping to the platform's
// pixel configs.
package com.vivo.oriengine.render.texture;

import android.graphics.Bitmap;

import symeno.file.AssetLoader;

public class Pixmap {
    public final Bitmap bitmap;

    public Pixmap(AssetLoader file, Bitmap.Config format) {
        this.bitmap = BitmapTextureData.decode(file, format);
    }

    public enum Format {
        Alpha, RGB565, RGBA4444, RGBA8888;

        public static Bitmap.Config toConfig(Format format) {
            switch (format) {
                case Alpha:
                    return Bitmap.Config.ALPHA_8;
                case RGB565:
                    return Bitmap.Config.RGB_565;
                case RGBA4444:
                    return Bitmap.Config.ARGB_4444;
                default:
                    return Bitmap.Config.ARGB_8888;
            }
        }
    }
}
