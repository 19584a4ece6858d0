/*
 * Creates small square splash sprites for a SnowScene. Each call builds a sprite in the scene's
 * physicsWorld3 from one of two textures chosen by kind, moves it to the given point and converts
 * its dp size to pixels. Kinds 0 and 2 give a 5 by 5 dp sprite from littleSnowTexture5. Kind 1 and
 * every other value give a 2 by 2 dp sprite from littleSnowTexture6.
 */
package rain;

import android.content.Context;

import com.vivo.widgetweather.utils.AppUtils;
import emitter.ParticleSpriteFactory;
import engine.sprite.ShapeProxy;
import util.SpriteUtils;

public final class RainSplashFactory implements ParticleSpriteFactory {
  public final int kind;

  public final SnowScene owner;

  /**
   * No sizes are stored; texture and context are read from the owner on each call.
   */
  public RainSplashFactory(SnowScene scene, int kind) {
    this.kind = kind;
    this.owner = scene;
  }

  @Override
  public final ShapeProxy createSprite(float x, float y) {
    switch (kind) {
      case 0:
      {
        SnowScene s = this.owner;
        ShapeProxy sprite =
            SpriteUtils.createSpriteFromTexture(s.littleSnowTexture5, s.physicsWorld3);
        sprite.setPosition(x, y);

        Context ctx = s.context;
        sprite.setWidth(AppUtils.dpToPx(ctx, 5.0F));
        sprite.setHeight(AppUtils.dpToPx(ctx, 5.0F));
        return sprite;
      }

      case 1:
      {
        SnowScene s = this.owner;
        ShapeProxy sprite =
            SpriteUtils.createSpriteFromTexture(s.littleSnowTexture6, s.physicsWorld3);
        sprite.setPosition(x, y);

        Context ctx = s.context;
        sprite.setWidth(AppUtils.dpToPx(ctx, 2.0F));
        sprite.setHeight(AppUtils.dpToPx(ctx, 2.0F));
        return sprite;
      }

      case 2:
      {
        SnowScene s = this.owner;
        ShapeProxy sprite =
            SpriteUtils.createSpriteFromTexture(s.littleSnowTexture5, s.physicsWorld3);
        sprite.setPosition(x, y);

        Context ctx = s.context;
        sprite.setWidth(AppUtils.dpToPx(ctx, 5.0F));
        sprite.setHeight(AppUtils.dpToPx(ctx, 5.0F));
        return sprite;
      }

      // Reached by any kind other than 0, 1 or 2, including negatives, and matches case 1.
      default:
      {
        SnowScene s = this.owner;
        ShapeProxy sprite =
            SpriteUtils.createSpriteFromTexture(s.littleSnowTexture6, s.physicsWorld3);
        sprite.setPosition(x, y);

        Context ctx = s.context;
        sprite.setWidth(AppUtils.dpToPx(ctx, 2.0F));
        sprite.setHeight(AppUtils.dpToPx(ctx, 2.0F));
        return sprite;
      }
    }
  }
}
