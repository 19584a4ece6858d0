// Stand-in for the engine's bitmap-backed texture (com.vivo.oriengine.render.texture.BitmapTexture):
// a Texture that keeps its source bitmap for canvas drawing.
package com.vivo.oriengine.render.texture;

import android.graphics.Bitmap;

public class BitmapTexture extends Texture {
    /** Where the pixels came from. */
    public static final class Source {
        private final Bitmap bitmap;

        public Source(Bitmap bitmap) {
            this.bitmap = bitmap;
        }

        public Bitmap getBitmap() {
            return bitmap;
        }
    }

    public final Source source;

    public BitmapTexture(Bitmap bitmap) {
        super(bitmap);
        this.source = new Source(bitmap);
    }
}
