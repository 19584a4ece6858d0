/*
 * Runs an animated rain layer on top of BaseBothView. beginFrame loads four textures, and
 * createScene records the root scene and the engine's render manager. onSceneCreated then builds
 * three ParticleEmitters, each fed by a RainLayerFactory that reads those textures and that
 * renderer, and attaches them with a SpriteBatch to the scene. plot resizes and restarts them, and
 * setAlpha and setEmitterScale adjust them. onDestroy disposes the emitters and uses
 * recycleParticle to clear body-backed particles before the physics world is disposed.
 */
package rain;

import effect.RandomValueEffect;
import effect.ModeRangeEffect;
import effect.SwitchTargetEffect;
import android.content.Context;
import android.content.res.AssetManager;
import android.os.SystemClock;

import symeno.file.AssetLoader;
import render.batch.SpriteBatch;
import org.jbox2d.dynamics.Body;
import org.jbox2d.dynamics.FixtureDef;
import com.vivo.oricollision.physics.PhysicsConnectorManager;
import com.vivo.oriengine.render.texture.BitmapTexture;
import com.vivo.widgetweather.utils.AppUtils;
import effect.scene.SceneEffectTask;
import emitter.ParticleEmitter;
import app.text.StringHelper;
import app.particle.Particle;
import physics.BodyConnector;
import app.render.shape.ShapeRasterizer;
import render.PhysicsWorld;
import app.render.shape2.RoundRectShape;
import engine.sprite.ShapeProxy;
import app.logger.LogUtils;
import util.SpriteUtils;

import java.util.Iterator;
import java.util.List;
import java.util.Random;
import java.util.concurrent.LinkedBlockingQueue;

public final class RainScene extends BaseBothView {
  public BitmapTexture ballTexture;

  public BitmapTexture middleParticleTexture;

  public BitmapTexture bigParticleTexture;

  public BitmapTexture smallParticleTexture;

  public ShapeRasterizer renderer;

  public ParticleEmitter layer1Emitter;

  public ParticleEmitter layer2Emitter;

  public ParticleEmitter layer3Emitter;

  /**
   * plot, setAlpha and onDestroy check this batch for null because it is only created in
   * onSceneCreated.
   */
  public SpriteBatch physicsWorld2;

  public int state;

  public final Random random;

  public final float bodyRadius;

  /**
   * Lifetime limit in milliseconds for recycleParticle: a body-backed particle is hidden past 80%
   * of it and removed past all of it.
   */
  public long maxAge;

  public RoundRectShape contactListener;

  public final float fallDamping;

  public final float particleDensity;

  /**
   * Fixture group index; in Box2D, fixtures sharing a negative group index never collide with each
   * other.
   */
  public final short groupIndex;

  public boolean destroyed;

  public final boolean enabled;

  public final SceneEffectTask spawnListener;

  public PhysicsWorld rootScene;

  public FixtureDef fixtureDef;

  /**
   * Sets the fixed tuning constants; textures, emitters and the batch stay null until the
   * lifecycle callbacks create them.
   */
  public RainScene(Context context, int width, int height) {
    super(context, width, height);
    this.state = 1;
    this.random = new Random();
    this.bodyRadius = 80.0F;
    this.maxAge = 500L;
    this.fallDamping = 0.15F;
    this.particleDensity = 50.0F;
    this.groupIndex = -1;
    this.destroyed = false;
    this.enabled = true;

    this.spawnListener = new SceneEffectTask(this, 1);
  }

  /**
   * Loads the four textures through the asset manager held in teltaNoEffect.effect.
   * RainLayerFactory reads these fields each time it builds a sprite, so sprites get whichever
   * texture is assigned here at that moment.
   */
  @Override
  public final void beginFrame() {
    LogUtils.logInfo("RainEx", "===onSurfaceCreated===");

    AssetLoader loader =
        new AssetLoader(((AssetManager) this.teltaNoEffect.effect), "rainBall.png");
    this.ballTexture = SpriteUtils.createTexture(loader);

    loader =
        new AssetLoader(
            ((AssetManager) this.teltaNoEffect.effect), "rain_particle_small.png");
    this.smallParticleTexture = SpriteUtils.createTexture(loader);

    loader =
        new AssetLoader(
                ((AssetManager) this.teltaNoEffect.effect), "rain_particle_middle.png");
    this.middleParticleTexture = SpriteUtils.createTexture(loader);

    loader =
        new AssetLoader(
                ((AssetManager) this.teltaNoEffect.effect), "rain_particle_big.png");
    this.bigParticleTexture = SpriteUtils.createTexture(loader);
  }

  /**
   * Pauses the engine loop, sets 60 fps, creates the SpriteBatch and resets maxAge to 500 ms
   * before any emitter is built.
   */
  @Override
  public final void onSceneCreated(PhysicsWorld scene) {
    LogUtils.logInfo("RainEx", "===initBody===");
    this.engine.pauseLoop();
    this.engine.setFps(60);

    this.physicsWorld2 = new SpriteBatch();

    this.maxAge = 500L;

    // Levels 0 and 3 use the alternate emitter set
    switch (this.levelValue) {
      // Other levelValue values use factory kinds 3, 4 and 5 and the main id and count tables
      // indexed by level. Those kinds give the same sprites as addDefaultEmitters' 0 to 2, so the
      // two branches differ only in the tables.
      default:
      {
        int w = this.boundWidth;
        Context ctx = this.context;
        // Spawn range runs from 10 dp left of the view to 10 dp short of its right edge, centred
        // at half the width truncated to int; with width 1080 and 10 dp as 30 px, this gives -30,
        // 1050 and 540.
        float leftX = -AppUtils.dpToPx(ctx, 10.0F);
        float rightX = w - AppUtils.dpToPx(ctx, 10.0F);

        int spawnX = (int) (0.5F * w);
        Particle spawnShape = new Particle(spawnX, leftX, rightX);

        RainLayerFactory f1 = new RainLayerFactory(this, 3);
        int id1 = RainConfig.layer1Ids[this.level];
        int count1 = RainConfig.layer1Counts[this.level];
        this.layer1Emitter = new ParticleEmitter(spawnShape, f1, id1, count1);

        // levelPending picks the start tables; entries 0, 1 and 2 go to layers 1, 2 and 3.
        float[] xs = this.levelPending ? RainConfig.startXPending : RainConfig.startXNormal;
        float[] ys = this.levelPending ? RainConfig.startYPending : RainConfig.startYNormal;

        this.layer1Emitter.addModifier(new SwitchTargetEffect(xs[0], ys[0], 0));
        this.layer1Emitter.addModifier(new SwitchTargetEffect(1.0F, 1.0F, 2));

        float minSpeed = RainConfig.minSpeedA[this.level];
        float maxSpeed = RainConfig.maxSpeedA[this.level];
        this.layer1Emitter.addModifier(new ModeRangeEffect(0.0F, 0.0F, minSpeed, minSpeed, 1));

        this.layer1Emitter.addModifier(new RandomValueEffect(1.0F));

        scene.attach(this.layer1Emitter);

        RainLayerFactory f2 = new RainLayerFactory(this, 4);
        int id2 = RainConfig.layer2Ids[this.level];
        int count2 = RainConfig.layer2Counts[this.level];
        this.layer2Emitter = new ParticleEmitter(spawnShape, f2, id2, count2);

        this.layer2Emitter.addModifier(new SwitchTargetEffect(xs[1], ys[1], 0));
        this.layer2Emitter.addModifier(new SwitchTargetEffect(1.0F, 1.0F, 2));

        float minSpeedB = RainConfig.minSpeedB[this.level];
        float maxSpeedB = RainConfig.maxSpeedB[this.level];
        this.layer2Emitter.addModifier(new ModeRangeEffect(0.0F, 0.0F, minSpeedB, minSpeedB, 1));

        this.layer2Emitter.addModifier(new RandomValueEffect(1.0F));

        scene.attach(this.layer2Emitter);

        RainLayerFactory f3 = new RainLayerFactory(this, 5);
        int id3 = RainConfig.layer3Ids[this.level];
        int count3 = RainConfig.layer3Counts[this.level];
        this.layer3Emitter = new ParticleEmitter(spawnShape, f3, id3, count3);

        this.layer3Emitter.addModifier(new SwitchTargetEffect(xs[2], ys[2], 0));
        this.layer3Emitter.addModifier(new SwitchTargetEffect(1.0F, 1.0F, 2));

        float minSpeedC = RainConfig.minSpeedC[this.level];
        float maxSpeedC = RainConfig.maxSpeedC[this.level];
        this.layer3Emitter.addModifier(new ModeRangeEffect(0.0F, 0.0F, minSpeedC, minSpeedC, 1));

        this.layer3Emitter.addModifier(new RandomValueEffect(1.0F));

        scene.attach(this.layer3Emitter);
        break;
      }

      case 3:
        this.addDefaultEmitters(scene);
        break;

      case 0:
        this.addDefaultEmitters(scene);
        break;
    }

    scene.attach(this.physicsWorld2);
  }

  /**
   * Forwards the new size to the base view, then resizes and resets each emitter and the batch;
   * the null checks cover a call before onSceneCreated has created them.
   */
  @Override
  public final void plot(int w, int h) {
    super.plot(w, h);
    if (this.layer1Emitter != null) {
      this.layer1Emitter.setSize(w, h);
      this.layer1Emitter.reset();
    }
    if (this.layer2Emitter != null) {
      this.layer2Emitter.setSize(w, h);
      this.layer2Emitter.reset();
    }
    if (this.layer3Emitter != null) {
      this.layer3Emitter.setSize(w, h);
      this.layer3Emitter.reset();
    }
    SpriteBatch sb = this.physicsWorld2;
    if (sb != null) {
      sb.resetScene(w, h);
    }
  }

  /**
   * Builds the fixture definition after the base setup: density 50, no friction, no bounce and
   * group index -1, so bodies made from it do not collide with one another.
   */
  @Override
  public final void createEffect() {
    super.createEffect();
    this.fixtureDef = new FixtureDef();
    this.fixtureDef.density = this.particleDensity;
    this.fixtureDef.friction = 0.0F;
    this.fixtureDef.restitution = 0.0F;
    this.fixtureDef.filter.groupIndex = this.groupIndex;
  }

  /**
   * Keeps the base scene as rootScene and takes the engine's render manager as the renderer that
   * RainLayerFactory uses for every sprite.
   */
  @Override
  public final PhysicsWorld createScene() {
    LogUtils.logInfo("RainEx", "===onCreateScene===");
    this.rootScene = super.createScene();
    this.renderer = engine.renderManager;
    return this.rootScene;
  }

  /**
   * Each teardown step is guarded by a null, disposed or cleared check, so a second call skips
   * work already done.
   */
  @Override
  public final void onDestroy() {
    LogUtils.logInfo(
        "RainEx",
        (RainScene.class.getSimpleName() + ".onDestroy @(Thread: '" + Thread.currentThread().getName() + "')"));
    super.onDestroy();

    if (this.layer1Emitter != null && !this.layer1Emitter.disposed) {
      this.layer1Emitter.stop();
      this.layer1Emitter.dispose();
    }
    if (this.layer2Emitter != null && !this.layer2Emitter.disposed) {
      this.layer2Emitter.stop();
      this.layer2Emitter.dispose();
    }
    if (this.layer3Emitter != null && !this.layer3Emitter.disposed) {
      this.layer3Emitter.stop();
      this.layer3Emitter.dispose();
    }
    // maxAge drops to 0 first so recycleParticle removes every particle older than 0 ms instead of
    // fading it; this runs while physicsWorld is still set, because recycleParticle reads its
    // connector manager and world.
    if (this.physicsWorld2 != null && !this.physicsWorld2.cleared) {
      this.maxAge = 0L;
      this.destroyAllParticles();
      this.physicsWorld2.clear();
    }

    if (this.physicsWorld != null) {
      this.physicsWorld.onEnd();
      this.physicsWorld.world.dispose();
      this.physicsWorld = null;
    }
  }

  /**
   * Runs recycleParticle on every pending sprite and does nothing when the collection is empty.
   */
  public final void destroyAllParticles() {
    if (!this.physicsWorld2.pendingSprites.isEmpty()) {
      // A List is walked from its last index down; any other collection is cast to
      // LinkedBlockingQueue, whose weakly consistent iterator does not throw
      // ConcurrentModificationException.
      if (this.physicsWorld2.pendingSprites instanceof List) {
        List<ShapeProxy> list = (List<ShapeProxy>) this.physicsWorld2.pendingSprites;
        for (int i = list.size() - 1; i >= 0; i--) {
          ShapeProxy sprite = list.get(i);
          this.recycleParticle(sprite);
        }
      } else {
        Iterator<ShapeProxy> iterator =
            ((LinkedBlockingQueue<ShapeProxy>) this.physicsWorld2.pendingSprites).iterator();
        while (iterator.hasNext()) {
          ShapeProxy sprite = iterator.next();
          this.recycleParticle(sprite);
        }
      }
    }
  }

  /**
   * Builds the set used for levelValue 0 and 3. It uses the same spawn range, start tables and
   * modifiers as the default branch of onSceneCreated, but with factory kinds 0, 1 and 2 and the
   * Alt id and count tables.
   */
  public final void addDefaultEmitters(PhysicsWorld scene) {
    int w = this.boundWidth;

    Context ctx = this.context;
    float leftX = -AppUtils.dpToPx(ctx, 10.0F);
    float rightX = w - AppUtils.dpToPx(ctx, 10.0F);

    int spawnX = (int) (0.5F * w);
    Particle spawnShape = new Particle(spawnX, leftX, rightX);

    RainLayerFactory f1 = new RainLayerFactory(this, 0);
    int id1 = RainConfig.layer1AltIds[this.level];
    int count1 = RainConfig.layer1AltCounts[this.level];
    this.layer1Emitter = new ParticleEmitter(spawnShape, f1, id1, count1);

    float[] xs = this.levelPending ? RainConfig.startXPending : RainConfig.startXNormal;
    float[] ys = this.levelPending ? RainConfig.startYPending : RainConfig.startYNormal;

    this.layer1Emitter.addModifier(new SwitchTargetEffect(xs[0], ys[0], 0));
    this.layer1Emitter.addModifier(new SwitchTargetEffect(1.0F, 1.0F, 2));

    float minSpeed = RainConfig.minSpeedA[this.level];
    float maxSpeed = RainConfig.maxSpeedA[this.level];
    this.layer1Emitter.addModifier(new ModeRangeEffect(0.0F, 0.0F, minSpeed, minSpeed, 1));

    this.layer1Emitter.addModifier(new RandomValueEffect(1.0F));

    scene.attach(this.layer1Emitter);

    RainLayerFactory f2 = new RainLayerFactory(this, 1);
    int id2 = RainConfig.layer2AltIds[this.level];
    int count2 = RainConfig.layer2AltCounts[this.level];
    this.layer2Emitter = new ParticleEmitter(spawnShape, f2, id2, count2);

    this.layer2Emitter.addModifier(new SwitchTargetEffect(xs[1], ys[1], 0));
    this.layer2Emitter.addModifier(new SwitchTargetEffect(1.0F, 1.0F, 2));

    float minSpeedB = RainConfig.minSpeedB[this.level];
    float maxSpeedB = RainConfig.maxSpeedB[this.level];
    this.layer2Emitter.addModifier(new ModeRangeEffect(0.0F, 0.0F, minSpeedB, minSpeedB, 1));

    this.layer2Emitter.addModifier(new RandomValueEffect(1.0F));

    scene.attach(this.layer2Emitter);

    RainLayerFactory f3 = new RainLayerFactory(this, 2);
    int id3 = RainConfig.layer3AltIds[this.level];
    int count3 = RainConfig.layer3AltCounts[this.level];
    this.layer3Emitter = new ParticleEmitter(spawnShape, f3, id3, count3);

    this.layer3Emitter.addModifier(new SwitchTargetEffect(xs[2], ys[2], 0));
    this.layer3Emitter.addModifier(new SwitchTargetEffect(1.0F, 1.0F, 2));

    float minSpeedC = RainConfig.minSpeedC[this.level];
    float maxSpeedC = RainConfig.maxSpeedC[this.level];
    this.layer3Emitter.addModifier(new ModeRangeEffect(0.0F, 0.0F, minSpeedC, minSpeedC, 1));

    this.layer3Emitter.addModifier(new RandomValueEffect(1.0F));

    scene.attach(this.layer3Emitter);
  }

  /**
   * Writes alpha to the batch's inner scene when both exist; any exception is logged under the
   * RainEx tag and not rethrown.
   */
  public final void setAlpha(float alpha) {
    try {
      SpriteBatch sb = this.physicsWorld2;
      if (sb != null) {
        engine.sprite.SpriteBatch scene = ((SpriteBatch) sb).scene;
        if (scene != null) {
          scene.alpha = alpha;
        }
      }
    } catch (Exception e) {
      StringHelper.logException(e, new StringBuilder("setAlpha exception:"), "RainEx");
    }
  }

  public final void setEmitterScale(float scale) {
    if (this.layer1Emitter != null && !this.layer1Emitter.disposed) {
      ((ParticleEmitter) this.layer1Emitter).emitterScale = scale;
    }
    if (this.layer2Emitter != null && !this.layer2Emitter.disposed) {
      ((ParticleEmitter) this.layer2Emitter).emitterScale = scale;
    }
    if (this.layer3Emitter != null && !this.layer3Emitter.disposed) {
      ((ParticleEmitter) this.layer3Emitter).emitterScale = scale;
    }
  }

  /**
   * Only sprites with a physics body are handled. Age is milliseconds since spawnTime on the
   * elapsedRealtime clock. With maxAge 500, a 450 ms sprite is past 400 and gets opacity 0, and a
   * 600 ms sprite is removed.
   */
  public final void recycleParticle(ShapeProxy sprite) {
    if (sprite != null && (sprite.body != (Body) null)) {
      long lifeTime = SystemClock.elapsedRealtime() - sprite.spawnTime;
      long max = this.maxAge;
      if (lifeTime > max) {
        // Searches the connector manager from the end for the connector targeting this sprite and
        // removes it. It then destroys the sprite's body in the Box2D world and detaches the
        // sprite from the batch.
        PhysicsConnectorManager cm = this.physicsWorld.connectorManager;
        BodyConnector out = null;
        for (int i = cm.size() - 1; i >= 0; i--) {
          BodyConnector bc = cm.get(i);
          if (bc.target == sprite) {
            out = bc;
            break;
          }
        }
        cm.remove(out);
        this.physicsWorld.world.destroyBody((Body) sprite.body);
        this.physicsWorld2.detach(sprite);
        return;
      }
      // Hide the particle once it has used up most of its lifetime
      if (lifeTime > max * 0.8F) {
        // Only opacity changes here, so the body stays in the world until a later call past maxAge
        // removes it.
        sprite.setOpacity(0.0F);
      }
    }
  }
}
