/*
 * Builds one square particle sprite per call for a SnowScene emitter. The sprite comes from the
 * scene's bigSnowTexture in its physicsWorld3, is moved to the requested point, and gets equal
 * width and height from the stored size converted from dp to pixels.
 */
package rain;

import android.content.Context;

import com.vivo.widgetweather.utils.AppUtils;
import emitter.ParticleSpriteFactory;
import engine.sprite.ShapeProxy;
import util.SpriteUtils;

public final class RainDropFactory implements ParticleSpriteFactory {
  public final int kind;

  public final SnowScene owner;

  /**
   * Edge length in dp, used for both sides; with a size of 10 and a density that maps 1 dp to 3
   * px, the sprite is 30 by 30 pixels.
   */
  public final int size;

  public RainDropFactory(SnowScene scene, int tileSize, int kind) {
    this.kind = kind;
    this.owner = scene;
    this.size = tileSize;
  }

  @Override
  public final ShapeProxy createSprite(float x, float y) {
    // Both branches are identical, so kind never changes the result.
    switch (kind) {
      case 0:
      {
        SnowScene s = this.owner;
        ShapeProxy sprite =
            SpriteUtils.createSpriteFromTexture(s.bigSnowTexture, s.physicsWorld3);
        sprite.setPosition(x, y);

        int dpSize = this.size;
        Context ctx = s.context;
        sprite.setWidth(AppUtils.dpToPx(ctx, (float) dpSize));
        sprite.setHeight(AppUtils.dpToPx(ctx, (float) dpSize));
        return sprite;
      }

      default:
      {
        SnowScene s = this.owner;
        ShapeProxy sprite =
            SpriteUtils.createSpriteFromTexture(s.bigSnowTexture, s.physicsWorld3);
        sprite.setPosition(x, y);

        int dpSize = this.size;
        Context ctx = s.context;
        sprite.setWidth(AppUtils.dpToPx(ctx, (float) dpSize));
        sprite.setHeight(AppUtils.dpToPx(ctx, (float) dpSize));
        return sprite;
      }
    }
  }
}
