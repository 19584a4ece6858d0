/*
 * Creates the rain streak sprites for RainScene's three emitter layers. Each call picks a texture
 * and a dp size from kind, builds the sprite in the scene's renderer, places it at the given point
 * and converts the size to pixels. Kinds 0 and 3 give a small 1 by 15 dp streak, 1 and 4 a middle
 * 2 by 17 dp streak, and 2 or any other value a big 2.6 by 35 dp streak. The two kind sets
 * RainScene uses, 0 to 2 and 3 to 5, therefore produce the same sprites.
 */
package rain;

import android.content.Context;

import com.vivo.widgetweather.utils.AppUtils;
import emitter.ParticleSpriteFactory;
import engine.sprite.ShapeProxy;
import util.SpriteUtils;

public final class RainLayerFactory implements ParticleSpriteFactory {
  public final int kind;

  public final RainScene owner;

  /**
   * Textures and renderer are read from the scene at every call rather than captured here, so they
   * only need to be set, by beginFrame and createScene, before the emitter first asks for a
   * sprite.
   */
  public RainLayerFactory(RainScene scene, int kind) {
    this.kind = kind;
    this.owner = scene;
  }

  @Override
  public final ShapeProxy createSprite(float x, float y) {
    switch (kind) {
      case 0:
      {
        RainScene s = this.owner;
        ShapeProxy sprite =
            SpriteUtils.createSpriteFromTexture(s.smallParticleTexture, s.renderer);
        sprite.setPosition(x, y);

        Context ctx = s.context;
        sprite.setWidth(AppUtils.dpToPx(ctx, 1.0F));
        sprite.setHeight(AppUtils.dpToPx(ctx, 15.0F));
        return sprite;
      }

      case 1:
      {
        RainScene s = this.owner;
        ShapeProxy sprite =
            SpriteUtils.createSpriteFromTexture(s.middleParticleTexture, s.renderer);
        sprite.setPosition(x, y);

        Context ctx = s.context;
        sprite.setWidth(AppUtils.dpToPx(ctx, 2.0F));
        sprite.setHeight(AppUtils.dpToPx(ctx, 17.0F));
        return sprite;
      }

      case 2:
      {
        RainScene s = this.owner;
        ShapeProxy sprite =
            SpriteUtils.createSpriteFromTexture(s.bigParticleTexture, s.renderer);
        sprite.setPosition(x, y);

        Context ctx = s.context;
        sprite.setWidth(AppUtils.dpToPx(ctx, 2.6F));
        sprite.setHeight(AppUtils.dpToPx(ctx, 35.0F));
        return sprite;
      }

      case 3:
      {
        RainScene s = this.owner;
        ShapeProxy sprite =
            SpriteUtils.createSpriteFromTexture(s.smallParticleTexture, s.renderer);
        sprite.setPosition(x, y);

        Context ctx = s.context;
        sprite.setWidth(AppUtils.dpToPx(ctx, 1.0F));
        sprite.setHeight(AppUtils.dpToPx(ctx, 15.0F));
        return sprite;
      }

      case 4:
      {
        RainScene s = this.owner;
        ShapeProxy sprite =
            SpriteUtils.createSpriteFromTexture(s.middleParticleTexture, s.renderer);
        sprite.setPosition(x, y);

        Context ctx = s.context;
        sprite.setWidth(AppUtils.dpToPx(ctx, 2.0F));
        sprite.setHeight(AppUtils.dpToPx(ctx, 17.0F));
        return sprite;
      }

      // Covers kind 5, used by RainScene's third layer, and any out-of-range value.
      default:
      {
        RainScene s = this.owner;
        ShapeProxy sprite =
            SpriteUtils.createSpriteFromTexture(s.bigParticleTexture, s.renderer);
        sprite.setPosition(x, y);

        Context ctx = s.context;
        sprite.setWidth(AppUtils.dpToPx(ctx, 2.6F));
        sprite.setHeight(AppUtils.dpToPx(ctx, 35.0F));
        return sprite;
      }
    }
  }
}
