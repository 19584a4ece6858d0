// Stand-in for the engine's sprite helpers (util.SpriteUtils, also imported as core.TextureUtils):
// a texture from an asset or drawable, and a textured sprite the size of its texture.
package util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.vivo.oriengine.render.texture.BitmapTexture;
import com.vivo.oriengine.render.texture.Texture;

import java.io.IOException;
import java.io.InputStream;

import app.render.shape.ShapeRasterizer;
import engine.sprite.PeriodicSprite;
import engine.sprite.ShapeProxy;
import symeno.file.AssetLoader;

public final class SpriteUtils {
    private SpriteUtils() {
    }

    /** Decodes the file and uploads it; must run on the GL thread. */
    public static BitmapTexture createTexture(AssetLoader loader) {
        Bitmap bitmap;
        try (InputStream input = loader.openStream()) {
            bitmap = BitmapFactory.decodeStream(input);
        } catch (IOException e) {
            throw new IllegalStateException("cannot read " + loader, e);
        }
        if (bitmap == null) {
            throw new IllegalStateException("not an image: " + loader);
        }
        return new BitmapTexture(bitmap);
    }

    public static ShapeProxy createSpriteFromTexture(Texture texture, ShapeRasterizer renderer) {
        return new PeriodicSprite(0.0F, 0.0F, texture.getWidth(), texture.getHeight(), 1.0F, texture, renderer);
    }
}
