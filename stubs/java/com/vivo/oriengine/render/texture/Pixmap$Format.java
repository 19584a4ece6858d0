// Stand-in for the engine's pixmap formats (com.vivo.oriengine.render.texture.Pixmap$Format) and
// their mapping to the platform's pixel configs.
package com.vivo.oriengine.render.texture;

import android.graphics.Bitmap;

public enum Pixmap$Format {
    Alpha, RGB565, RGBA4444, RGBA8888;

    public static Bitmap.Config a(Pixmap$Format format) {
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
